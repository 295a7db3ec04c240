package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

// Stand-in for Minecraft's BuiltInRegistries: the item registry alone.
public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        Items.bootstrap();
    }
}
