package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

// Stand-in for Minecraft's Player: the menu it has open, or null.
public class Player extends Entity {
    public AbstractContainerMenu containerMenu;
}
