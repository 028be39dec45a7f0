/*
 * Starts a small demonstration on the Swing event thread. It installs the look and feel, then
 * builds a row of tab buttons, a labelled integer spinner and a progress view, and shows them
 * stacked in one frame. Every widget is created after the install, so each one picks up the look
 * and feel's defaults when it is constructed.
 */
package example;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ModelOptions;
import com.nokia.widgets.spinner.IntegerSpinnerModel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.tabbutton.TabButtonPanel;

/** Installs the look and feel and opens a frame with a few of the widgets. */
public class Example {
    public static void main(String[] args) {
        // All Swing work runs inside invokeLater because Swing components must be created and
        // changed on the event dispatch thread, not on the main thread.
        SwingUtilities.invokeLater(() -> {
            // Metal first: with blank hidden strings the install stops part-way (see README) and
            // the components keep Metal's defaults.
            UIManager.getLookAndFeel();
            NokiaLookAndFeel.installLookAndFeel();

            TabButtonPanel tabs = new TabButtonPanel(Arrays.<JToggleButton>asList(
                    new JToggleButton("Day"), new JToggleButton("Week"), new JToggleButton("Month")));

            PSpinner spinner = new PSpinner(new IntegerSpinnerModel(5, 0, 10, 1, NumberFormat.getIntegerInstance()));

            // The model is handed to the controller first and filled in afterwards, and the view
            // that is added to the frame comes from the controller.
            ModelOptions model = new ModelOptions();
            ProgressController progress = ProgressFactory.createController(model);
            model.setStatus("Copying files");
            model.setProgress(40);

            JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
            controls.add(new JLabel("Count"));
            controls.add(spinner);

            JFrame frame = new JFrame("Widgets");
            // The frame is disposed rather than the JVM exited, so the program ends once this only
            // window is gone and the event thread has nothing left to do.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(tabs, BorderLayout.NORTH);
            frame.add(controls, BorderLayout.CENTER);
            frame.add(progress.getView(), BorderLayout.SOUTH);
            // pack runs before setLocationRelativeTo so that the frame is centred with its final
            // size; the null argument centres it on the screen.
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
