package ru.selratra.adapters;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import ru.selratra.LaunchInfo;
import ru.selratra.LauncherAdapter;

/**
 * Generic adapter: try common ".minecraft" structure with a 'versions' folder in gameDir or one of its parents
 */
public class GenericLauncherAdapter implements LauncherAdapter {
    @Override
    public Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args) {
        // try typical layout
        Path versions = gameDir.resolve("versions");
        Path verFolder = versions.resolve(version);
        Path jar = verFolder.resolve(version + ".jar");
        if (Files.exists(jar)) {
            LaunchInfo li = new LaunchInfo(); li.mcJar = jar; li.mainClass = "net.minecraft.client.main.Main";
            Path libs = gameDir.resolve("libraries");
            if (Files.isDirectory(libs)) {
                // Collects every jar under libraries at any depth; walk errors are ignored.
                try { Files.walk(libs).forEach(p -> { if (p.toString().endsWith(".jar")) li.libraryPaths.add(p); }); } catch (Exception ignored) {}
            }
            return Optional.of(li);
        }
        // also try gameDir parent (in case gameDir is instance root)
        Path parent = gameDir.getParent();
        // Retries one level higher each call until a versions/<ver>/<ver>.jar is found; recursion
        // depth never exceeds gameDir's path depth.
        if (parent != null) return findLaunchInfo(version, parent, args);
        return Optional.empty();
    }
}
