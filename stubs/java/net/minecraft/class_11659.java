// Stand-in for Minecraft's OrderedRenderCommandQueue (intermediary class_11659): what renderers submit to
// be drawn, kept as a description of each submitted model (nothing is drawn).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** net.minecraft.client.render.command.OrderedRenderCommandQueue. */
public class class_11659 {
    public final List<String> submitted = new ArrayList<>();

    /** A model posed from a player-like render state, with its texture. */
    public void submit(class_572 model, class_2960 texture, class_4587 matrices, class_10055 state) {
        submitted.add("model " + model.name() + ", texture " + texture + ", cape " + (state.field_53532 ? "on" : "off")
                + ", arms right " + state.rightArmPose + " left " + state.leftArmPose
                + String.format(", scale %.4f", matrices.pose().m00()));
    }
}
