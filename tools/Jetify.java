/*
 * Loads Jetifier's bundled default mapping config and rewrites the library at args[0] into
 * args[1].
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/**
 * Build tool (run by the pom's antrun step): rewrites a library built against the old support library
 * so that it uses AndroidX, as the Android Gradle plugin's Jetifier does. Usage: java Jetify.java IN.aar OUT.aar
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // The arguments are read only after the processor is built, so with fewer than two of them
        // this line throws before any file is written.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
