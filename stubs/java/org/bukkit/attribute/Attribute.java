// Stand-in for the Paper API (the Minecraft server is not rebuilt): the attributes in use, with
// their base values.
package org.bukkit.attribute;

public enum Attribute {
    MOVEMENT_SPEED(0.1), SCALE(1.0);

    final double base;

    Attribute(double base) { this.base = base; }
}
