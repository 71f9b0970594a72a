/* Stand-in for Fabric Loader's game start hooks; not Fabric Loader's code. */
package net.fabricmc.loader.impl.game.minecraft;

import com.terraformersmc.modmenu.ModMenu;

import java.io.File;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

public final class Hooks {

    private Hooks() {}

    /** Loads the mod list, then runs the client entry points, of which Mod Menu's is the one here. */
    public static void startClient(File runDir, Object gameInstance) throws IOException {
        FabricLoader.getInstance().load(new File(runDir, "mods.properties").toPath());
        new ModMenu().onInitializeClient();
    }
}
