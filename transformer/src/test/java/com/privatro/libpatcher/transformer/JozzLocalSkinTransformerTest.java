/*
 * Checks which skin the transformed game reports for a player. Each case writes PNG files under a
 * temporary game directory, points jozz.skin.path at one of them, runs StandInGame with that
 * directory and a player id, and compares the line that starts with "5. ". The assertions expect
 * the local_player texture only for PLAYER with an accepted file, and DEFAULT_SKIN in every other
 * case.
 */
package com.privatro.libpatcher.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The player's id is the one that jozz.skin.uuid names in the build's test settings. */
class JozzLocalSkinTransformerTest {
    private static final String PLAYER = "01234567-89ab-cdef-0123-456789abcdef";
    private static final String SKIN = "config/jozz-appearance/skin.png";
    private static final String HUB_SKIN = "config/jozz-appearance/hub-skin.png";
    private static final String DEFAULT_SKIN = "5. skin minecraft:entity/player/wide/steve model wide\n";

    @TempDir
    Path gameDir;

    /**
     * System properties are shared by the whole JVM, so clearing them keeps one test's skin path
     * or model from leaking into the next test.
     */
    @AfterEach
    void clearSettings() {
        System.clearProperty("pojav.path.minecraft");
        System.clearProperty("jozz.skin.path");
        System.clearProperty("jozz.skin.model");
    }

    /**
     * Writes a fully transparent ARGB image of the given size, creating its folders first, and
     * returns the path so a caller can append bytes to the file.
     */
    private Path png(String file, int width, int height) throws Exception {
        Path path = gameDir.resolve(file);
        Files.createDirectories(path.getParent());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", path.toFile());
        return path;
    }

    private String skin(String player, String file) throws Exception {
        System.setProperty("pojav.path.minecraft", gameDir.toString());
        System.setProperty("jozz.skin.path", gameDir.resolve(file).toString());
        // Each call builds a new StandInGame, so the game classes are loaded and transformed
        // afresh in their own loader.
        String output = new StandInGame().run("--gameDir", gameDir.toString(), "--uuid", player);
        // Keeps everything from the first "5. " onward; if no such line was printed, indexOf
        // returns -1 and substring throws.
        return output.substring(output.indexOf("5. "));
    }

    @Test
    void localPlayerWearsTheSkinFromTheAppearanceFolder() throws Exception {
        png(SKIN, 64, 64);
        assertEquals("5. skin jozzlaunch:skins/local_player model wide\n", skin(PLAYER, SKIN));
    }

    @Test
    void anotherPlayerKeepsTheDefaultSkin() throws Exception {
        png(SKIN, 64, 64);
        // This id differs from PLAYER only in its first digit.
        assertEquals(DEFAULT_SKIN, skin("11234567-89ab-cdef-0123-456789abcdef", SKIN));
    }

    @Test
    void slimModelOnlyForTheHubSkin() throws Exception {
        System.setProperty("jozz.skin.model", "slim");
        png(SKIN, 64, 64);
        png(HUB_SKIN, 64, 32);
        assertEquals("5. skin jozzlaunch:skins/local_player model wide\n", skin(PLAYER, SKIN));
        assertEquals("5. skin jozzlaunch:skins/local_player model slim\n", skin(PLAYER, HUB_SKIN));
    }

    @Test
    void rejectedFilesKeepTheDefaultSkin() throws Exception {
        // Three files are rejected here: a 64x128 image, a 64x64 file in the game directory root
        // instead of the appearance folder, and a 64x64 file grown by 128 KiB of zero bytes.
        png(SKIN, 64, 128);
        assertEquals(DEFAULT_SKIN, skin(PLAYER, SKIN));
        png("skin.png", 64, 64);
        assertEquals(DEFAULT_SKIN, skin(PLAYER, "skin.png"));
        Files.write(png(SKIN, 64, 64), new byte[128 * 1024], StandardOpenOption.APPEND);
        assertEquals(DEFAULT_SKIN, skin(PLAYER, SKIN));
    }
}
