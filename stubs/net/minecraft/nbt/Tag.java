package net.minecraft.nbt;

// Stand-in for Minecraft's NBT Tag: a compound, a string or an int.
public interface Tag {
}
