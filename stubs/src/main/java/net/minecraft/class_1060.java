/* Stand-in for the game's texture manager: prints each texture registered by id; not the game's code. */
package net.minecraft;

public class class_1060 {

    /** Registers the texture under the id. */
    public void method_4616(class_2960 id, class_1044 texture) {
        System.out.println("texture " + id + " registered: " + texture);
    }
}
