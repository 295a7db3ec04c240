package net.minecraft.world.inventory;

// Stand-in for Minecraft's MenuType: the 6-row chest alone.
public class MenuType {
    public static final MenuType GENERIC_9x6 = new MenuType();
}
