/*
 * Takes a version name and a game folder from the command line and tries each adapter in a fixed
 * list on them. It prints the client jar, main class and libraries for every adapter that returns
 * launch info, or a single not-found line when none does.
 */
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import ru.selratra.LaunchInfo;
import ru.selratra.LauncherAdapter;
import ru.selratra.adapters.*;

/**
 * Example caller: asks each adapter for the launch info of a version in a game folder and prints what it finds.
 * Usage: FindLaunchInfo <version> <gameDir> [args...]
 */
public class FindLaunchInfo {
    public static void main(String[] argv) {
        // Fewer than two arguments prints the usage line and exits with status 2.
        if (argv.length < 2) { System.err.println("usage: FindLaunchInfo <version> <gameDir> [args...]"); System.exit(2); }
        String version = argv[0];
        Path gameDir = Path.of(argv[1]).toAbsolutePath();
        // Arguments after the first two go to every adapter unchanged; with exactly two arguments
        // this is an empty array.
        String[] args = Arrays.copyOfRange(argv, 2, argv.length);
        List<LauncherAdapter> adapters = List.of(new VanillaLauncherAdapter(), new MultiMCAdapter(), new PrismLauncherAdapter(),
                new ATLauncherAdapter(), new GDLauncherAdapter(), new CurseForgeAdapter(), new GenericLauncherAdapter());
        boolean found = false;
        for (LauncherAdapter adapter : adapters) {
            // An empty Optional becomes null, so the next line skips adapters that do not
            // recognise the layout.
            LaunchInfo li = adapter.findLaunchInfo(version, gameDir, args).orElse(null);
            if (li == null) continue;
            found = true;
            System.out.println(adapter.getClass().getSimpleName() + ":");
            System.out.println("  client jar: " + li.mcJar);
            System.out.println("  main class: " + li.mainClass);
            for (Path lib : li.libraryPaths) System.out.println("  library:    " + lib);
        }
        if (!found) System.out.println("No adapter found launch info for " + version + " in " + gameDir);
    }
}
