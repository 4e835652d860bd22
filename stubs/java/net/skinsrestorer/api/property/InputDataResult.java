// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api.property;

public record InputDataResult(SkinIdentifier identifier, SkinProperty property) {
    public SkinIdentifier getIdentifier() { return identifier; }
}
