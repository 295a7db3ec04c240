package net.minecraft.server.permissions;

// Stand-in for Minecraft's Permissions: the moderator right that the mod's commands need.
public class Permissions {
    public static final Permission COMMANDS_MODERATOR = new Permission("commands.moderator");
}
