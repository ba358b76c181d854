package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.entity.BotEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

/**
 * The calls made on a running session.
 */
interface Running {

    /** The player this session belongs to. */
    UUID playerId();

    void begin(class_3222 player);

    /**
     * Takes no player argument; playerId() identifies whose session this is.
     */
    void tick();

    /** Whether the session has ended. */
    boolean ended();

    /** Whether the session is in its demo phase. */
    boolean inDemo();

    void skipDemo(class_3222 player);

    void forceExam(class_3222 player);

    void finish(class_3222 player, boolean completed);

    /** Marks the session as ended. */
    void markEnded();

    // --- bot callbacks ---

    boolean owns(BotEntity bot);

    /**
     * All bots of this session; owns(bot) answers the same question for a single bot.
     */
    List<BotEntity> bots();

    boolean isDuel();

    /** Whether the session is in its exam phase. */
    boolean inExam();

    void onPlayerAttack(class_3222 player, BotEntity bot);

    void onPlayerSwing();

    /**
     * Unlike onPlayerDamaged, this has no default, so every session must handle damage to its
     * bots.
     */
    void onBotDamaged(class_3222 player, BotEntity bot, class_1282 source, float amount, boolean blocked);

    /** The player took damage; does nothing by default. */
    default void onPlayerDamaged(class_3222 player, class_1282 source, float dealt, boolean blocked) {
    }

    void onBotDefeated(BotEntity bot);

    /** Called when the player would die. */
    void onPlayerWouldDie(class_3222 player);
}
