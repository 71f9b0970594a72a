/*
 * Rewrites a title screen in three methods. In the init method it adjusts two four-int factory
 * calls. In the menu-building method it drops the third widget-add call and lowers its return
 * value. In the render method it draws a translucent tint before one render call, swaps the logo
 * draw for brand drawing and empties another call. Each pass counts its matches and throws
 * CannotCompileException on an unexpected count, which aborts the patch instead of leaving a
 * half-edited class. Translation-key text lookups for four menu keys are swapped for labels read
 * once from a properties file, provided they fit a width limit.
 */
package com.privatro.libpatcher.transformer;

import com.privatro.libpatcher.util.LogUtil;

import java.io.IOException;
import java.io.Reader;
import java.lang.instrument.IllegalClassFormatException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

/**
 * Rearranges the title menu buttons, hides the splash text, tints the
 * panorama and replaces the logo with the JozzLaunch brand.
 */
public final class JozzTitleMenuTransformer implements BaseTransformer {
    /**
     * Handed to patch as the expected hash; unlike the skin transformer, there is no other gating.
     */
    private static final String TITLE_SHA256 = "OLO8SnUJye5SWszzuPCRbz2Yu2RvczStSQdLNrZXsMM=";
    private static final String FABRIC_TARGET = "net.minecraft.class_442";
    /**
     * Loaded once at class initialisation; empty when the property is unset or the file is missing
     * or unreadable.
     */
    private static final Properties LABELS = readLabels();

    @Override
    public String getTargetClassName() {
        return "gsd";
    }

    @Override
    public List<String> getTargetClassNames() {
        return Arrays.asList(getTargetClassName(), FABRIC_TARGET);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] originalBytes)
            throws IllegalClassFormatException {
        return JozzClientMappings.patch(this, loader, className, originalBytes, TITLE_SHA256);
    }

    @Override
    public void transform(CtClass titleScreen) throws Exception {
        final JozzClientMappings m = titleScreen.getName().equals(FABRIC_TARGET)
            ? JozzClientMappings.INTERMEDIARY : JozzClientMappings.VANILLA;
        // A one-element array acts as a mutable counter that the anonymous editor can update.
        final int[] configuredTopLayout = {0};
        titleScreen.getDeclaredMethod(m.name("bg_", "method_25426"), new CtClass[0]).instrument(new ExprEditor() {
            @Override public void edit(MethodCall call) throws CannotCompileException {
                if (call.getClassName().equals(m.type("gje$a", "4185$class_7840"))
                    && call.getMethodName().equals(m.name("a", "method_46434"))
                    && call.getSignature().equals("(IIII)" + m.descriptor("gje$a", "4185$class_7840"))) {
                    // For calls (a,b,c,d), the first match becomes (a,b,200,d) and the second
                    // becomes (6,6,c,d); a third would also take the else branch, but the count
                    // check then fails.
                    if (++configuredTopLayout[0] == 1) {
                        call.replace("{ $_ = $proceed($1, $2, 200, $4); }");
                    } else {
                        call.replace("{ $_ = $proceed(6, 6, $3, $4); }");
                    }
                    return;
                }
                // Calls that do not match still get the label substitution.
                customizeLabel(call, m);
            }
        });
        if (configuredTopLayout[0] != 2) {
            throw new CannotCompileException("Unexpected Options and Quit widgets in Minecraft 1.21.11");
        }
        CtMethod customMenu = titleScreen.getDeclaredMethod(m.name("d", "method_2249"),
            new CtClass[]{CtClass.intType, CtClass.intType});
        final int[] moved = {0};
        final String buttonType = m.descriptor("gmm", "364");
        customMenu.instrument(new ExprEditor() {
            @Override public void edit(MethodCall call) throws CannotCompileException {
                if (call.getMethodName().equals(m.name("c", "method_37063"))
                        && call.getSignature().equals("(" + buttonType + ")" + buttonType)) {
                    // Only the third matching add is replaced; its argument is returned as the
                    // result, so the widget is built but not added.
                    if (++moved[0] == 3) call.replace("{ $_ = $1; }");
                    return;
                }
                customizeLabel(call, m);
            }
        });
        if (moved[0] != 3) throw new CannotCompileException("Unexpected normal menu in Minecraft 1.21.11");
        // Subtracts the second int parameter from the return value, e.g. 100 with $2 = 24 returns
        // 76.
        customMenu.insertAfter("{ $_ -= $2; }");

        final int[] logoPatches = {0};
        final String guiGraphics = m.descriptor("gir", "332");
        titleScreen.getDeclaredMethod(m.render(), new CtClass[]{
            titleScreen.getClassPool().get(m.gui()), CtClass.intType, CtClass.intType, CtClass.floatType
        }).instrument(new ExprEditor() {
            @Override public void edit(MethodCall call) throws CannotCompileException {
                if (call.getClassName().equals(m.type("gsb", "437"))
                    && call.getMethodName().equals(m.render())
                    && call.getSignature().equals("(" + guiGraphics + "IIF)V")) {
                    // Fills the area given by the two size fields with 0xA6101020, then
                    // $proceed($$) still runs the original call.
                    call.replace("{ $1." + m.draw() + "(0,0,this." + m.name("o", "field_22789")
                        + ",this." + m.name("p", "field_22790") + ",0xA6101020); $proceed($$); }");
                } else if (call.getClassName().equals(m.type("gjw", "8020"))
                        && call.getMethodName().equals(m.name("a", "method_48209"))
                        && call.getSignature().equals("(" + guiGraphics + "IF)V")) {
                    logoPatches[0]++;
                    String texture = m.type("grr", "425") + "." + m.name("a", "field_2483");
                    // Capped at 76: a getter value of 200 gives 200/4+19 = 69, and 400 gives 119,
                    // which is capped to 76.
                    String height = "Math.min(76, $1." + m.name("b", "method_51443") + "() / 4 + 19)";
                    // Turns the float third argument into the top alpha byte, e.g. 0.5 gives 127
                    // shifted left by 24.
                    String alpha = "(((int)($3 * 255)) << 24)";
                    String label = "$1." + m.name("a", "method_25300") + "(this." + m.name("q", "field_22793") + ",\"JozzLaunch\",$2/2,logoTop+logoHeight,(" + alpha + " | 0xEADDFF));";
                    // The label code uses logoTop and logoHeight, so it compiles only if the code
                    // from drawCode declares them.
                    call.replace(JozzBrandTexture.drawCode(m, "$1", texture, "$2", height, "8", "(" + alpha + " | 0xFFFFFF)", label));
                } else if (call.getClassName().equals(m.type("gkm", "8519"))
                    && call.getSignature().equals("(" + guiGraphics + "I" + m.descriptor("gio", "327") + "F)V")) {
                    // This call is emptied without being counted, so its absence does not abort
                    // the patch.
                    call.replace("{}");
                }
            }
        });
        // Exactly one logo call must have been replaced.
        if (logoPatches[0] != 1) throw new CannotCompileException("Unexpected title logo calls");
    }

    /**
     * Only the string-key factory call is edited. At runtime the custom label is used when it is
     * non-null and at most 90 wide for menu.quit or 192 for other keys; otherwise the original
     * lookup runs.
     */
    private static void customizeLabel(MethodCall call, JozzClientMappings m) throws CannotCompileException {
        String text = m.type("yh", "2561");
        if (call.getClassName().equals(text) && call.getMethodName().equals(m.name("c", "method_43471"))
                && call.getSignature().equals("(Ljava/lang/String;)" + m.descriptor("yw", "5250"))) {
            call.replace("{ String label = " + JozzTitleMenuTransformer.class.getName()
                + ".label($1); if (label != null && this." + m.name("q", "field_22793") + "." + m.name("b", "method_1727")
                + "(label) <= ($1.equals(\"menu.quit\") ? 90 : 192)) { $_ = " + text + "." + m.name("b", "method_43470")
                + "(label); } else { $_ = $proceed($1); } }");
        }
    }

    /**
     * Null for any other key, which makes the injected code fall back to the original text; only
     * menu.quit has a default.
     */
    public static String label(String key) {
        switch (key) {
            case "menu.singleplayer": return LABELS.getProperty("singleplayerLabel");
            case "menu.multiplayer": return LABELS.getProperty("multiplayerLabel");
            case "menu.options": return LABELS.getProperty("optionsLabel");
            case "menu.quit": return LABELS.getProperty("backLabel", "\u2190 JozzLaunch");
            default: return null;
        }
    }

    private static Properties readLabels() {
        Properties properties = new Properties();
        String path = System.getProperty("jozz.title.config");
        if (path == null) return properties;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
            // Values are trimmed first, so whitespace-only labels are removed by the next line and
            // fall back to the original text.
            properties.replaceAll((key, value) -> ((String) value).trim());
            properties.values().removeIf(value -> ((String) value).isEmpty());
        } catch (NoSuchFileException ignored) {
        } catch (IOException | IllegalArgumentException e) {
            // On a read or parse error, all labels are dropped so that a partly loaded file is
            // never used.
            properties.clear();
            LogUtil.error("Could not read JozzLaunch title menu labels", e);
        }
        return properties;
    }
}
