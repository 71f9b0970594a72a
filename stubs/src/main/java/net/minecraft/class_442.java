/* Stand-in for the game's title screen: its menu, logo and splash; not the game's code. */
package net.minecraft;

public class class_442 extends class_437 {
    private final class_8020 logo = new class_8020();
    private final class_8519 splash = new class_8519();

    /** Lays out the menu, then the options and quit buttons under it. */
    public void method_25426() {
        int y = method_2249(field_22790 / 4 + 48, 24) + 12;
        method_37063(class_4185.builder(class_2561.method_43471("menu.options"))
                .method_46434(field_22789 / 2 - 100, y, 98, 20).build());
        method_37063(class_4185.builder(class_2561.method_43471("menu.quit"))
                .method_46434(field_22789 / 2 + 2, y, 98, 20).build());
    }

    /** Adds the three menu buttons a row apart from y and returns the y below them. */
    protected int method_2249(int y, int spacing) {
        method_37063(class_4185.builder(class_2561.method_43471("menu.singleplayer"))
                .method_46434(field_22789 / 2 - 100, y, 200, 20).build());
        method_37063(class_4185.builder(class_2561.method_43471("menu.multiplayer"))
                .method_46434(field_22789 / 2 - 100, y + spacing, 200, 20).build());
        method_37063(class_4185.builder(class_2561.method_43471("menu.online"))
                .method_46434(field_22789 / 2 - 100, y + spacing * 2, 200, 20).build());
        return y + spacing * 3;
    }

    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
        super.method_25394(gui, mouseX, mouseY, delta);
        logo.method_48209(gui, field_22789, 1.0f);
        splash.render(gui, field_22789, field_22793, 1.0f);
    }
}
