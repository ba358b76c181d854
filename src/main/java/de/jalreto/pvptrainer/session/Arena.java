/*
 * Builds and checks a fixed box arena: a patterned floor at FLOOR_Y, a one-block wall ring at
 * RADIUS + 1 that rises WALL_HEIGHT blocks, and a ceiling on top. ensureBuilt writes the whole box
 * only when isBuilt's three probe blocks fail. reset restores the inner floor and clears
 * everything above it, and build adds a variant's structure over that. floor() is the one source
 * of the floor pattern, so ensureBuilt, reset and dirtyBlocks all agree on what the floor should
 * be.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.paths.Variant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2399;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * One shared arena: a 31×31 floor, walled in on all four sides and closed by a ceiling.
 */
public final class Arena {

    /**
     * Half-width of the playable floor: x and z run from -15 to 15, so 31 columns per side, and
     * the walls stand at ±16.
     */
    public static final int RADIUS = 15;
    /**
     * With the floor at 99, the walls fill y 100 to 123 and the ceiling sits at 124.
     */
    public static final int FLOOR_Y = 99;
    public static final int WALL_HEIGHT = 24;

    /** Player spawn and bot spawn, facing each other across the center. North is -Z. */
    public static final class_243 PLAYER_SPAWN = new class_243(0.5, FLOOR_Y + 1, 6.5);
    public static final class_243 BOT_SPAWN = new class_243(0.5, FLOOR_Y + 1, -4.5);
    /** Further spots for training modules and the demo script. */
    public static final class_243 FAR_BOT_SPAWN = new class_243(0.5, FLOOR_Y + 1, -10.5);
    public static final class_243 EDGE_BOT_SPAWN = new class_243(0.5, FLOOR_Y + 1, -12.5);
    public static final class_243 EDGE_PLAYER_SPAWN = new class_243(0.5, FLOOR_Y + 1, -5.5);
    /** Raised viewing spot between center and the south wall. */
    public static final class_243 SPECTATOR_SPOT = new class_243(0.5, FLOOR_Y + 7, RADIUS - 4.5);
    /** Tower test dummy, next to the center. */
    public static final class_243 TOWER_DUMMY = new class_243(-0.5, FLOOR_Y + 1, 0.5);
    /** Standing spot on top of the tower built by {@link #build}. */
    public static final class_243 TOWER_TOP = new class_243(-3.5, FLOOR_Y + 8, 0.5);

    private Arena() {}

    public static class_3218 world(MinecraftServer server) {
        return server.method_3847(PvpTrainer.ARENA);
    }

    /**
     * Probes three blocks instead of scanning the box: the center floor block, the top wall block
     * at (16, 123, 0) and the ceiling at (0, 124, 0). Damage anywhere else goes unnoticed here.
     */
    public static boolean isBuilt(class_3218 level) {
        return level.method_8320(new class_2338(0, FLOOR_Y, 0)).method_27852(class_2246.field_9978)
                && level.method_8320(new class_2338(RADIUS + 1, FLOOR_Y + WALL_HEIGHT, 0)).method_27852(class_2246.field_10499)
                && level.method_8320(new class_2338(0, FLOOR_Y + WALL_HEIGHT + 1, 0)).method_27852(class_2246.field_10499);
    }

    /**
     * Writes all 33 × 33 columns, 26 layers each (28,314 placements), and sets air above the inner
     * floor, so a damaged box is replaced whole.
     */
    public static void ensureBuilt(class_3218 level) {
        if (isBuilt(level)) {
            return;
        }
        long start = System.currentTimeMillis();
        int wall = RADIUS + 1;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = -wall; x <= wall; x++) {
            for (int z = -wall; z <= wall; z++) {
                boolean border = Math.abs(x) == wall || Math.abs(z) == wall;
                pos.method_10103(x, FLOOR_Y, z);
                level.method_8652(pos, floor(x, z, border), 2);
                for (int y = 1; y <= WALL_HEIGHT; y++) {
                    pos.method_10103(x, FLOOR_Y + y, z);
                    level.method_8652(pos, border ? class_2246.field_10499.method_9564()
                            : class_2246.field_10124.method_9564(), 2);
                }
                // Ceiling.
                pos.method_10103(x, FLOOR_Y + WALL_HEIGHT + 1, z);
                level.method_8652(pos, class_2246.field_10499.method_9564(), 2);
            }
        }
        PvpTrainer.LOGGER.info("[PvPTrainer] arena built in {} ms", System.currentTimeMillis() - start);
    }

    /**
     * The ring is max(|x|, |z|). The wall ring gets its own block, rings 15, 10 and 5 get the
     * stripe block, and everything else gets the base block. The center test must come first,
     * because ring 0 would otherwise pass 0 % 5 == 0. For example, (0, 0) gets the base block,
     * while (5, -3) is in ring 5 and gets a stripe.
     */
    private static class_2680 floor(int x, int z, boolean border) {
        if (border) {
            return class_2246.field_10093.method_9564();
        }
        int ring = Math.max(Math.abs(x), Math.abs(z));
        if (ring == RADIUS) {
            return class_2246.field_10360.method_9564();
        }
        if (x == 0 && z == 0) {
            return class_2246.field_9978.method_9564();
        }
        if (ring % 5 == 0) {
            return class_2246.field_10360.method_9564();
        }
        return class_2246.field_9978.method_9564();
    }

    /**
     * Compares the world's dimension key by reference, not by position, so an entity anywhere in
     * that dimension counts, even outside the walls.
     */
    public static boolean inArena(class_1297 entity) {
        return entity.method_73183().method_27983() == PvpTrainer.ARENA;
    }

    /** Clean slate between phases: restore the floor, clear every block above it, remove loose entities. */
    public static int reset(class_3218 level) {
        ensureBuilt(level);
        int changed = 0;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                pos.method_10103(x, FLOOR_Y, z);
                class_2680 target = floor(x, z, false);
                // Block states are shared instances, so a reference check catches any floor block
                // that differs from the pattern, including pads laid by build.
                if (level.method_8320(pos) != target) {
                    level.method_8652(pos, target, 2);
                    changed++;
                }
                for (int y = 1; y <= WALL_HEIGHT; y++) {
                    pos.method_10103(x, FLOOR_Y + y, z);
                    if (!level.method_8320(pos).method_26215()) {
                        level.method_8652(pos, class_2246.field_10124.method_9564(), 18);
                        changed++;
                    }
                }
            }
        }
        for (class_1297 entity : looseEntities(level)) {
            entity.method_31472();
        }
        return changed;
    }

    /** Every entity in and around the arena except players and our bots. */
    public static List<class_1297> looseEntities(class_3218 level) {
        // Spans ±17 horizontally and y 91 to 125, two blocks past the walls and eight below the
        // floor.
        class_238 box = new class_238(-RADIUS - 2, FLOOR_Y - 8, -RADIUS - 2, RADIUS + 2, FLOOR_Y + WALL_HEIGHT + 2, RADIUS + 2);
        List<class_1297> out = new ArrayList<>();
        for (class_1297 entity : level.method_8333(null, box, e -> !(e instanceof class_1657) && !(e instanceof BotEntity))) {
            out.add(entity);
        }
        return out;
    }

    /** Places the extra blocks a variant needs. */
    public static void build(class_3218 level, Variant variant) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        switch (variant) {
            case TOWER -> {
                // 3×3 tower, seven blocks tall, with a different top layer.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        for (int y = 1; y <= 7; y++) {
                            // Centered on (-4, 0): x -5 to -3, z -1 to 1, y 100 to 106. TOWER_TOP
                            // stands on its middle top block.
                            pos.method_10103(-4 + dx, FLOOR_Y + y, 0 + dz);
                            level.method_8652(pos, (y == 7 ? class_2246.field_28892
                                    : class_2246.field_28900).method_9564(), 2);
                        }
                    }
                }
                // Ladder up the tower's south face.
                for (int y = 1; y <= 7; y++) {
                    // At z = 2 the ladder column sits against the tower's z = 1 edge.
                    pos.method_10103(-4, FLOOR_Y + y, 2);
                    level.method_8652(pos, class_2246.field_9983.method_9564()
                            .method_11657(class_2399.field_11253, class_2350.field_11035), 2);
                }
            }
            case POOL -> {
                // An 11×11 pool of water on a fresh base, rimmed, with a block on each rim corner.
                int w = 5, cz = -1;
                // With w = 5 and cz = -1 this covers x -6 to 6 and z -7 to 5. The outer ring is
                // rim, and the 11 × 11 water area spans x -5 to 5 and z -6 to 4, which puts
                // BOT_SPAWN inside the water. The floor under the whole square is replaced too.
                for (int x = -w - 1; x <= w + 1; x++) {
                    for (int z = cz - w - 1; z <= cz + w + 1; z++) {
                        boolean rim = Math.abs(x) == w + 1 || Math.abs(z - cz) == w + 1;
                        pos.method_10103(x, FLOOR_Y, z);
                        level.method_8652(pos, class_2246.field_10006.method_9564(), 2);
                        pos.method_10103(x, FLOOR_Y + 1, z);
                        level.method_8652(pos, rim ? class_2246.field_10297.method_9564()
                                : class_2246.field_10382.method_9564(), 2);
                    }
                }
                // Runs after the fill, so it overwrites the rim blocks at (±6, -7) and (±6, 5).
                for (int sx : new int[]{-w - 1, w + 1}) {
                    for (int sz : new int[]{cz - w - 1, cz + w + 1}) {
                        pos.method_10103(sx, FLOOR_Y + 1, sz);
                        level.method_8652(pos, class_2246.field_10174.method_9564(), 2);
                    }
                }
            }
            case OBSIDIAN -> {
                // 13×13 obsidian pad in the floor's center, with a border of another block.
                int pad = 6;
                // With pad = 6, ring 6 becomes the border and the 11 × 11 core the other block,
                // covering the ring-5 stripe. Only the floor layer changes.
                for (int x = -pad; x <= pad; x++) {
                    for (int z = -pad; z <= pad; z++) {
                        pos.method_10103(x, FLOOR_Y, z);
                        level.method_8652(pos, (Math.abs(x) == pad || Math.abs(z) == pad
                                ? class_2246.field_22423 : class_2246.field_10540).method_9564(),
                                2);
                    }
                }
            }
            default -> { }
        }
    }

    /** How many blocks differ from the freshly built arena: floor, bare walls and ceiling. */
    public static int dirtyBlocks(class_3218 level) {
        // Checks the same volume as ensureBuilt with the same per-layer rules. A fresh arena gives
        // 0, and a TOWER build on it gives 70: 63 tower blocks plus 7 ladders.
        int count = 0;
        int wall = RADIUS + 1;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = -wall; x <= wall; x++) {
            for (int z = -wall; z <= wall; z++) {
                boolean border = Math.abs(x) == wall || Math.abs(z) == wall;
                for (int y = 0; y <= WALL_HEIGHT + 1; y++) {
                    pos.method_10103(x, FLOOR_Y + y, z);
                    class_2680 want;
                    if (y == 0) {
                        want = floor(x, z, border);
                    } else if (y == WALL_HEIGHT + 1 || border) {
                        want = class_2246.field_10499.method_9564();
                    } else {
                        want = class_2246.field_10124.method_9564();
                    }
                    if (level.method_8320(pos) != want) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
