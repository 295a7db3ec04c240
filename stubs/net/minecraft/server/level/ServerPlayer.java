package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ServerPlayer: what its client would show is kept in order and printed.
public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory();
    private final String name;
    private final boolean operator;
    private Component menuTitle;
    private int containerCounter;

    public ServerPlayer(String name, boolean operator) {
        this.name = name;
        this.operator = operator;
    }

    public String getScoreboardName() {
        return name;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, operator);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println(message.getString());
    }

    public void openMenu(SimpleMenuProvider provider) {
        // Ids grow without bound here; the game wraps them as counter % 100 + 1 and closes any
        // open menu first.
        containerMenu = provider.constructor().createMenu(++containerCounter, inventory, this);
        menuTitle = provider.title();
        showMenu();
    }

    public void closeContainer() {
        // Null here; the game falls back to the player's inventory menu instead.
        containerMenu = null;
        System.out.println("(menu closed)");
    }

    /** Prints the open menu: its title, then each non-empty slot, the player's own after the chest's. */
    public void showMenu() {
        if (!(containerMenu instanceof ChestMenu chest)) return;
        System.out.println("== " + menuTitle.getString() + " ==");
        SimpleContainer container = chest.getContainer();
        show(container, 0);
        show(inventory, container.getContainerSize());
    }

    /** Prints each non-empty slot of a container, numbered in the menu from its first slot. */
    private static void show(SimpleContainer container, int first) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.isEmpty()) System.out.println((first + slot) + ": " + describe(stack));
        }
    }

    /** A stack as "count x id", then its custom name in quotes where it has one. */
    public static String describe(ItemStack stack) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        return stack.getCount() + " x " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + (name == null ? "" : " \"" + name.getString() + "\"");
    }
}
