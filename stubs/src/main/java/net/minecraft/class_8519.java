/* Stand-in for the game's splash text renderer; not the game's code. */
package net.minecraft;

public class class_8519 {

    public void render(class_332 gui, int screenWidth, class_327 font, float alpha) {
        gui.method_25300(font, "Splash!", screenWidth / 2 + 90, 70, ((int) (alpha * 255) << 24) | 0xFFFF00);
    }
}
