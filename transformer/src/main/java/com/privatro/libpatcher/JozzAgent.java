/*
 * Registers four class file transformers at JVM start, before the game's main method, so each
 * client class they target passes through them when it is loaded.
 */
package com.privatro.libpatcher;

import com.privatro.libpatcher.transformer.JozzFabricTransformer;
import com.privatro.libpatcher.transformer.JozzLoadingTransformer;
import com.privatro.libpatcher.transformer.JozzLocalSkinTransformer;
import com.privatro.libpatcher.transformer.JozzTitleMenuTransformer;

import java.lang.instrument.Instrumentation;

/** The -javaagent entry point: hands the JozzLaunch transformers to the JVM. */
public final class JozzAgent {

    private JozzAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        // The JVM calls them in this order for each class it defines afterwards.
        instrumentation.addTransformer(new JozzFabricTransformer());
        instrumentation.addTransformer(new JozzLoadingTransformer());
        instrumentation.addTransformer(new JozzLocalSkinTransformer());
        instrumentation.addTransformer(new JozzTitleMenuTransformer());
    }
}
