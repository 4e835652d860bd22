// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api;

// Each built group is its own group (identity equality); the stand-in keeps only its name.
public class Group {
    public enum Type { NORMAL, OPEN, ISOLATED }

    private final String name;

    private Group(Builder b) { name = b.name; }

    public String getName() { return name; }

    public static class Builder {
        private String name;
        private String password;
        private Type type = Type.NORMAL;
        private boolean hidden;
        private boolean persistent;

        public Builder setName(String name) { this.name = name; return this; }
        public Builder setPassword(String password) { this.password = password; return this; }
        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setHidden(boolean hidden) { this.hidden = hidden; return this; }
        public Builder setPersistent(boolean persistent) { this.persistent = persistent; return this; }

        public Group build() {
            if (name == null) throw new IllegalStateException("A group needs a name");
            return new Group(this);
        }
    }
}
