/* Stand-in for the legacy resource pack adapter mod: reads an old pack through its source; not the mod's code. */
package com.pb.rpa;

import java.io.InputStream;

import net.minecraft.class_3262;
import net.minecraft.class_7367;

public class LegacyPackResourcesAdapter implements class_3262 {
    /** The adapter's mode for packs of pack_format 1 to 3. */
    public static final int V3 = 3;

    private final class_3262 source;

    public LegacyPackResourcesAdapter(class_3262 source, int format) {
        this.source = source;
    }

    @Override
    public class_7367<InputStream> method_14410(String... path) {
        return source.method_14410(path);
    }
}
