package net.minecraft.world.entity.player;

// Stand-in for Minecraft's player Inventory, whose slots the stand-in does not model.
public class Inventory {
}
