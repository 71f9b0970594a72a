/* Stand-in for the game's skin record: body, cape, elytra, model and whether it is signed; not the game's code. */
package net.minecraft;

public record class_8685(class_12079.class_12081 body, class_12079.class_12081 comp_1627,
                         class_12079.class_12081 comp_1628, class_7920 model, boolean comp_1630) {
}
