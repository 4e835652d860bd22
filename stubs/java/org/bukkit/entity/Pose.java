// Stand-in for the Paper API (the Minecraft server is not rebuilt): an entity's pose.
package org.bukkit.entity;

public enum Pose { STANDING, SLEEPING }
