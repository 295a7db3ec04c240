package net.minecraft.server.level;

// Stand-in for Minecraft's ServerLevel: the world entities load into.
public class ServerLevel {
}
