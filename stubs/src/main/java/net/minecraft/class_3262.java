/* Stand-in for the game's pack resources; not the game's code. */
package net.minecraft;

import java.io.InputStream;
import java.util.Optional;

public interface class_3262 {

    /** Opens the file at the path, or null when the pack has none there. */
    class_7367<InputStream> method_14410(String... path);

    /** Where the pack came from, when it knows. */
    default Optional<String> method_56929() {
        return Optional.empty();
    }
}
