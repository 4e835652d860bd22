// Stand-in for the Paper API (the Minecraft server is not rebuilt): what a dialog button does.
package io.papermc.paper.registry.data.dialog.action;

import net.kyori.adventure.text.event.ClickEvent;

public record DialogAction(ClickEvent clickEvent) {
    public static DialogAction staticAction(ClickEvent clickEvent) { return new DialogAction(clickEvent); }
}
