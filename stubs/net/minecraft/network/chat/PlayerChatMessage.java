package net.minecraft.network.chat;

// Stand-in for Minecraft's PlayerChatMessage: the line a player typed.
public record PlayerChatMessage(String signedContent) {
}
