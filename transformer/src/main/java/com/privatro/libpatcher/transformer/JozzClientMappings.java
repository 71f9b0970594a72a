/*
 * Picks member and type names for one of two naming schemes and applies a transformer's Javassist
 * edits to raw class bytes. Transformers use name, type and descriptor to build the strings they
 * match and inject, and send every class through patch.
 */
package com.privatro.libpatcher.transformer;

import com.privatro.libpatcher.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Base64;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.LoaderClassPath;

/** Chooses between official Minecraft names and Fabric intermediary names. */
enum JozzClientMappings {
    VANILLA,
    INTERMEDIARY;

    String name(String vanilla, String intermediary) {
        return this == VANILLA ? vanilla : intermediary;
    }

    String type(String vanilla, String intermediary) {
        // In INTERMEDIARY, type("amo", "2960") gives net.minecraft.class_2960, and descriptor
        // turns that into Lnet/minecraft/class_2960;.
        return name(vanilla, "net.minecraft.class_" + intermediary);
    }

    String descriptor(String vanilla, String intermediary) {
        return "L" + type(vanilla, intermediary).replace('.', '/') + ";";
    }

    String gui() { return type("gir", "332"); }

    String draw() { return name("a", "method_25294"); }

    String render() { return name("a", "method_25394"); }

    static byte[] patch(BaseTransformer transformer, ClassLoader loader, String owner,
                         byte[] bytes, String expectedClass) {
        // A null return tells the instrumentation agent the class is left unchanged.
        if (!transformer.isTargetClass(owner)) return null;
        CtClass target = null;
        try {
            // Obfuscated classes are only patched when their bytes match the expected SHA-256.
            if (expectedClass != null && !owner.startsWith("net/minecraft/") &&
                    !MessageDigest.isEqual(Base64.getDecoder().decode(expectedClass),
                            MessageDigest.getInstance("SHA-256").digest(bytes))) {
                return bytes;
            }
            ClassPool pool = new ClassPool(true);
            // The loader's class path lets Javassist resolve the client types that the edits name,
            // such as the gui parameter type.
            pool.insertClassPath(new LoaderClassPath(loader));
            target = pool.makeClass(new ByteArrayInputStream(bytes));
            transformer.transform(target);
            byte[] result = target.toBytecode();
            LogUtil.info("Patch target class: " + owner);
            return result;
        } catch (Throwable error) {
            LogUtil.error("Could not patch JozzLaunch client class " + owner, error);
            return bytes;
        } finally {
            // Detaching drops the class from the pool once its bytecode has been taken.
            if (target != null) target.detach();
        }
    }
}
