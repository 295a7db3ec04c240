package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

import java.util.Map;

// Stand-in for Minecraft's RegistryOps: the ops it wraps, given the registries (which the stand-in codecs do not need).
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * The provider is dropped, whereas Minecraft's RegistryOps keeps it so that codecs can look up
     * registry entries.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> ops, HolderLookup.Provider provider) {
        return new RegistryOps<>(ops);
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public T createInt(int value) {
        return delegate.createInt(value);
    }

    @Override
    public T createMap(Map<String, T> map) {
        return delegate.createMap(map);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<Map<String, T>> getMap(T input) {
        return delegate.getMap(input);
    }
}
