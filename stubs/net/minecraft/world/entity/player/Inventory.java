package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

// Stand-in for Minecraft's player Inventory: the player's 36 slots.
public class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }
}
