package de.jalreto.pvptrainer.logic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Progress of every player in one JSON file, keyed by the player's UUID. The public fields of
 * {@link PlayerProgress} and its path book are the file's format.
 */
public final class ProgressStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final Map<UUID, PlayerProgress> players = new TreeMap<>();

    /** Reads the file if it exists; a missing file is an empty store. */
    public ProgressStore(Path file) {
        this.file = file;
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                Map<UUID, PlayerProgress> read = GSON.fromJson(in, new TypeToken<TreeMap<UUID, PlayerProgress>>() {}.getType());
                if (read != null) {
                    players.putAll(read);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The player's live progress, created on first use; callers change it and then save. */
    public PlayerProgress get(UUID player) {
        return players.computeIfAbsent(player, id -> new PlayerProgress());
    }

    /** Forgets the player's progress. */
    public void reset(UUID player) {
        players.remove(player);
    }

    /** Writes every player's progress through a temporary file, so a reader never sees half of it. */
    public void save() throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        Path tmp = dir.resolve(file.getFileName() + ".tmp");
        try (Writer out = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
            GSON.toJson(players, out);
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
