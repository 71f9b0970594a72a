package com.privatro.libpatcher.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The receipt goes where jozz.fabric.receipt in the build's test settings names. */
class JozzFabricTransformerTest {
    /**
     * Static so the one folder made in startGame serves every test in the class.
     */
    @TempDir
    static Path gameDir;
    static String output;

    @BeforeAll
    static void startGame() throws Exception {
        Files.writeString(gameDir.resolve("mods.properties"), "minecraft=1.21.11\njozz_internal_resources=1.0\n" +
                "sodium=0.6.0\nmodmenu=15.0.0\nfabricloader=0.17.2\n");
        // Only legacy states format 3 alone in well-formed JSON; the others differ by a newer
        // format, a decimal, an added min_format or a cut-off document.
        pack("legacy", "{\"pack\":{\"pack_format\":3}}");
        pack("modern", "{\"pack\":{\"pack_format\":15}}");
        pack("decimal", "{\"pack\":{\"pack_format\":3.0}}");
        pack("ranged", "{\"pack\":{\"pack_format\":3,\"min_format\":1}}");
        pack("malformed", "{\"pack\":{\"pack_format\":3");
        output = new StandInGame().run("--gameDir", gameDir.toString());
    }

    private static void pack(String name, String metadata) throws Exception {
        Files.createDirectories(gameDir.resolve("resourcepacks").resolve(name));
        Files.writeString(gameDir.resolve("resourcepacks").resolve(name).resolve("pack.mcmeta"), metadata);
    }

    @Test
    void receiptHoldsTheKnownModsThatArePresent() throws Exception {
        Properties receipt = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(System.getProperty("jozz.fabric.receipt")))) {
            receipt.load(reader);
        }
        assertEquals(Map.of("minecraft", "1.21.11", "sodium", "0.6.0", "fabricloader", "0.17.2"), receipt);
    }

    @Test
    void modMenuListsEveryModButTheInternalOne() {
        assertTrue(output.contains("Mod Menu lists: minecraft, sodium, modmenu, fabricloader\n"), output);
    }

    @Test
    void onlyAnOldClientPackOpensThroughTheAdapter() throws Exception {
        assertTrue(output.contains("2. pack legacy opened as com.pb.rpa.LegacyPackResourcesAdapter, Optional[folder legacy]\n"), output);
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts every
        // occurrence; exactly one pack may name the adapter.
        assertEquals(1, output.split("LegacyPackResourcesAdapter,", -1).length - 1, output);

        StandInGame game = new StandInGame();
        Class<?> packType = game.loadClass("net.minecraft.class_3264");
        Object pack = game.loadClass("net.minecraft.class_3288").getMethod("method_45275", String.class, Path.class, packType)
                .invoke(null, "legacy", gameDir.resolve("resourcepacks/legacy"), packType.getField("field_14190").get(null));
        Object resources = pack.getClass().getMethod("method_14458").invoke(pack);
        assertEquals("net.minecraft.class_3288$FolderResources", resources.getClass().getName());
    }
}
