// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api;

public final class SkinsRestorerProvider {
    private static volatile SkinsRestorer api;

    public static SkinsRestorer get() {
        SkinsRestorer current = api;
        if (current == null) throw new IllegalStateException("SkinsRestorer is not installed");
        return current;
    }

    public static void setApi(SkinsRestorer skinsRestorer) { api = skinsRestorer; }
}
