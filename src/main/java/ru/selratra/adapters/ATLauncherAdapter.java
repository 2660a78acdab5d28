/*
 * Locates a game jar in the versions/<ver>/<ver>.jar layout directly under gameDir, sets the
 * standard client main class, and collects every .jar found at any depth under gameDir/libraries.
 * It returns empty when that jar file is absent.
 */
package ru.selratra.adapters;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import ru.selratra.LaunchInfo;
import ru.selratra.LauncherAdapter;

/**
 * AT Launcher adapter: search common AT Launcher structure for version jar and libraries.
 */
public class ATLauncherAdapter implements LauncherAdapter {
    @Override
    public Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args) {
        // look for versions/<ver>/<ver>.jar under the game dir
        Path versions = gameDir.resolve("versions");
        Path versionFolder = versions.resolve(version);
        Path jar = versionFolder.resolve(version + ".jar");
        if (Files.exists(jar)) {
            LaunchInfo li = new LaunchInfo();
            li.mcJar = jar;
            li.mainClass = "net.minecraft.client.main.Main";
            Path libs = gameDir.resolve("libraries");
            if (Files.isDirectory(libs)) {
                try {
                    // Files.walk visits the libraries directory recursively; an I/O error stops
                    // collection but the jar is still returned, with whatever libraries were added
                    // before the failure.
                    Files.walk(libs).forEach(p -> {
                        if (p.toString().endsWith(".jar")) li.libraryPaths.add(p);
                    });
                } catch (Exception ignored) {}
            }
            return Optional.of(li);
        }
        return Optional.empty();
    }
}
