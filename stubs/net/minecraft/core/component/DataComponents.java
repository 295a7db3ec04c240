package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

// Stand-in for Minecraft's DataComponents: the custom name alone.
public class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
}
