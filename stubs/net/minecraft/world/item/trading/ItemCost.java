package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;

// Stand-in for Minecraft's ItemCost: what a trade asks for.
public record ItemCost(Item item, int count) {
}
