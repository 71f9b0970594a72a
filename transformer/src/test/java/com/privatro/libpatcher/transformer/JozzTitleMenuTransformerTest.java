/*
 * Runs the game once through StandInGame and checks two slices of its printed output: the title
 * screen drawing and the menu buttons.
 */
package com.privatro.libpatcher.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The labels come from src/test/resources/title-labels.properties, named by jozz.title.config. */
class JozzTitleMenuTransformerTest {
    static String output;

    /**
     * Both tests share this static output, so the game runs only once for the class.
     */
    @BeforeAll
    static void startGame() throws Exception {
        output = new StandInGame().run();
    }

    @Test
    void titleScreenIsTintedAndShowsTheDragonWithoutSplash() {
        // The slice runs from the tinted full-screen fill up to the first "5. " line, so the
        // expected text must match every draw call printed in between.
        assertEquals("draw fill 0,0 to 1280,720 color a6101020\n" +
                "draw gui_textured minecraft:textures/gui/title/logo.png at 564,8 size 152x76 uv 0.0,0.0 " +
                "region 512x256 of 512x256 color ffffffff\n" +
                "draw text \"JozzLaunch\" centred at 640,84 color ffeaddff\n",
                output.substring(output.indexOf("draw fill 0,0 to 1280,720 color a6"), output.indexOf("5. ")));
    }

    @Test
    void menuDropsTheThirdWidgetAndTakesLabelsThatFit() {
        // The button lines are printed before the fill, so this slice ends where the title drawing
        // begins.
        assertEquals("4. button \"Play\" at 540,228 size 200x20\n" +
                "4. button \"Multiplayer\" at 540,252 size 200x20\n" +
                "4. button \"Options...\" at 540,288 size 200x20\n" +
                "4. button \"\u2190 JozzLaunch\" at 6,6 size 98x20\n",
                output.substring(output.indexOf("4. "), output.indexOf("draw fill 0,0 to 1280,720 color a6")));
    }
}
