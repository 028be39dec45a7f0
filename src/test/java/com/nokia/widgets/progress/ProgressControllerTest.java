/*
 * Checks a ProgressController from the factory: how cancel, pause and complete move its model's
 * state, which ProgressListener callbacks they trigger and in what order, and that its view
 * follows the model's progress. Recorder logs each callback name in the order it is called, and
 * its start flag decides what canStart answers.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.widgets.progress.views.Command;

public class ProgressControllerTest {

    static class Recorder implements ProgressListener {
        final List<String> calls = new ArrayList<String>();
        /**
         * canStart returns this value, so clearing it lets a test refuse a restart.
         */
        boolean start = true;
        public void onStart() { calls.add("onStart"); }
        public void onEnd() { calls.add("onEnd"); }
        public boolean canStop() { calls.add("canStop"); return true; }
        public boolean canStart() { calls.add("canStart"); return start; }
        public void onRestart() { calls.add("onRestart"); }
    }

    @Test
    public void actionsDriveTheModelAndAskTheListeners() throws Exception {
        ProgressController c = ProgressFactory.createController();
        Recorder r = new Recorder();
        c.addListener(r);
        c.cancel();
        assertEquals(3, c.getModel().getState());
        c.getCancelAction().actionPerformed(null);
        assertEquals(1, c.getModel().getState());
        c.getPauseAction().actionPerformed(null);
        assertTrue(c.isStopped());
        // With canStart refusing, the complete action leaves the controller stopped. The expected
        // log therefore shows canStart asked twice and onRestart only after the second, allowed
        // call.
        r.start = false;
        c.getCompleteAction().actionPerformed(null);
        assertTrue(c.isStopped());
        r.start = true;
        c.getCompleteAction().actionPerformed(null);
        assertEquals(1, c.getModel().getState());
        assertEquals(Arrays.asList("onStart", "canStop", "onEnd", "canStart", "canStart", "onRestart"), r.calls);
        // Releases the controller once the call log has been checked.
        c.dispose();
    }

    @Test
    public void viewShowsTheModelAndABlankCommandCompletes() throws Exception {
        final ProgressController c = ProgressFactory.createController();
        // The model is changed on the event thread, and the view's first child is read as the
        // JProgressBar that shows it.
        SwingUtilities.invokeAndWait(() -> c.getModel().setProgress(40));
        assertEquals(40, ((JProgressBar) c.getView().getComponent(0)).getValue());
        // every command name is blank, so any command takes the first branch (README)
        c.onCommand(new Command(""));
        assertEquals(1, c.getModel().getState());
    }
}
