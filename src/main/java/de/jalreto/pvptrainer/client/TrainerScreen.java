package de.jalreto.pvptrainer.client;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.session.TrainingManager;
import de.jalreto.pvptrainer.ui.MenuView;
import de.jalreto.pvptrainer.ui.Models;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/** The lesson menu - shared view, real mouse/scroll on a vanilla screen. */
public final class TrainerScreen extends class_437 {

    private final int startTab;
    private final String startLesson;
    private MenuView view;

    public TrainerScreen() {
        // Opens on the lessons tab with no lesson detail.
        this(MenuView.TAB_LESSONS, null);
    }

    /** Opens straight on {@code tab}, optionally with {@code lesson}'s detail open. */
    public TrainerScreen(int tab, String lesson) {
        super(class_2561.method_43471("pvptrainer.menu.title"));
        this.startTab = tab;
        this.startLesson = lesson;
    }

    private static java.util.UUID me() {
        var c = class_310.method_1551();
        return c.field_1724 == null ? new java.util.UUID(0, 0) : c.field_1724.method_5667();
    }

    @Override
    protected void method_25426() {
        // Built only on the first call; later calls keep the existing view and its tab, scroll and
        // dialog state.
        if (this.view == null) {
            // Progress is read from the config folder once, when the view is built.
            var progress = new de.jalreto.pvptrainer.logic.ProgressStore(
                    PvpTrainer.configDir().resolve("progress.json")).get(me());
            this.view = new MenuView(ClientHost.INSTANCE,
                    Models.menu(progress, TrainingManager.isActiveClientView(me()),
                            TrainingManager.isInDemoClientView(me()), PvpTrainer.FEATURES), startTab, startLesson);
        }
    }

    /**
     * Null until the screen has been initialized.
     */
    public MenuView view() {
        return view;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        view.render(new DrawCanvas(ctx, this.field_22793), this.field_22789, this.field_22790, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() == 0 && view.click(click.comp_4798(), click.comp_4799())) return true;
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Scrolling is left entirely to the view and never reaches super.
        return view.scroll(mouseX, mouseY, vertical);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // If the view does not take it, escape goes on to default handling.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE && view.escape()) return true; // first escape: close dialog
        // View navigation first; the menu key then closes the menu unless a dialog is open.
        if (view.key(ClientHost.key(input.comp_4795()))) return true;
        // menuKey is null until the client initializer has registered it.
        if (PvpTrainerClient.menuKey != null && PvpTrainerClient.menuKey.method_1417(input)
                && !view.dialogOpen()) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
