/* Stand-in for the game's pack type; not the game's code. */
package net.minecraft;

public enum class_3264 {
    /** Client resources. */
    field_14188,
    /** Server data. */
    field_14190
}
