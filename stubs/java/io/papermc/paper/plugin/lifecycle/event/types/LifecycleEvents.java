// Stand-in for the Paper API (the Minecraft server is not rebuilt): the lifecycle events in use.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;

public final class LifecycleEvents {
    public static final class Type<E> {}

    public static final Type<ReloadableRegistrarEvent<Commands>> COMMANDS = new Type<>();

    private LifecycleEvents() {}
}
