/* Stand-in for the game's font: six pixels a character; not the game's code. */
package net.minecraft;

public class class_327 {

    /** The width of the text. */
    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
