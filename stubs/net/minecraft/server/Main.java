package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Stand-in for a Minecraft dedicated server running Fabric Loader. It loads the mods listed in
 * fabric.mod.json, has one operator named Player join, and takes lines from its console:
 * "/command", "console command", "hold id [count [name]]", "click slot [shift|double]", "spawn", "stop",
 * and anything else as the player's chat.
 */
public class Main {
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    public static final CommandSourceStack CONSOLE = new CommandSourceStack(null, true);
    public static final ServerLevel LEVEL = new ServerLevel();

    /**
     * Unlike the game's entry point, no world, network or server properties load; console lines
     * drive one operator player.
     */
    public static void main(String[] args) throws Exception {
        start();
        ServerPlayer player = new ServerPlayer("Player", true);
        System.out.println("Player joined the game");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            try {
                run(player, line.trim());
            } catch (NumberFormatException e) {
                System.out.println("Not a number: " + e.getMessage());
            }
        }
    }

    /** Creates each "main" entrypoint of fabric.mod.json, calls onInitialize(), then registers the commands. */
    public static void start() throws Exception {
        // Only this jar's fabric.mod.json and its main entrypoints run, unlike Fabric Loader,
        // which runs every mod's main and server entrypoints.
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
        // An empty build context and always the DEDICATED selection, where the game builds the
        // context from its registries.
        CommandBuildContext buildContext = new CommandBuildContext() {
        };
        for (CommandRegistrationCallback listener : CommandRegistrationCallback.EVENT.listeners()) {
            listener.register(DISPATCHER, buildContext, Commands.CommandSelection.DEDICATED);
        }
    }

    /** Acts on one console line, as described above. */
    public static void run(ServerPlayer player, String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            command(player.createCommandSourceStack(), line.substring(1));
        } else if (words[0].equals("console")) {
            command(CONSOLE, line.substring("console".length()).trim());
        } else if (words[0].equals("hold")) {
            String[] parts = line.split(" +", 4);
            hold(player, parts.length > 1 ? parts[1] : null, parts.length > 2 ? Integer.parseInt(parts[2]) : 1, parts.length > 3 ? parts[3] : null);
        } else if (words[0].equals("click") && words.length > 1) {
            String how = words.length > 2 ? words[2] : "";
            click(player, Integer.parseInt(words[1]), how.equals("shift") ? ContainerInput.QUICK_MOVE
                    : how.equals("double") ? ContainerInput.PICKUP_ALL : ContainerInput.PICKUP);
        } else if (line.equals("spawn")) {
            spawn();
        } else {
            chat(player, line);
        }
    }

    /** Runs a command; a failed one tells the source why. Returns whether it ran. */
    public static boolean command(CommandSourceStack source, String command) {
        try {
            DISPATCHER.execute(command, source);
            return true;
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return false;
        }
    }

    /** The player says a line: it reaches public chat only when every listener allows it. */
    public static boolean chat(ServerPlayer player, String text) {
        for (ServerMessageEvents.AllowChatMessage listener : ServerMessageEvents.ALLOW_CHAT_MESSAGE.listeners()) {
            if (!listener.allowChatMessage(new PlayerChatMessage(text), player, ChatType.CHAT)) return false;
        }
        System.out.println("<" + player.getScoreboardName() + "> " + text);
        return true;
    }

    /** Puts a stack on the cursor of the player's open menu; no id empties the cursor. */
    public static void hold(ServerPlayer player, String id, int count, String name) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) {
            System.out.println("No menu is open");
            return;
        }
        if (id == null) {
            menu.setCarried(ItemStack.EMPTY);
            return;
        }
        Optional<Item> item;
        try {
            item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(id));
        } catch (IllegalArgumentException e) {
            item = Optional.empty();
        }
        if (item.isEmpty()) {
            System.out.println("Unknown item: " + id);
            return;
        }
        ItemStack stack = new ItemStack(item.get(), count);
        if (name != null) stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        menu.setCarried(stack);
    }

    /** Clicks a slot of the open menu, then shows the menu if it is still the one open. */
    public static void click(ServerPlayer player, int slot, ContainerInput input) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) {
            System.out.println("No menu is open");
            return;
        }
        menu.clicked(slot, 0, input, player);
        if (player.containerMenu == menu) player.showMenu();
    }

    /** A wandering trader loads into the world; its offers are printed. */
    public static WanderingTrader spawn() {
        WanderingTrader trader = new WanderingTrader();
        load(trader);
        System.out.println("A wandering trader appeared with " + trader.getOffers().size() + " offers:");
        for (MerchantOffer offer : trader.getOffers()) {
            System.out.println("  " + offer.costA().count() + " x " + BuiltInRegistries.ITEM.getKey(offer.costA().item())
                    + offer.costB().map(cost -> " + " + cost.count() + " x " + BuiltInRegistries.ITEM.getKey(cost.item())).orElse("")
                    + " -> " + ServerPlayer.describe(offer.result()) + " (max uses " + offer.maxUses() + ", xp " + offer.xp() + ")");
        }
        return trader;
    }

    /** Fires the entity load event for an entity. */
    public static void load(Entity entity) {
        for (ServerEntityEvents.Load listener : ServerEntityEvents.ENTITY_LOAD.listeners()) {
            listener.onLoad(entity, LEVEL);
        }
    }
}
