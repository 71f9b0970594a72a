/* Stand-in for the game's texture contents: an image and how to sample it; not the game's code. */
package net.minecraft;

public record class_10539(class_1011 image, class_1084 metadata) {
}
