// Stand-in for Minecraft's CriterionProgress (intermediary class_178).
package net.minecraft;

/** net.minecraft.advancement.criterion.CriterionProgress: whether one criterion is obtained. */
public class class_178 {
    boolean obtained;

    /** isObtained. */
    public boolean method_784() { return obtained; }
}
