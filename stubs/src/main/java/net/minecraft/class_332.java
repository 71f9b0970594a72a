/* Stand-in for the game's GUI graphics: every draw call prints its arguments; not the game's code. */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_332 {
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    /** Draws a region of a texture, scaled to the given size. */
    public void method_25293(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight,
                             int textureWidth, int textureHeight, int color) {
        System.out.printf("draw %s %s at %d,%d size %dx%d uv %s,%s region %dx%d of %dx%d color %08x%n",
                pipeline, texture, x, y, width, height, u, v, regionWidth, regionHeight,
                textureWidth, textureHeight, color);
    }

    /** Fills a rectangle. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("draw fill %d,%d to %d,%d color %08x%n", x1, y1, x2, y2, color);
    }

    /** Draws text centred on x. */
    public void method_25300(class_327 font, String text, int x, int y, int color) {
        System.out.printf("draw text \"%s\" centred at %d,%d color %08x%n", text, x, y, color);
    }
}
