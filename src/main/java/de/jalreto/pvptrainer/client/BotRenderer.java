/*
 * Draws the bot as a plain human using a default skin. The constructor builds a wide and a slim
 * model, adds one layer built on the wide-style model, and looks up two default skins into static
 * fields shared by every renderer instance. Each frame, the state update picks alex or steve from
 * bot.isSlim(). The texture is read from that skin, and the render call switches the active model
 * by the skin's model type before delegating. Arm poses depend on the item in each hand and
 * whether that hand is in use.
 */
package de.jalreto.pvptrainer.client;

import de.jalreto.pvptrainer.entity.BotEntity;

import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_1068;
import net.minecraft.class_11659;
import net.minecraft.class_11677;
import net.minecraft.class_12075;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5601;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_7920;
import net.minecraft.class_8685;
import net.minecraft.class_909;
import net.minecraft.class_970;

/** Plain human renderer for the bot; the slim/wide choice comes from {@code BotEntity}. */
public final class BotRenderer extends class_909<BotEntity, class_10055, class_591> {

	/** Vanilla wide/slim default skins, looked up once. */
    private static class_8685 steve;
    /**
     * After the first findSkins call both are non-null because of the fallbacks, so later
     * constructors return early.
     */
    private static class_8685 alex;

    private final class_591 wide;
    private final class_591 slim;

    public BotRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_591(ctx.method_32167(class_5602.field_27577), false), 0.5f);
        // The wide model is the one handed to super; keeping it lets method_4054 switch field_4737
        // back after drawing a slim bot.
        this.wide = this.field_4737;
        // Built from the player_slim layer; method_4054 picks it for skins whose model type is
        // class_7920.field_41122.
        this.slim = new class_591(ctx.method_32167(new class_5601(class_2960.method_60656("player_slim"), "main")), true);
        this.method_4046(new class_970(this,
                class_11677.method_72961(class_5602.field_61701, ctx.method_32170(), root -> new class_591(root, false)),
                ctx.method_64072()));
        findSkins();
    }

    private static void findSkins() {
        if (steve != null && alex != null) return;
        // The defaults sit behind UUID-derived keys - search a bounded range until the
        // well-known names show up.
        for (int i = 0; i < 4096 && (steve == null || alex == null); i++) {
            class_8685 s = class_1068.method_4648(new UUID(0, i));
            String path = s.comp_1626().comp_3627().method_12832();
            if (steve == null && path.endsWith("wide/steve.png")) steve = s;
            if (alex == null && path.endsWith("slim/alex.png")) alex = s;
        }
        // If the search fails, steve takes method_62620's skin and alex reuses steve. A slim bot
        // then still gets a valid texture, but its model follows steve's model type rather than
        // slim.
        if (steve == null) steve = class_1068.method_62620();
        if (alex == null) alex = steve;
    }

    @Override
    public class_10055 method_55269() {
        return new class_10055();
    }

    @Override
    public void method_62366(BotEntity bot, class_10055 state, float tickDelta) {
        super.method_62366(bot, state, tickDelta);
        // The skin chosen here is read by both method_3885 and method_4054, which keeps texture
        // and model consistent for each bot.
        state.field_53520 = bot.isSlim() ? alex : steve;
        state.field_53532 = false;
    }

    @Override
    public class_2960 method_3885(class_10055 state) {
        return state.field_53520.comp_1626().comp_3627();
    }

    @Override
    protected class_572.class_573 method_65564(BotEntity bot, class_1306 arm) {
        // The bot's main arm maps to hand field_5808 and the other arm to field_5810; an empty
        // stack in that hand gives pose field_3409.
        class_1268 hand = (arm == bot.method_6068()) ? class_1268.field_5808 : class_1268.field_5810;
        class_1799 stack = bot.method_5998(hand);
        if (stack.method_7960()) return class_572.class_573.field_3409;
        // Only the hand currently in use can change the pose: use action field_8949 gives
        // field_3406. Every other case, including field_8950 and field_8946, returns field_3410.
        if (bot.method_6115() && bot.method_6058() == hand) {
            class_1839 use = stack.method_7976();
			if (use == class_1839.field_8949) {
                return class_572.class_573.field_3406;
            } else if (use == class_1839.field_8950 || use == class_1839.field_8946) {
                return class_572.class_573.field_3410;
            }
        }
        return class_572.class_573.field_3410;
    }

    /* Slightly smaller than a player. */
    @Override
    protected void method_4042(class_10055 state, class_4587 poseStack) {
        poseStack.method_22905(0.9375f, 0.9375f, 0.9375f);
    }

    @Override
    public void method_4054(class_10055 state, class_4587 poseStack, class_11659 batch, class_12075 camera) {
        // One renderer instance draws every bot and field_4737 is shared, so the model must be set
        // before each super call.
        this.field_4737 = (state.field_53520.comp_1629() == class_7920.field_41122) ? slim : wide;
        super.method_4054(state, poseStack, batch, camera);
    }

}
