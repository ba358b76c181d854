/*
 * Wires the client side: the bot renderer, two key bindings, a HUD element, a receiver that opens
 * the menu on OpenMenuPayload, and one end-of-tick handler. The tick handler runs an optional
 * self-test (pvptrainer.selftest property) on fixed tick counts. It also opens a pending result
 * screen outside the arena world and drains presses of the skip and menu keys. The menu key, the
 * skip key and the HUD act only while method_1496 is true; otherwise the keys show the
 * singleplayer_only message.
 */
package de.jalreto.pvptrainer.client;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.net.OpenMenuPayload;
import de.jalreto.pvptrainer.session.TrainingManager;
import de.jalreto.pvptrainer.ui.HudView;
import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.UiBridge;

import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_638;

import org.lwjgl.glfw.GLFW;

/** Client entry point. */
public final class PvpTrainerClient implements ClientModInitializer {

    /**
     * Shared category for both bindings, id "pvptrainer:main".
     */
    public static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(PvpTrainer.id("main"));

    /**
     * Public and static so TrainerScreen can match input against menuKey; it stays null until
     * onInitializeClient runs, which TrainerScreen checks.
     */
    public static class_304 menuKey;
    public static class_304 skipKey;

    /**
     * Read once at class load. selfTestTicks advances only in self-test mode, one step per client
     * tick, whether or not a world is loaded.
     */
    private static final boolean SELFTEST = Boolean.getBoolean("pvptrainer.selftest");
    private static int selfTestTicks;
    /**
     * Counts ticks while a quit is requested; the equality check fires the quit once, and later
     * ticks run past 60.
     */
    private static int quitTicks;
    /**
     * Last use-key state pushed to the client, so the key is only pressed or released when the
     * requested state changes.
     */
    private static boolean selfTestHolding;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(PvpTrainer.BOT, BotRenderer::new);

        menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pvptrainer.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_KP_DECIMAL, CATEGORY));

        skipKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pvptrainer.skip", class_3675.class_307.field_1668, GLFW.GLFW_KEY_KP_ENTER, CATEGORY));

        // HUD while running lessons
        HudElementRegistry.addLast(PvpTrainer.id("hud"), (ctx, tick) -> {
            var client = class_310.method_1551();
            // Draws nothing without a player, when the option field_1842 is set, or outside an
            // integrated-server game.
            if (client.field_1724 == null || client.field_1690.field_1842 || !client.method_1496()) {
                return;
            }
            UUID id = client.field_1724.method_5667();
            long now = System.currentTimeMillis();
            // HUD and popups are looked up by the player's UUID, popups against the current time;
            // rendering is skipped only when both are empty.
            Model.Hud hud = UiBridge.hud(id);
            List<Model.Popup> pops = UiBridge.popups(id, now);
            if (hud == null && pops.isEmpty()) return;
            // The context's scaled width and height are passed so HudView does its own layout.
            HudView.render(new DrawCanvas(ctx, client.field_1772), ClientHost.INSTANCE,
                    ctx.method_51421(), ctx.method_51443(), hud, pops, now);
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenMenuPayload.ID,
                (payload, ctx) -> ctx.client().execute(() -> open(ctx.client())));

        // Selftest hooks, result popup and key handling.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Self-test timeline: at tick 400 the menu opens (a world is needed), at tick 500 it
            // closes if still open, and every 100th tick the screen and world are logged. These
            // checks see the count from before this tick's increment.
            if (SELFTEST && client.field_1687 != null && selfTestTicks == 400) {
                client.method_1507(new TrainerScreen());
                PvpTrainer.LOGGER.info("SELFTEST client menu opened: {}",
                        client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName());
            }
            if (SELFTEST && selfTestTicks == 500 && client.field_1755 instanceof TrainerScreen ts) {
                PvpTrainer.LOGGER.info("SELFTEST client menu rendered {} widgets, closing",
                        ts.method_25396().size());
                ts.method_25419();
            }
            // Selftest: save & quit in the middle of a running lesson, 60 ticks after the
            // server asks for it.
            if (SELFTEST && client.field_1687 != null && TrainingManager.selfTestQuitRequested()) {
                // Pre-increment: the first requested tick counts as 1, so the quit runs on the
                // 60th tick of the request.
                if (++quitTicks == 60) {
                    PvpTrainer.LOGGER.info("SELFTEST client: save & quit in the middle of a lesson");
                    client.method_73360(class_638.field_61021);
                }
            }
            // Selftest: hold or release the real use key as the server requests.
            if (SELFTEST) {
                boolean hold = TrainingManager.selfTestHoldUse();
                // Syncs the real use key with the server's request only on a change, so the key
                // isn't re-set every tick.
                if (hold != selfTestHolding) {
                    selfTestHolding = hold;
                    client.field_1690.field_1904.method_23481(hold);
                    PvpTrainer.LOGGER.info("SELFTEST client use key {}", hold ? "held" : "released");
                }
            }
            if (SELFTEST && ++selfTestTicks % 100 == 0) {
                PvpTrainer.LOGGER.info("SELFTEST client screen={} world={}",
                        client.field_1755 == null ? "none" : client.field_1755.getClass().getName() + " '"
                                + client.field_1755.method_25440().getString() + "'",
                        client.field_1687 == null ? "none" :
                                client.field_1687.method_27983().method_29177());
            }
            // Pop up the final score once outside the arena dimension, when no screen other
            // than chat is open.
            if (client.field_1724 != null && client.method_1496()
                    && client.field_1687 != null
                    && !client.field_1687.method_27983().method_29177().equals(PvpTrainer.id("arena"))
                    && (client.field_1755 == null || client.field_1755 instanceof class_408)) {
                // Checked every qualifying tick. A non-null result opens ResultScreen, which then
                // fills the screen slot, so the condition stays false until that screen is closed.
                Model.Result r = UiBridge.pollResult(client.field_1724.method_5667());
                if (r != null) client.method_1507(new ResultScreen(r));
            }
            // Skip demonstration.
            while (skipKey.method_1436()) {
                if (client.field_1724 == null) {
                } else if (client.method_1496()) {
                    if (TrainingManager.isInDemoClientView(client.field_1724.method_5667())) {
                        // Skipping goes through the server as the "pvp skip" command, and only
                        // while this player is in the demo view.
                        client.field_1724.field_3944.method_45730("pvp skip");
                    }
                } else {
                    client.field_1724.method_7353(class_2561.method_43471("pvptrainer.singleplayer_only")
                            .method_27692(class_124.field_1061), true);
                }
            }
            while (menuKey.method_1436()) {
                if (client.field_1724 == null) {
                } else if (client.method_1496()) {
                    open(client);
                } else {
                    client.field_1724.method_7353(class_2561.method_43471("pvptrainer.singleplayer_only")
                            .method_27692(class_124.field_1061), true);
                }
            }
        });
    }

    /**
     * The guard is repeated here because the payload receiver calls this without checking.
     */
    static void open(class_310 client) {
        if (client.field_1724 != null && client.method_1496()) {
            client.method_1507(new TrainerScreen());
        }
    }
}
