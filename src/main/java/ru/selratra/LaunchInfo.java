package ru.selratra;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * What an adapter found for a game: the client jar, its main class and its libraries.
 */
public class LaunchInfo {
    public Path mcJar;
    public String mainClass;
    /**
     * Starts empty, never null, so callers can loop over it without a check.
     */
    public List<Path> libraryPaths = new ArrayList<>();
}
