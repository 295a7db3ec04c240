/*
 * Adds trades defined by moderators to wandering traders on a Fabric server, and provides chest
 * menus and chat prompts for editing them. When a wandering trader entity loads for the first
 * time, each enabled TradeGroup in ModConfig.INSTANCE rolls its spawn chance and may add a random
 * subset of its CustomTrade entries as merchant offers. The /trader command opens a 54-slot main
 * menu that leads to group menus, a trade editor and a group settings menu. Some buttons close the
 * menu and store the player's UUID in one of the static pending-input maps. The chat listener then
 * takes that player's next message as the answer, updates the config and saves it. All
 * player-facing text goes through t, which picks Russian or English from the configured language.
 */
package com.example;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Mod entry point. The static maps below carry per-player state between a menu click and the chat
 * reply that completes it. They are keyed by player UUID, live only in memory, and are read and
 * cleared by the chat listener registered in onInitialize.
 */
public class Trader implements ModInitializer {


    /**
     * Players who clicked the add-group button and whose next chat line is taken as the proposed
     * group name. The entry is removed as soon as that line arrives, and the name moves to
     * pendingGroups.
     */
    public static final Set<UUID> enteringGroup = new HashSet<>();
    /**
     * Proposed group name per player, waiting for a Yes or No confirmation in chat.
     */
    public static final Map<UUID, String> pendingGroups = new HashMap<>();
    /**
     * UUIDs of traders that have already been considered for injection during this server run. The
     * entity tag checked on load is the second guard.
     */
    public static final Set<UUID> injectedTraders = new HashSet<>();
    /**
     * Trade picked for deletion in the editor. It is set together with groupOfTradeToDelete, and
     * both entries are cleared together on a Yes or No reply.
     */
    public static final Map<UUID, CustomTrade> tradeToDelete = new HashMap<>();
    /**
     * Group that owns the trade in tradeToDelete. It is needed because CustomTrade holds no link
     * back to its group.
     */
    public static final Map<UUID, TradeGroup> groupOfTradeToDelete = new HashMap<>();
    /**
     * Trade whose purchase limit waits for a numeric chat reply. The entry stays until a positive
     * integer is entered.
     */
    public static final Map<UUID, CustomTrade> editingMaxUses = new HashMap<>();
    /**
     * Group paired with the editingMaxUses entry. It is filled and removed alongside it.
     */
    public static final Map<UUID, TradeGroup> editingMaxUsesGroup = new HashMap<>();
    /**
     * Trade whose display name waits for a chat reply. Any reply is accepted and ends the prompt.
     */
    public static final Map<UUID, CustomTrade> editingTradeName = new HashMap<>();
    /**
     * Group paired with the editingTradeName entry. It is filled and removed alongside it.
     */
    public static final Map<UUID, TradeGroup> editingTradeNameGroup = new HashMap<>();
    /**
     * Group whose spawn chance waits for a percentage reply. The entry is removed after a single
     * reply, whether or not that reply was valid.
     */
    public static final Map<UUID, TradeGroup> editingGroupChance = new HashMap<>();
    /**
     * Group whose trades-to-pick count waits for a reply. Like the chance prompt, it allows only
     * one attempt.
     */
    public static final Map<UUID, TradeGroup> editingGroupPicks = new HashMap<>();
    /**
     * Group whose new name waits for a chat reply.
     */
    public static final Map<UUID, TradeGroup> editingGroupRename = new HashMap<>();


    /**
     * Group waiting for confirmation of its full removal from the config.
     */
    public static final Map<UUID, TradeGroup> deletingGroup = new HashMap<>();


    /**
     * Loads the config before registering listeners, so that the entity, command and chat handlers
     * and t all find ModConfig.INSTANCE filled.
     */
    @Override
    public void onInitialize() {
        ModConfig.load();

        // инжектим сделки в странствующего торговца

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // 1. Проверяем, что это странствующий торговец
            if (entity instanceof WanderingTrader trader) {

                // 2. ГЛАВНАЯ ЗАЩИТА ОТ ДВОЙНЫХ СДЕЛОК:
                boolean justCreated = !injectedTraders.contains(trader.getUUID());
                // Entity tags are saved with the entity, while injectedTraders is lost on restart.
                // This check keeps a trader reloaded from disk from getting the offers a second
                // time.
                boolean hasOurTag = trader.tags().toList().contains("supertrader_injected");

                // Если он только что заспавнился И у него нет нашего секретного тега
                if (justCreated && !hasOurTag) {

                    // Offers are added straight into the trader's own MerchantOffers list, so they
                    // show up next to its vanilla trades.
                    MerchantOffers offers = trader.getOffers();
                    if (offers != null) {
                        // 3. Проходимся по каждой активной группе сделок в конфиге
                        for (TradeGroup group : ModConfig.INSTANCE.groups) {
                            // Math.random() returns a value in [0, 1). With spawnChance 0.25,
                            // about one trader in four gets this group. With 1.0 the group is
                            // always chosen.
                            if (group.isEnabled && Math.random() <= group.spawnChance) {

                                // Перемешиваем, чтобы каждый раз выбирать разные сделки
                                List<CustomTrade> availableTrades = new ArrayList<>(group.trades);
                                // The shuffle works on a copy, so the order of trades saved in the
                                // config is left untouched.
                                Collections.shuffle(availableTrades);

                                // The count is capped at the list size. For example, tradesToPick
                                // 3 with only 2 trades gives 2 offers, and an empty group gives
                                // none.
                                int picks = Math.min(group.tradesToPick, availableTrades.size());
                                // Добавляем выбранные сделки из этой группы в общий прайс
                                for (int i = 0; i < picks; i++) {
                                    // The first picks entries of the shuffled copy form a random
                                    // sample without repeats.
                                    offers.add(createCustomOffer(availableTrades.get(i), trader.registryAccess()));
                                }
                            }
                        }
                    }

                    // 4. ЗАПЕЧАТЫВАЕМ ЕГО: запоминаем UUID и вешаем невидимый тег!
                    injectedTraders.add(trader.getUUID());
                    // The trader is marked even when offers was null or no group passed its roll.
                    // Each trader therefore gets exactly one injection attempt.
                    trader.addTag("supertrader_injected");
                }
            }
        });

        // Builds the tree /trader menu, /trader reload and /trader lang ru|en. Each branch
        // requires moderator permission.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> {
            dispatcher.register(Commands.literal("trader")
                    .then(Commands.literal("menu")
                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                            .executes(context -> {
                                // Throws when the command comes from a non-player source such as
                                // the console, so the command fails instead of opening a menu.
                                ServerPlayer player = context.getSource().getPlayerOrException();
                                openMainMenu(player);
                                return 1;
                            })
                    )
                    .then(Commands.literal("reload")
                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                            .executes(context -> {
                                // Re-reads the config from disk, replacing in-memory edits that
                                // were not saved.
                                ModConfig.load();
                                context.getSource().sendSuccess(
                                        () -> Component.literal(t("§aКонфигурация SuperTrader перезагружена из файла!", "§aSuperTrader configuration reloaded from file!")),
                                        false
                                );
                                return 1;
                            })
                    )
                    .then(Commands.literal("lang")
                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                            .then(Commands.literal("ru")
                                    .executes(context -> {
                                        // The reply text is fixed rather than passed through t,
                                        // because the new language is already known at this point.
                                        ModConfig.INSTANCE.language = "ru";
                                        ModConfig.save();
                                        context.getSource().sendSuccess(() -> Component.literal("§aЯзык плагина изменен на Русский!"), false);
                                        return 1;
                                    })
                            )
                            .then(Commands.literal("en")
                                    .executes(context -> {
                                        ModConfig.INSTANCE.language = "en";
                                        ModConfig.save();
                                        context.getSource().sendSuccess(() -> Component.literal("§aMod language changed to English!"), false);
                                        return 1;
                                    })
                            )
                    )
            );
        });

        // Returning false stops the message from being broadcast. The checks run in a fixed order,
        // and the first pending state found for the sender handles the message.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            UUID uuid = sender.getUUID();
            // Trimmed, so an answer like " Yes " still matches the Yes/No comparisons below.
            String text = message.signedContent().trim();

            // First step of group creation: the raw text is stored as the proposed name and the
            // player is asked to confirm it.
            if (enteringGroup.contains(uuid)) {
                enteringGroup.remove(uuid);
                pendingGroups.put(uuid, text);

                sender.sendSystemMessage(Component.literal(t("§fВы ввели: §e", "§fYou entered: §e") + text));
                sender.sendSystemMessage(Component.literal(t("§fИспользовать это значение? Введите §aДа §fили §cНет", "§fUse this value? Type §aYes §for §cNo")));
                return false; // Блокируем отправку в общий чат
            }

            // Yes and No are matched ignoring case, in both the Russian and English spellings,
            // whatever the configured language.
            if (pendingGroups.containsKey(uuid)) {
                if (text.equalsIgnoreCase("Да") || text.equalsIgnoreCase("Yes")) {
                    // remove returns the stored name and clears the pending state in the same
                    // step.
                    String newGroupName = pendingGroups.remove(uuid);

                    // Создаем новый лист и задаем дефолтные значения
                    TradeGroup newGroup = new TradeGroup();
                    newGroup.groupName = newGroupName;
                    // The defaults make the new group always spawn (random is at most 1.0), offer
                    // one trade per trader, and start with an empty trade list.
                    newGroup.spawnChance = 1.0;
                    newGroup.tradesToPick = 1;
                    newGroup.trades = new ArrayList<>();

                    // Цепляем к конфигу и сохраняем на диск
                    ModConfig.INSTANCE.groups.add(newGroup);
                    // Saves to disk at once, so the new group survives a later /trader reload.
                    ModConfig.save();

                    sender.sendSystemMessage(Component.literal(t("§aУспешно создана и перезагружена новая конфигурация!", "§aNew configuration successfully created and reloaded!")));

                } else if (text.equalsIgnoreCase("Нет") || text.equalsIgnoreCase("No")) {
                    pendingGroups.remove(uuid);
                    sender.sendSystemMessage(Component.literal(t("§cСоздание группы отменено.", "§cGroup creation canceled.")));

                } else {
                    // Any other reply keeps pendingGroups filled, so the player is asked again on
                    // the next message.
                    sender.sendSystemMessage(Component.literal(t("§cПожалуйста, напишите Да или Нет.", "§cPlease type Yes or No.")));
                }

                return false; // Блокируем сообщение
            }

            // Confirmation step for deleting a single trade from the editor.
            if (tradeToDelete.containsKey(uuid)) {
                CustomTrade trade = tradeToDelete.get(uuid);
                TradeGroup group = groupOfTradeToDelete.get(uuid);

                if (text.equalsIgnoreCase("Да") || text.equalsIgnoreCase("Yes")) {
                    // Removes the entry by object match from the group chosen when the delete
                    // button was pressed.
                    group.trades.remove(trade); // удаляем сделку из группы
                    ModConfig.save(); // пересохраняем файл!

                    sender.sendSystemMessage(Component.literal(t("§cСделка успешно удалена!", "§cTrade successfully deleted!")));

                    tradeToDelete.remove(uuid);
                    groupOfTradeToDelete.remove(uuid);

                } else if (text.equalsIgnoreCase("Нет") || text.equalsIgnoreCase("No")) {
                    tradeToDelete.remove(uuid);
                    groupOfTradeToDelete.remove(uuid);
                    sender.sendSystemMessage(Component.literal(t("§aУдаление отменено.", "§aDeletion canceled.")));

                } else {
                    // An unclear answer keeps both delete entries, so the question stays open.
                    sender.sendSystemMessage(Component.literal(t("§cПожалуйста, напишите Да или Нет.", "§cPlease type Yes or No.")));
                }
                return false; // Блокируем сообщение
            }

            // Purchase limit prompt. Input like "16" sets maxUses to 16. "0", "-3" or "abc"
            // produce an error and keep the prompt open for another try.
            if (editingMaxUses.containsKey(uuid)) {
                CustomTrade trade = editingMaxUses.get(uuid);
                try {
                    int newMaxUses = Integer.parseInt(text);
                    if (newMaxUses > 0) {
                        trade.maxUses = newMaxUses;
                        ModConfig.save(); // Сохраняем конфиг

                        sender.sendSystemMessage(Component.literal(t("§aЛимит покупок успешно изменен на ", "§aPurchase limit successfully changed to ") + newMaxUses + "!"));
                        editingMaxUses.remove(uuid);
                        editingMaxUsesGroup.remove(uuid);
                    } else {
                        sender.sendSystemMessage(Component.literal(t("§cЧисло должно быть больше нуля!", "§cThe number must be greater than zero!")));
                    }
                } catch (NumberFormatException e) {
                    sender.sendSystemMessage(Component.literal(t("§cОшибка: Вы ввели не число. Попробуйте еще раз.", "§cError: You did not enter a number. Try again.")));
                }
                return false; // Блокируем сообщение
            }

            // Переименование сделки / Имя предмета
            if (editingTradeName.containsKey(uuid)) {
                // The prompt ends after any single reply, because every path below removes the
                // entry.
                CustomTrade trade = editingTradeName.get(uuid);

                // Reset (or its Russian form) stores an empty name. The group menu and the editor
                // then fall back to showing the item id.
                if (text.equalsIgnoreCase("Сброс") || text.equalsIgnoreCase("Reset")) {
                    trade.customName = "";
                    sender.sendSystemMessage(Component.literal(t("§aИмя сброшено на стандартное.", "§aName reset to default.")));
                } else {
                    // Заменяем '&' на знак цвета Minecraft (если понадобится), иначе оставляем как ввел игрок
                    trade.customName = text.replace('&', '§');
                    sender.sendSystemMessage(Component.literal(t("§aИмя успешно изменено на: ", "§aName successfully changed to: ") + trade.customName));
                }

                ModConfig.save();
                editingTradeName.remove(uuid);
                editingTradeNameGroup.remove(uuid);
                return false; // Блокируем сообщение
            }

            // Количество случайных сделок в группе

            if (editingGroupPicks.containsKey(uuid)) {
                // Only positive whole numbers are accepted. Whatever the outcome, the entry is
                // removed below, so a bad reply ends the prompt without a change.
                try {
                    int picks = Integer.parseInt(text);
                    if (picks > 0) {
                        editingGroupPicks.get(uuid).tradesToPick = picks;
                        ModConfig.save();
                        sender.sendSystemMessage(Component.literal(t("§aКоличество случайных сделок изменено на ", "§aNumber of random trades changed to ") + picks));
                    } else sender.sendSystemMessage(Component.literal(t("§cЧисло должно быть больше нуля!", "§cThe number must be greater than zero!")));
                } catch (Exception e) { sender.sendSystemMessage(Component.literal(t("§cЭто не число!", "§cThis is not a number!"))); }
                editingGroupPicks.remove(uuid);
                return false;
            }

            // Шанс появления группы

            if (editingGroupChance.containsKey(uuid)) {
                try {
                    // The player types a percentage. "25" becomes 0.25, while "150" becomes 1.5,
                    // which fails the range check and is rejected.
                    double chance = Double.parseDouble(text) / 100.0;
                    if (chance >= 0.0 && chance <= 1.0) {
                        editingGroupChance.get(uuid).spawnChance = chance;
                        ModConfig.save();
                        // The confirmation echoes the text the player typed, not the converted
                        // fraction.
                        sender.sendSystemMessage(Component.literal(t("§aШанс появления изменен на ", "§aSpawn chance changed to ") + text + "%"));
                    } else sender.sendSystemMessage(Component.literal(t("§cШанс должен быть от 0 до 100!", "§cChance must be from 0 to 100!")));
                } catch (Exception e) { sender.sendSystemMessage(Component.literal(t("§cЭто не число!", "§cThis is not a number!"))); }
                // Removed after any reply, valid or not, so the player has to reopen the settings
                // menu to try again.
                editingGroupChance.remove(uuid);
                return false;
            }

            // Переименование группы

            if (editingGroupRename.containsKey(uuid)) {
                // The stored name converts & into §, but the confirmation below shows the
                // unconverted text.
                editingGroupRename.get(uuid).groupName = text.replace('&', '§');
                ModConfig.save();
                sender.sendSystemMessage(Component.literal(t("§aГруппа переименована в ", "§aGroup renamed to ") + text));
                editingGroupRename.remove(uuid);
                return false;
            }

            // Удаление всей конфигурации

            if (deletingGroup.containsKey(uuid)) {
                // Only Yes deletes the group. Any other reply counts as a cancel and clears the
                // prompt, unlike the trade delete prompt, which asks again.
                if (text.equalsIgnoreCase("Да") || text.equalsIgnoreCase("Yes")) {
                    ModConfig.INSTANCE.groups.remove(deletingGroup.get(uuid));
                    ModConfig.save();
                    sender.sendSystemMessage(Component.literal(t("§cКонфигурация полностью удалена!", "§cConfiguration completely deleted!")));
                } else sender.sendSystemMessage(Component.literal(t("§aУдаление отменено.", "§aDeletion canceled.")));
                deletingGroup.remove(uuid);
                return false;
            }

            // No pending state matched, so the message goes to chat as usual.
            return true; // Если игрок не в наших меню, выпускаем сообщение в общий чат
        });
    }


    /**
     * Builds a one-item stack for a registry id and uses an apple when the id is not registered.
     */
    private ItemStack getItemStack(String itemId) {
        // поиск предмета
        Optional<Item> optionalItem = BuiltInRegistries.ITEM.getOptional(Identifier.parse(itemId));
        if (optionalItem.isPresent()) {
            return new ItemStack(optionalItem.get());
        }
        return new ItemStack(Items.APPLE); // Запасной предмет
    }
    /**
     * Looks up an item by registry id and uses an emerald when the id is not registered.
     */
    private Item getItem(String itemId) {
        // поиск предмета
        Optional<Item> optionalItem = BuiltInRegistries.ITEM.getOptional(Identifier.parse(itemId));
        return optionalItem.orElse(Items.EMERALD);
    }

    // главное меню плагина

    public static void openMainMenu(ServerPlayer player) {
        // Group books fill slots from 0 in config order. Because of this, slot index n matches
        // ModConfig.INSTANCE.groups index n in the click handler.
        SimpleContainer inventory = new SimpleContainer(54); // 6 рядов
        int slot = 0;

        // расстановка книг во всех группах
        for (TradeGroup group : ModConfig.INSTANCE.groups) {
            ItemStack book = new ItemStack(Items.BOOK);
            book.set(DataComponents.CUSTOM_NAME, Component.literal("§e" + group.groupName));
            inventory.setItem(slot, book);
            slot++;
        }

        // создание кнопки новой группы
        ItemStack createBook = new ItemStack(Items.WRITABLE_BOOK);
        createBook.set(DataComponents.CUSTOM_NAME, Component.literal(t("§aДобавить группу", "§aAdd Group")));
        // The add-group button sits in a fixed slot in the bottom row, separate from the
        // sequential book slots.
        inventory.setItem(49, createBook);

        // открываем меню игроку
        player.openMenu(new SimpleMenuProvider(
                (syncId, playerInventory, playerEntity) -> new ChestMenu(MenuType.GENERIC_9x6, syncId, playerInventory, inventory, 6) {
                    // A double-click in the player's inventory gathers nothing from the chest.
                    @Override
                    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
                        return slot.container != inventory;
                    }

                    @Override
                    public void clicked(int slotIndex, int button, ContainerInput actionType, Player p) {
                        // Slots 0-53 are the chest. Clicks there are never passed to super, so no
                        // item can be taken out or put in. Clicks in the player's own inventory go
                        // to the normal handling, except a shift-click, which would move the item
                        // into the chest.
                        if (slotIndex >= 0 && slotIndex < 54 && p instanceof ServerPlayer serverPlayer) {
                            // если нажал "добавить группу"
                            if (slotIndex == 49) {
                                // The menu is closed so that the player can type the name in chat,
                                // where enteringGroup picks it up.
                                serverPlayer.closeContainer();
                                enteringGroup.add(serverPlayer.getUUID());
                                // отправляем уведомление
                                serverPlayer.sendSystemMessage(Component.literal(t("§bВведите имя для новой конфигурации:", "§bEnter a name for the new configuration:")));
                            }
                            // если нажал на существующую книгу - идем внутрь группы
                            else if (inventory.getItem(slotIndex).getItem() == Items.BOOK) {
                                // Finds the group by slot index, which relies on the books having
                                // been placed in the same order as the group list.
                                TradeGroup targetGroup = ModConfig.INSTANCE.groups.get(slotIndex);
                                Trader.openGroupMenu(serverPlayer, targetGroup);
                            }
                            // The client may already show a predicted item move for the click.
                            // Resending the menu contents restores the server's view.
                            sendAllDataToRemote();
                        } else if (actionType != ContainerInput.QUICK_MOVE) super.clicked(slotIndex, button, actionType, p);
                    }
                },
                Component.literal(t("Конфигурации торговли", "Trade Configurations"))
        ));
    }

    // меню отдельный группы сделок

    public static void openGroupMenu(ServerPlayer player, TradeGroup group) {
        // Trade icons fill slots from 0 in list order, so slot n maps to group.trades index n.
        // Slots 45, 49 and 53 are reserved for buttons.
        SimpleContainer inventory = new SimpleContainer(54); // 6 рядов

        // расставляем все сделки в этой группе
        int slot = 0;
        for (CustomTrade trade : group.trades) {
            // The icon is the stored result stack, including its components, shown with the
            // trade's minimum amount as its count.
            ItemStack tradeIcon = loadExactItem(trade.resultItemData, trade.itemName, trade.minAmount, player.registryAccess());
            if (trade.customName != null && !trade.customName.isEmpty()) {
                tradeIcon.set(DataComponents.CUSTOM_NAME, Component.literal(trade.customName));
            } else {
                // Without a custom name, the icon is labelled with the result's registry id, such
                // as "minecraft:diamond".
                tradeIcon.set(DataComponents.CUSTOM_NAME, Component.literal("§b" + trade.itemName));
            }
            inventory.setItem(slot, tradeIcon);
            slot++;
        }

        // кнопки в группе
        ItemStack backBtn = new ItemStack(Items.CONCRETE.red()); // Красный бетон - назад
        backBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§cНазад", "§cBack")));
        inventory.setItem(45, backBtn); // кнопка назад слева снизу

        ItemStack addTradeBtn = new ItemStack(Items.CONCRETE.lime()); // зеленый бетон - добав. сделку
        addTradeBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§aДобавить сделку", "§aAdd Trade")));
        inventory.setItem(49, addTradeBtn); // в центр снизу

        ItemStack settingsBtn = new ItemStack(Items.ANVIL); // кнопка настройки в группе
        settingsBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§fНастройки конфигурации", "§fConfiguration Settings")));
        inventory.setItem(53, settingsBtn); // кнопка в правом краю

        // открываем новое меню поверх старого
        player.openMenu(new SimpleMenuProvider(
                (syncId, playerInventory, playerEntity) -> new ChestMenu(MenuType.GENERIC_9x6, syncId, playerInventory, inventory, 6) {
                    // A double-click in the player's inventory gathers nothing from the chest.
                    @Override
                    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
                        return slot.container != inventory;
                    }

                    @Override
                    public void clicked(int slotIndex, int button, ContainerInput actionType, Player p) {
                        if (slotIndex >= 0 && slotIndex < 54 && p instanceof ServerPlayer serverPlayer) {
                            // The fixed buttons are checked before the trade index test, so a
                            // click on slot 45, 49 or 53 never opens a trade.
                            if (slotIndex == 45) {
                                // назад возвращаемся в главное меню
                                Trader.openMainMenu(serverPlayer);
                            }
                            else if (slotIndex == 49) {
                                // добавить новую сделку
                                Trader.openTradeEditor(serverPlayer, group, null);
                            }
                            else if (slotIndex == 53) {
                                // меню настроек группы
                                Trader.openGroupSettingsMenu(serverPlayer, group);
                            }
                            else if (slotIndex < group.trades.size()) {
                                // клик по конкретной сделке
                                CustomTrade clickedTrade = group.trades.get(slotIndex);

                                // Opens the editor with the existing trade object, so saving there
                                // changes it in place instead of adding a copy.
                                Trader.openTradeEditor(serverPlayer, group, clickedTrade);
                            }
                            // Resyncs the client, because the click never reached vanilla handling
                            // and the client may show a predicted change.
                            sendAllDataToRemote();
                        } else if (actionType != ContainerInput.QUICK_MOVE) super.clicked(slotIndex, button, actionType, p);
                    }
                },                Component.literal(t("Настройка: ", "Editing: ") + group.groupName)
        ));
    }

    // редактирование самих сделок

    public static void openTradeEditor(ServerPlayer player, TradeGroup group, CustomTrade existingTrade) {
        // Editor layout: cost 1, cost 2 and the result in slots 29, 31 and 33; exp, name and
        // purchase-limit toggles in 11, 13 and 15 (existing trades only); delete in 51, save in 52
        // and cancel in 53.
        SimpleContainer inventory = new SimpleContainer(54);

        // предметы-заполнители для цен и результата
        ItemStack ph1 = new ItemStack(Items.STAINED_GLASS_PANE.lime()); // в слоте 1 стекло лайт зеленое
        ph1.set(DataComponents.CUSTOM_NAME, Component.literal(t("§aОплата 1 (Положите предмет)", "§aCost 1 (Place Item)")));

        ItemStack ph2 = new ItemStack(Items.STAINED_GLASS_PANE.yellow()); // в слоте 2 стекло желтое
        ph2.set(DataComponents.CUSTOM_NAME, Component.literal(t("§eОплата 2 (Необязательно)", "§eCost 2 (Optional)")));

        ItemStack ph3 = new ItemStack(Items.STAINED_GLASS_PANE.lightBlue()); // в слоте 3 стекло голубое
        ph3.set(DataComponents.CUSTOM_NAME, Component.literal(t("§bТовар (Положите предмет)", "§bResult (Place Item)")));

        // Copies are placed so that each slot has its own stack. The click handler later puts
        // fresh copies of ph1 to ph3 back when a slot is cleared.
        inventory.setItem(29, ph1.copy()); // 29 ячейка - ряд4, слот2
        inventory.setItem(31, ph2.copy()); // 31 ячейка - ряд4, слот4
        inventory.setItem(33, ph3.copy()); // 33 ячейка - ряд4, слот6
        // For an existing trade, the placeholders are replaced with the saved costs and the
        // result, so the editor opens with the current values.
        if (existingTrade != null) {
            Item item1 = BuiltInRegistries.ITEM.getOptional(Identifier.parse(existingTrade.costItem1)).orElse(Items.EMERALD);
            // An unknown cost id shows as emeralds, matching the fallback that createCustomOffer
            // uses when building the offer.
            inventory.setItem(29, new ItemStack(item1, existingTrade.costAmount1)); // ставим старый предмет в ячейку 29

            if (existingTrade.costItem2 != null && !existingTrade.costItem2.isEmpty()) {
                // An unknown second cost becomes AIR, which makes an empty stack. The slot then
                // shows nothing instead of the yellow placeholder.
                Item item2 = BuiltInRegistries.ITEM.getOptional(Identifier.parse(existingTrade.costItem2)).orElse(Items.AIR);
                inventory.setItem(31, new ItemStack(item2, existingTrade.costAmount2));
            }
            // Uses the same decoding as the offer, so the result appears with its saved components
            // and minAmount as its count.
            ItemStack resStack = loadExactItem(existingTrade.resultItemData, existingTrade.itemName, existingTrade.minAmount, player.registryAccess());
            inventory.setItem(33, resStack); // ставим старый предмет в ячейку 33

            ItemStack deleteBtn = new ItemStack(Items.TNT); // кнопка удаления сделки
            deleteBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§cУдалить сделку", "§cDelete Trade")));
            inventory.setItem(51, deleteBtn); // ячейка 51 - ряд 6, слот 6

            // кнопка опыта (Зеленая или Красная)
            Item expGlass = existingTrade.giveExp ? Items.STAINED_GLASS.lime() : Items.STAINED_GLASS.red();
            // Lime means the offer grants villager experience and red means it does not. The same
            // choice is repeated when the button is toggled.
            ItemStack expBtn = new ItemStack(expGlass);
            expBtn.set(DataComponents.CUSTOM_NAME, Component.literal(existingTrade.giveExp ? t("§aОпыт: Включен", "§aExp: Enabled") : t("§cОпыт: Выключен", "§cExp: Disabled"))); // Ячейка 11 - слева над 1-й ценой
            inventory.setItem(11, expBtn);

            ItemStack nameBtn = new ItemStack(Items.STAINED_GLASS.pink());
            // An empty or missing custom name is shown as the localized word for default.
            String currentName = (existingTrade.customName != null && !existingTrade.customName.isEmpty()) ? existingTrade.customName : t("Стандартное", "Default");
            nameBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§dИмя: §f", "§dName: §f") + currentName));
            inventory.setItem(13, nameBtn);

            ItemStack usesBtn = new ItemStack(Items.STAINED_GLASS.lightBlue());
            usesBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§bМакс. покупок: §e", "§bMax Purchases: §e") + existingTrade.maxUses));
            inventory.setItem(15, usesBtn);
        }

        // Shown for both new and existing trades. The save handler clears this slot after a
        // successful save.
        ItemStack saveBtn = new ItemStack(Items.CONCRETE.lime()); // кнопка сохранить
        saveBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§aСохранить сделку", "§aSave Trade")));
        inventory.setItem(52, saveBtn); // Ячейка 52 - Ряд 6, Слот 7

        ItemStack cancelBtn = new ItemStack(Items.CONCRETE.red()); // кнопка отменить
        cancelBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§cОтмена", "§cCancel")));
        inventory.setItem(53, cancelBtn); // Ячейка 53 - Ряд 6, Слот 8

        // The title only tells a new trade apart from an existing one. What the handler does
        // depends on existingTrade, captured from the enclosing method.
        String title = (existingTrade == null) ? t("Новая сделка", "New Trade") : t("Редактирование сделки", "Edit Trade");

        player.openMenu(new SimpleMenuProvider((syncId, playerInventory, playerEntity) -> new ChestMenu(MenuType.GENERIC_9x6, syncId, playerInventory, inventory, 6) {
            // A double-click in the player's inventory gathers nothing from the chest.
            @Override
            public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
                return slot.container != inventory;
            }

            @Override
            public void clicked(int slotIndex, int button, ContainerInput actionType, Player p) {
                // Chest slots never reach super.clicked, so items are staged only as copies set
                // below and nothing is removed from the player.
                if (slotIndex >= 0 && slotIndex < 54 && p instanceof ServerPlayer serverPlayer) {
                    // Shift-clicks inside the chest are ignored, apart from a resync, so they
                    // cannot move stacks in either direction.
                    if (actionType == ContainerInput.QUICK_MOVE) {
                        sendAllDataToRemote(); // синхронизируем меню с клиентом
                        return;
                    }
                    if (slotIndex == 29 || slotIndex == 31 || slotIndex == 33) {

                        // The cursor stack is only read. The player keeps the item in hand, and
                        // the slot gets a copy with the same count and components.
                        ItemStack cursorStack = serverPlayer.containerMenu.getCarried();

                        // Clicking a staged slot with an empty cursor clears it by putting back
                        // that slot's placeholder.
                        if (cursorStack.isEmpty()) {
                            // Если в руке пусто — возвращаем стеклянную заглушку в ячейку
                            if (slotIndex == 29) inventory.setItem(29, ph1.copy());
                            if (slotIndex == 31) inventory.setItem(31, ph2.copy());
                            if (slotIndex == 33) inventory.setItem(33, ph3.copy());
                        } else {

                            // For example, clicking slot 33 while holding 3 enchanted books stages
                            // a copy of all 3. The saved result count then becomes 3.
                            inventory.setItem(slotIndex, cursorStack.copy());
                        }
                    } else if (slotIndex == 53) {
                        // Cancel discards the staged copies and returns to the group menu without
                        // saving. An exp toggle made earlier has already been saved.
                        inventory.setItem(29, ItemStack.EMPTY);
                        inventory.setItem(31, ItemStack.EMPTY);
                        inventory.setItem(33, ItemStack.EMPTY);
                        Trader.openGroupMenu(serverPlayer, group);
                        return;

                    } else if (existingTrade != null) { // --- КНОПКИ СУЩЕСТВУЮЩЕЙ СДЕЛКИ ---
                        // The trade stays in place until the player confirms in chat. The group is
                        // stored too, because the delete handler removes the trade from it.
                        if (slotIndex == 51) {
                            inventory.setItem(29, ItemStack.EMPTY);
                            inventory.setItem(31, ItemStack.EMPTY);
                            inventory.setItem(33, ItemStack.EMPTY);

                            serverPlayer.closeContainer();
                            tradeToDelete.put(serverPlayer.getUUID(), existingTrade);
                            groupOfTradeToDelete.put(serverPlayer.getUUID(), group);
                            serverPlayer.sendSystemMessage(Component.literal(t("§eВы уверены, что хотите удалить эту сделку? Введите §aДа §eили §cНет", "§eAre you sure you want to delete this trade? Type §aYes §eor §cNo")));
                        } else if (slotIndex == 11) { // кнопка опыта
                            // The exp flag is saved at once, separately from the Save button, and
                            // the button is redrawn in place without reopening the menu.
                            existingTrade.giveExp = !existingTrade.giveExp;
                            ModConfig.save();

                            // Меняем цвет стекла на лету, чтобы игрок сразу увидел результат
                            Item expGlass = existingTrade.giveExp ? Items.STAINED_GLASS.lime() : Items.STAINED_GLASS.red();
                            ItemStack expBtn = new ItemStack(expGlass);
                            expBtn.set(DataComponents.CUSTOM_NAME, Component.literal(existingTrade.giveExp ? t("§aОпыт: Включен", "§aExp: Enabled") : t("§cОпыт: Выключен", "§cExp: Disabled")));
                            inventory.setItem(11, expBtn);
                        } else if (slotIndex == 13) { // кнопка переименования

                            // The name is not edited in the menu. The player types it in chat,
                            // where the editingTradeName branch of the chat listener applies it.
                            inventory.setItem(29, ItemStack.EMPTY);
                            inventory.setItem(31, ItemStack.EMPTY);
                            inventory.setItem(33, ItemStack.EMPTY);

                            serverPlayer.closeContainer();
                            editingTradeName.put(serverPlayer.getUUID(), existingTrade);
                            editingTradeNameGroup.put(serverPlayer.getUUID(), group);
                            serverPlayer.sendSystemMessage(Component.literal(t("§bВведите новое имя (или 'Сброс'):", "§bEnter new name (or 'Reset'):")));
                        } else if (slotIndex == 15) { // кнопка макс. покупок
                            // Same chat-prompt pattern as renaming, but the chat listener keeps
                            // this prompt until a positive integer arrives.
                            inventory.setItem(29, ItemStack.EMPTY);
                            inventory.setItem(31, ItemStack.EMPTY);
                            inventory.setItem(33, ItemStack.EMPTY);

                            serverPlayer.closeContainer();
                            editingMaxUses.put(serverPlayer.getUUID(), existingTrade);
                            editingMaxUsesGroup.put(serverPlayer.getUUID(), group);
                            serverPlayer.sendSystemMessage(Component.literal(t("§bВведите максимальное количество покупок:", "§bEnter maximum number of purchases:")));
                        }
                    }
                    // Runs after the branches above, independently of them. Slot 52 matches none
                    // of their indices.
                    if (slotIndex == 52) {
                        // After a successful save this slot is emptied, so repeated clicks before
                        // the group menu opens cannot save the trade twice.
                        if (inventory.getItem(52).isEmpty()) return;
                        ItemStack cost1 = inventory.getItem(29);
                        ItemStack cost2 = inventory.getItem(31);
                        ItemStack result = inventory.getItem(33);

                        // Cost 1 and the result are required. A slot that still holds its
                        // placeholder pane counts as empty.
                        boolean valid1 = !cost1.isEmpty() && cost1.getItem() != Items.STAINED_GLASS_PANE.lime();
                        boolean validRes = !result.isEmpty() && result.getItem() != Items.STAINED_GLASS_PANE.lightBlue();

                        if (valid1 && validRes) {
                            inventory.setItem(52, ItemStack.EMPTY);

                            // An existing trade is overwritten field by field. A new trade starts
                            // from CustomTrade's own defaults for the fields not set here.
                            CustomTrade tradeToSave = (existingTrade != null) ? existingTrade : new CustomTrade();

                            // Costs are stored as registry id plus count only, so components on
                            // cost items are not kept.
                            tradeToSave.costItem1 = BuiltInRegistries.ITEM.getKey(cost1.getItem()).toString();
                            tradeToSave.costAmount1 = cost1.getCount();
                            // Cost 2 is optional. When it is missing, it is stored as an empty id
                            // with amount 0, which createCustomOffer reads as having no second
                            // cost.
                            boolean valid2 = !cost2.isEmpty() && cost2.getItem() != Items.STAINED_GLASS_PANE.yellow();
                            if (valid2) {
                                tradeToSave.costItem2 = BuiltInRegistries.ITEM.getKey(cost2.getItem()).toString();
                                tradeToSave.costAmount2 = cost2.getCount();
                            } else {
                                tradeToSave.costItem2 = "";
                                tradeToSave.costAmount2 = 0;
                            }

                            // The plain id and count are kept next to the encoded data and serve
                            // as loadExactItem's fallback when that data cannot be decoded.
                            tradeToSave.itemName = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
                            tradeToSave.minAmount = result.getCount();
                            // min and max amount are both set to the staged count. For example, a
                            // stack of 5 stores 5 and 5.
                            tradeToSave.maxAmount = result.getCount();

                            // The full result stack, components included, is encoded to NBT with
                            // the registry-aware ops, then compressed and Base64-encoded, so it
                            // fits in the config as a single string.
                            try {
                                // --- СОХРАНЕНИЕ ИДЕАЛЬНОЙ КОПИИ ПРЕДМЕТА ---
                                net.minecraft.resources.RegistryOps<net.minecraft.nbt.Tag> ops = net.minecraft.resources.RegistryOps.create(net.minecraft.nbt.NbtOps.INSTANCE, serverPlayer.registryAccess());

                                // Кодируем весь предмет (вместе с зачарованиями) в сложный NBT
                                Optional<net.minecraft.nbt.Tag> resultOpt = ItemStack.OPTIONAL_CODEC.encodeStart(ops, result).result();

                                // The string is set only when the codec produced a compound tag.
                                // Otherwise resultItemData keeps its previous value.
                                if (resultOpt.isPresent() && resultOpt.get() instanceof net.minecraft.nbt.CompoundTag compound) {
                                    java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                    net.minecraft.nbt.NbtIo.writeCompressed(compound, baos);
                                    tradeToSave.resultItemData = Base64.getEncoder().encodeToString(baos.toByteArray());
                                }
                            } catch (Exception e) {
                                // An encoding failure leaves an empty string, so the trade later
                                // falls back to itemName and minAmount.
                                tradeToSave.resultItemData = "";
                            }

                            // Only a new trade is appended. An existing one is already in the list
                            // and was changed in place.
                            if (existingTrade == null) group.trades.add(tradeToSave);

                            ModConfig.save();

                            // The staged copies are cleared before switching menus, just as on
                            // cancel.
                            inventory.setItem(29, ItemStack.EMPTY);
                            inventory.setItem(31, ItemStack.EMPTY);
                            inventory.setItem(33, ItemStack.EMPTY);
                            serverPlayer.sendSystemMessage(Component.literal(t("§aСделка сохранена!", "§aTrade saved!")));
                            // Reopening the group menu rebuilds its icons, so the saved trade
                            // appears with its current result and name.
                            Trader.openGroupMenu(serverPlayer, group);
                        } else serverPlayer.sendSystemMessage(Component.literal(t("§cОшибка: Положите Валюту 1 и Товар!", "§cError: Place Cost 1 and Result Item!")));
                    }
                    sendAllDataToRemote();
                } else if (actionType != ContainerInput.QUICK_MOVE) super.clicked(slotIndex, button, actionType, p);
            }
        }, Component.literal(title)));
    }

    // настройки конфигурации

    public static void openGroupSettingsMenu(ServerPlayer player, TradeGroup group) {
        // Settings layout: enable toggle in 11, trades-to-pick in 13, spawn chance in 15, rename
        // in 29, delete in 33 and back in 45. Buttons other than the enable toggle and back work
        // through chat prompts.
        SimpleContainer inventory = new SimpleContainer(54);

        // статус объекта
        Item enGlass = group.isEnabled ? Items.STAINED_GLASS.lime() : Items.STAINED_GLASS.red(); // 11 ячейка - ряд2, слот2
        ItemStack enableBtn = new ItemStack(enGlass);
        enableBtn.set(DataComponents.CUSTOM_NAME, Component.literal(group.isEnabled ? t("§aСтатус: Включена", "§aStatus: Enabled") : t("§cСтатус: Выключена", "§cStatus: Disabled")));
        inventory.setItem(11, enableBtn);
        // случайные сделки
        ItemStack picksBtn = new ItemStack(Items.STAINED_GLASS.lightBlue()); // 13 ячейка - ряд2, слот4
        picksBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§bСлучайных сделок: §e", "§bRandom Trades: §e") + group.tradesToPick));
        inventory.setItem(13, picksBtn);
        // шанс появления и переименовывание
        ItemStack chanceBtn = new ItemStack(Items.STAINED_GLASS.purple()); // 15 ячейка - ряд2, слот6
        // The stored fraction is shown as a percentage. For example, 0.25 is displayed as "25.0%",
        // because the product is a double.
        chanceBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§dШанс появления: §e", "§dSpawn Chance: §e") + (group.spawnChance * 100) + "%"));
        inventory.setItem(15, chanceBtn);

        ItemStack renameBtn = new ItemStack(Items.STAINED_GLASS.pink()); // 29 ячейка - ряд4, слот2
        renameBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§dПереименовать группу", "§dRename Group")));
        inventory.setItem(29, renameBtn);

        ItemStack deleteBtn = new ItemStack(Items.TNT); // удалить всю групу с ТНТ
        deleteBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§cУдалить конфигурацию", "§cDelete Configuration")));
        inventory.setItem(33, deleteBtn); // 33 ячейка - ряд 4, слот 6

        ItemStack backBtn = new ItemStack(Items.REDSTONE_BLOCK); // кнопка назад - блок редстоуна
        backBtn.set(DataComponents.CUSTOM_NAME, Component.literal(t("§cНазад в группу", "§cBack to Group")));
        inventory.setItem(45, backBtn); // 45 ячейка - ряд 6, слот 0

        // открывай
        player.openMenu(new SimpleMenuProvider(
                (syncId, playerInventory, playerEntity) -> new ChestMenu(MenuType.GENERIC_9x6, syncId, playerInventory, inventory, 6) {
                    // A double-click in the player's inventory gathers nothing from the chest.
                    @Override
                    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
                        return slot.container != inventory;
                    }

                    @Override
                    public void clicked(int slotIndex, int button, ContainerInput actionType, Player p) {
                        if (slotIndex >= 0 && slotIndex < 54 && p instanceof ServerPlayer serverPlayer) {
                            if (slotIndex == 45) {
                                Trader.openGroupMenu(serverPlayer, group); // назад в предыдущее меню

                            } else if (slotIndex == 11) { // переключить вкл/выкл группу
                                // The toggle is saved right away, and the menu is reopened so that
                                // the button's colour and label match the new state.
                                group.isEnabled = !group.isEnabled;
                                ModConfig.save();
                                Trader.openGroupSettingsMenu(serverPlayer, group); // перезагружаем меню
                            } else if (slotIndex == 13) { // меняем количество кол-ва случайных сделок
                                // The menu is closed so that the number can be typed. The
                                // editingGroupPicks branch of the chat listener parses it and
                                // applies it.
                                serverPlayer.closeContainer();
                                editingGroupPicks.put(serverPlayer.getUUID(), group);
                                serverPlayer.sendSystemMessage(Component.literal(t("§bВведите количество случайных сделок (число):", "§bEnter number of random trades (number):")));
                            } else if (slotIndex == 15) { // меняем шанс
                                serverPlayer.closeContainer();
                                editingGroupChance.put(serverPlayer.getUUID(), group);
                                serverPlayer.sendSystemMessage(Component.literal(t("§dВведите шанс появления в процентах (от 0 до 100):", "§dEnter spawn chance in percents (0 to 100):")));
                            } else if (slotIndex == 29) { // переименовать группу
                                serverPlayer.closeContainer();
                                editingGroupRename.put(serverPlayer.getUUID(), group);
                                serverPlayer.sendSystemMessage(Component.literal(t("§dВведите новое имя для конфигурации:", "§dEnter new name for configuration:")));
                            }
                            else if (slotIndex == 33) {
                                // Deletion waits for a Yes in chat. The group object is kept in
                                // deletingGroup until that reply arrives.
                                serverPlayer.closeContainer();
                                deletingGroup.put(serverPlayer.getUUID(), group);
                                serverPlayer.sendSystemMessage(Component.literal(t("§cВы уверены, что хотите удалить ВСЮ конфигурацию? Напишите §aДа §cили §cНет", "§cAre you sure you want to delete the WHOLE configuration? Type §aYes §cor §cNo")));
                            }
                            sendAllDataToRemote();
                        } else if (actionType != ContainerInput.QUICK_MOVE) super.clicked(slotIndex, button, actionType, p);
                    }
                }, Component.literal(t("Настройки: ", "Settings: ") + group.groupName)
        ));
    }

    /**
     * Builds one MerchantOffer from a saved trade. It is called for each picked trade when a
     * wandering trader is injected.
     */
    private static MerchantOffer createCustomOffer(CustomTrade trade, net.minecraft.core.HolderLookup.Provider provider) {

        // логика создания предмета из базы данных
        Item item1 = BuiltInRegistries.ITEM.getOptional(Identifier.parse(trade.costItem1)).orElse(Items.EMERALD);
        // An unknown cost id becomes emeralds, so the offer still has a valid first cost.
        ItemCost cost1 = new ItemCost(item1, trade.costAmount1);

        Optional<ItemCost> cost2 = Optional.empty();
        if (trade.costItem2 != null && !trade.costItem2.isEmpty()) {
            Item item2 = BuiltInRegistries.ITEM.getOptional(Identifier.parse(trade.costItem2)).orElse(Items.AIR);
            // The second cost is added only when its id resolves to a real item. An empty or
            // unknown id leaves a one-cost offer.
            if (item2 != Items.AIR) {
                cost2 = Optional.of(new ItemCost(item2, trade.costAmount2));
            }
        }

        // The result keeps its saved components, with minAmount as its count.
        ItemStack result = loadExactItem(trade.resultItemData, trade.itemName, trade.minAmount, provider);

        // The offer starts with 0 uses and allows trade.maxUses purchases. It grants 5 experience
        // when giveExp is set and 0 otherwise, with a price multiplier of 0.05.
        return new MerchantOffer(cost1, cost2, result, 0, trade.maxUses, trade.giveExp ? 5 : 0, 0.05f);
    }

    /**
     * Rebuilds an item stack from saved data and always returns a usable stack. When the data is
     * missing or cannot be decoded, it falls back to fallbackId with count, and to dirt if that id
     * is not registered.
     */
    private static ItemStack loadExactItem(String data, String fallbackId, int count, net.minecraft.core.HolderLookup.Provider provider) {
        if (data != null && !data.isEmpty()) {
            try {
                // Data starting with "{" is read as JSON. Anything else is taken to be the Base64,
                // compressed NBT form written by the trade editor's save.
                if (!data.startsWith("{")) {
                    byte[] bytes = Base64.getDecoder().decode(data);
                    java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(bytes);
                    // readCompressed reverses the writeCompressed call used when saving. The
                    // unlimited accounter sets no size limit on the tag.
                    net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.NbtIo.readCompressed(bais, net.minecraft.nbt.NbtAccounter.unlimitedHeap());

                    net.minecraft.resources.RegistryOps<net.minecraft.nbt.Tag> ops = net.minecraft.resources.RegistryOps.create(net.minecraft.nbt.NbtOps.INSTANCE, provider);
                    Optional<ItemStack> stackOpt = ItemStack.OPTIONAL_CODEC.parse(ops, tag).result();

                    if (stackOpt.isPresent() && !stackOpt.get().isEmpty()) {
                        ItemStack stack = stackOpt.get();
                        // The count always comes from the caller, not from the stored stack. For
                        // example, saved data for 1 sword with count 3 gives 3 swords.
                        stack.setCount(count);
                        return stack;
                    }
                } else {

                    // The JSON form is parsed with the same ItemStack codec, using the
                    // registry-aware ops so that registry references in the data can resolve.
                    net.minecraft.resources.RegistryOps<com.google.gson.JsonElement> ops = net.minecraft.resources.RegistryOps.create(com.mojang.serialization.JsonOps.INSTANCE, provider);
                    com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(data);
                    Optional<ItemStack> stackOpt = ItemStack.OPTIONAL_CODEC.parse(ops, json).result();

                    if (stackOpt.isPresent() && !stackOpt.get().isEmpty()) {
                        ItemStack stack = stackOpt.get();
                        stack.setCount(count);
                        return stack;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Reached for empty data, for a failed decode, or when the codec produced an empty stack.
        // For example, data "" with "minecraft:diamond" and count 3 gives 3 diamonds.
        Item fallbackItem = BuiltInRegistries.ITEM.getOptional(Identifier.parse(fallbackId)).orElse(Items.DIRT);
        return new ItemStack(fallbackItem, count);
    }
    /**
     * Returns en only when the configured language equals "en", ignoring case. Any other value, or
     * a config that is not loaded yet, gives ru.
     */
    public static String t(String ru, String en) {
        if (ModConfig.INSTANCE != null && "en".equalsIgnoreCase(ModConfig.INSTANCE.language)) {
            return en;
        }
        return ru;
    }

}
