/* Stand-in for Fabric Loader: its mods come from a list of id=version lines; not Fabric Loader's code. */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableList(mods);
    }

    /** Adds the mods of the list in their order; none when the file is missing. */
    public void load(Path list) throws IOException {
        if (!Files.exists(list)) return;
        for (String line : Files.readAllLines(list)) {
            int split = line.indexOf('=');
            if (split > 0 && !line.startsWith("#")) {
                mods.add(new ModContainer(new ModMetadata(line.substring(0, split).trim(),
                        new Version(line.substring(split + 1).trim()))));
            }
        }
    }
}
