/*
 * Handles one player's feedback channels. It keeps a boss bar whose membership attach and detach
 * manage, and forwards panel and popup calls through UiBridge under the attached player's UUID.
 * Static helpers send titles, action-bar and chat text and sounds, and build prefixed translation
 * keys. panel and popup do nothing until attach has stored an owner.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.Tr;
import de.jalreto.pvptrainer.ui.UiBridge;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

/**
 * Per-player HUD: a boss bar for the task line, the UiBridge panel and popups, titles,
 * action-bar and chat messages, and sounds.
 */
final class Hud {

    // phase colors = mod palette (flat UI)
    static final int PRACTICE = 0xFF6FB6FF;
    /**
     * ARGB values with full alpha; WARN has the same value as DEMO.
     */
    static final int EXAM = 0xFFEB5A50;
    static final int DEMO = 0xFFF2B33D;
    static final int RANK = 0xFFE35BFF;
    static final int GOOD = 0xFF5BD46A;
    static final int WARN = 0xFFF2B33D;

    final class_3213 bar = new class_3213(
            class_2561.method_43470("PvP Trainer"), class_1259.class_1260.field_5782, class_1259.class_1261.field_5791);
    private UUID owner;
    /** Translation key of the current module's title. */
    String titleKey;

    void attach(class_3222 player) {
        owner = player.method_5667();
        bar.method_14088(player);
    }

    /**
     * Removes every player from the bar and hides it, then clears the UiBridge state of the last
     * attached owner.
     */
    void detach() {
        bar.method_14094();
        bar.method_14091(false);
        if (owner != null) {
            UiBridge.clear(owner);
        }
    }

    void task(class_2561 text, float progress, class_1259.class_1260 color) {
        bar.method_5413(text);
        // Clamped to 0..1, so 1.3 shows a full bar and -0.2 an empty one.
        bar.method_5408(Math.max(0f, Math.min(1f, progress)));
        bar.method_5416(color);
    }

    /** The UI panel: tag, title, task line, progress and enemy health. */
    void panel(String tagKey, int tagColor, Tr title, Tr task, float progress, int barColor, float enemyHp) {
        if (owner != null) {
            UiBridge.hud(owner, new Model.Hud(tagKey, tagColor, title, task, progress, barColor, enemyHp));
        }
    }

    void popup(Tr text, int color) {
        if (owner != null) {
            UiBridge.popup(owner, text, color);
        }
    }

    static void title(class_3222 player, class_2561 title, class_2561 subtitle, int stay) {
        // Sends the timing (5 ticks in, stay, 10 ticks out) and the subtitle before the title. A
        // null part becomes empty text, so a caller can pass only a subtitle.
        player.field_13987.method_14364(new class_5905(5, stay, 10));
        player.field_13987.method_14364(new class_5903(
                subtitle == null ? class_2561.method_43473() : subtitle));
        player.field_13987.method_14364(new class_5904(
                title == null ? class_2561.method_43473() : title));
    }

    static void action(class_3222 player, class_2561 text) {
        player.method_7353(text, true);
    }

    static void chat(class_3222 player, class_2561 text) {
        player.method_7353(text, false);
    }

    static void sound(class_3222 player, class_3414 sound, float volume, float pitch) {
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), sound,
                class_3419.field_15248, volume, pitch);
    }

    /**
     * Adds the "pvptrainer." prefix, so t("demo.skip_hint") resolves "pvptrainer.demo.skip_hint".
     */
    static class_2561 t(String key, Object... args) {
        return class_2561.method_43469("pvptrainer." + key, args);
    }

    /** Twin of {@link #t} with the same key prefix, as a {@link Tr} for the UI panel. */
    static Tr tr(String key, Object... args) {
        return Tr.of("pvptrainer." + key, args);
    }

    /**
     * Always three star characters: the first count in one format and the rest in another. Count 2
     * gives two full and one empty, 3 or more gives three full, and 0 or less gives three empty.
     */
    static class_2561 stars(int count) {
        StringBuilder full = new StringBuilder(), empty = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            (i < count ? full : empty).append('★');
        }
        return class_2561.method_43470(full.toString()).method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(empty.toString()).method_27692(class_124.field_1063));
    }
}
