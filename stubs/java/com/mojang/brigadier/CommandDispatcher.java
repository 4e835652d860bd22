// Stand-in for Brigadier (no registry serves it here): walks the command tree to run or complete input.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<S>("", null, null) { };

    public CommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(new StringReader(input), source, args);
        if (node.getCommand() == null) throw unknown();
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Texts completing the last (possibly empty) word; empty when the earlier words do not match. */
    public List<String> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> args = new HashMap<>();
        List<String> result = new ArrayList<>();
        try {
            CommandNode<S> node = walk(new StringReader(input.substring(0, Math.max(start - 1, 0))), source, args);
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source)
                        && child.getName().startsWith(input.substring(start))) {
                    result.add(child.getName());
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof ArgumentCommandNode<S, ?> arg && child.canUse(source)
                        && arg.getSuggestionProvider() != null) {
                    CommandContext<S> ctx = new CommandContext<>(source, args);
                    SuggestionsBuilder builder = new SuggestionsBuilder();
                    result.addAll(arg.getSuggestionProvider().getSuggestions(ctx, builder).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            // The walk failed (nothing collected yet) or a provider failed: keep what was collected.
        }
        return result;
    }

    /** Consumes the whole reader, word by word, and returns the node reached. */
    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            node = step(node, reader, source, args);
            if (reader.canRead()) {
                reader.skip(); // the space after the matched child
                if (!reader.canRead()) throw unknown();
            }
        }
        return node;
    }

    /** The first visible child (literals first) that matches at the cursor and is followed by a space or the end. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Takes the first match, with no backtracking. Brigadier instead parses every matching
        // branch and keeps the best.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source) || child instanceof LiteralCommandNode != literals) continue;
                reader.setCursor(start);
                Object value = null;
                if (child instanceof ArgumentCommandNode<S, ?> arg) {
                    try {
                        value = arg.getType().parse(reader);
                    } catch (CommandSyntaxException e) {
                        error = error == null ? e : error;
                        continue;
                    }
                } else if (!reader.readWord().equals(child.getName())) {
                    continue;
                }
                if (reader.getCursor() == start || reader.canRead() && reader.peek() != ' ') continue;
                if (value != null) args.put(child.getName(), value);
                return child;
            }
        }
        reader.setCursor(start);
        throw error != null ? error : unknown();
    }

    /**
     * Every failure gives this one message, unlike Brigadier, which raises distinct
     * unknown-command and argument errors.
     */
    private static CommandSyntaxException unknown() {
        return new CommandSyntaxException("Unknown or incomplete command");
    }
}
