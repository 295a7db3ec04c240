package net.minecraft.commands;

// Stand-in for Minecraft's CommandBuildContext: the registries that commands are built with.
public interface CommandBuildContext {
}
