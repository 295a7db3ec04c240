package com.example;

import net.minecraft.world.item.ItemStack;

// Заглушка: пустой класс, чтобы проект скомпилировался.
public class TradeOffer {
    /**
     * The constructor ignores all its arguments and keeps no state.
     */
    public TradeOffer(TradedItem item1, ItemStack item2, int maxUses, int xp, float multiplier) {}
}
