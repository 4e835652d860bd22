// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api;

public class VoicechatConnection {
    private volatile Group group;

    public void setGroup(Group group) { this.group = group; } // null leaves any group
    public Group getGroup() { return group; }
}
