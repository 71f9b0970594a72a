/* Stand-in for the game's resource manager: opens the resources in the game's jar; not the game's code. */
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class class_3300 {

    public InputStream open(class_2960 id) throws FileNotFoundException {
        InputStream input = class_3300.class.getResourceAsStream("/assets/" + id.namespace() + "/" + id.path());
        if (input == null) throw new FileNotFoundException(id.toString());
        return input;
    }
}
