/* Stand-in for the game's texture metadata; not the game's code. */
package net.minecraft;

public record class_1084(boolean blur, boolean clamp, class_12253 mipmaps, float alphaCutoff) {
}
