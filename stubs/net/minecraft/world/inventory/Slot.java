package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

// Stand-in for Minecraft's Slot: one slot of a container, as a menu shows it.
public class Slot {
    public final SimpleContainer container;
    private final int slot;

    public Slot(SimpleContainer container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
    }
}
