package net.minecraft.server.permissions;

// Stand-in for Minecraft's PermissionSet: the rights a command source holds.
public interface PermissionSet {
    boolean hasPermission(Permission permission);
}
