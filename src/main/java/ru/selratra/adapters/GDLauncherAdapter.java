package ru.selratra.adapters;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import ru.selratra.LaunchInfo;
import ru.selratra.LauncherAdapter;

/**
 * GDLauncher adapter: instances are often at root or /instances
 */
public class GDLauncherAdapter implements LauncherAdapter {
    @Override
    public Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args) {
        // GDLauncher stores instances under "instances" maybe. If gameDir points to instance folder, climb up to "instances" then root
        Path p = gameDir;
        while (p != null && (p.getFileName() == null || !p.getFileName().toString().equals("instances"))) p = p.getParent();
        if (p == null) {
            // maybe game is directly in root
            p = gameDir;
        }
        // Without an "instances" ancestor, gameDir counts as the instance, so its parent becomes
        // the root.
        Path gdRoot = p.getParent();
        if (gdRoot == null) return Optional.empty();
        Path libRoot = gdRoot.resolve("libraries");
        Path mojangRel = Path.of("com", "mojang", "minecraft", version, "minecraft-" + version + "-client.jar");
        Path candidate = libRoot.resolve(mojangRel);
        // Only the client jar is set; libraryPaths stays as LaunchInfo creates it.
        if (Files.exists(candidate)) {
            LaunchInfo li = new LaunchInfo();
            li.mcJar = candidate;
            li.mainClass = "net.minecraft.client.main.Main";
            return Optional.of(li);
        }
        return Optional.empty();
    }
}
