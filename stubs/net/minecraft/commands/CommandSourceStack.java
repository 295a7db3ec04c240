package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

import java.util.function.Supplier;

// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console (no player).
public class CommandSourceStack {
    private final ServerPlayer player;
    private final boolean operator;

    public CommandSourceStack(ServerPlayer player, boolean operator) {
        this.player = player;
        this.operator = operator;
    }

    /** An operator, and the console, hold every right; a plain player none. */
    public PermissionSet permissions() {
        return permission -> operator;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * Ignores broadcast, which in Minecraft also relays the message to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println(message.getString());
    }
}
