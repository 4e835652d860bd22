// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api.property;

public record SkinProperty(String value, String signature) {
    public static SkinProperty of(String value, String signature) { return new SkinProperty(value, signature); }
    public String getValue() { return value; }
    public String getSignature() { return signature; }
}
