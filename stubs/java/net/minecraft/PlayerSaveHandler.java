// Stand-in for Minecraft's PlayerSaveHandler (net.minecraft.world.PlayerSaveHandler): each player's data
// in <world>/playerdata/<uuid>.dat (gzip NBT), written on leave and on saves, read back on join.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public final class PlayerSaveHandler {
    private final MinecraftServer server;

    public PlayerSaveHandler(MinecraftServer server) { this.server = server; }

    private Path file(class_3222 p) {
        return server.method_27050(class_5218.PLAYERDATA).resolve(p.method_5667() + ".dat");
    }

    private class_6903<class_2520> ops() { return server.method_30611().method_57093(class_2509.field_11560); }

    /** Writes the player's inventory, effects, health, food, XP, game mode, fire, air, position and world. */
    public void save(class_3222 p) {
        // Only the fields below are written. The game's handler writes the player's whole entity
        // NBT, so other player state is not kept across a save in this stub.
        class_6903<class_2520> ops = ops();
        class_2487 tag = new class_2487();
        class_2499 items = new class_2499();
        class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (inv.method_5438(i).method_7960()) continue;
            class_2487 e = new class_2487();
            e.method_10569("Slot", i);
            e.method_10566("Item", class_1799.field_24671.encodeStart(ops, inv.method_5438(i)).getOrThrow());
            items.add(e);
        }
        tag.method_10566("Inventory", items);
        tag.method_10569("SelectedItemSlot", inv.method_67532());
        class_2499 effects = new class_2499();
        for (class_1293 e : p.method_6026()) effects.add(class_1293.field_48821.encodeStart(ops, e).getOrThrow());
        tag.method_10566("active_effects", effects);
        tag.method_10548("Health", p.method_6032());
        tag.method_10548("AbsorptionAmount", p.method_6067());
        tag.method_10569("foodLevel", p.method_7344().method_7586());
        tag.method_10548("foodSaturationLevel", p.method_7344().method_7589());
        tag.method_10548("foodExhaustionLevel", p.method_7344().exhaustion());
        tag.method_10569("XpLevel", p.field_7520);
        tag.method_10548("XpP", p.field_7510);
        tag.method_10569("XpTotal", p.field_7495);
        tag.method_10582("playerGameType", p.method_68876().method_8381());
        tag.method_10569("Fire", p.method_20802());
        tag.method_10569("Air", p.method_5669());
        tag.method_10582("Dimension", p.method_51469().method_27983().method_29177().toString());
        tag.method_10549("X", p.method_23317());
        tag.method_10549("Y", p.method_23318());
        tag.method_10549("Z", p.method_23321());
        tag.method_10548("Yaw", p.method_36454());
        tag.method_10548("Pitch", p.method_36455());
        try {
            Path f = file(p), tmp = f.resolveSibling(f.getFileName() + ".tmp");
            class_2507.method_30614(tag, tmp);
            // No .dat_old backup is kept here, unlike the game, which keeps the previous file and
            // falls back to it when a read fails.
            Files.move(tmp, f, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // The game logs a warning when saving fails; this stub throws instead.
            throw new UncheckedIOException("cannot save player data of " + p.getGameProfileName(), e);
        }
    }

    /** Reads the saved data into a player that has just been made; false when there is none. */
    public boolean load(class_3222 p) throws IOException {
        Path f = file(p);
        if (!Files.exists(f)) return false;
        // The tag is read without the game's DataFixer update, so data from another game version
        // is taken as it is.
        class_2487 tag = class_2507.method_30613(f, class_2505.method_53898());
        class_6903<class_2520> ops = ops();
        class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60654(tag.method_68564("Dimension", "minecraft:overworld"))));
        p.setWorld(world != null ? world : server.method_30002());
        p.method_5808(tag.method_68563("X", 0), tag.method_68563("Y", 0), tag.method_68563("Z", 0),
                tag.method_66563("Yaw", 0), tag.method_66563("Pitch", 0));
        class_1661 inv = p.method_31548();
        for (class_2520 e : tag.method_68569("Inventory")) {
            class_2487 c = (class_2487) e;
            class_1799.field_24671.parse(ops, c.method_10580("Item")).result()
                    .ifPresent(s -> inv.method_5447(c.method_68083("Slot", -1), s));
        }
        inv.method_61496(tag.method_68083("SelectedItemSlot", 0));
        for (class_2520 e : tag.method_68569("active_effects")) {
            class_1293.field_48821.parse(ops, e).result().ifPresent(p::method_6092);
        }
        p.method_7336(class_1934.method_8385(tag.method_68564("playerGameType", "survival")));
        p.method_6033(tag.method_66563("Health", 20));
        p.method_6073(tag.method_66563("AbsorptionAmount", 0));
        p.method_7344().method_7580(tag.method_68083("foodLevel", 20));
        p.method_7344().method_7581(tag.method_66563("foodSaturationLevel", 5));
        p.method_7344().addExhaustion(tag.method_66563("foodExhaustionLevel", 0));
        p.field_7520 = tag.method_68083("XpLevel", 0);
        p.field_7510 = tag.method_66563("XpP", 0);
        p.field_7495 = tag.method_68083("XpTotal", 0);
        p.method_20803(tag.method_68083("Fire", 0));
        p.method_5855(tag.method_68083("Air", 300));
        return true;
    }
}
