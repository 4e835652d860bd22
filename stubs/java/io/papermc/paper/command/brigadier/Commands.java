// Stand-in for the Paper API (the Minecraft server is not rebuilt): builds command trees and
// registers a plug-in's roots in the server's dispatcher, also as "<plugin>:<name>".
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class Commands {
    private final String namespace;
    private final CommandDispatcher<CommandSourceStack> dispatcher;

    public Commands(String namespace, CommandDispatcher<CommandSourceStack> dispatcher) {
        this.namespace = namespace;
        this.dispatcher = dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * This stub's register returns nothing, while Paper's returns the set of labels it registered.
     */
    public void register(LiteralCommandNode<CommandSourceStack> node) {
        LiteralCommandNode<CommandSourceStack> alias =
            new LiteralCommandNode<>(namespace + ":" + node.getName(), node.getCommand(), node.getRequirement());
        node.getChildren().forEach(alias::addChild);
        dispatcher.getRoot().addChild(node);
        dispatcher.getRoot().addChild(alias);
    }
}
