package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Stand-in for Minecraft's ChestMenu: a chest of rows x 9 slots, then the player's 36 slots.
public class ChestMenu extends AbstractContainerMenu {
    private final SimpleContainer container;
    private final Inventory inventory;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, SimpleContainer container, int rows) {
        // Rows, type and id are ignored; the game checks the container holds rows x 9 slots.
        this.container = container;
        this.inventory = inventory;
    }

    public SimpleContainer getContainer() {
        return container;
    }

    /**
     * A click on one of the player's slots, as in the game: a plain click puts the cursor stack
     * down, onto a matching stack or in exchange for what is there; a shift-click moves the stack
     * into the chest, onto matching stacks first; a double-click on an empty slot gathers matching
     * stacks onto the cursor from every slot it may take from. Chest slots are left to the menu.
     */
    @Override
    public void clicked(int index, int button, ContainerInput input, Player player) {
        int size = container.getContainerSize();
        if (index < size || index >= size + inventory.getContainerSize()) return;
        Slot clicked = getSlot(index);
        ItemStack stack = clicked.getItem();
        if (input == ContainerInput.PICKUP && ItemStack.isSameItemSameComponents(getCarried(), stack)) {
            merge(getCarried(), stack);
        } else if (input == ContainerInput.PICKUP) {
            clicked.set(getCarried());
            setCarried(stack);
        } else if (input == ContainerInput.QUICK_MOVE) {
            for (int i = 0; i < size; i++) merge(stack, container.getItem(i));
            for (int i = 0; i < size && !stack.isEmpty(); i++) {
                if (container.getItem(i).isEmpty()) {
                    container.setItem(i, stack.copy());
                    stack.setCount(0);
                }
            }
        } else if (input == ContainerInput.PICKUP_ALL && stack.isEmpty()) {
            for (int i = 0; i < size + inventory.getContainerSize(); i++) {
                Slot slot = getSlot(i);
                if (canTakeItemForPickAll(getCarried(), slot)) merge(slot.getItem(), getCarried());
            }
        }
    }

    private Slot getSlot(int index) {
        int size = container.getContainerSize();
        return index < size ? new Slot(container, index) : new Slot(inventory, index - size);
    }

    /** Moves what fits, up to 64, from one stack onto another non-empty stack of the same kind. */
    private static void merge(ItemStack from, ItemStack to) {
        if (to.isEmpty() || from == to || !ItemStack.isSameItemSameComponents(from, to)) return;
        // Always 64 here; the game uses each item's max stack size, such as 16 for ender pearls.
        int moved = Math.min(from.getCount(), 64 - to.getCount());
        if (moved < 1) return;
        to.setCount(to.getCount() + moved);
        from.setCount(from.getCount() - moved);
    }
}
