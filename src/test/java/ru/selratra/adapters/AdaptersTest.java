/*
 * Builds small launcher folder trees in a JUnit temporary directory and checks the client jar,
 * main class and library list that an adapter reports for them. Expected paths come from the file
 * helper, so assertions compare exact absolute paths under that directory. Later tests cover a
 * manifest version overriding the requested one, an unparsable manifest, climbing to parent
 * folders, and a layout that belongs to another adapter.
 */
package ru.selratra.adapters;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.selratra.LaunchInfo;

/**
 * Each adapter on the folder layout it reads, then the branches those layouts rest on.
 */
class AdaptersTest {
    /**
     * Expected main class from every adapter tested here that does not read a version JSON (Prism,
     * ATLauncher, GDLauncher, CurseForge, Generic).
     */
    static final String MAIN = "net.minecraft.client.main.Main";
    static final String[] NO_ARGS = {};
    /**
     * Holds three libraries: a/a.jar, whose file the tests create; missing.jar, which is never
     * created; and an entry with no downloads. The tests expect only a/a.jar back, so entries
     * whose file is absent or that have no downloads are dropped.
     */
    static final String VERSION_JSON = "{\"mainClass\":\"cpw.Main\",\"downloads\":{\"client\":{\"path\":\"client/mc.jar\"}},"
            + "\"libraries\":[{\"downloads\":{\"artifact\":{\"path\":\"a/a.jar\"}}},"
            + "{\"downloads\":{\"artifact\":{\"path\":\"missing.jar\"}}},{\"name\":\"no-downloads\"}]}";
    @TempDir Path dir;

    /**
     * Creates parent folders first, so nested relative paths work. It returns the written path,
     * which the tests then use as the expected value.
     */
    Path file(String rel, String content) throws Exception {
        Path p = dir.resolve(rel);
        Files.createDirectories(p.getParent());
        return Files.writeString(p, content);
    }

    /**
     * For "1.20.1" this yields libraries/com/mojang/minecraft/1.20.1/minecraft-1.20.1-client.jar,
     * relative to whatever root the caller resolves it against.
     */
    static Path mojangJar(String version) {
        return Path.of("libraries/com/mojang/minecraft", version, "minecraft-" + version + "-client.jar");
    }

    @Test void vanillaReadsVersionJson() throws Exception {
        file("versions/1.20.1/1.20.1.json", VERSION_JSON);
        // The client path client/mc.jar resolves against the root, and the artifact path a/a.jar
        // resolves under libraries.
        Path jar = file("client/mc.jar", ""), lib = file("libraries/a/a.jar", "");
        LaunchInfo li = new VanillaLauncherAdapter().findLaunchInfo("1.20.1", dir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals("cpw.Main", li.mainClass);
        assertEquals(List.of(lib), li.libraryPaths);
    }

    @Test void multiMCReadsVersionJsonAtRootAboveInstances() throws Exception {
        file("versions/1.20.1/1.20.1.json", VERSION_JSON);
        Path jar = file("client/mc.jar", ""), lib = file("libraries/a/a.jar", "");
        // The JSON and jars sit at dir, three levels above this game folder, so the adapter must
        // find the root above instances/pack/.minecraft.
        Path gameDir = Files.createDirectories(dir.resolve("instances/pack/.minecraft"));
        LaunchInfo li = new MultiMCAdapter().findLaunchInfo("1.20.1", gameDir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals("cpw.Main", li.mainClass);
        assertEquals(List.of(lib), li.libraryPaths);
    }

    @Test void versionJsonWithoutClientJarAnswersEmpty() throws Exception {
        // Has mainClass and inheritsFrom but no downloads.client entry, and both adapters are
        // expected to answer empty.
        file("versions/fabric/fabric.json", "{\"inheritsFrom\":\"1.20.1\",\"mainClass\":\"net.fabricmc.loader.Main\"}");
        Path gameDir = Files.createDirectories(dir.resolve("instances/pack/.minecraft"));
        assertTrue(new VanillaLauncherAdapter().findLaunchInfo("fabric", dir, NO_ARGS).isEmpty());
        assertTrue(new MultiMCAdapter().findLaunchInfo("fabric", gameDir, NO_ARGS).isEmpty());
    }

    @Test void prismFindsMojangClientJarAtRoot() throws Exception {
        Path jar = file(mojangJar("1.20.1").toString(), "");
        // This instance folder is named minecraft without a leading dot.
        Path gameDir = Files.createDirectories(dir.resolve("instances/pack/minecraft"));
        LaunchInfo li = new PrismLauncherAdapter().findLaunchInfo("1.20.1", gameDir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals(MAIN, li.mainClass);
        assertTrue(li.libraryPaths.isEmpty());
    }

    @Test void atLauncherFindsVersionJarAndWalksLibraries() throws Exception {
        Path jar = file("versions/1.20.1/1.20.1.jar", ""), lib = file("libraries/a/b/c.jar", "");
        // readme.txt is not a jar and c.jar lies two levels deep, so the walk is recursive and
        // keeps only jar files.
        file("libraries/a/readme.txt", "");
        LaunchInfo li = new ATLauncherAdapter().findLaunchInfo("1.20.1", dir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals(MAIN, li.mainClass);
        assertEquals(List.of(lib), li.libraryPaths);
    }

    @Test void gdLauncherFindsMojangClientJarAboveInstances() throws Exception {
        Path jar = file(mojangJar("1.20.1").toString(), "");
        Path gameDir = Files.createDirectories(dir.resolve("instances/pack"));
        LaunchInfo li = new GDLauncherAdapter().findLaunchInfo("1.20.1", gameDir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals(MAIN, li.mainClass);
    }

    @Test void curseForgeTakesVersionAndLibrariesFromManifest() throws Exception {
        // The "gone.jar" entry has no file, and "x" is a string rather than an object, so only
        // libraries/f.jar is expected back.
        file("manifest.json", "{\"minecraft\":{\"version\":\"1.19.2\"},\"libraries\":[{\"path\":\"libraries/f.jar\"},{\"path\":\"gone.jar\"},\"x\"]}");
        Path jar = file("versions/1.19.2/1.19.2.jar", ""), lib = file("libraries/f.jar", "");
        Path gameDir = Files.createDirectories(dir.resolve("mods"));
        // The requested 1.20.1 differs from the manifest's 1.19.2, yet the 1.19.2 jar is expected,
        // so the manifest version wins. The game folder is the mods subfolder, so the manifest is
        // found in its parent.
        LaunchInfo li = new CurseForgeAdapter().findLaunchInfo("1.20.1", gameDir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals(MAIN, li.mainClass);
        assertEquals(List.of(lib), li.libraryPaths);
    }

    @Test void genericFindsVersionJarAndWalksLibraries() throws Exception {
        Path jar = file("versions/1.20.1/1.20.1.jar", ""), lib = file("libraries/a/c.jar", "");
        LaunchInfo li = new GenericLauncherAdapter().findLaunchInfo("1.20.1", dir, NO_ARGS).orElseThrow();
        assertEquals(jar, li.mcJar);
        assertEquals(MAIN, li.mainClass);
        assertEquals(List.of(lib), li.libraryPaths);
    }

    @Test void curseForgeReadsModpackJsonAndMojangClientJar() throws Exception {
        // modpack.json is an empty object, and the jar is expected at the Mojang libraries path.
        file("modpack.json", "{}");
        Path jar = file(mojangJar("1.20.1").toString(), "");
        assertEquals(jar, new CurseForgeAdapter().findLaunchInfo("1.20.1", dir, NO_ARGS).orElseThrow().mcJar);
    }

    @Test void curseForgeAnswersEmptyOnInvalidManifest() throws Exception {
        // Even though a matching versions jar exists, an unparsable manifest makes the adapter
        // answer empty.
        file("manifest.json", "{not json");
        file("versions/1.20.1/1.20.1.jar", "");
        assertTrue(new CurseForgeAdapter().findLaunchInfo("1.20.1", dir, NO_ARGS).isEmpty());
    }

    @Test void genericClimbsToParentHoldingVersions() throws Exception {
        Path jar = file("versions/1.20.1/1.20.1.jar", "");
        // versions sits two levels above this game folder.
        Path gameDir = Files.createDirectories(dir.resolve("saves/world"));
        assertEquals(jar, new GenericLauncherAdapter().findLaunchInfo("1.20.1", gameDir, NO_ARGS).orElseThrow().mcJar);
    }

    @Test void gdLauncherInstanceWithoutInstancesFolderUsesItsParent() throws Exception {
        Path jar = file(mojangJar("1.20.1").toString(), "");
        // No instances folder exists here, so the jar is found one level up.
        Path gameDir = Files.createDirectories(dir.resolve("pack"));
        assertEquals(jar, new GDLauncherAdapter().findLaunchInfo("1.20.1", gameDir, NO_ARGS).orElseThrow().mcJar);
    }

    @Test void adapterAnswersEmptyOnLayoutNotItsOwn() throws Exception {
        // Only a versions jar exists, with no Mojang libraries jar, so Prism does not recognise
        // the layout.
        file("versions/1.20.1/1.20.1.jar", "");
        assertTrue(new PrismLauncherAdapter().findLaunchInfo("1.20.1", dir, NO_ARGS).isEmpty());
    }
}
