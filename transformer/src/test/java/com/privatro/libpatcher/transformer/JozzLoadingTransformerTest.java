/*
 * Checks the patched loading overlay: a full run draws one dragon image in place of the two stock
 * halves and leaves no handle open, the stock halves return when no dragon size is recorded, and
 * non-target names pass unchanged.
 */
package com.privatro.libpatcher.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class JozzLoadingTransformerTest {
    private static final String STOCK_LOGO = "draw gui_textured minecraft:textures/gui/title/logo.png at ";

    @Test
    void overlayDrawsTheDragonOnceInPlaceOfTheStockLogo() throws Exception {
        String output = new StandInGame().run();
        // The dragon keeps its 512x256 ratio at 440x220 on the 1280x720 screen, centred at
        // (1280-440)/2=420 and (720-220)/2=250; the background colour changes too.
        assertEquals("3. logo texture 512x256\n" +
                "[MioLibPatcher/INFO]: Patch target class: net/minecraft/class_425\n" +
                "draw fill 0,0 to 1280,720 color ff101020\n" +
                STOCK_LOGO + "420,250 size 440x220 uv 0.0,0.0 region 512x256 of 512x256 color ffffffff\n",
                output.substring(output.indexOf("3. "), output.indexOf("[MioLibPatcher/INFO]: Patch target class: net/minecraft/class_442")));
        // Lists this process's open descriptors, which exist only on Linux; a descriptor closed
        // during the listing makes readSymbolicLink throw and counts as no match.
        try (Stream<Path> handles = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(handles.anyMatch(handle -> {
                try {
                    return Files.readSymbolicLink(handle).endsWith("jozz_dragon.png");
                } catch (IOException closed) {
                    return false;
                }
            }), "the dragon texture's stream is left open");
        }
    }

    @Test
    void stockLogoStaysWhileNoDragonSizeIsRecorded() throws Exception {
        // After this call the expected output shows the stock halves with the new background:
        // 1280/8=160 wide, 80 high, at 640-160=480 and 640, with y=(720-80)/2=320.
        JozzBrandTexture.unavailable(null);
        StandInGame game = new StandInGame();
        Class<?> gui = game.loadClass("net.minecraft.class_332");
        Object overlay = game.loadClass("net.minecraft.class_425").getConstructor().newInstance();
        String output = StandInGame.capture(() -> overlay.getClass()
                .getMethod("method_25394", gui, int.class, int.class, float.class)
                .invoke(overlay, gui.getConstructor(int.class, int.class).newInstance(1280, 720), 0, 0, 0.0f));
        assertEquals("draw fill 0,0 to 1280,720 color ff101020\n" +
                STOCK_LOGO + "480,320 size 160x80 uv 0.0,0.0 region 120x60 of 240x60 color ffffffff\n" +
                STOCK_LOGO + "640,320 size 160x80 uv 120.0,0.0 region 120x60 of 240x60 color ffffffff\n", output);
    }

    @Test
    void minecraftNamedClassesWhoseBytesDoNotMatchStayUnchanged() throws Exception {
        JozzLoadingTransformer transformer = new JozzLoadingTransformer();
        for (String[] names : new String[][] {{"grr", "net/minecraft/class_425"}, {"grr$a", "net/minecraft/class_425$class_4070"}}) {
            try (InputStream input = getClass().getResourceAsStream("/" + names[1] + ".class")) {
                byte[] bytes = input.readAllBytes();
                // assertSame checks identity: for a name outside the targets the transformer must
                // hand back the very array it got, even when the bytes are a target's.
                assertSame(bytes, transformer.transform(getClass().getClassLoader(), names[0], null, null, bytes));
            }
        }
    }
}
