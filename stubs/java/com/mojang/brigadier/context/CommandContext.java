// Stand-in for Brigadier (no registry serves it here): the source and parsed arguments of a command.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() { return source; }

    /** A primitive class such as int.class gets the boxed value back. */
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        // There is no class check here, unlike Brigadier, which throws IllegalArgumentException
        // for a wrong class.
        return (V) value;
    }
}
