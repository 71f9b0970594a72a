/*
 * Acts as a class loader that repeats what the JVM does for a Java agent. The constructor runs
 * JozzAgent.premain against a proxy Instrumentation that only records the transformers it is
 * given. loadClass then passes the bytes of game classes through those transformers before
 * defining the classes itself. run loads Main this way, calls main, and returns the captured text.
 */
package com.privatro.libpatcher.transformer;

import com.privatro.libpatcher.JozzAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the stand-in game's classes through the transformers that the agent's premain hands to
 * the JVM, as the JVM does under -javaagent, and runs the game with its output captured.
 */
final class StandInGame extends ClassLoader {
    private final List<ClassFileTransformer> transformers = new ArrayList<>();

    StandInGame() {
        super(StandInGame.class.getClassLoader());
        // Every Instrumentation call returns null and only addTransformer has any effect; a call
        // with a primitive return type would fail with a NullPointerException.
        JozzAgent.premain("", (Instrumentation) Proxy.newProxyInstance(getParent(),
                new Class<?>[] {Instrumentation.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addTransformer")) transformers.add((ClassFileTransformer) args[0]);
                    return null;
                }));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Matching names skip parent-first delegation, so this loader defines its own transformed
        // copy instead of the parent's unchanged class; all other names go to the parent as usual.
        if (!name.matches("(net|com\\.pb|com\\.terraformersmc|com\\.mojang)\\..*")) return super.loadClass(name, resolve);
        // Holding the per-name lock and checking findLoadedClass stops a class from being defined
        // twice, which defineClass would reject.
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            String internalName = name.replace('.', '/');
            try (InputStream input = getParent().getResourceAsStream(internalName + ".class")) {
                if (input == null) throw new ClassNotFoundException(name);
                byte[] bytes = input.readAllBytes();
                // Transformers run in the order premain added them, each one seeing the previous
                // one's output; a null result means the bytes are left unchanged.
                for (ClassFileTransformer transformer : transformers) {
                    byte[] patched = transformer.transform(this, internalName, null, null, bytes);
                    if (patched != null) bytes = patched;
                }
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException | IllegalClassFormatException error) {
                throw new ClassNotFoundException(name, error);
            }
        }
    }

    /** Runs the stand-in game's main and returns what it printed. */
    String run(String... args) throws Exception {
        Class<?> main = loadClass("net.minecraft.client.main.Main");
        // The cast passes args as the single String[] parameter of main instead of spreading it as
        // varargs.
        return capture(() -> main.getMethod("main", String[].class).invoke(null, (Object) args));
    }

    static String capture(Callable<?> action) throws Exception {
        PrintStream standardOutput = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // With autoflush and UTF-8 used on both ends, the printed text arrives intact; the finally
        // block puts System.out back even when main throws.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            action.call();
        } finally {
            System.setOut(standardOutput);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
