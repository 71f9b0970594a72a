/* Stand-in for the game's button and its builder; not the game's code. */
package net.minecraft;

public class class_4185 implements class_364 {
    private final class_2561 label;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    class_4185(class_2561 label, int x, int y, int width, int height) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Takes only the label here, while the game's builder also takes the action run when the
     * button is pressed.
     */
    public static class_7840 builder(class_2561 label) {
        return new class_7840(label);
    }

    @Override
    public String toString() {
        return String.format("button \"%s\" at %d,%d size %dx%d", label, x, y, width, height);
    }

    public static class class_7840 {
        private final class_2561 label;
        private int x;
        private int y;
        private int width;
        private int height;

        class_7840(class_2561 label) {
            this.label = label;
        }

        /** Sets the bounds. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 build() {
            return new class_4185(label, x, y, width, height);
        }
    }
}
