/* Stand-in for the game's title logo renderer; not the game's code. */
package net.minecraft;

public class class_8020 {
    private static final class_2960 TITLE = class_2960.method_60655("minecraft", "textures/gui/title/title.png");

    /** Draws the title logo centred at the top of the screen. */
    public void method_48209(class_332 gui, int screenWidth, float alpha) {
        gui.method_25293(class_10799.field_56883, TITLE, screenWidth / 2 - 128, 30, 0.0f, 0.0f, 256, 44,
                256, 44, 256, 64, ((int) (alpha * 255) << 24) | 0xFFFFFF);
    }
}
