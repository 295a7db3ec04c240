package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

// Stand-in for Minecraft's ChestMenu: a chest of rows x 9 slots.
public class ChestMenu extends AbstractContainerMenu {
    private final SimpleContainer container;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, SimpleContainer container, int rows) {
        this.container = container;
    }

    public SimpleContainer getContainer() {
        return container;
    }
}
