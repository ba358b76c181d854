/*
 * Implements Host for the client. It translates keys with arguments, sends commands through the
 * local player's connection, plays UI sounds, opens or closes the trainer screen, and maps GLFW
 * key codes to the views' Key values. The single INSTANCE is shared by the HUD, the menu and the
 * result screen. Translation first formats numbers with the separator taken from the language
 * file, then turns Tr arguments into nested translated text.
 */
package de.jalreto.pvptrainer.client;

import de.jalreto.pvptrainer.ui.Host;
import de.jalreto.pvptrainer.ui.Num;
import de.jalreto.pvptrainer.ui.Tr;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;

import org.lwjgl.glfw.GLFW;

/** The Minecraft glue for the shared menu/HUD views. */
final class ClientHost implements Host {

    static final ClientHost INSTANCE = new ClientHost();

    @Override
    public String tr(String key, Object... args) {
        // Args are localized with the current separator before convert, so numbers follow the
        // language; the finished text is flattened to a plain String.
        return class_2561.method_43469(key, convert(Num.localize(args, sep()))).getString();
    }

    /** The resource bundle is the one place that knows the language's decimal separator. */
    private static String sep() {
        String s = class_2561.method_43471("pvptrainer.ui.decimal_sep").getString();
        // Any result that is not exactly one character, such as the untranslated key itself, falls
        // back to ".".
        return s.length() == 1 ? s : ".";
    }

    /** Turns {@link Tr} args into nested text components (localized against the current
     *  language); other args pass through unchanged. */
    private static Object[] convert(Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // A Tr with a null key is literal text made from its first arg, so it needs at least
            // one arg. Otherwise its args are localized and converted recursively, so Tr values
            // can nest to any depth.
            out[i] = args[i] instanceof Tr t
                    ? (t.key() == null
                    ? class_2561.method_43470(String.valueOf(t.args()[0]))
                    : class_2561.method_43469(t.key(), convert(Num.localize(t.args(), sep()))))
                    : args[i];
        }
        return out;
    }

    @Override
    public void command(String command) {
        // forward to the server command system
        class_310 client = class_310.method_1551();
        // Nothing is sent when there is no local player, e.g. outside a world.
        if (client.field_1724 != null) client.field_1724.field_3944.method_45730(command);
    }

    @Override
    public void sound(Sound sound, float pitch) {
        class_310 client = class_310.method_1551();
        class_1109 snd = switch (sound) {
            case CLICK -> class_1109.method_47978(class_3417.field_15015, pitch);
            case HOVER -> class_1109.method_47978(class_3417.field_15204, pitch);
            case STAR -> class_1109.method_47978(class_3417.field_14793, pitch);
            case PASS -> class_1109.method_4758(class_3417.field_15195, pitch);
            // FAIL ignores the pitch argument and always uses 0.6, and PASS is built through
            // method_4758 instead of method_47978.
            case FAIL -> class_1109.method_47978(class_3417.field_14624, 0.6f);
        };
        client.method_1483().method_4873(snd);
    }

    @Override
    public void openMenu(int tab, String lessonId) {
        class_310.method_1551().method_1507(new TrainerScreen(tab, lessonId));
    }

    @Override
    public void close() {
        // Setting the screen to null closes whatever screen is open, not only trainer screens.
        class_310.method_1551().method_1507(null);
    }

    static Key key(int glfw) {
        return switch (glfw) {
            // Main and keypad Enter both map to ENTER; unmapped keys become OTHER so the views can
            // ignore them.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> Key.ENTER;
            case GLFW.GLFW_KEY_TAB -> Key.TAB;
            case GLFW.GLFW_KEY_LEFT -> Key.LEFT;
            case GLFW.GLFW_KEY_RIGHT -> Key.RIGHT;
            case GLFW.GLFW_KEY_UP -> Key.UP;
            case GLFW.GLFW_KEY_DOWN -> Key.DOWN;
            default -> Key.OTHER;
        };
    }
}
