// Stand-in for Minecraft's CommandSource (intermediary class_2172).
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** net.minecraft.command.CommandSource: a command source, with the suggestion helpers. */
public interface class_2172 {
    /** suggestMatching(candidates, builder): the candidates that start with what was typed. */
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidates) {
            String lc = c.toLowerCase(Locale.ROOT);
            if (lc.startsWith(typed) || (lc.startsWith("minecraft:") && lc.substring(10).startsWith(typed))) {
                builder.suggest(c);
            }
        }
        return builder.buildFuture();
    }
}
