// Stand-in for Minecraft's IdentifierArgumentType (intermediary class_2232).
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** net.minecraft.command.argument.IdentifierArgumentType: reads "ns:path" or a bare "path". */
public class class_2232 implements ArgumentType<class_2960> {
    private static final SimpleCommandExceptionType INVALID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    /** identifier(). */
    public static class_2232 method_9441() { return new class_2232(); }

    /** getIdentifier(context, name). */
    public static class_2960 method_9443(CommandContext<class_2168> ctx, String name) {
        return ctx.getArgument(name, class_2960.class);
    }

    /**
     * The game's type also lists example ids; this stub keeps ArgumentType's default of none.
     */
    @Override public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) reader.skip();
        String s = reader.getString().substring(start, reader.getCursor());
        class_2960 id = class_2960.tryParse(s);
        if (id == null) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        return id;
    }

    private static boolean isIdChar(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }
}
