// Stand-in for Minecraft's KeyBinding (intermediary class_304) and its category (class_11900): a named
// binding to a key code that counts presses until the game's tick reads them.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.lwjgl.glfw.GLFW;

/** net.minecraft.client.option.KeyBinding. */
public class class_304 {
    /** Every binding made, in order (the game's keyboard handler presses them). */
    public static final List<class_304> ALL = new CopyOnWriteArrayList<>();

    private final String id;
    private final int code;
    private int timesPressed;
    private boolean pressed;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.code = code;
        ALL.add(this);
        // what a keybind text component shows for this binding
        class_5250.KEYBIND_NAMES.put(id, keyName(code));
    }

    public String getId() { return id; }
    public int getCode() { return code; }

    /** The keyboard handler: a key went down while no screen was open. */
    public static void onKeyPressed(int code) {
        for (class_304 k : ALL) {
            if (k.code == code && code != GLFW.GLFW_KEY_UNKNOWN) k.timesPressed++;
        }
    }

    /** wasPressed: consumes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** matchesKey(input). */
    public boolean method_1417(class_11908 input) { return input.comp_4795() == code && code != GLFW.GLFW_KEY_UNKNOWN; }

    /** setPressed. */
    public void method_23481(boolean pressed) { this.pressed = pressed; }

    /** isPressed. */
    public boolean method_1434() { return pressed; }

    private static String keyName(int code) {
        return switch (code) {
            case GLFW.GLFW_KEY_KP_ENTER -> "Keypad Enter";
            case GLFW.GLFW_KEY_KP_DECIMAL -> "Keypad .";
            case GLFW.GLFW_KEY_UNKNOWN -> "Not Bound";
            default -> code > 32 && code < 97 ? String.valueOf((char) code) : "Key " + code;
        };
    }

    /** KeyBinding.Category. */
    public record class_11900(class_2960 id) {
        /** create(id). */
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
