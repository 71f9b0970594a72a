/*
 * Patches a player class so that, for the one entity whose UUID equals the configured profile id,
 * the skin record returned by a getter is rebuilt around a texture loaded from a local PNG. The
 * byte-level transform only runs when the profile id parses and the skin path property is set,
 * then hands off to JozzClientMappings.patch, which is given the expected hash. The injected code
 * calls back into the static helpers matchesProfile, getLocalBody and usesSlimModel. getLocalBody
 * keeps one registered body per texture manager instance, built by readPng, which validates the
 * file, and registerLocalBody, which works through reflection.
 */
package com.privatro.libpatcher.transformer;

import com.privatro.libpatcher.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javassist.CtClass;

/** Replaces the local player's skin with a PNG from the JozzLaunch appearance directory. */
public final class JozzLocalSkinTransformer implements BaseTransformer {
    /**
     * TARGET and FABRIC_TARGET are the two accepted class names; transform(CtClass) picks the
     * mapping set by comparing the class name against FABRIC_TARGET.
     */
    private static final String TARGET = "hne";
    private static final String FABRIC_TARGET = "net.minecraft.class_742";
    /**
     * Handed to JozzClientMappings.patch as the expected hash of the class bytes.
     */
    private static final String TARGET_SHA256 = "pmupjubZtuKPyW0J8O0p443SpPZQfpR7zkVcPy5Tpgw=";
    /**
     * 131072 bytes; readPng enforces it while streaming, so a larger file is never fully buffered.
     */
    private static final int MAX_PNG_BYTES = 128 * 1024;
    private static final String SKIN_PATH = "jozz.skin.path";
    private static final String SKIN_UUID = "jozz.skin.uuid";
    /**
     * Relative on purpose: readPng resolves both names against the game root, so only
     * config/jozz-appearance/skin.png or hub-skin.png beside it can ever be read.
     */
    private static final Path LOCAL_SKIN = Paths.get("config", "jozz-appearance", "skin.png");
    private static final Path HUB_SKIN = LOCAL_SKIN.resolveSibling("hub-skin.png");
    /**
     * Parsed once at class initialisation; a null here disables the byte-level transform for the
     * whole run.
     */
    private static final UUID PROFILE_ID = readProfileId();
    private static final Supplier<String> TEXTURE_LABEL = () -> "JozzLaunch local skin";
    /**
     * Static single-entry cache shared by all calls; the injected code only calls getLocalBody
     * after checking isOnRenderThread.
     */
    private static Object cachedManager;
    private static Object cachedBody;

    @Override public String getTargetClassName() { return TARGET; }
    @Override public List<String> getTargetClassNames() { return Arrays.asList(TARGET, FABRIC_TARGET); }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
            ProtectionDomain protectionDomain, byte[] originalBytes) {
        // Returns the input array unchanged, so the class loads unpatched, when any precondition
        // is missing.
        if (!isTargetClass(className) || PROFILE_ID == null || System.getProperty(SKIN_PATH) == null) return originalBytes;
        return JozzClientMappings.patch(this, loader, className, originalBytes, TARGET_SHA256);
    }

    @Override
    public void transform(CtClass player) throws Exception {
        JozzClientMappings m = player.getName().equals(FABRIC_TARGET) ? JozzClientMappings.INTERMEDIARY : JozzClientMappings.VANILLA;
        String helper = JozzLocalSkinTransformer.class.getName();
        String minecraft = m.type("gfj", "310"), body = m.type("iu$c", "12079$class_12081");
        // Code text, not a value: it calls the UUID getter on the receiver of the patched method
        // ($0).
        String entityId = "$0." + m.name("cY", "method_5667") + "()";
        // insertAfter lets the injected block read the original result as $_ and replace it only
        // when every check passes; a RuntimeException or LinkageError inside is swallowed, so the
        // original result is kept.
        player.getDeclaredMethod(m.name("c", "method_52814"), new CtClass[0]).insertAfter(
            "{ if ($_ != null && $0 instanceof " + m.type("hnh", "746") + " && " + helper + ".matchesProfile(" + entityId + ")) { "
                + " try {"
                + "   " + minecraft + " client = " + minecraft + "." + m.name("V", "method_1551") + "();"
                + "   if (client != null && client." + m.name("s", "field_1724") + " == $0 && client." + m.name("b", "method_52701") + "(" + entityId + ") "
                + "       && com.mojang.blaze3d.systems.RenderSystem.isOnRenderThread()) {"
                + "     " + body + " body = (" + body + ") " + helper + ".getLocalBody(client." + m.name("af", "method_1531") + "());"
                + "     if (body != null) { $_ = new " + m.type("ddq", "8685") + "(body, $_." + m.name("b", "comp_1627") + "(), $_." + m.name("c", "comp_1628")
                + "(), (" + helper + ".usesSlimModel() ? " + m.type("ddp", "7920") + "." + m.name("a", "field_41122") + " : " + m.type("ddp", "7920")
                + "." + m.name("b", "field_41123") + "), $_." + m.name("e", "comp_1630") + "()); }"
                + "   } "
                + " } catch (java.lang.RuntimeException ignored) {} catch (java.lang.LinkageError ignored) {}"
                + "} }"
        );
    }

    /**
     * False when no profile id was parsed or when entityId is null, because equals(null) is false.
     */
    public static boolean matchesProfile(UUID entityId) { return PROFILE_ID != null && PROFILE_ID.equals(entityId); }

    /**
     * Slim is used only when the model property is "slim" and the skin path is the hub file;
     * /game/config/jozz-appearance/skin.png gives false even with "slim".
     */
    public static boolean usesSlimModel() {
        return "slim".equals(System.getProperty("jozz.skin.model"))
            && Paths.get(System.getProperty(SKIN_PATH, "")).normalize().endsWith(HUB_SKIN);
    }

    /**
     * A new manager instance resets the cache and loads once. A missing file silently caches null,
     * and any other failure is logged and also caches null, so there is no retry until a different
     * manager is passed.
     */
    public static Object getLocalBody(Object textureManager) {
        if (textureManager == null) return null;
        if (cachedManager != textureManager) {
            cachedManager = textureManager;
            cachedBody = null;
            try {
                cachedBody = registerLocalBody(textureManager, readPng());
            } catch (NoSuchFileException ignored) {
            } catch (Exception | LinkageError e) {
                LogUtil.error("Could not load the JozzLaunch local skin", e);
            }
        }
        return cachedBody;
    }

    private static Object registerLocalBody(Object textureManager, byte[] png) throws Exception {
        ClassLoader loader = textureManager.getClass().getClassLoader();
        // Class loading goes through the manager's own loader, and the mapping set follows its
        // class name, so the names match whichever runtime is loaded.
        boolean intermediary = textureManager.getClass().getName().equals("net.minecraft.class_1060");
        JozzClientMappings m = intermediary ? JozzClientMappings.INTERMEDIARY : JozzClientMappings.VANILLA;
        Class<?> identifier = loader.loadClass(m.type("amo", "2960"));
        Class<?> image = loader.loadClass(m.type("fyh", "1011"));
        Class<?> dynamic = loader.loadClass(m.type("ilc", "1043"));
        // Builds one identifier from the namespace "jozzlaunch" and the path "skins/local_player",
        // which is reused for both body constructor arguments and for registration.
        Object location = identifier.getMethod(m.name("a", "method_60655"), String.class, String.class)
            .invoke(null, "jozzlaunch", "skins/local_player");
        Object body = loader.loadClass(m.type("iu$b", "12079$class_10726"))
            .getConstructor(identifier, identifier).newInstance(location, location);
        Method convert = loader.loadClass(m.type("ilj", "10538"))
            .getDeclaredMethod(m.name("a", "method_65863"), image, String.class);
        convert.setAccessible(true);
        Method register = textureManager.getClass()
            .getMethod(m.name("a", "method_4616"), identifier, loader.loadClass(m.type("ikz", "1044")));

        // The image is created before the try, so its creation failing leaves nothing to close. On
        // a later failure only the most recently created object is closed. On success nothing is
        // closed, because the registered texture is handed to the manager.
        AutoCloseable loaded = (AutoCloseable) image.getMethod(m.name("a", "method_4309"), InputStream.class)
            .invoke(null, new ByteArrayInputStream(png));
        AutoCloseable converted = null;
        AutoCloseable registered = null;
        try {
            converted = (AutoCloseable) convert.invoke(null, loaded, TEXTURE_LABEL.get());
            registered = (AutoCloseable) dynamic.getConstructor(Supplier.class, image).newInstance(TEXTURE_LABEL, converted);
            register.invoke(textureManager, location, registered);
            return body;
        } catch (Exception | LinkageError e) {
            try {
                if (registered != null) registered.close();
                else if (converted != null) converted.close();
                else loaded.close();
            } catch (Exception | LinkageError closing) {
                // A failure while closing is attached to the original error, and the original
                // error is what gets rethrown.
                e.addSuppressed(closing);
            }
            throw e;
        }
    }

    private static byte[] readPng() throws IOException {
        // Both paths must be absolute; the empty defaults give relative paths and are rejected.
        Path root = Paths.get(System.getProperty("pojav.path.minecraft", ""));
        Path source = Paths.get(System.getProperty(SKIN_PATH, ""));
        if (!root.isAbsolute() || !source.isAbsolute()) throw new IOException("Expected absolute JozzLaunch game and skin paths");
        Path normalized = source.normalize();
        Path logicalRoot = root.normalize();
        // Compares the normalised paths, so /g/config/jozz-appearance/../jozz-appearance/skin.png
        // is accepted as LOCAL_SKIN, while any other file fails the next check.
        Path safePath = normalized.equals(logicalRoot.resolve(HUB_SKIN)) ? HUB_SKIN : LOCAL_SKIN;
        if (!normalized.equals(logicalRoot.resolve(safePath))) throw new IOException("The skin must be in the JozzLaunch appearance directory");
        // toRealPath resolves links in the root. The later equality check rejects any link below
        // it. A missing file throws NoSuchFileException, which getLocalBody ignores.
        Path gameRoot = root.toRealPath();
        Path path = gameRoot.resolve(safePath);
        if (!path.equals(path.toRealPath()) || !Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS)) {
            throw new IOException("The JozzLaunch skin must be a regular file within the game directory");
        }
        try (InputStream input = Files.newInputStream(path, LinkOption.NOFOLLOW_LINKS)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // The check runs before each write, so a 131073-byte file fails on the chunk that
                // crosses the limit.
                if (output.size() + read > MAX_PNG_BYTES) throw new IOException("The JozzLaunch skin exceeds the size limit");
                output.write(buffer, 0, read);
            }
            byte[] bytes = output.toByteArray();
            // PNG signature, then an IHDR chunk of length 13 whose width must be 64
            ByteBuffer header = ByteBuffer.wrap(bytes);
            // Reads are big-endian; the 33-byte minimum keeps the long, the four ints and the
            // height int inside the array.
            if (bytes.length < 33 || header.getLong() != -8552249625308161526L || header.getInt() != 13
                    || header.getInt() != 0x49484452 || header.getInt() != 64) {
                throw new IOException("The JozzLaunch skin has an invalid PNG header");
            }
            int height = header.getInt();
            // Only 64x64 or 64x32 pass, e.g. a 64x128 file throws here.
            if (height != 64 && height != 32) throw new IOException("The JozzLaunch skin must be 64x64 or 64x32");
            return bytes;
        }
    }

    /**
     * Accepts 32 hex digits or the dashed form; "0123456789abcdef0123456789abcdef" becomes
     * "01234567-89ab-cdef-0123-456789abcdef". Any other value, including empty, gives null.
     */
    private static UUID readProfileId() {
        String value = System.getProperty(SKIN_UUID, "");
        if (value.matches("[0-9a-fA-F]{32}")) value = value.replaceFirst("^(.{8})(.{4})(.{4})(.{4})(.{12})$", "$1-$2-$3-$4-$5");
        else if (!value.matches("[0-9a-fA-F]{8}(?:-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")) return null;
        return UUID.fromString(value);
    }
}
