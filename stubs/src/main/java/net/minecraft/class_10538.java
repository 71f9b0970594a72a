/* Stand-in for the game's player skin loader: makes a 64x32 skin 64x64; not the game's code. */
package net.minecraft;

import java.awt.image.BufferedImage;

public final class class_10538 {

    private class_10538() {}

    /** Puts a 64x32 skin on top of an empty 64x64 one; other skins stay as they are. */
    private static class_1011 method_65863(class_1011 image, String label) {
        if (image.method_4323() != 32) return image;
        BufferedImage square = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        square.createGraphics().drawImage(image.image, 0, 0, null);
        image.close();
        return new class_1011(square);
    }
}
