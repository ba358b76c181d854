// Stand-in for Minecraft's BossBar (intermediary class_1259).
package net.minecraft;

import java.util.UUID;

/** net.minecraft.entity.boss.BossBar: name, progress, color and style of a boss bar. */
public abstract class class_1259 {
    private final UUID uuid = UUID.randomUUID();
    protected class_2561 name;
    protected float percent = 1.0f;
    protected class_1260 color;
    protected class_1261 style;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

    public UUID getUuid() { return uuid; }
    public class_2561 getName() { return name; }
    public float getPercent() { return percent; }
    public class_1260 getColor() { return color; }
    public class_1261 getStyle() { return style; }

    /** setPercent. */
    public void method_5408(float percent) { this.percent = percent; }
    /** setName. */
    public void method_5413(class_2561 name) { this.name = name; }
    /** setColor. */
    public void method_5416(class_1260 color) { this.color = color; }

    /** net.minecraft.entity.boss.BossBar.Color. */
    public enum class_1260 {
        /** PINK. */ field_5788("pink"),
        /** BLUE. */ field_5780("blue"),
        /** RED. */ field_5784("red"),
        /** GREEN. */ field_5785("green"),
        /** YELLOW. */ field_5782("yellow"),
        /** PURPLE. */ field_5783("purple"),
        /** WHITE. */ field_5786("white");

        private final String name;

        class_1260(String name) { this.name = name; }

        public String getName() { return name; }
    }

    /** net.minecraft.entity.boss.BossBar.Style. */
    public enum class_1261 {
        /** PROGRESS. */ field_5795("progress"),
        /** NOTCHED_6. */ field_5796("notched_6"),
        /** NOTCHED_10. */ field_5791("notched_10"),
        /** NOTCHED_12. */ field_5793("notched_12"),
        /** NOTCHED_20. */ field_5790("notched_20");

        private final String name;

        class_1261(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
