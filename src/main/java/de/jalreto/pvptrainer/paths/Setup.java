package de.jalreto.pvptrainer.paths;

import java.util.EnumSet;
import java.util.Set;

/**
 * The opponent of one practice or duel fight.
 *
 * @param abilities what the bot is allowed to use
 * @param kit       the bot's loadout
 * @param count     how many bots to spawn
 * @param immortal  whether the bot cannot die
 */
public record Setup(Mode mode, int level, Set<Ability> abilities, Kit kit, int count, boolean immortal) {

    public enum Mode { DUMMY, SHIELD_WALL, MOVING, ATTACK_ONLY, FIGHT, RANGED, RUSH }

    public boolean has(Ability a) {
        return abilities.contains(a);
    }

    /**
     * abilities are deduplicated and stored as an immutable set, so has() never sees null.
     */
    public static Setup of(Mode mode, int level, Kit kit, Ability... abilities) {
        // EnumSet.of needs at least one element
        var set = abilities.length == 0
                ? EnumSet.noneOf(Ability.class)
                : EnumSet.of(abilities[0], abilities);
        // practice modes get an immortal bot by default
        boolean practice = mode == Mode.DUMMY || mode == Mode.SHIELD_WALL || mode == Mode.MOVING;
        // Defaults: one bot, immortal only in practice modes. Use times() and immortal() to change
        // them.
        return new Setup(mode, level, Set.copyOf(set), kit, 1, practice);
    }

    public Setup immortal(boolean v) {
        return new Setup(mode, level, abilities, kit, count, v);
    }

    public Setup times(int n) {
        return new Setup(mode, level, abilities, kit, n, immortal);
    }
}
