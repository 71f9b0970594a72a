/*
 * Writes tagged info and error lines to standard output; the throwable variant prints its stack
 * trace there too.
 */
package com.privatro.libpatcher.util;

public class LogUtil {

    public static void info(String message) {

        System.out.println("[MioLibPatcher/INFO]: " + message);
    }
    
    public static void error(String message) {

        System.out.println("[MioLibPatcher/ERROR]: " + message);
    }

    public static void error(String message, Throwable error) {

        error(message);
        // Uses System.out so the trace stays with the error line above it.
        error.printStackTrace(System.out);
    }

}
