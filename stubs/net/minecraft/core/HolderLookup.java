package net.minecraft.core;

// Stand-in for Minecraft's HolderLookup: Provider stands for the server's registries.
public interface HolderLookup {
    interface Provider {
    }
}
