package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

// Stand-in for Minecraft's Commands: literal() and the kind of server that commands are built for.
public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public enum CommandSelection {
        DEDICATED
    }
}
