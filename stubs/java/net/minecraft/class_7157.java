// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157).
package net.minecraft;

/** net.minecraft.command.CommandRegistryAccess: registry lookups for command arguments. */
public class class_7157 {
    public class_7157(class_5455 registries) { }
}
