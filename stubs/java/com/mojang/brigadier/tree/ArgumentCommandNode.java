// Stand-in for Brigadier (no registry serves it here): a node parsing a value with an ArgumentType.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> suggestionProvider;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
            SuggestionProvider<S> suggestionProvider) {
        super(name, command, requirement);
        this.type = type;
        this.suggestionProvider = suggestionProvider;
    }

    public ArgumentType<T> getType() { return type; }

    /** May be null. */
    public SuggestionProvider<S> getSuggestionProvider() { return suggestionProvider; }
}
