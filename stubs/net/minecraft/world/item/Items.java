package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

// Stand-in for Minecraft's Items: the items the mod names, and a few a player may hold in a try.
public class Items {
    public static final Item AIR = register("air");
    public static final Item ANVIL = register("anvil");
    public static final Item APPLE = register("apple");
    public static final Item BOOK = register("book");
    public static final Item DIRT = register("dirt");
    public static final Item EMERALD = register("emerald");
    public static final Item REDSTONE_BLOCK = register("redstone_block");
    public static final Item TNT = register("tnt");
    public static final Item WRITABLE_BOOK = register("writable_book");
    /**
     * The game has one field per colour, such as LIME_CONCRETE, not grouped kinds.
     */
    public static final Colored STAINED_GLASS_PANE = new Colored("stained_glass_pane");
    public static final Colored STAINED_GLASS = new Colored("stained_glass");
    public static final Colored CONCRETE = new Colored("concrete");

    static {
        for (String id : new String[] {"calcite", "diamond", "diamond_sword", "gold_ingot", "iron_ingot", "bread"}) {
            register(id);
        }
    }

    /** Called by BuiltInRegistries so that the items above are registered before any lookup. */
    public static void bootstrap() {
    }

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(Identifier.parse(id), new Item());
    }

    /** One item of a kind in each of the colours the mod uses, such as minecraft:lime_concrete. */
    public static class Colored {
        private final Item lime;
        private final Item yellow;
        private final Item lightBlue;
        private final Item red;
        private final Item purple;
        private final Item pink;

        Colored(String kind) {
            lime = register("lime_" + kind);
            yellow = register("yellow_" + kind);
            lightBlue = register("light_blue_" + kind);
            red = register("red_" + kind);
            purple = register("purple_" + kind);
            pink = register("pink_" + kind);
        }

        public Item lime() {
            return lime;
        }

        public Item yellow() {
            return yellow;
        }

        public Item lightBlue() {
            return lightBlue;
        }

        public Item red() {
            return red;
        }

        public Item purple() {
            return purple;
        }

        public Item pink() {
            return pink;
        }
    }
}
