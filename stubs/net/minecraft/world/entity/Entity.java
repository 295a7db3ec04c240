package net.minecraft.world.entity;

import net.minecraft.core.HolderLookup;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

// Stand-in for Minecraft's Entity: an id, the tags saved with it, and the server's registries.
public class Entity {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();

    public UUID getUUID() {
        return uuid;
    }

    public Stream<String> tags() {
        return tags.stream();
    }

    public boolean addTag(String tag) {
        // No cap here; the game refuses tags past 1024.
        return tags.add(tag);
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }
}
