package de.jalreto.pvptrainer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the start (the launcher in stubs/) in its own JVM, feeds it input lines and returns what it printed. */
public final class Start {

    private Start() {
    }

    /** Fails if the start crashed (a non-zero exit that no signal caused) or did not end within five minutes. */
    public static String run(Path gameDir, String input, String... properties) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(List.of(properties));
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("net.fabricmc.loader.impl.launch.Launcher");
        cmd.add(gameDir.toString());
        Path out = Files.createTempFile("start", ".log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile()).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        boolean ended = p.waitFor(5, TimeUnit.MINUTES);
        if (!ended) {
            p.destroyForcibly().waitFor();
        }
        String log = Files.readString(out, StandardCharsets.UTF_8);
        Files.delete(out);
        if (!ended || p.exitValue() != 0 && p.exitValue() < 128) {
            throw new AssertionError("the start " + (ended ? "exited with " + p.exitValue() : "did not end") + "\n" + log);
        }
        return log;
    }

    public static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    static File file(Path gameDir, String name) {
        return gameDir.resolve("config").resolve("pvptrainer").resolve(name).toFile();
    }
}
