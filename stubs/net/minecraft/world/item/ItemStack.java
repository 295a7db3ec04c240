package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

// Stand-in for Minecraft's ItemStack: an item, a count and its data components.
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Encodes a stack as its id, count and custom name; an empty stack as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            if (!stack.isEmpty()) {
                map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
                map.put("count", ops.createInt(stack.count));
                Component name = stack.get(DataComponents.CUSTOM_NAME);
                // The name is a top-level field here, while Minecraft's codec nests it under
                // components as minecraft:custom_name.
                if (name != null) map.put("custom_name", ops.createString(name.getString()));
            }
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            Optional<Map<String, T>> map = ops.getMap(input).result();
            if (map.isEmpty()) return DataResult.error("Not an item stack: " + input);
            if (!map.get().containsKey("id")) return DataResult.success(EMPTY);
            Optional<Item> item = ops.getStringValue(map.get().get("id")).result()
                    .map(Identifier::parse).flatMap(BuiltInRegistries.ITEM::getOptional);
            if (item.isEmpty()) return DataResult.error("Unknown item: " + input);
            T count = map.get().get("count");
            // Any number is accepted as the count, while Minecraft's codec rejects counts outside
            // 1 to 99.
            ItemStack stack = new ItemStack(item.get(), count == null ? 1 : ops.getNumberValue(count).result().orElse(1).intValue());
            T name = map.get().get("custom_name");
            if (name != null) {
                ops.getStringValue(name).result().ifPresent(text -> stack.set(DataComponents.CUSTOM_NAME, Component.literal(text)));
            }
            return DataResult.success(stack);
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    public Item getItem() {
        // Gives the stored item even when the count is zero, while Minecraft's gives air for any
        // empty stack.
        return item;
    }

    public int getCount() {
        // Gives the raw count, even zero or below, while Minecraft's gives 0 for an empty stack.
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count < 1;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }
}
