/*
 * Exercises the trader configuration from a player's side. Each test feeds commands, chat replies
 * and menu clicks through Main.run, then checks one of four things: the config file on disk,
 * ModConfig.INSTANCE in memory, the slots of the open chest menu, or the newest system message.
 * The server starts once for the class, while each test gets its own config and player. The first
 * block checks one user job per test. The second checks which offers a spawned trader receives and
 * how bad input ends an edit.
 */
package com.example;

import com.google.gson.Gson;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Drives the mod through the stand-in server, the way its console does. */
class TraderTest {
    /**
     * This is relative to the working directory, which is the folder FabricLoader.getConfigDir()
     * resolves here. saved() parses this file, so what it returns has really reached disk.
     */
    private static final Path CONFIG = Path.of("config", "super_trader.json");
    private ServerPlayer player;

    @BeforeAll
    static void startServer() throws Exception {
        // This runs once for the whole class, so whatever it sets up is shared by every test.
        // Per-test state is reset in freshConfig instead.
        Main.start();
    }

    @BeforeEach
    void freshConfig() throws IOException {
        // The file is deleted so that a load or save in this test never sees a file left by the
        // previous test.
        Files.deleteIfExists(CONFIG);
        ModConfig.INSTANCE = new ModConfig();
        // A bare ModConfig gets saved with language "ru", as the first test shows. English is set
        // here to match the English texts the tests expect.
        ModConfig.INSTANCE.language = "en";
        // A new player per test keeps its messages and open menu to this test alone.
        player = new ServerPlayer("Tester", true);
    }

    private void run(String... lines) {
        // Lines run in order as the same player. A reply only means something after the click that
        // asked for it, so "click 13", "3" in the group settings sets tradesToPick to 3.
        for (String line : lines) Main.run(player, line);
    }

    private String slot(int index) {
        // Call this only while a chest menu is open: with no menu the chained call fails, and with
        // another kind of menu the cast fails.
        return ServerPlayer.describe(((ChestMenu) player.containerMenu).getContainer().getItem(index));
    }

    private String lastMessage() {
        // This throws when the player has no messages yet, because the index would be -1.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    private static ModConfig saved() throws IOException {
        // Gson builds a new object from disk, which proves a save happened. Tests that must show
        // nothing was saved check ModConfig.INSTANCE instead.
        return new Gson().fromJson(Files.readString(CONFIG), ModConfig.class);
    }

    private static TradeGroup group(CustomTrade... trades) {
        // Every group made here is named "Fruit". Calling it with no trades gives an empty group,
        // and repeated calls add separate groups.
        TradeGroup group = new TradeGroup();
        group.groupName = "Fruit";
        group.trades.addAll(List.of(trades));
        // The group is only added in memory, not saved. It is returned so a test can change
        // spawnChance or other fields afterwards.
        ModConfig.INSTANCE.groups.add(group);
        return group;
    }

    private static String describe(MerchantOffer offer) {
        // The fields are cost A count, cost B count when present, result, max uses, xp and price
        // multiplier. In "5 2 64 x minecraft:calcite 12 5 0.05", the 5 is cost A and the 2 is cost
        // B. Without a second cost that field disappears: in "3 2 x minecraft:diamond", 3 is cost
        // A and "2 x" is the result count.
        return offer.costA().count() + " " + offer.costB().map(cost -> cost.count() + " ").orElse("")
                + ServerPlayer.describe(offer.result()) + " " + offer.maxUses() + " " + offer.xp() + " " + offer.priceMultiplier();
    }

    // --- one test a job ---

    @Test
    void startWritesDefaultsReadsTheFileAndIgnoresAnEmptyOne() throws IOException {
        ModConfig.INSTANCE = new ModConfig();
        ModConfig.load();
        // With no file present, load writes the defaults: language "ru" and no groups.
        assertEquals("ru", saved().language);
        assertTrue(saved().groups.isEmpty());

        Files.writeString(CONFIG, "{\"language\": \"en\", \"groups\": [{\"groupName\": \"Tools\"}]}");
        ModConfig.load();
        assertEquals("Tools", ModConfig.INSTANCE.groups.get(0).groupName);

        // An empty file is ignored. Memory keeps "en" and the one group from the previous load
        // instead of resetting.
        Files.writeString(CONFIG, "");
        ModConfig.load();
        assertEquals("en", ModConfig.INSTANCE.language);
        assertEquals(1, ModConfig.INSTANCE.groups.size());
    }

    @Test
    void aLoadedTraderGetsTheGroupsOffersOnce() {
        CustomTrade trade = new CustomTrade();
        trade.costItem2 = "minecraft:gold_ingot";
        trade.costAmount2 = 2;
        group(trade);

        WanderingTrader trader = Main.spawn();
        assertEquals(1, trader.getOffers().size());
        // A default CustomTrade with a second cost of 2 gold ingots gives 5 of cost A, 64 calcite,
        // 12 uses, 5 xp and a 0.05 multiplier.
        assertEquals("5 2 64 x minecraft:calcite 12 5 0.05", describe(trader.getOffers().get(0)));
        assertTrue(trader.tags().anyMatch("supertrader_injected"::equals));

        // Loading the same trader again must not add the group's offers a second time, since the
        // tag already marks it.
        Main.load(trader);
        assertEquals(1, trader.getOffers().size());
    }

    @Test
    void menuShowsOneBookPerGroupAndNeedsAPlayer() {
        group();
        run("/trader menu");
        assertEquals("1 x minecraft:book \"§eFruit\"", slot(0));
        assertEquals("1 x minecraft:writable_book \"§aAdd Group\"", slot(49));
        // Index 54 is the first player-inventory slot of a six-row chest menu. The book is put
        // down there and then shift-clicked, which in an ordinary chest would move it into the
        // first free slot, slot 1. The menu must refuse it.
        run("hold minecraft:book", "click 54", "click 54 shift");
        assertTrue(((ChestMenu) player.containerMenu).getContainer().getItem(1).isEmpty());

        // The console has no player to open the menu for, so the command fails.
        assertFalse(Main.command(Main.CONSOLE, "trader menu"));
    }

    @Test
    void reloadReadsTheFileAgain() throws IOException {
        Files.writeString(CONFIG, "{\"language\": \"en\", \"groups\": [{\"groupName\": \"Tools\"}]}");
        run("/trader reload");
        assertEquals("Tools", ModConfig.INSTANCE.groups.get(0).groupName);
        assertEquals("§aSuperTrader configuration reloaded from file!", lastMessage());
    }

    @Test
    void langSetsSavesAndIsFollowed() throws IOException {
        run("/trader lang ru", "/trader menu");
        assertEquals("ru", saved().language);
        assertEquals("1 x minecraft:writable_book \"§aДобавить группу\"", slot(49));

        run("/trader lang en", "/trader menu");
        assertEquals("en", saved().language);
        assertEquals("1 x minecraft:writable_book \"§aAdd Group\"", slot(49));
    }

    @Test
    void addGroupAsksTheNameThenYes() throws IOException {
        run("/trader menu", "click 49");
        assertNull(player.containerMenu);
        // A false result means the line was held back from public chat and taken as the group
        // name.
        assertFalse(Main.chat(player, "Fruit"));
        run("maybe");
        assertEquals("§cPlease type Yes or No.", lastMessage());
        // Surrounding spaces and letter case do not matter in the answer.
        run("  yES ");

        TradeGroup group = saved().groups.get(0);
        assertEquals("Fruit", group.groupName);
        assertTrue(group.isEnabled);
        assertEquals(1.0, group.spawnChance);
        assertEquals(1, group.tradesToPick);
        assertTrue(group.trades.isEmpty());
    }

    @Test
    void menusLeadToEachOtherAndBack() {
        group(new CustomTrade());
        run("/trader menu", "click 0");
        assertEquals("64 x minecraft:calcite \"§bminecraft:calcite\"", slot(0));
        assertEquals("1 x minecraft:red_concrete \"§cBack\"", slot(45));
        assertEquals("1 x minecraft:lime_concrete \"§aAdd Trade\"", slot(49));
        assertEquals("1 x minecraft:anvil \"§fConfiguration Settings\"", slot(53));

        // Slot 53 opens the group's settings, and slot 45 steps back one menu at a time.
        run("click 53");
        assertEquals("1 x minecraft:tnt \"§cDelete Configuration\"", slot(33));
        run("click 45");
        assertEquals("1 x minecraft:anvil \"§fConfiguration Settings\"", slot(53));
        run("click 45");
        assertEquals("1 x minecraft:book \"§eFruit\"", slot(0));
    }

    @Test
    void addTradeCopiesTheCursorAndSavesTheExactResult() throws IOException {
        group();
        run("/trader menu", "click 0", "click 49", "hold minecraft:emerald 3", "click 29", "click 52");
        // Saving with no result item fails and adds nothing, which is why memory is checked here.
        assertEquals("§cError: Place Cost 1 and Result Item!", lastMessage());
        assertTrue(ModConfig.INSTANCE.groups.get(0).trades.isEmpty());
        // Neither a shift-click nor a double-click from the inventory may change the template
        // slot.
        run("click 54", "click 54 shift");
        assertEquals("3 x minecraft:emerald", slot(29));
        run("click 54", "click 54 double");
        assertEquals("3 x minecraft:emerald", slot(29));

        // A shift-click cannot set Cost 2; only a plain click with an item held can. A click with
        // an empty cursor clears the slot again.
        run("hold minecraft:gold_ingot 2", "click 31 shift");
        assertEquals("1 x minecraft:yellow_stained_glass_pane \"§eCost 2 (Optional)\"", slot(31));
        run("click 31", "hold", "click 31");
        assertEquals("1 x minecraft:yellow_stained_glass_pane \"§eCost 2 (Optional)\"", slot(31));
        run("hold minecraft:diamond 2 Gem", "click 33", "click 52");
        assertEquals("§aTrade saved!", lastMessage());

        CustomTrade trade = saved().groups.get(0).trades.get(0);
        assertEquals("minecraft:emerald", trade.costItem1);
        assertEquals(3, trade.costAmount1);
        // Cost 2 was cleared, so it is saved as an empty id.
        assertEquals("", trade.costItem2);
        assertEquals("minecraft:diamond", trade.itemName);
        assertEquals(2, trade.minAmount);
        // The offer has no second cost, and its result keeps the held stack's count and name.
        assertEquals("3 2 x minecraft:diamond \"Gem\" 12 5 0.05", describe(Main.spawn().getOffers().get(0)));

        // Closing with slot 53 instead of saving with 52 leaves the trade list unchanged.
        run("click 49", "hold minecraft:bread 1", "click 29", "click 33", "click 53");
        assertEquals(1, ModConfig.INSTANCE.groups.get(0).trades.size());
    }

    @Test
    void editTradeTogglesXpRenamesSetsMaxUsesAndSavesInPlace() throws IOException {
        group(new CustomTrade());
        run("/trader menu", "click 0", "click 0");
        assertEquals("5 x minecraft:emerald", slot(29));
        assertEquals("64 x minecraft:calcite", slot(33));

        run("click 11");
        assertFalse(saved().groups.get(0).trades.get(0).giveExp);
        // A code written with & is stored with §.
        run("click 13", "&aGold");
        assertEquals("§aGold", saved().groups.get(0).trades.get(0).customName);
        run("/trader menu", "click 0", "click 0", "click 13", "reset");
        assertEquals("", saved().groups.get(0).trades.get(0).customName);

        // Unlike the group count and chance prompts, 0 and a non-number here do not end the
        // prompt, so the 7 that follows is still taken.
        run("/trader menu", "click 0", "click 0", "click 15", "0", "many", "7");
        assertEquals(7, saved().groups.get(0).trades.get(0).maxUses);
        assertEquals("§aPurchase limit successfully changed to 7!", lastMessage());

        // Saving an edit replaces the trade in place and keeps its other fields, such as maxUses.
        run("/trader menu", "click 0", "click 0", "hold minecraft:iron_ingot 9", "click 29", "click 52");
        List<CustomTrade> trades = saved().groups.get(0).trades;
        assertEquals(1, trades.size());
        assertEquals("minecraft:iron_ingot", trades.get(0).costItem1);
        assertEquals(9, trades.get(0).costAmount1);
        assertEquals(7, trades.get(0).maxUses);
    }

    @Test
    void deleteTradeAsksUntilYesOrNo() throws IOException {
        group(new CustomTrade());
        run("/trader menu", "click 0", "click 0", "click 51", "maybe");
        assertEquals("§cPlease type Yes or No.", lastMessage());
        run("No");
        assertEquals(1, ModConfig.INSTANCE.groups.get(0).trades.size());

        run("/trader menu", "click 0", "click 0", "click 51", "yes");
        assertTrue(saved().groups.get(0).trades.isEmpty());
    }

    @Test
    void groupSettingsEditTheGroup() throws IOException {
        group();
        run("/trader menu", "click 0", "click 53", "click 11");
        assertFalse(saved().groups.get(0).isEnabled);
        // The chance is typed as a percent, so 12.5 is stored as 0.125.
        run("click 13", "3", "/trader menu", "click 0", "click 53", "click 15", "12.5",
                "/trader menu", "click 0", "click 53", "click 29", "&bTools");

        TradeGroup group = saved().groups.get(0);
        assertEquals(3, group.tradesToPick);
        assertEquals(0.125, group.spawnChance);
        assertEquals("§bTools", group.groupName);
    }

    @Test
    void deleteGroupOnYesOnly() throws IOException {
        group();
        // For groups, any answer but yes cancels at once. The later "yes" therefore goes to public
        // chat.
        run("/trader menu", "click 0", "click 53", "click 33", "maybe");
        assertEquals("§aDeletion canceled.", lastMessage());
        assertTrue(Main.chat(player, "yes"));
        assertEquals(1, ModConfig.INSTANCE.groups.size());

        // The Russian yes is accepted even while the language is English.
        run("/trader menu", "click 0", "click 53", "click 33", "Да");
        assertTrue(saved().groups.isEmpty());
    }

    @Test
    void plainChatGoesToPublicChat() {
        assertTrue(Main.chat(player, "hello"));
    }

    // --- the rules the jobs rest on ---

    @Test
    void injectionSkipsDisabledAndZeroChanceGroupsAndPicksEachTradeOnce() {
        TradeGroup disabled = group(new CustomTrade());
        disabled.isEnabled = false;
        // A chance of 0.0 skips this group just as a disabled group is skipped.
        group(new CustomTrade()).spawnChance = 0.0;
        assertTrue(Main.spawn().getOffers().isEmpty());

        ModConfig.INSTANCE.groups.clear();
        CustomTrade bread = new CustomTrade();
        bread.itemName = "minecraft:bread";
        // This asks for 5 trades from a group of 2. Both trades must appear, giving two distinct
        // result items.
        group(new CustomTrade(), bread).tradesToPick = 5;
        assertEquals(2, Main.spawn().getOffers().stream().map(offer -> offer.result().getItem()).distinct().count());

        WanderingTrader tagged = new WanderingTrader();
        tagged.addTag("supertrader_injected");
        Main.load(tagged);
        assertTrue(tagged.getOffers().isEmpty());
    }

    @Test
    void offersDropAnUnknownSecondCostAndFallBackOnAnUnknownFirst() {
        CustomTrade trade = new CustomTrade();
        trade.costItem1 = "minecraft:no_such_item";
        trade.costItem2 = "minecraft:no_such_item";
        trade.costAmount2 = 3;
        trade.giveExp = false;
        group(trade);

        MerchantOffer offer = Main.spawn().getOffers().get(0);
        // An unknown first cost falls back to emerald, while an unknown second cost is dropped
        // along with its amount.
        assertEquals("minecraft:emerald", BuiltInRegistries.ITEM.getKey(offer.costA().item()).toString());
        assertEquals(Optional.empty(), offer.costB());
        assertEquals(0, offer.xp());
    }

    @Test
    void resultDataIsReadAsJsonAndFallsBackToTheItemName() {
        CustomTrade json = new CustomTrade();
        json.resultItemData = "{\"id\": \"minecraft:diamond_sword\", \"count\": 1, \"custom_name\": \"Edge\"}";
        json.minAmount = 2;
        CustomTrade broken = new CustomTrade();
        broken.resultItemData = "not base64!";
        broken.itemName = "minecraft:bread";
        broken.minAmount = 4;
        CustomTrade unknown = new CustomTrade();
        unknown.itemName = "minecraft:no_such_item";
        unknown.minAmount = 1;
        group(json);
        group(broken);
        group(unknown);

        List<String> results = Main.spawn().getOffers().stream().map(offer -> ServerPlayer.describe(offer.result())).toList();
        // Offers follow the order of the groups. The JSON result keeps its name but takes its
        // count from minAmount (1 becomes 2). Data that is not JSON falls back to itemName, and an
        // unknown itemName gives dirt.
        assertEquals(List.of("2 x minecraft:diamond_sword \"Edge\"", "4 x minecraft:bread", "1 x minecraft:dirt"), results);
    }

    @Test
    void badCountOrChanceEndsTheEditWithoutSaving() {
        TradeGroup group = group();
        run("/trader menu", "click 0", "click 53", "click 13", "0");
        // A count of 0 ends the edit without saving, so the next line goes to public chat and
        // tradesToPick stays 1.
        assertTrue(Main.chat(player, "2"));
        assertEquals(1, group.tradesToPick);

        run("/trader menu", "click 0", "click 53", "click 15", "101");
        assertEquals("§cChance must be from 0 to 100!", lastMessage());
        run("/trader menu", "click 0", "click 53", "click 15", "half");
        assertEquals("§cThis is not a number!", lastMessage());
        assertEquals(1.0, group.spawnChance);
        // Both bad chances ended the edit, so "50" reaches public chat.
        assertTrue(Main.chat(player, "50"));
    }

    @Test
    void aPlayerWithoutModeratorRightsRunsNoTraderCommand() {
        ServerPlayer plain = new ServerPlayer("Guest", false);
        CommandSourceStack source = plain.createCommandSourceStack();
        for (String command : new String[] {"trader menu", "trader reload", "trader lang en"}) {
            // Each node checks its requirement, and a failing one reads as an unknown command.
            assertFalse(Main.command(source, command));
        }
        assertNull(plain.containerMenu);
    }
}
