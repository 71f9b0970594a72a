/* Stand-in for the game's native image: a decoded PNG; not the game's code. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    final BufferedImage image;

    class_1011(BufferedImage image) {
        this.image = image;
    }

    /** Decodes a PNG. */
    public static class_1011 method_4309(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("Not a readable image");
        return new class_1011(image);
    }

    public int method_4307() {
        return image.getWidth();
    }

    public int method_4323() {
        return image.getHeight();
    }

    @Override
    public void close() {
        image.flush();
    }
}
