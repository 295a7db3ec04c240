package net.minecraft.world.item;

// Stand-in for Minecraft's Item: one instance per id, kept in BuiltInRegistries.ITEM.
public class Item {
}
