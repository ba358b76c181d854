// Stand-in for Minecraft's BossBar (intermediary class_1259).
package net.minecraft;

/** net.minecraft.entity.boss.BossBar: name, progress, color and style of a boss bar. */
public abstract class class_1259 {
    protected class_2561 name;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
    }

    /** setPercent. */
    public void method_5408(float percent) { }
    /** setName. */
    public void method_5413(class_2561 name) { this.name = name; }
    /** setColor. */
    public void method_5416(class_1260 color) { }

    /** net.minecraft.entity.boss.BossBar.Color. */
    public enum class_1260 {
        /** BLUE. */ field_5780,
        /** RED. */ field_5784,
        /** GREEN. */ field_5785,
        /** YELLOW. */ field_5782,
        /** PURPLE. */ field_5783
    }

    /** net.minecraft.entity.boss.BossBar.Style. */
    public enum class_1261 {
        /** NOTCHED_10. */ field_5791
    }
}
