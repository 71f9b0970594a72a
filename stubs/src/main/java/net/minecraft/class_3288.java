/* Stand-in for the game's resource pack profile: a pack in a folder; not the game's code. */
package net.minecraft;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public class class_3288 {
    private final String name;
    private final Path folder;

    private class_3288(String name, Path folder) {
        this.name = name;
        this.folder = folder;
    }

    /** Makes the profile of a pack of the given type. */
    public static class_3288 method_45275(String name, Path folder, class_3264 type) {
        return new class_3288(name, folder);
    }

    /** Opens the pack's resources. */
    public class_3262 method_14458() {
        return new FolderResources(name, folder);
    }

    /** The resources of a pack folder, read from its files. */
    static final class FolderResources implements class_3262 {
        private final String name;
        private final Path folder;

        FolderResources(String name, Path folder) {
            this.name = name;
            this.folder = folder;
        }

        @Override
        public class_7367<InputStream> method_14410(String... path) {
            Path file = folder.resolve(String.join("/", path));
            return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
        }

        @Override
        public Optional<String> method_56929() {
            return Optional.of("folder " + name);
        }
    }
}
