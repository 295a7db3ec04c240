package net.minecraft.world.inventory;

// Stand-in for Minecraft's ContainerInput: a plain click, or a shift-click.
public enum ContainerInput {
    PICKUP,
    QUICK_MOVE
}
