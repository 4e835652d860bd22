// Stand-in for the Paper API (the Minecraft server is not rebuilt): a dialog with a title and
// buttons.
package io.papermc.paper.dialog;

import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.type.DialogType;
import java.util.function.Consumer;
import net.kyori.adventure.dialog.DialogLike;

public final class Dialog implements DialogLike {
    private DialogBase base;
    private DialogType type;

    public static Dialog create(Consumer<Builder> value) {
        Builder builder = new Builder();
        value.accept(builder);
        return builder.dialog;
    }

    public DialogBase getBase() { return base; }

    public DialogType getType() { return type; }

    public static final class Builder {
        private final Dialog dialog = new Dialog();

        /**
         * This stub's empty() hands back the same builder, while Paper's turns the factory into a
         * separate entry builder.
         */
        public Builder empty() { return this; }

        public Builder base(DialogBase base) {
            dialog.base = base;
            return this;
        }

        public Builder type(DialogType type) {
            dialog.type = type;
            return this;
        }
    }
}
