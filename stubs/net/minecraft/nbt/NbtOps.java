package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override
    public Tag createString(String value) {
        return new StringTag(value);
    }

    @Override
    public Tag createInt(int value) {
        return new IntTag(value);
    }

    @Override
    public Tag createMap(Map<String, Tag> map) {
        CompoundTag compound = new CompoundTag();
        map.forEach(compound::put);
        return compound;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag string ? DataResult.success(string.value()) : DataResult.error("Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        // Only IntTag counts as a number here. Minecraft's NbtOps accepts every numeric tag, such
        // as bytes, longs and doubles.
        return input instanceof IntTag number ? DataResult.success(number.value()) : DataResult.error("Not a number: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error("Not a compound: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        compound.keySet().forEach(key -> map.put(key, compound.get(key)));
        return DataResult.success(map);
    }
}
