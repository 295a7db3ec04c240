package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffers;

// Stand-in for Minecraft's WanderingTrader: an entity with offers, none at first.
public class WanderingTrader extends Entity {
    private final MerchantOffers offers = new MerchantOffers();

    public MerchantOffers getOffers() {
        // Never filled here; the game fills empty offers on first call.
        return offers;
    }
}
