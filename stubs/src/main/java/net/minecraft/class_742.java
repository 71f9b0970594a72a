/* Stand-in for the game's client-side player; not the game's code. */
package net.minecraft;

import java.util.UUID;

public class class_742 {
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60655("minecraft", "entity/player/wide/steve");

    private final UUID id;

    public class_742(UUID id) {
        this.id = id;
    }

    public UUID method_5667() {
        return id;
    }

    /** The player's skin: the default one here, as for a player whose skin is not loaded. */
    public class_8685 method_52814() {
        return new class_8685(new class_12079.class_10726(DEFAULT_SKIN, DEFAULT_SKIN), null, null,
                class_7920.field_41123, false);
    }
}
