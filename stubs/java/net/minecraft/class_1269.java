// Stand-in for Minecraft's ActionResult (intermediary class_1269).
package net.minecraft;

/** net.minecraft.util.ActionResult: the outcome of an interaction. */
public interface class_1269 {
    /** PASS. */
    class_9859 field_5811 = new class_9859();
    /** SUCCESS. */
    class_9860 field_5812 = new class_9860("success");

    default boolean isAccepted() { return this instanceof class_9860 s && s.name.equals("success"); }

    /** net.minecraft.util.ActionResult.Pass. */
    final class class_9859 implements class_1269 {
        class_9859() {}
        @Override public String toString() { return "PASS"; }
    }

    /** An outcome other than PASS (Success or Fail). */
    final class class_9860 implements class_1269 {
        final String name;
        class_9860(String name) { this.name = name; }
        @Override public String toString() { return name.toUpperCase(java.util.Locale.ROOT); }
    }
}
