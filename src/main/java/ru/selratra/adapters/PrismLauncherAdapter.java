/*
 * Resolves a game jar from a shared library store. It climbs from gameDir to the nearest ancestor
 * named instances, takes its parent as root, and checks
 * root/libraries/com/mojang/minecraft/<ver>/minecraft-<ver>-client.jar. Only the jar and the
 * default client main class are set; no library paths are added.
 */
package ru.selratra.adapters;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import ru.selratra.LaunchInfo;
import ru.selratra.LauncherAdapter;

/**
 * Prism Launcher adapter: find instance on disk (PrismLauncher root) and libraries.
 */
public class PrismLauncherAdapter implements LauncherAdapter {
    @Override
    public Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args) {
        // climb to instances root
        Path p = gameDir;
        while (p != null && (p.getFileName() == null || !p.getFileName().toString().equals("instances"))) p = p.getParent();
        // With no instances ancestor, gameDir is outside this layout, so the search gives up
        // rather than guessing a root.
        if (p == null) return Optional.empty();
        Path prismRoot = p.getParent();
        if (prismRoot == null) return Optional.empty();
        Path libRoot = prismRoot.resolve("libraries");
        Path mojangRel = Path.of("com", "mojang", "minecraft", version, "minecraft-" + version + "-client.jar");
        Path candidate = libRoot.resolve(mojangRel);
        if (Files.exists(candidate)) {
            LaunchInfo li = new LaunchInfo();
            li.mcJar = candidate;
            li.mainClass = "net.minecraft.client.main.Main";
            return Optional.of(li);
        }
        return Optional.empty();
    }
}
