/*
 * Patches four classes in a Fabric client: the loader's client start hook, Mod Menu's client
 * initializer, a resource pack class and a legacy pack adapter. The start hook collects every
 * mod's id and version and hands them to recordClientMods, which writes a small properties
 * receipt. The Mod Menu edit hides one internal mod, and the pack edits wrap qualifying packs
 * whose metadata declares pack_format 1 to 3 in the legacy adapter. No expected hash is passed to
 * patch, so these bytes are never checked before editing.
 */
package com.privatro.libpatcher.transformer;

import com.privatro.libpatcher.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.instrument.IllegalClassFormatException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

/** Fabric client hooks: mod version receipt, Mod Menu filtering, and old resource packs. */
public final class JozzFabricTransformer implements BaseTransformer {

    private static final String HOOKS = "net.fabricmc.loader.impl.game.minecraft.Hooks";
    private static final String MOD_MENU = "com.terraformersmc.modmenu.ModMenu";
    private static final String PACK = "net.minecraft.class_3288";
    private static final String LEGACY = "com.pb.rpa.LegacyPackResourcesAdapter";

    @Override
    public List<String> getTargetClassNames() {
        return Arrays.asList(HOOKS, MOD_MENU, PACK, LEGACY);
    }

    @Override
    public byte[] transform(ClassLoader loader, String owner, Class<?> previous, ProtectionDomain domain,
                            byte[] bytes) throws IllegalClassFormatException {
        return JozzClientMappings.patch(this, loader, owner, bytes, null);
    }

    @Override
    public void transform(CtClass cls) throws Exception {
        switch (cls.getName()) {
            case HOOKS -> {
                CtMethod startClient = cls.getDeclaredMethod("startClient");
                // Runs only when startClient returns normally, not when it throws.
                startClient.insertAfter("{ " +
                        "java.util.Properties versions = new java.util.Properties(); " +
                        "java.util.Iterator mods = net.fabricmc.loader.api.FabricLoader.getInstance().getAllMods().iterator(); " +
                        "while (mods.hasNext()) { net.fabricmc.loader.api.metadata.ModMetadata mod = " +
                        "((net.fabricmc.loader.api.ModContainer)mods.next()).getMetadata(); " +
                        "versions.setProperty(mod.getId(), mod.getVersion().getFriendlyString()); } " +
                        JozzFabricTransformer.class.getName() + ".recordClientMods(versions); }");
            }
            case MOD_MENU -> {
                // A one-element array lets the anonymous editor count the matching call sites.
                int[] sites = {0};
                cls.getDeclaredMethod("onInitializeClient").instrument(new ExprEditor() {
                    @Override
                    public void edit(MethodCall call) throws CannotCompileException {
                        if (!call.getClassName().equals("net.fabricmc.loader.api.FabricLoader") ||
                                !call.getMethodName().equals("getAllMods")) return;
                        sites[0]++;
                        // The filtered list keeps every mod except the one with id
                        // jozz_internal_resources, in the original order.
                        call.replace("{ java.util.ArrayList visible = new java.util.ArrayList(); java.util.Iterator mods = $proceed($$).iterator(); " +
                                "while (mods.hasNext()) { net.fabricmc.loader.api.ModContainer mod = " +
                                "(net.fabricmc.loader.api.ModContainer)mods.next(); if (!\"jozz_internal_resources\".equals(" +
                                "mod.getMetadata().getId())) visible.add(mod); } $_ = visible; }");
                    }
                });
                // Exactly one getAllMods call is expected; any other count throws, and patch then
                // keeps the class unedited.
                if (sites[0] != 1) {
                    throw new CannotCompileException("Unexpected Mod Menu 17 mod enumeration");
                }
            }
            case PACK -> adaptLegacyClientPacks(cls);
            // The added method forwards to the same method on the adapter's source field.
            case LEGACY -> cls.addMethod(CtNewMethod.make(
                    "public java.util.Optional method_56929() { return this.source.method_56929(); }", cls));
            default -> throw new IllegalArgumentException(cls.getName());
        }
    }

    private static void adaptLegacyClientPacks(CtClass cls) throws Exception {
        // The flag is set only on results of method_45275 whose third argument is
        // class_3264.field_14188, and it gates the wrapping done after method_14458.
        cls.addField(CtField.make("private boolean jozzClientPack;", cls));
        cls.getDeclaredMethod("method_45275").insertAfter(
                "{ if ($_ != null) $_.jozzClientPack = $3 == net.minecraft.class_3264.field_14188; }");
        // Reads one byte past the 1048576-byte limit so an oversized file is detected and
        // rejected. A pack object without min_format or max_format qualifies only when pack_format
        // is a number printed as a single digit from 1 to 3: 3 prints as "3" and matches, while 15
        // or 3.0 do not. Malformed JSON or a non-object value raises a RuntimeException and gives
        // false.
        cls.addMethod(CtNewMethod.make(
                "private static boolean jozzIsLegacy(java.io.InputStream input) throws java.io.IOException { " +
                        "byte[] bytes = input.readNBytes(1048577); if (bytes.length > 1048576) return false; " +
                        "try { com.google.gson.JsonObject pack = com.google.gson.JsonParser.parseString(" +
                        "new String(bytes, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject()" +
                        ".getAsJsonObject(\"pack\"); if (pack == null || pack.has(\"min_format\") || " +
                        "pack.has(\"max_format\")) return false; com.google.gson.JsonPrimitive format = " +
                        "pack.getAsJsonPrimitive(\"pack_format\"); return format != null && format.isNumber() && " +
                        "format.getAsString().matches(\"[1-3]\"); } catch (java.lang.RuntimeException ignored) { return false; } }",
                cls));
        // The result is wrapped in the adapter with V3 only when pack.mcmeta opens and passes
        // jozzIsLegacy. An IOException leaves the result unchanged, and the finally closes the
        // stream in every case.
        cls.getDeclaredMethod("method_14458").insertAfter("{ " +
                "if (this.jozzClientPack && $_ != null) { java.io.InputStream metadata = null; try { " +
                "net.minecraft.class_7367 source = $_.method_14410(new String[] { \"pack.mcmeta\" }); " +
                "if (source != null) metadata = (java.io.InputStream)source.get(); " +
                "if (metadata != null && jozzIsLegacy(metadata)) $_ = new com.pb.rpa.LegacyPackResourcesAdapter(" +
                "$_, com.pb.rpa.LegacyPackResourcesAdapter.V3); } catch (java.io.IOException ignored) { } " +
                "finally { if (metadata != null) try { metadata.close(); } catch (java.io.IOException ignored) {} } } }");
    }

    public static void recordClientMods(Properties versions) {
        Properties receipt = new Properties();
        // Keeps only these five ids and skips any that are absent from versions.
        for (String id : Arrays.asList("minecraft", "fabricloader", "fabric-api", "sodium", "iris")) {
            String version = versions.getProperty(id);
            if (version != null) receipt.setProperty(id, version);
        }
        Path target = Paths.get(System.getProperty("jozz.fabric.receipt"));
        try {
            // The temporary file sits in the target's directory so the atomic move stays on one
            // file system, and readers see either the old receipt or the complete new one.
            Path part = Files.createTempFile(
                    target.getParent(), ".fabric-receipt-", ".part");
            try {
                try (OutputStream out = Files.newOutputStream(part)) {
                    receipt.store(out, null);
                }
                Files.move(part, target, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } finally {
                // After a successful move the temporary file no longer exists, so this removes it
                // only when writing or moving failed.
                Files.deleteIfExists(part);
            }
        } catch (IOException error) {
            // Failures, including a file system that rejects an atomic move, are logged and leave
            // any previous receipt in place.
            LogUtil.error("Could not record initialized Fabric mods", error);
        }
    }
}
