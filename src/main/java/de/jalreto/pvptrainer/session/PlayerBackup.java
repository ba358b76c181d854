/*
 * Saves a player's state to a per-player file in the mod's config directory and later puts it
 * back. save combines snapshot (inventory, health, hunger, effects, experience, game mode, fire,
 * air) with the world path, dimension, coordinates, rotation and fall distance, and writes it
 * through a temporary file. restore reads that file and applies it, then deletes it. Unless
 * anyWorld is set, it first refuses a file whose World entry differs from the current server's
 * save directory. pendingForThisWorld runs the same world check without changing anything.
 */
package de.jalreto.pvptrainer.session;

import com.mojang.serialization.DataResult;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.mixin.HungerManagerAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2735;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_6903;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Backs up the player's inventory, effects and position to disk and restores it.
 */
public final class PlayerBackup {

    private PlayerBackup() {
    }

    /**
     * Each player gets one file, keyed by UUID, so a new save replaces that player's previous
     * backup.
     */
    public static Path file(UUID playerId) {
        return PvpTrainer.configDir().resolve("backup-" + playerId + ".nbt");
    }

    /** Identifies the world by the directory the server stores it in. */
    public static String worldId(MinecraftServer server) {
        // The path is made absolute and normalized so that two spellings of the same directory
        // produce equal strings in the World comparison.
        return server.method_27050(class_5218.field_24188).toAbsolutePath().normalize().toString();
    }

    public static boolean exists(UUID playerId) {
        return Files.exists(file(playerId));
    }

    /**
     * Captures inventory, health, hunger, effects, experience, game mode, fire and air
     * of the player.
     */
    public static class_2487 snapshot(class_3222 player) {
        // restore builds its ops the same way from the server, so stacks and effects are parsed
        // with the same kind of context they were encoded with.
        class_6903<class_2520> ops = player.method_51469().method_30349().method_57093(class_2509.field_11560);
        class_2487 tag = new class_2487();

        var inv = player.method_31548();
        class_2499 items = new class_2499();
        // Only non-empty slots are written, each with its index under "Slot". A slot missing from
        // the list therefore means empty, which restore relies on after clearing the inventory.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) {
                class_2487 e = new class_2487();
                e.method_10569("Slot", i);
                // getOrThrow aborts the whole snapshot if one stack cannot be encoded, so save
                // then writes no file at all.
                e.method_10566("Item", class_1799.field_24671.encodeStart(ops, s).getOrThrow());
                items.add(e);
            }
        }
        tag.method_10566("Inventory", items);
        tag.method_10569("Selected", inv.method_67532());

        tag.method_10548("Health", player.method_6032());
        tag.method_10548("Absorption", player.method_6067());
        tag.method_10569("Food", player.method_7344().method_7586());
        tag.method_10548("Saturation", player.method_7344().method_7589());
        // Exhaustion is read through the mixin accessor, and restore writes it back through the
        // same accessor.
        tag.method_10548("Exhaustion", ((HungerManagerAccessor) player.method_7344()).pvptrainer$getExhaustion());

        class_2499 effects = new class_2499();
        for (class_1293 effect : player.method_6026()) {
            // As with items, one effect that fails to encode throws and aborts the snapshot.
            effects.add(class_1293.field_48821.encodeStart(ops, effect).getOrThrow());
        }
        tag.method_10566("Effects", effects);

        tag.method_10569("XpLevel", player.field_7520);
        tag.method_10548("XpProgress", player.field_7510);
        tag.method_10569("XpTotal", player.field_7495);

        tag.method_10582("GameMode", player.method_68876().method_8381());
        tag.method_10569("Fire", player.method_20802());
        tag.method_10569("Air", player.method_5669());
        return tag;
    }

    public static void save(class_3222 player) throws IOException {
        class_2487 tag = snapshot(player);
        // The World value is what restore and pendingForThisWorld compare against worldId of the
        // running server.
        tag.method_10582("World", worldId(player.method_51469().method_8503()));
        tag.method_10582("Dimension", player.method_51469().method_27983().method_29177().toString());
        tag.method_10549("X", player.method_23317());
        tag.method_10549("Y", player.method_23318());
        tag.method_10549("Z", player.method_23321());
        tag.method_10548("Yaw", player.method_36454());
        tag.method_10548("Pitch", player.method_36455());
        tag.method_10549("FallDistance", player.field_6017);

        Path file = file(player.method_5667());
        Files.createDirectories(file.getParent());
        // The file is written next to the target as "<name>.tmp" and then atomically moved. A
        // failure while writing leaves any earlier backup intact rather than half-overwritten. If
        // the move cannot be atomic, the IOException reaches the caller.
        Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
        class_2507.method_30614(tag, tmp);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Throws IOException when the file is missing or unreadable, so callers check exists first.
     */
    public static class_2487 read(UUID playerId) throws IOException {
        return class_2507.method_30613(file(playerId), class_2505.method_53898());
    }

    /** Whether this backup was taken while the player was in THIS world. */
    public static boolean pendingForThisWorld(class_3222 player) {
        // Returns false without touching the disk when no backup exists. A read error is logged
        // and also yields false, so an unreadable backup is never reported as pending.
        if (!exists(player.method_5667())) {
            return false;
        }
        try {
            return worldId(player.method_51469().method_8503())
                    .equals(read(player.method_5667()).method_68564("World", ""));
        } catch (IOException e) {
            PvpTrainer.LOGGER.error("[PvPTrainer] cannot read backup of {}", player.method_5477().getString(), e);
            return false;
        }
    }

    /**
     * Restores the backup only if it was taken in the current world.
     */
    public static boolean restore(class_3222 player) {
        return restore(player, false);
    }

    /**
     * Restores the backup and deletes it.
     *
     * <p>With {@code anyWorld} the backup is applied even if it was taken in another
     * world. The position is applied with absolute coordinates.</p>
     */
    public static boolean restore(class_3222 player, boolean anyWorld) {
        UUID id = player.method_5667();
        if (!exists(id)) {
            return false;
        }
        class_2487 tag;
        try {
            tag = read(id);
        } catch (IOException e) {
            PvpTrainer.LOGGER.error("[PvPTrainer] cannot read backup of {}", player.method_5477().getString(), e);
            return false;
        }

        MinecraftServer server = player.method_51469().method_8503();
        // The check runs before anything is applied, so a rejected backup leaves the player
        // unchanged.
        if (!anyWorld && !worldId(server).equals(tag.method_68564("World", ""))) {
            // Backup from another world. Deleting it would lose the items, so the
            // backup stays until the player rejoins there.
            PvpTrainer.LOGGER.warn("[PvPTrainer] backup of {} belongs to another world, keeping it", player.method_5477().getString());
            return false;
        }

        class_6903<class_2520> ops = server.method_30611().method_57093(class_2509.field_11560);

        // A dimension that no longer exists on this server falls back to the world returned by
        // method_30002 instead of failing.
        class_5321<class_1937> dimKey = class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60654(tag.method_68564("Dimension", "minecraft:overworld")));
        class_3218 world = server.method_3847(dimKey);
        if (world == null) {
            world = server.method_30002();
        }
        player.method_5848();
        // The empty flag set makes every coordinate absolute. Missing keys place the player at 0,
        // 64, 0 facing yaw 0 and pitch 0.
        player.method_48105(world,
                tag.method_68563("X", 0.0),
                tag.method_68563("Y", 64.0),
                tag.method_68563("Z", 0.0),
                Set.of(),
                tag.method_66563("Yaw", 0.0f),
                tag.method_66563("Pitch", 0.0f), true);
        // Fall distance is set after the teleport, from the value stored by save.
        player.field_6017 = tag.method_68563("FallDistance", 0.0);

        class_1934 gm = class_1934.method_8385(tag.method_68564("GameMode", "survival"));
        player.method_7336(gm);

        var inv = player.method_31548();
        // The inventory is cleared first, so slots not listed in the backup end up empty.
        inv.method_5448();
        // Decoded slot by slot so that a single broken stack does not drop the others.
        int[] parseErrors = {0};
        class_2499 items = tag.method_68569("Inventory");
        for (int i = 0; i < items.size(); i++) {
            class_2487 e = items.method_68582(i);
            int slot = e.method_68083("Slot", -1);
            class_2520 raw = e.method_10580("Item");
            // Entries with no Slot (default -1), an index past the inventory size, or no Item are
            // skipped silently and are not counted as errors.
            if (slot >= 0 && slot < inv.method_5439() && raw != null) {
                // Failures are counted and, if there are any, a copy of the backup is
                // kept for manual recovery.
                DataResult<class_1799> parsed = class_1799.field_24671.parse(ops, raw);
                if (parsed.error().isPresent()) {
                    parseErrors[0]++;
                    PvpTrainer.LOGGER.error("[PvPTrainer] item restore: {}", parsed.error().get().message());
                }
                // resultOrPartial still yields a partial stack, so an entry can be counted as an
                // error and yet be placed.
                parsed.resultOrPartial(err -> {
                }).ifPresent(s -> inv.method_5447(slot, s));
            }
        }
        int sel = tag.method_68083("Selected", 0);
        inv.method_61496(sel);
        // The selected slot is also sent to the client in a packet, not only set on the server
        // side.
        player.field_13987.method_14364(new class_2735(sel));

        // Resync the open container.
        player.field_7512.method_7623();
        player.method_6012();

        var effects = tag.method_68569("Effects");
        List<class_1293> restored = new ArrayList<>();
        for (class_2520 element : effects) {
            // Effects that fail to parse are dropped silently. Unlike items, they are neither
            // counted nor logged.
            class_1293.field_48821.parse(ops, element).result().ifPresent(restored::add);
        }
        for (class_1293 effect : restored) {
            player.method_6092(effect);
        }

        // Missing keys fall back to 20 health, 0 absorption, 20 food, 5 saturation and 0
        // exhaustion.
        player.method_6033(tag.method_66563("Health", 20.0f));
        player.method_6073(tag.method_66563("Absorption", 0.0f));
        player.method_7344().method_7580(tag.method_68083("Food", 20));
        player.method_7344().method_7581(tag.method_66563("Saturation", 5.0f));
        ((HungerManagerAccessor) player.method_7344()).pvptrainer$setExhaustion(tag.method_66563("Exhaustion", 0.0f));

        int lvl = tag.method_68083("XpLevel", 0);
        // Progress and total are assigned directly, and only the level goes through method_14252.
        player.field_7510 = tag.method_66563("XpProgress", 0.0f);
        player.field_7495 = tag.method_68083("XpTotal", 0);
        // For a stored level of 5 on a player already at 5, the calls set 6 and then 5. The level
        // therefore changes twice and the client is updated even though the end value is
        // unchanged.
        player.method_14252(lvl + 1); // enforce the packet, it is only sent on change
        player.method_14252(lvl);

        // A missing Air entry defaults to a value read from the player, and a missing Fire entry
        // defaults to 0.
        player.method_5855(tag.method_68083("Air", player.method_5748()));
        player.method_20803(tag.method_68083("Fire", 0));

        server.method_3760().method_14617();

        try {
            // If items failed to restore, a copy of the backup is kept before deleting it.
            if (parseErrors[0] > 0) {
                // The copy is named like "backup-<uuid>.failed-<current millis>.nbt" in the same
                // directory. Repeated failed restores therefore do not overwrite each other's
                // copies.
                Path keep = file(id).resolveSibling("backup-" + id + ".failed-" + System.currentTimeMillis() + ".nbt");
                Files.copy(file(id), keep, StandardCopyOption.REPLACE_EXISTING);
                PvpTrainer.LOGGER.warn("[PvPTrainer] {} item(s) could not be restored, kept the backup as {}",
                        parseErrors[0], keep);
            }
            // If the copy throws, deletion is skipped and the original stays on disk.
            Files.deleteIfExists(file(id));
        } catch (IOException e) {
            PvpTrainer.LOGGER.error("[PvPTrainer] cannot delete backup", e);
        }
        // The method returns true once the state has been applied, even if copying or deleting the
        // file failed.
        return true;
    }
}
