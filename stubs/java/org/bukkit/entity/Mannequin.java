// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player-shaped entity showing
// a profile.
package org.bukkit.entity;

import io.papermc.paper.datacomponent.item.ResolvableProfile;
import org.bukkit.Location;

public class Mannequin extends Entity {
    private ResolvableProfile profile;
    private Pose pose = Pose.STANDING;

    public Mannequin(Location location) { super(location); }

    public ResolvableProfile getProfile() { return profile; }

    public void setProfile(ResolvableProfile profile) { this.profile = profile; }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) { this.pose = pose; }
}
