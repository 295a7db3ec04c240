package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Stand-in for Minecraft's AbstractContainerMenu: an open menu and the stack on the player's cursor.
public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.EMPTY;

    /** ChestMenu handles the clicks that its menus pass on. */
    public void clicked(int slot, int button, ContainerInput input, Player player) {
    }

    /** Whether a double-click gather may take from this slot. */
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    /** There is no client: the stand-in server prints the menu after each click instead. */
    public void sendAllDataToRemote() {
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }
}
