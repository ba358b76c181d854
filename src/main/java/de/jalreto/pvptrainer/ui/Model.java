/*
 * Record snapshots that the panel draws from, for the menu, the result screen, the HUD and popups,
 * plus icon lookups by lesson number and rank index. A Menu holds PathTabs, each holding Lessons,
 * and the totals on Menu and PathTab are recounted from those lists on every call rather than
 * stored.
 */
package de.jalreto.pvptrainer.ui;

import java.util.List;

/** Alles, was das Panel anzeigen muss, als unveränderliche Schnappschüsse. */
public final class Model {
    private Model() {}

    public record Lesson(String id, int number, String icon, String titleKey, String descKey, String goalKey,
                         String examKey, boolean unlocked, boolean passed, int stars, int bestSeconds,
                         String bestQuota, int attempts) {}

    /**
     * passed counts the lessons whose passed flag is set; stars adds up every lesson's stars.
     */
    public record PathTab(String key, String titleKey, String icon, boolean unlocked, List<Lesson> lessons) {
        public int passed() {
            int s = 0;
            for (Lesson l : lessons) if (l.passed()) s++;
            return s;
        }

        public int stars() {
            int s = 0;
            for (Lesson l : lessons) s += l.stars();
            return s;
        }
    }

    /**
     * Models fills rankIndex with -1 when the player has no current rank, and rankLevels with one
     * bot level per Rank, in ordinal order.
     */
    public record Menu(
            List<PathTab> paths, int rankIndex, int fightIndex, boolean ranksUnlocked,
            int wins, int losses, boolean inSession, boolean inDemo,
            int[] rankLevels) {
        /**
         * Sums over all tabs, so the sword tab and every further path count together.
         */
        public int totalStars() {
            int s = 0;
            for (PathTab p : paths) s += p.stars();
            return s;
        }

        public int passedCount() {
            int s = 0;
            for (PathTab p : paths) s += p.passed();
            return s;
        }

        public int lessonCount() {
            int s = 0;
            for (PathTab p : paths) s += p.lessons().size();
            return s;
        }

        /** Lektionen des ersten Pfads. */
        public List<Lesson> lessons() {
            // With no tabs an empty list is returned rather than failing on get(0).
            return paths.isEmpty() ? List.of() : paths.get(0).lessons();
        }
    }

    public record Result(
            int lesson, String titleKey, String rankKey,
            boolean passed, int stars, String quota, float damageHearts, int seconds, String tipKey,
            int nextLesson, String nextTitleKey, boolean nextUnlocked, boolean ranksJustUnlocked,
            String newRankKey,
            boolean newBest, String id, String nextId, String pathKey) {}

    /** Daten für das HUD-Panel. */
    public record Hud(String tagKey, int tagColor, Tr title, Tr task, float progress, int barColor, float enemyHp) {}

    /**
     * millis is the creation time; HudView subtracts it from the frame time to get the age that
     * drives fading and the pop-in scale.
     */
    public record Popup(Tr text, int color, long millis) {}

    /**
     * Six names in index order 0 to 5, the same order rankIcon and Paint.RANK_COLOR use.
     */
    public static final String[] RANKS = {
            "bronze", "silver", "gold", "diamond", "netherite", "champion"};

    /** Symbol je Lektionsnummer. */
    public static String lessonIcon(int n) {
        // Only lesson numbers 1 to 12 have their own item; any other number, including 0 or a
        // negative one, gets the stick.
        return switch (n) {
            case 1 -> "minecraft:iron_sword";
            case 2 -> "minecraft:feather";
            case 3 -> "minecraft:sugar";
            case 4 -> "minecraft:leather_boots";
            case 5 -> "minecraft:spyglass";
            case 6 -> "minecraft:target";
            case 7 -> "minecraft:blaze_powder";
            case 8 -> "minecraft:shield";
            case 9 -> "minecraft:iron_axe";
            case 10 -> "minecraft:golden_apple";
            case 11 -> "minecraft:diamond_sword";
            case 12 -> "minecraft:splash_potion";
            default -> "minecraft:stick";
        };
    }

    /** Symbol je Rangindex. */
    public static String rankIcon(int i) {
        // Indices 0 to 4 each have their own item; 5 and anything else, including -1 for no rank,
        // gets the nether star.
        return switch (i) {
            case 0 -> "minecraft:copper_ingot";
            case 1 -> "minecraft:iron_ingot";
            case 2 -> "minecraft:gold_ingot";
            case 3 -> "minecraft:diamond";
            case 4 -> "minecraft:netherite_ingot";
            default -> "minecraft:nether_star";
        };
    }
}
