// Stand-in for Minecraft's BipedEntityRenderer (intermediary class_909), with what it inherits from the
// living-entity renderer: the model, features, the render state with its arm poses, and render, which
// submits the posed model with its texture to the queue (nothing is drawn).
package net.minecraft;

/** net.minecraft.client.render.entity.BipedEntityRenderer. */
public abstract class class_909<T extends class_1309, S extends class_10055, M extends class_572> {
    /** model. */
    protected M field_4737;

    protected class_909(class_5617.class_5618 ctx, M model, float shadowRadius) {
        this.field_4737 = model;
    }

    /** addFeature (features draw nothing here). */
    protected final boolean method_4046(class_970 feature) { return true; }

    /** createRenderState. */
    public abstract S method_55269();

    /** updateRenderState: each arm's pose from what the entity holds or uses. */
    public void method_62366(T entity, S state, float tickDelta) {
        state.rightArmPose = method_65564(entity, class_1306.field_6183);
        state.leftArmPose = method_65564(entity, class_1306.field_6182);
    }

    /** getTexture. */
    public abstract class_2960 method_3885(S state);

    /** getArmPose(entity, arm). */
    protected class_572.class_573 method_65564(T entity, class_1306 arm) { return class_572.class_573.field_3409; }

    /** scale(state, matrices). */
    protected void method_4042(S state, class_4587 matrices) {
    }

    /** render(state, matrices, queue, camera). */
    public void method_4054(S state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        method_4042(state, matrices);
        queue.submit(field_4737, method_3885(state), matrices, state);
    }
}
