package ru.selratra.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import ru.selratra.LaunchInfo;
import ru.selratra.LauncherAdapter;

/**
 * CurseForge (Forge) adapter: read manifest.json or modpack.json in the game dir or one of its parents
 * and resolve minecraft version from it.
 * Returns base vanilla client jar and libraries if available.
 */
public class CurseForgeAdapter implements LauncherAdapter {
    @Override
    public Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args) {
        // climb up to find manifest.json or modpack.json
        Path p = gameDir;
        while (p != null && !Files.exists(p.resolve("manifest.json")) && !Files.exists(p.resolve("modpack.json"))) p = p.getParent();
        if (p == null) return Optional.empty();
        Path root = p;
        JsonObject manifest = null;
        Path mf = root.resolve("manifest.json");
        // manifest.json wins when both files exist in the same directory.
        if (!Files.exists(mf)) mf = root.resolve("modpack.json");
        if (!Files.exists(mf)) return Optional.empty();
        try (BufferedReader reader = Files.newBufferedReader(mf)) {
            manifest = new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception ex) { ex.printStackTrace(); }
        // A parse failure is printed and then treated as no manifest.
        if (manifest == null) return Optional.empty();

        // try to extract minecraft version
        String mcVer = version;
        // The manifest's minecraft.version overrides the caller's version; without it the caller's
        // version is used.
        if (manifest.has("minecraft")) {
            JsonObject mc = manifest.getAsJsonObject("minecraft");
            if (mc.has("version")) mcVer = mc.get("version").getAsString();
        }

        // try to find version jar inside instance (versions/<ver>/<ver>.jar)
        LaunchInfo li = new LaunchInfo();
        Path versionFolder = root.resolve("versions").resolve(mcVer);
        Path jar = versionFolder.resolve(mcVer + ".jar");
        if (!Files.exists(jar)) {
            // check libraries folder in instance
            Path libRoot = root.resolve("libraries");
            // Fallback layout, e.g. mcVer "1.20.1" gives
            // libraries/com/mojang/minecraft/1.20.1/minecraft-1.20.1-client.jar.
            Path mojangRel = Path.of("com", "mojang", "minecraft", mcVer, "minecraft-" + mcVer + "-client.jar");
            Path cand = libRoot.resolve(mojangRel);
            if (Files.exists(cand)) jar = cand;
        }
        if (!Files.exists(jar)) return Optional.empty();
        li.mcJar = jar;

        // collect libraries from manifest if it contains a "libraries" array
        if (manifest.has("libraries")) {
            for (JsonElement el : manifest.getAsJsonArray("libraries")) {
                if (!el.isJsonObject()) continue;
                JsonObject lib = el.getAsJsonObject();
                // Library paths resolve against the manifest's directory, not its libraries
                // folder; entries whose file is missing are silently dropped.
                if (lib.has("path")) {
                    Path cand = root.resolve(lib.get("path").getAsString());
                    if (Files.exists(cand)) li.libraryPaths.add(cand);
                }
            }
        }
        li.mainClass = "net.minecraft.client.main.Main";
        return Optional.of(li);
    }
}
