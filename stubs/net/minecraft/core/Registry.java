package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

// Stand-in for Minecraft's Registry: values by their ids, and ids by value.
public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public T register(Identifier id, T value) {
        // A repeated id just overwrites here. Minecraft's registry rejects duplicate keys.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }
}
