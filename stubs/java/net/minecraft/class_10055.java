// Stand-in for Minecraft's PlayerEntityRenderState (intermediary class_10055), with the arm poses of the
// biped render state.
package net.minecraft;

/** net.minecraft.client.render.entity.state.PlayerEntityRenderState. */
public class class_10055 {
    /** skinTextures. */
    public class_8685 field_53520 = class_1068.method_62620();
    /** capeVisible. */
    public boolean field_53532;
    public class_572.class_573 rightArmPose = class_572.class_573.field_3409;
    public class_572.class_573 leftArmPose = class_572.class_573.field_3409;
}
