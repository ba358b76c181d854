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
        this.advancementTracker = new class_2985(server.method_3851(), this);
    }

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

    /**
     * The use key pressed: as the client does, the main hand first, then the offhand; an item is
     * used on the block looked at (within 4.5 blocks) first, else in the air.
     */
    public void useKey() {
        for (class_1268 hand : class_1268.values()) {
            class_1799 s = method_5998(hand);
            if (s.method_7960()) continue;
            class_3965 hit = lookedAtBlock();
            if (hit != null && field_13974.method_14262(this, world, s, hand, hit).isAccepted()) return;
            if (field_13974.method_14256(this, world, s, hand).isAccepted()) return;
        }
    }

    /** The block the player looks at within 4.5 blocks, with the face looked at. */
    private class_3965 lookedAtBlock() {
        class_243 eye = method_33571(), step = method_5720().method_1021(0.05);
        class_2338 last = class_2338.method_49637(eye.field_1352, eye.field_1351, eye.field_1350);
        for (class_243 p = eye; p.method_1022(eye) <= 4.5; p = p.method_1019(step)) {
            class_2338 b = class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350);
            if (world.method_22347(b)) { last = b; continue; }
            for (class_2350 d : class_2350.values()) if (b.offset(d).equals(last)) return new class_3965(p, d, b, false);
            return new class_3965(p, class_2350.field_11036, b, false);
        }
        return null;
    }

    /** What having items earns (the game's inventory trigger): criteria named after a held item, recipes it unlocks. */
    private void inventoryTriggers() {
        java.util.Set<class_1792> held = new java.util.HashSet<>();
        for (int i = 0; i < inventory.method_5439(); i++) held.add(inventory.method_5438(i).method_7909());
        for (class_8779 a : server.method_3851().method_12893())
            for (String c : a.criteria()) if (held.contains(class_7923.field_41178.method_63535(class_2960.method_60656(c)))) advancementTracker.method_12878(a, c);
        java.util.List<class_8786<?>> due = server.method_3772().method_8126().stream()
                .filter(r -> !recipeBook.method_64593(r.comp_1932()) && held.contains(r.comp_1933().unlockedBy())).toList();
        if (!due.isEmpty()) method_7254(due);
    }

    @Override public void tick() {
        super.tick();
        if (!removed) inventoryTriggers();
    }

    public int method_7254(Collection<class_8786<?>> recipes) { return recipeBook.method_14903(recipes, this); }

    /** sendMessage(text, overlay): chat lines and action-bar text are printed. */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        field_13987.showMessage(message, overlay);
    }
}
