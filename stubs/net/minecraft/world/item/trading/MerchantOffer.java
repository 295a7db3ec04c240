package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

import java.util.Optional;

// Stand-in for Minecraft's MerchantOffer: one trade of a merchant.
public record MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
}
