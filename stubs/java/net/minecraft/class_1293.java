// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293).
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** net.minecraft.entity.effect.StatusEffectInstance: an effect with duration and amplifier. */
public class class_1293 {
    /** CODEC: {id, amplifier, duration, ambient, show_particles, show_icon} in NBT. */
    public static final Codec<class_1293> field_48821 = new Codec<>() {
        @SuppressWarnings("unchecked")
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1293 e) {
            // Only NbtOps is accepted here; the game's codec works with any DynamicOps.
            if (class_2509.of(ops) == null) return DataResult.error(() -> "StatusEffectInstance codec needs NbtOps");
            // No hidden_effect entry is written or read, unlike the game's codec, which keeps a
            // weaker effect stored under a stronger one.
            class_2487 tag = new class_2487();
            tag.method_10582("id", e.effect.method_40230().map(k -> k.method_29177().toString()).orElse("minecraft:unknown"));
            tag.putByte("amplifier", (byte) e.amplifier);
            tag.method_10569("duration", e.duration);
            tag.putBoolean("ambient", e.ambient);
            tag.putBoolean("show_particles", e.showParticles);
            tag.putBoolean("show_icon", e.showIcon);
            return DataResult.success((T) tag);
        }

        @Override public <T> DataResult<class_1293> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof class_2487 tag)) return DataResult.error(() -> "Not a compound: " + input);
            class_2960 id = class_2960.tryParse(tag.method_68564("id", ""));
            var entry = id == null ? java.util.Optional.<class_6880.class_6883<class_1291>>empty()
                    : class_7923.STATUS_EFFECT.method_10223(id);
            if (entry.isEmpty()) return DataResult.error(() -> "Unknown effect: " + tag);
            return DataResult.success(new class_1293(entry.get(), tag.method_68083("duration", 0),
                    tag.method_68083("amplifier", 0), tag.getBoolean("ambient", false),
                    tag.getBoolean("show_particles", true), tag.getBoolean("show_icon", true)));
        }
    };

    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(effect, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient,
                      boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> getEffectType() { return effect; }
    public int getAmplifier() { return amplifier; }
    /** Ticks left; infinite (-1) counts as the longest. */
    public int ticksLeft() { return duration == -1 ? Integer.MAX_VALUE : duration; }

    /** Counts the duration down one tick; false once it ran out (-1 means infinite). */
    public boolean tick() {
        // Only the countdown happens here; the game's tick also applies the effect and handles any
        // hidden effect.
        if (duration == -1) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_1293 e && e.effect == effect && e.duration == duration && e.amplifier == amplifier
                && e.ambient == ambient && e.showParticles == showParticles && e.showIcon == showIcon;
    }
    @Override public int hashCode() { return effect.hashCode() * 31 + duration * 7 + amplifier; }
    @Override public String toString() { return effect.method_40230().map(k -> k.method_29177().toString()).orElse("?") + " x" + (amplifier + 1) + ", " + duration; }
}
