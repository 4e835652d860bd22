// Stand-in for the Paper API (the Minecraft server is not rebuilt): a dialog's title.
package io.papermc.paper.registry.data.dialog;

import net.kyori.adventure.text.Component;

public record DialogBase(Component title, boolean canCloseWithEscape) {
    public static Builder builder(Component title) { return new Builder(title); }

    public static final class Builder {
        private final Component title;
        private boolean canCloseWithEscape = true;

        private Builder(Component title) { this.title = title; }

        public Builder canCloseWithEscape(boolean value) {
            canCloseWithEscape = value;
            return this;
        }

        public DialogBase build() { return new DialogBase(title, canCloseWithEscape); }
    }
}
