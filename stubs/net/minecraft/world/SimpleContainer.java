package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

// Stand-in for Minecraft's SimpleContainer: a fixed number of item slots.
public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        // A slot outside the container throws here, while Minecraft's SimpleContainer returns the
        // empty stack.
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
