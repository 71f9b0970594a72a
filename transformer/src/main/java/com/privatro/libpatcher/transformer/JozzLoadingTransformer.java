/*
 * Rewrites the loading overlay and its logo texture loader, in either naming scheme, to show a
 * bundled image instead of the stock logo. The texture loader is made to return the bundled image
 * and record its size. The overlay's render method then uses that size to draw the image, and
 * keeps the stock drawing whenever the size is null.
 */
package com.privatro.libpatcher.transformer;

import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.List;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

/** Replaces the loading overlay logo with the JozzLaunch dragon texture. */
public final class JozzLoadingTransformer implements BaseTransformer {

    // Base64 SHA-256 of the expected vanilla loading overlay class bytes.
    private static final String HASH = "RzpmtGWNMFGsx68tnz8+OaU9p3CL+i/o9YQrLlSIsS0=";

    private static final String FABRIC_TARGET = "net.minecraft.class_425";
    private static final String LOGO_TEXTURE = "grr$a";
    private static final String FABRIC_LOGO_TEXTURE = FABRIC_TARGET + "$class_4070";

    // Base64 SHA-256 of the expected vanilla logo texture class bytes.
    private static final String LOGO_TEXTURE_HASH = "2HFKakV0sz0eqv9dNxXcJhPCyP9Q1749FE10TpKVYnA=";

    @Override
    public String getTargetClassName() {
        return "grr";
    }

    @Override
    public List<String> getTargetClassNames() {
        return Arrays.asList(getTargetClassName(), FABRIC_TARGET, LOGO_TEXTURE, FABRIC_LOGO_TEXTURE);
    }

    @Override
    public byte[] transform(ClassLoader loader, String owner, Class<?> previous, ProtectionDomain domain,
                            byte[] bytes) throws IllegalClassFormatException {
        // Only the owner grr$a is checked against LOGO_TEXTURE_HASH; every other owner gets HASH,
        // which patch ignores for names under net/minecraft/.
        return JozzClientMappings.patch(this, loader, owner, bytes,
                LOGO_TEXTURE.equals(owner) ? LOGO_TEXTURE_HASH : HASH);
    }

    @Override
    public void transform(CtClass cls) throws Exception {
        JozzClientMappings mappings = cls.getName().startsWith("net.minecraft.")
                ? JozzClientMappings.INTERMEDIARY : JozzClientMappings.VANILLA;
        if (cls.getName().equals(LOGO_TEXTURE) || cls.getName().equals(FABRIC_LOGO_TEXTURE)) {
            patchLogoTexture(cls, mappings);
            return;
        }
        // Eleven primitive arguments follow the two object arguments, so a matching call has 13
        // arguments and $13, passed on as the color, is the last one.
        String spriteCall = "(Lcom/mojang/blaze3d/pipeline/RenderPipeline;" +
                mappings.descriptor("amo", "2960") + "IIFFIIIIIII)V";
        int[] logos = {0};

        cls.getDeclaredMethod(mappings.render(), new CtClass[]{
                cls.getClassPool().get(mappings.gui()), CtClass.intType, CtClass.intType, CtClass.floatType
        }).instrument(new ExprEditor() {
            @Override
            public void edit(MethodCall call) throws CannotCompileException {
                if (call.getClassName().equals("java.util.function.IntSupplier") &&
                        call.getMethodName().equals("getAsInt")) {
                    // Every IntSupplier.getAsInt result in render becomes one fixed constant.
                    call.replace("{ $_ = 0xFF101020; }");
                } else if (call.getClassName().equals(mappings.gui()) &&
                        call.getMethodName().equals(mappings.name("a", "method_25293")) &&
                        call.getSignature().equals(spriteCall)) {
                    // The first matching draw becomes the scaled image. With a screen height of
                    // 720, the cap is min(220, 480)=220, and a 220-high logo gets a top of
                    // (720-220)/2=250. Later matching draws run only while no size is recorded.
                    if (++logos[0] == 1) {
                        String width = "$0." + mappings.name("a", "method_51421") + "()";
                        String height = "$0." + mappings.name("b", "method_51443") + "()";
                        call.replace(JozzBrandTexture.drawCode(mappings, "$0", "$2", width,
                                "Math.min(220, " + height + " * 2 / 3)", "(" + height + " - logoHeight)/2",
                                "$13", ""));
                    } else {
                        call.replace("{ if (" + JozzBrandTexture.class.getName() + ".size() == null) $proceed($$); }");
                    }
                }
            }
        });
        // Exactly two sprite draws are expected; any other count throws, and patch then leaves the
        // class unedited.
        if (logos[0] != 2) {
            throw new CannotCompileException("Unexpected loading logo calls");
        }
    }

    // Makes the logo texture loader return the dragon texture when it can be decoded.
    private static void patchLogoTexture(CtClass cls, JozzClientMappings mappings) throws Exception {
        CtMethod load = cls.getDeclaredMethod(mappings.name("a", "method_65809"),
                new CtClass[]{cls.getClassPool().get(mappings.type("baz", "3300"))});
        // The return type is checked as well, because readCode returns an instance of that type
        // early from this method.
        if (!load.getSignature().equals("(" + mappings.descriptor("baz", "3300") +
                ")" + mappings.descriptor("ilq", "10539"))) {
            throw new CannotCompileException("Unexpected loading logo texture decoder");
        }
        // Inserted at the start, so the original decoding runs only when the bundled image is
        // missing or cannot be read.
        load.insertBefore(JozzBrandTexture.readCode(mappings));
    }

}
