package ru.selratra;

import java.nio.file.Path;
import java.util.Optional;

/**
 * Knows one launcher's folder layout: finds the launch info for a version in a game dir, or empty where the layout is not its own.
 */
public interface LauncherAdapter {
    /**
     * args comes straight from the caller and may be an empty array. Empty means the layout is not
     * this adapter's.
     */
    Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args);
}
