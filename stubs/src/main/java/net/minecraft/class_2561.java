/* Stand-in for the game's text: translated keys and literal strings; not the game's code. */
package net.minecraft;

import java.util.Map;

public class class_2561 {
    private static final Map<String, String> ENGLISH = Map.of("menu.singleplayer", "Singleplayer",
            "menu.multiplayer", "Multiplayer", "menu.online", "Online", "menu.options", "Options...",
            "menu.quit", "Quit Game");

    private final String text;

    class_2561(String text) {
        this.text = text;
    }

    /** The translation of the key. */
    public static class_5250 method_43471(String key) {
        return new class_5250(ENGLISH.getOrDefault(key, key));
    }

    /** The text as it is. */
    public static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
