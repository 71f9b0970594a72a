/* Stand-in for the game's texture manager: registers textures by id; not the game's code. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    /** Registers the texture under the id. */
    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
        System.out.println("texture " + id + " registered: " + texture);
    }
}
