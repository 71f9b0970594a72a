/* Stand-in for the game's opener of a pack file; not the game's code. */
package net.minecraft;

import java.io.IOException;

@FunctionalInterface
public interface class_7367<T> {

    T get() throws IOException;
}
