/* Stand-in for the game client: the signed-in profile, the local player and the textures; not the game's code. */
package net.minecraft;

import java.util.UUID;

public class class_310 {
    private static class_310 instance;

    /** The local player. */
    public class_746 field_1724;

    private final UUID profileId;
    private final class_1060 textures = new class_1060();

    public class_310(UUID profileId) {
        this.profileId = profileId;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Whether the id is the signed-in user's. */
    public boolean method_52701(UUID id) {
        return profileId.equals(id);
    }

    public class_1060 method_1531() {
        return textures;
    }
}
