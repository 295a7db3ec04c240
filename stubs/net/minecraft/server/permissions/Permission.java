package net.minecraft.server.permissions;

// Stand-in for Minecraft's Permission: a named right to run something.
public record Permission(String name) {
}
