// Stand-in for Minecraft's resource and data pack scan (ResourceManager with its ResourceFinder): finds
// <root>/<namespace>/<dir>/<path>.json in every folder and jar on the class path.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ResourceFinder {
    /** Every {@code <root>/<ns>/<dir>/<path>.json}, as "ns:path" to its text (the first on the class path wins). */
    public static Map<String, String> find(String root, String dir) {
        Map<String, String> out = new LinkedHashMap<>();
        try {
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                Path p = Path.of(entry.isEmpty() ? "." : entry);
                if (Files.isDirectory(p)) {
                    try (Stream<Path> files = Files.walk(p.resolve(root))) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String name = p.relativize(f).toString().replace(File.separatorChar, '/');
                            put(out, name, root, dir, () -> Files.readString(f, StandardCharsets.UTF_8));
                        }
                    } catch (java.nio.file.NoSuchFileException e) {
                        // no such root in this folder
                    }
                } else if (Files.isRegularFile(p)) {
                    try (ZipFile zip = new ZipFile(p.toFile())) {
                        for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                            ZipEntry z = en.nextElement();
                            put(out, z.getName(), root, dir,
                                    () -> new String(zip.getInputStream(z).readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private interface Text { String read() throws IOException; }

    private static void put(Map<String, String> out, String name, String root, String dir, Text text) throws IOException {
        String[] parts = name.split("/", 4);
        if (parts.length == 4 && parts[0].equals(root) && parts[2].equals(dir) && parts[3].endsWith(".json")) {
            String id = parts[1] + ":" + parts[3].substring(0, parts[3].length() - 5);
            // No pack order applies here. In the game, the pack with the highest priority supplies
            // a resource, and identifiers with invalid characters are rejected; this stub does no
            // such check.
            if (!out.containsKey(id)) out.put(id, text.read());
        }
    }
}
