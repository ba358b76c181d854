// Stand-in for Minecraft's ServerBossBar (intermediary class_3213).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** net.minecraft.entity.boss.ServerBossBar: a boss bar shown to a set of players (its name printed as it changes). */
public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name, color, style);
    }

    /** setName: the players who see the bar see the new name. */
    @Override public void method_5413(class_2561 name) {
        boolean changed = !name.getString().equals(this.name.getString());
        super.method_5413(name);
        if (changed && visible && !players.isEmpty()) System.out.println("[BOSSBAR] " + name.getString());
    }

    /** addPlayer. */
    public void method_14088(class_3222 player) { if (!players.contains(player)) players.add(player); }
    /** clearPlayers. */
    public void method_14094() { players.clear(); }
    /** setVisible. */
    public void method_14091(boolean visible) { this.visible = visible; }
}
