// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** net.minecraft.server.network.ServerPlayerEntity: the player on the server side. */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final String name;
    /** networkHandler (set when the player joins). */
    public class_3244 field_13987;
    /** interactionManager. */
    public class_3225 field_13974 = new class_3225(this);
    private final class_2985 advancementTracker;
    private final class_3441 recipeBook = new class_3441();
    private class_1934 gameMode = class_1934.field_9215;

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world);
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.advancementTracker = new class_2985(server == null ? null : server.method_3851(), this);
    }

    public MinecraftServer getServer() { return server; }
    @Override public String getGameProfileName() { return name; }

    /** getServerWorld. */
    public class_3218 method_51469() { return (class_3218) world; }
    /** getAdvancementTracker. */
    public class_2985 method_14236() { return advancementTracker; }
    /** getRecipeBook. */
    public class_3441 method_14253() { return recipeBook; }

    /** getGameMode. */
    public class_1934 method_68876() { return gameMode; }
    /** changeGameMode: false when already in that mode. */
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) return false;
        this.gameMode = mode;
        return true;
    }
    @Override public boolean isCreative() { return gameMode == class_1934.field_9220; }
    @Override public boolean isSpectator() { return gameMode == class_1934.field_9219; }

    /** setExperienceLevel. */
    public void method_14252(int level) { this.field_7520 = level; }

    @Override public int method_7254(Collection<class_8786<?>> recipes) { return recipeBook.method_14903(recipes, this); }

    /** sendMessage(text, overlay): chat lines and action-bar text are printed. */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        if (field_13987 != null) field_13987.showMessage(message, overlay);
        else System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
}
