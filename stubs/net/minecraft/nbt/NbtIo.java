package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// Stand-in for Minecraft's NbtIo: gzip around a plain binary layout of type byte, then value.
public class NbtIo {
    private static final int INT = 3;
    private static final int STRING = 8;
    private static final int COMPOUND = 10;

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            write(tag, data);
        }
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        try (DataInputStream data = new DataInputStream(new GZIPInputStream(in))) {
            if (read(data) instanceof CompoundTag compound) return compound;
            throw new IOException("Root tag is not a compound");
        }
    }

    private static void write(Tag tag, DataOutputStream out) throws IOException {
        if (tag instanceof IntTag number) {
            out.writeByte(INT);
            out.writeInt(number.value());
        } else if (tag instanceof StringTag string) {
            out.writeByte(STRING);
            out.writeUTF(string.value());
        } else {
            CompoundTag compound = (CompoundTag) tag;
            out.writeByte(COMPOUND);
            // Here a compound stores an entry count, then each key before its tag. Real NBT writes
            // type, name and payload for each entry and ends with an end tag, and it names the
            // root, so the bytes differ.
            out.writeInt(compound.keySet().size());
            for (String key : compound.keySet()) {
                out.writeUTF(key);
                write(compound.get(key), out);
            }
        }
    }

    private static Tag read(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case INT:
                return new IntTag(in.readInt());
            case STRING:
                return new StringTag(in.readUTF());
            case COMPOUND:
                CompoundTag compound = new CompoundTag();
                for (int i = in.readInt(); i > 0; i--) {
                    compound.put(in.readUTF(), read(in));
                }
                return compound;
            default:
                throw new IOException("Unknown tag type");
        }
    }
}
