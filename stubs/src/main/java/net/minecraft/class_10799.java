/* Stand-in for the game's render pipelines; not the game's code. */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    /** Textured GUI drawing. */
    public static final RenderPipeline field_56883 = new RenderPipeline("gui_textured");

    private class_10799() {}
}
