/* Stand-in for the game's player texture assets; not the game's code. */
package net.minecraft;

public final class class_12079 {

    private class_12079() {}

    /** A texture asset. */
    public interface class_12081 {
        class_2960 id();
    }

    /** A texture asset by its id and the id of its texture. */
    public record class_10726(class_2960 id, class_2960 texture) implements class_12081 {
    }
}
