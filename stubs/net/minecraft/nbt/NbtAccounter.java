package net.minecraft.nbt;

// Stand-in for Minecraft's NbtAccounter: the size limit while reading NBT; the stand-in sets none.
public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
