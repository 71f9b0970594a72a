/*
 * A class file transformer for a fixed set of client classes. The names it lists are dotted,
 * while the JVM hands transform the internal name, so isTargetClass accepts the slashed form.
 */
package com.privatro.libpatcher.transformer;

import java.lang.instrument.ClassFileTransformer;
import java.util.List;

import javassist.CtClass;

/** The common shape of the JozzLaunch transformers. */
interface BaseTransformer extends ClassFileTransformer {

    /** The obfuscated Minecraft name of the target class; null where a transformer has none. */
    default String getTargetClassName() {
        return null;
    }

    List<String> getTargetClassNames();

    default boolean isTargetClass(String className) {
        return className != null && getTargetClassNames().contains(className.replace('/', '.'));
    }

    void transform(CtClass cls) throws Exception;
}
