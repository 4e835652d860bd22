// Stand-in for Brigadier (no registry serves it here): a parse or dispatch error with a message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) { super(message); }
}
