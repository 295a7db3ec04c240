package net.minecraft.network.chat;

// Stand-in for Minecraft's ChatType: Bound is the chat type a message is sent with.
public class ChatType {
    public static final Bound CHAT = new Bound();

    public static class Bound {
    }
}
