/* Stand-in for the game's texture; not the game's code. */
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
}
