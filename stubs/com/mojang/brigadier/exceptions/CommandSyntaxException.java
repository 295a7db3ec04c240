package com.mojang.brigadier.exceptions;

// Stand-in for Brigadier's CommandSyntaxException: a command that cannot run, with the reason.
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
