/* Stand-in for the game's render pipeline, known by its name; not the game's code. */
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {

    @Override
    public String toString() {
        return name;
    }
}
