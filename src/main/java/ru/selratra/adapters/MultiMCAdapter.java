/*
 * Finds a game jar for an instance by climbing from gameDir to the nearest ancestor named
 * instances, taking that folder's parent as the root, and looking in root/versions/<ver>/ for
 * <ver>.jar or <ver>.json. When the JSON exists it is parsed once and reused:
 * downloads.client.path may redirect the jar, libraries[].downloads.artifact.path entries become
 * library paths under root/libraries, and mainClass overrides the default client class.
 */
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
 * MultiMC adapter.
 * Heuristic: walk up gameDir until we find "instances" dir, then root = parent.
 * Try versions/<version>/<version>.jar and versions/<version>/<version>.json
 */
public class MultiMCAdapter implements LauncherAdapter {
    @Override
    public Optional<LaunchInfo> findLaunchInfo(String version, Path gameDir, String[] args) {
        Path p = gameDir;
        while (p != null && (p.getFileName() == null || !p.getFileName().toString().equals("instances"))) p = p.getParent();
        if (p == null) return Optional.empty();
        Path multimcRoot = p.getParent();
        if (multimcRoot == null) return Optional.empty();

        // check versions folder
        Path versionsRoot = multimcRoot.resolve("versions");
        Path versionFolder = versionsRoot.resolve(version);
        Path jar = versionFolder.resolve(version + ".jar");
        Path json = versionFolder.resolve(version + ".json");
        
        // Either file is enough to continue, since the JSON alone may point to a jar elsewhere;
        // the real jar check comes after parsing.
        if (Files.exists(jar) || Files.exists(json)) {
            LaunchInfo li = new LaunchInfo();
            JsonObject jObj = null;
            
            if (Files.exists(json)) {
                try (BufferedReader reader = Files.newBufferedReader(json)) {
                    jObj = new Gson().fromJson(reader, JsonObject.class);
                    
                    if (jObj.has("downloads")) {
                        JsonObject dl = jObj.getAsJsonObject("downloads");
                        if (dl.has("client")) {
                            JsonObject client = dl.getAsJsonObject("client");
                            if (client.has("path")) {
                                // The client path is resolved against the root, not the version
                                // folder, and replaces the default jar only if that file exists.
                                Path cand = multimcRoot.resolve(client.get("path").getAsString());
                                if (Files.exists(cand)) jar = cand;
                            }
                        }
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            // A parse failure is printed and swallowed, so this check alone decides whether a jar
            // was found.
            if (!Files.exists(jar)) return Optional.empty();
            li.mcJar = jar;
            
            if (jObj != null && jObj.has("libraries")) {
                for (JsonElement el : jObj.getAsJsonArray("libraries")) {
                    if (!el.isJsonObject()) continue;
                    JsonObject lib = el.getAsJsonObject();
                    if (!lib.has("downloads")) continue;
                    JsonObject dls = lib.getAsJsonObject("downloads");
                    if (dls.has("artifact")) {
                        JsonObject art = dls.getAsJsonObject("artifact");
                        if (art.has("path")) {
                            Path cand = multimcRoot.resolve("libraries").resolve(art.get("path").getAsString());
                            // Library entries whose files are missing on disk are skipped without
                            // error, so the list may be shorter than the JSON's.
                            if (Files.exists(cand)) li.libraryPaths.add(cand);
                        }
                    }
                }
            }
            
            li.mainClass = (jObj != null && jObj.has("mainClass")) ? jObj.get("mainClass").getAsString() : "net.minecraft.client.main.Main";
            return Optional.of(li);
        }
        return Optional.empty();
    }
}
