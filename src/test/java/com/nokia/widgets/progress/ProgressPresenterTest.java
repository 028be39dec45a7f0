/*
 * Runs a persistent progress window through its presenter. The presenter is paused, shown, and
 * then paused again, which is expected to make the model busy. After the short delay a command
 * reaches the view listener and releases a latch. The test then checks that a window-closing event
 * leaves the frame displayable, while a blank command handled with no view listener disposes it.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.widgets.progress.models.ProgressState;
import com.nokia.widgets.progress.views.Command;
import com.nokia.widgets.progress.views.ProgressFrame;
import com.nokia.widgets.progress.views.WindowView;

public class ProgressPresenterTest {

    @Test
    public void windowTurnsBusyOnStartAndClosesAsItsStateSays() throws Exception {
        ProgressPresenter p = ProgressFactory.createPersistentProgressWindow(null);
        ProgressFrame frame = p.getFrame();
        assertTrue(frame instanceof WindowView);
        ProgressState s = p.getModel();
        // A 10 ms delay keeps the five-second latch wait short.
        s.setDelay(10);
        // Pausing before show makes the window appear while the controller is stopped.
        p.getController().pause();
        p.show();
        // An empty task on the event queue lets the events queued by show run before visibility is
        // checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.isVisible());
        assertTrue(p.getController().isStopped());

        CountDownLatch closed = new CountDownLatch(1);
        p.setViewListener(closed::countDown);
        // The second pause call is expected to put the model into its busy state.
        p.getController().pause();
        assertTrue(s.isBusy());
        // the command posted after the delay has a blank name, so it closes the window (README)
        assertTrue(closed.await(5, TimeUnit.SECONDS));

        // the frame's close command matches none of the blank names (README)
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(frame.isDisplayable());

        // With no view listener, the presenter is expected to handle the command itself and
        // dispose the frame.
        p.setViewListener(null);
        SwingUtilities.invokeAndWait(() -> p.onCommand(new Command("")));
        assertFalse(frame.isDisplayable());
    }
}
