/* Stand-in for the game's render system: only the render thread; not the game's code. */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static Thread renderThread;

    private RenderSystem() {}

    /** Makes the calling thread the one the game renders on, as the game does when it starts. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }
}
