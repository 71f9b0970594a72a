/* Stand-in for the game's mutable text; not the game's code. */
package net.minecraft;

public class class_5250 extends class_2561 {

    class_5250(String text) {
        super(text);
    }
}
