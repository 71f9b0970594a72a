/* Stand-in for the game's screen: its size, font and widgets; not the game's code. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    /** Width. */
    public int field_22789;
    /** Height. */
    public int field_22790;
    /** Font. */
    protected class_327 field_22793 = new class_327();
    /** The widgets added, in order. */
    public final List<class_364> widgets = new ArrayList<>();

    /** Draws the screen's widgets in the game; the stand-in game prints them instead. */
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
    }

    /** Adds a widget. */
    protected <T extends class_364> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }
}
