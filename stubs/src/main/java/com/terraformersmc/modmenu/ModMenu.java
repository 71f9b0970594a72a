/* Stand-in for Mod Menu's client initializer: prints the mods it lists; not Mod Menu's code. */
package com.terraformersmc.modmenu;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class ModMenu {

    public void onInitializeClient() {
        List<String> ids = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            ids.add(mod.getMetadata().getId());
        }
        System.out.println("Mod Menu lists: " + String.join(", ", ids));
    }
}
