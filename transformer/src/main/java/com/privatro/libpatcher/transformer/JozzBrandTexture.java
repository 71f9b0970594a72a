/*
 * Generates Javassist source that patched client classes run: one snippet loads a bundled PNG as
 * the logo texture and records its size, and the other draws that image scaled and centred. The
 * recorded size is the only state the two share. The draw snippet keeps the original call while
 * the size is null, so drawing changes only after a successful read.
 */
package com.privatro.libpatcher.transformer;

import com.privatro.libpatcher.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/** Splash texture helper called from the patched loading-logo classes. */
public final class JozzBrandTexture {

    private static final String HELPER = JozzBrandTexture.class.getName();
    /**
     * Always replaced by a whole new two-element array and never mutated, so a reader sees a
     * matching width and height; volatile makes a size stored by one thread visible to another.
     */
    private static volatile int[] imageSize;

    private JozzBrandTexture() {}

    public static InputStream openPng() {
        return JozzBrandTexture.class.getResourceAsStream("/jozz_dragon.png");
    }

    public static int[] size() {
        return imageSize;
    }

    public static void loaded(int width, int height) {
        imageSize = new int[] {width, height};
    }

    public static void unavailable(IOException error) {
        imageSize = null;
        if (error != null) {
            LogUtil.error("Could not read the JozzLaunch dragon texture", error);
        }
    }

    /**
     * Builds a block for insertBefore. On success it returns the new texture contents early and
     * skips the original body. A missing resource or an IOException clears the size and lets the
     * original body run. The finally closes the stream on either path.
     */
    static String readCode(JozzClientMappings mappings) {
        String nativeImage = mappings.type("fyh", "1011");
        String read = nativeImage + "." + mappings.name("a", "method_4309");
        String metadata = "new " + mappings.type("inj", "1084") + "(true,true," +
                mappings.type("ile", "12253") + "." + mappings.name("b", "field_64077") + ",0.0f)";
        return "{ java.io.InputStream dragon = " + HELPER + ".openPng(); if (dragon != null) { try { " +
                nativeImage + " image = " + read + "(dragon); " +
                HELPER + ".loaded(image." + mappings.name("a", "method_4307") + "(), image." +
                mappings.name("b", "method_4323") + "()); return new " + mappings.type("ilq", "10539") +
                "(image," + metadata + "); } catch (java.io.IOException error) { " + HELPER +
                ".unavailable(error); } finally { try { dragon.close(); } catch (java.io.IOException ignored) {} } " +
                "} else { " + HELPER + ".unavailable(null); } }";
    }

    static String drawCode(JozzClientMappings mappings, String gui, String texture, String screenWidth,
                           String maxHeight, String top, String color, String after) {
        // logoTop is declared after logoHeight because the top expression may use it. Example:
        // image 512x256, screen width 1280, maxHeight 220: 1280*256/1024=320 is capped to 220,
        // width is 220*512/256=440, and x is (1280-440)/2=420.
        return "{ int[] image = " + HELPER + ".size(); if (image == null) { $proceed($$); } else { " +
                "int logoHeight = Math.min(" + maxHeight + ", " + screenWidth + " * image[1] / (2 * image[0])); " +
                "int logoWidth = logoHeight * image[0] / image[1]; " +
                "int logoTop = " + top + ";" + gui + "." + mappings.name("a", "method_25293") + "(" +
                mappings.type("hpa", "10799") + "." + mappings.name("at", "field_56883") + "," + texture +
                ",(" + screenWidth + " - logoWidth)/2,logoTop,0.0f,0.0f,logoWidth,logoHeight," +
                "image[0],image[1],image[0],image[1]," + color + ");" + after + " } }";
    }
}
