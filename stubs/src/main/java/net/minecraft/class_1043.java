/* Stand-in for the game's texture made from an image in memory; not the game's code. */
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final Supplier<String> label;
    private final class_1011 image;

    public class_1043(Supplier<String> label, class_1011 image) {
        this.label = label;
        this.image = image;
    }

    @Override
    public void close() {
        image.close();
    }

    @Override
    public String toString() {
        return label.get() + " " + image.method_4307() + "x" + image.method_4323();
    }
}
