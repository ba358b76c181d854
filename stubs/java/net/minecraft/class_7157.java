// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157).
package net.minecraft;

/** net.minecraft.command.CommandRegistryAccess: registry lookups for command arguments. */
public class class_7157 {
    private final class_5455 registries;

    public class_7157(class_5455 registries) { this.registries = registries; }

    public class_5455 registries() { return registries; }
}
