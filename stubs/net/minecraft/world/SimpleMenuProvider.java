package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

// Stand-in for Minecraft's SimpleMenuProvider: how to build a menu, and its title.
public record SimpleMenuProvider(MenuConstructor constructor, Component title) {
}
