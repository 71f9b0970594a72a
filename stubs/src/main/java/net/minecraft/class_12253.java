/* Stand-in for the game's texture mipmap strategy; not the game's code. */
package net.minecraft;

public enum class_12253 {
    field_64077
}
