/*
 * Static builders that wire a ProgressController to a model and a matching view, and can wrap it
 * in a ProgressPresenter with a window frame. A ModelOptions model gets a DeterminateView, and an
 * IndeterminateModel gets a ProgressListPanel; the overload is chosen at compile time by the
 * argument type. The window builders finish the controller before creating the presenter, because
 * the presenter's setModel and setFrame read the controller's model and view. The persistent
 * variants set one boolean option on the ModelOptions before building.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.IndeterminateModel;
import com.nokia.widgets.progress.models.ModelOptions;
import com.nokia.widgets.progress.models.ProgressState;
import com.nokia.widgets.progress.views.DeterminateView;
import com.nokia.widgets.progress.views.DialogView;
import com.nokia.widgets.progress.views.ProgressListPanel;
import com.nokia.widgets.progress.views.WindowView;

import java.awt.Window;

public class ProgressFactory {
    public static ProgressController createController(ModelOptions model) {
        ProgressController controller=new ProgressController();
        controller.setModel(model);
        // The view's constructor receives the controller, and setView then registers the
        // controller and hands the view the model set just before.
        controller.setView(new DeterminateView(controller));
        return controller;
    }
    public static ProgressController createController() {
        return createController(new ModelOptions());
    }
    public static ProgressController createPersistentController(
        ModelOptions model
        ){
        // Sets the option on the caller's own ModelOptions instance before it becomes the
        // controller's model.
        model.setOption(strings, true);
        return createController(model);
    }
    public static ProgressController createPersistentController() {
        return createPersistentController(new ModelOptions());
    }
    public static ProgressController createAlternateController() {
        return createController(new IndeterminateModel());
    }
    public static ProgressController createController(IndeterminateModel model) {
        ProgressController controller=new ProgressController();
        controller.setModel(model);
        controller.setView(new ProgressListPanel(controller));
        return controller;
    }
    /**
     * Uses fresh default ModelOptions, giving a determinate controller inside a WindowView.
     */
    public static ProgressPresenter createProgressWindow(
        Window owner,
        ProgressState model
        ){
        return createProgressWindow(owner, model, new ModelOptions());
    }
    public static ProgressPresenter createProgressWindow(
        Window owner,
        ProgressState model,
        ModelOptions mo
        ){
        ProgressController controller=null;
        ProgressPresenter progresspresenter=null;
        controller=createController(mo);
        progresspresenter=new ProgressPresenter(controller);
        progresspresenter.setModel(model);
        progresspresenter.setFrame(new WindowView(owner, progresspresenter));
        return progresspresenter;
    }
    /**
     * The IndeterminateModel overload pairs a ProgressListPanel controller with a DialogView frame
     * instead of a WindowView.
     */
    public static ProgressPresenter createProgressWindow(
        Window owner,
        ProgressState model,
        IndeterminateModel imodel
        ){
        ProgressController controller=null;
        ProgressPresenter progresspresenter=null;
        controller=createController(imodel);
        progresspresenter=new ProgressPresenter(controller);
        progresspresenter.setModel(model);
        progresspresenter.setFrame(new DialogView(owner, progresspresenter));
        return progresspresenter;
    }
    public static ProgressPresenter createPersistentProgressWindow(
        Window owner,
        ProgressState model
        ){
        // Builds an indeterminate controller with a DialogView; no ModelOptions option is set on
        // this path.
        return createProgressWindow(owner, model, new IndeterminateModel());
    }
    public static ProgressPresenter createProgressWindow(Window owner) {
        // Goes through the two-argument createPersistentProgressWindow, so the result has an
        // indeterminate controller and a DialogView.
        return createPersistentProgressWindow(owner, new ProgressState());
    }
    public static ProgressPresenter createPersistentProgressWindow(Window owner) 
    {
        // Goes through createProgressWindow(owner, state), giving default ModelOptions and a
        // WindowView without the persistent option.
        return createProgressWindow(owner, new ProgressState());
    }
    public static ProgressPresenter createAlternateProgressWindow(
        Window owner,
        ProgressState model
        ){
        // Uses fresh ModelOptions with the persistent option set, shown in a WindowView.
        return createPersistentProgressWindow(owner, model, new ModelOptions());
    }
    public static ProgressPresenter createPersistentProgressWindow(
        Window owner,
        ProgressState model,
        ModelOptions mo
        ){
        // Same wiring as the ModelOptions createProgressWindow, except that
        // createPersistentController first sets the option on mo.
        ProgressController controller=null;
        ProgressPresenter progresspresenter=null;
        controller=createPersistentController(mo);
        progresspresenter=new ProgressPresenter(controller);
        progresspresenter.setModel(model);
        progresspresenter.setFrame(new WindowView(owner, progresspresenter));
        return progresspresenter;
    }
    public static ProgressPresenter createAlternateProgressWindow(Window owner){
        // Uses a fresh ProgressState and follows the persistent ModelOptions path.
        return createAlternateProgressWindow(owner, new ProgressState());
    }
    /**
     * Option key passed to setOption, filled by the static block below.
     */
    private static final String strings;
    static {
        // XOR-decodes the option key with a repeating five-value key
        char[] chars="".toCharArray();
        for (int s=0; s<chars.length; s++) {
            int key;
            // The index s % 5 selects the key, so characters 0, 5 and 10 all use 58.
            switch (s%5){
                case 0: key=58; break;
                case 1: key=51; break;
                case 2: key=70; break;
                case 3: key=14; break;
                default: key=13; break;
            }
            chars[s]=(char)(chars[s]^key);
        }
        strings=new String(chars).intern();
    }
}
