/*
 * Copies IN to OUT.tmp, opens that copy as a zip file system, deletes the PREFIX folder and
 * everything under it, and then moves the copy over OUT.
 */
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step: copies a jar without the entries under one folder. Run as java tools/StripJar.java IN OUT PREFIX.
 * The tests use a copy of Robolectric's android-all without org/apache/http: android-all's old Apache classes would
 * otherwise stand in for httpclient 4.5's in the sandbox, and every https call of DefaultHttpClient would fail.
 */
public class StripJar {
    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        // toAbsolutePath is needed here because a bare file name such as "out.jar" has a null
        // parent.
        Files.createDirectories(out.toAbsolutePath().getParent());
        Path tmp = Paths.get(args[1] + ".tmp");
        Files.copy(Paths.get(args[0]), tmp, StandardCopyOption.REPLACE_EXISTING);
        try (FileSystem jar = FileSystems.newFileSystem(URI.create("jar:" + tmp.toUri()), Map.of())) {
            Path folder = jar.getPath(args[2]);
            if (Files.exists(folder)) {
                List<Path> entries;
                try (Stream<Path> walk = Files.walk(folder)) {
                    // Reverse order puts each entry ahead of the folder that holds it, so every
                    // folder is already empty when its turn to be deleted comes.
                    entries = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
                }
                for (Path entry : entries) {
                    Files.delete(entry);
                }
            }
        }
        // The move comes after the try block because the deletions are written into the copy only
        // when the zip file system closes.
        Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING);
    }
}
