/*
 * Stand-in game main, not the game's code: plays the host's part in order, so that the classes
 * the agent patches are loaded and run, and prints what each step gives.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.minecraft.class_10539;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3288;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_425;
import net.minecraft.class_442;
import net.minecraft.class_746;
import net.minecraft.class_8685;

public final class Main {

    private Main() {}

    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        UUID profileId = new UUID(0, 0);
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
            if (args[i].equals("--uuid")) profileId = UUID.fromString(
                    args[i + 1].replaceFirst("^(.{8})(.{4})(.{4})(.{4})(.{12})$", "$1-$2-$3-$4-$5"));
        }
        RenderSystem.initRenderThread();

        Hooks.startClient(gameDir, null);
        System.out.println("1. Fabric started with " + FabricLoader.getInstance().getAllMods().size() + " mods");

        File[] packs = new File(gameDir, "resourcepacks").listFiles(File::isDirectory);
        if (packs == null) packs = new File[0];
        Arrays.sort(packs);
        for (File pack : packs) {
            class_3262 resources = class_3288.method_45275(pack.getName(), pack.toPath(), class_3264.field_14188)
                    .method_14458();
            System.out.println("2. pack " + pack.getName() + " opened as " + resources.getClass().getName()
                    + ", " + resources.method_56929());
        }

        class_10539 logo = new class_425.class_4070().method_65809(new class_3300());
        System.out.println("3. logo texture " + logo.image().method_4307() + "x" + logo.image().method_4323());
        class_332 gui = new class_332(1280, 720);
        // Draws the overlay a single time, where the game redraws it each frame while resources
        // load.
        new class_425().method_25394(gui, 0, 0, 0.0f);

        class_442 title = new class_442();
        title.field_22789 = gui.method_51421();
        title.field_22790 = gui.method_51443();
        title.method_25426();
        for (class_364 widget : title.widgets) System.out.println("4. " + widget);
        title.method_25394(gui, 0, 0, 1.0f);

        // Made after the title screen here, while the game creates its client before showing any
        // screen.
        class_310 client = new class_310(profileId);
        client.field_1724 = new class_746(profileId);
        class_8685 skin = client.field_1724.method_52814();
        System.out.println("5. skin " + skin.body().id() + " model " + skin.model());
    }
}
