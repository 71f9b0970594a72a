/* Stand-in for the game's loading overlay and its logo texture; not the game's code. */
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.IntSupplier;

public class class_425 {
    /** The stock logo's texture id, which the title screen draws too. */
    public static final class_2960 field_2483 = class_2960.method_60655("minecraft", "textures/gui/title/logo.png");

    private final IntSupplier background = () -> 0xFFEF323D;

    /** Fills the background, then draws the two halves of the 240x60 stock logo side by side. */
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
        int color = background.getAsInt();
        gui.method_25294(0, 0, gui.method_51421(), gui.method_51443(), color);
        int halfWidth = gui.method_51421() / 8;
        int logoHeight = halfWidth / 2;
        int x = gui.method_51421() / 2;
        int y = (gui.method_51443() - logoHeight) / 2;
        gui.method_25293(class_10799.field_56883, field_2483, x - halfWidth, y, 0.0f, 0.0f, halfWidth, logoHeight,
                120, 60, 240, 60, -1);
        gui.method_25293(class_10799.field_56883, field_2483, x, y, 120.0f, 0.0f, halfWidth, logoHeight,
                120, 60, 240, 60, -1);
    }

    /** The logo texture, decoded from the game's resources. */
    public static class class_4070 {

        public class_10539 method_65809(class_3300 resources) throws IOException {
            try (InputStream input = resources.open(field_2483)) {
                return new class_10539(class_1011.method_4309(input),
                        new class_1084(true, true, class_12253.field_64077, 0.0f));
            }
        }
    }
}
