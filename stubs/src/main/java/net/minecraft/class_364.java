/* Stand-in for the game's GUI element; not the game's code. */
package net.minecraft;

public interface class_364 {
}
