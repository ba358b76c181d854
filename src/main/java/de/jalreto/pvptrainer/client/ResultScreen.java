/*
 * Shows a finished run's result by hosting a ResultView on a vanilla screen. Drawing, left clicks
 * and keys go to the view first, and anything the view declines falls back to the screen's default
 * handling. The view reaches the game through the shared ClientHost instance.
 */
package de.jalreto.pvptrainer.client;

import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.ResultView;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** "Final score" screen after a run - the shared summary view on a real screen. */
public final class ResultScreen extends class_437 {

    private final ResultView view;

    public ResultScreen(Model.Result r) {
        super(class_2561.method_43471("pvptrainer.result.title"));
        this.view = new ResultView(ClientHost.INSTANCE, r);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // A fresh DrawCanvas each frame wraps this frame's context with the screen's font and
        // size.
        view.render(new DrawCanvas(ctx, this.field_22793), this.field_22789, this.field_22790, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only button 0 reaches the view; other buttons and clicks the view declines go to super.
        if (click.method_74245() == 0 && view.click(click.comp_4798(), click.comp_4799())) return true;
        return super.method_25402(click, doubled);
    }


    @Override
    public boolean method_25404(class_11908 input) {
        // Keys are converted with ClientHost.key, so unmapped keys reach the view as OTHER and
        // normally fall through to super.
        if (view.key(ClientHost.key(input.comp_4795()))) return true;
        return super.method_25404(input);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
