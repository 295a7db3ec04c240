package net.minecraft.world.inventory;

// Stand-in for Minecraft's ContainerInput: a plain click, a shift-click, or a double-click.
public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    PICKUP_ALL
}
