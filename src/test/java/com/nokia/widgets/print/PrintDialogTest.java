/*
 * Drives a PrintDialog whose constructor is expected to throw IllegalArgumentException. The
 * instance is caught from createRootPane, which runs while the dialog is being set up, and its
 * private setDefaults and addListeners are then run through reflection. A controller subclass maps
 * every printer index to the PostScript stream service, so the media loaders and doPrint work
 * against a real service that writes into a buffer. Private widgets are read by field name. Every
 * step runs on the event dispatch thread through invokeAndWait, and the dialog is disposed after
 * each test.
 */
package com.nokia.widgets.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Every constructor of the dialog stops at the blank layout constraint of its tab pane (see the
 * README). These tests take the dialog as far as it was built, run the rest of its own set-up
 * (defaults, loaders, listeners) and drive it from there.
 */
public class PrintDialogTest {

    /**
     * Static because it is assigned from inside the anonymous subclass while its constructor is
     * still running, before any reference to the new object could be returned.
     */
    private static PrintDialog built;
    private PrintDialog dialog;

    /** The dialog as far as its constructor builds it, with its defaults and listeners set. */
    private void dialog(PrintController controller) throws Exception {
        try {
            new PrintDialog(null, new PrintControllerTest.Pages()) {
                @Override
                protected JRootPane createRootPane() {
                    // The constructor never returns, so this override is the only place the partly
                    // built instance can be captured.
                    built = this;
                    return super.createRootPane();
                }
            };
            fail();
        } catch (IllegalArgumentException expected) {
        }
        dialog = built;
        if (controller != null) {
            // Swaps the controller before the listeners are attached, so the loaders they start
            // use the stream-backed one.
            dialog.controller = controller;
        }
        // Both methods are private, so they are looked up on PrintDialog itself and opened with
        // setAccessible. Defaults are set first, then listeners are added.
        for (String name : new String[] {"setDefaults", "addListeners"}) {
            Method method = PrintDialog.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(dialog);
        }
    }

    /** A controller whose selected printer is the PostScript stream service. */
    private static PrintController onStream(Printable printable, ByteArrayOutputStream out) {
        final PrintService service = PrintControllerTest.postScript(out);
        return new PrintController(printable) {
            @Override
            PrintService getPrintService(int index) {
                return service;
            }
        };
    }

    /**
     * Reads a private field of the current dialog; a renamed field makes this throw
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field field = PrintDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dialog);
    }

    @After
    public void dispose() throws Exception {
        if (dialog != null) {
            // dispose changes Swing state, so it runs on the event thread. The field stays null if
            // dialog() failed before assigning it.
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    @Test
    public void loadersFillTheMediaOfTheSelectedPrinter() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                // No printable is needed because this test only loads media.
                dialog(onStream(null, new ByteArrayOutputStream()));
                JComboBox<?> sizes = (JComboBox<?>) field("mediaSizeCombo");
                JComboBox<?> trays = (JComboBox<?>) field("trayCombo");
                assertTrue(sizes.getItemCount() > 0);
                for (int i = 0; i < sizes.getItemCount(); i++) {
                    assertTrue(sizes.getItemAt(i) instanceof MediaSizeName);
                }
                assertTrue(sizes.isEnabled());
                // The test expects the stream service to supply media sizes but no trays, so the
                // tray list stays empty and disabled.
                assertEquals(0, trays.getItemCount());
                assertFalse(trays.isEnabled());

                // without a printer both lists are empty and disabled
                dialog.controller = new PrintController(null);
                dialog.startLoaders();
                assertFalse(sizes.isEnabled());
                assertFalse(trays.isEnabled());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void printPrintsTheRangeInLandscapeAndCloses() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        SwingUtilities.invokeAndWait(() -> {
            try {
                PrintControllerTest.Pages pages = new PrintControllerTest.Pages();
                dialog(onStream(pages, out));
                // Two copies of pages 2 to 3, counted from 1, which are indices 1 and 2.
                dialog.copiesSpinner.setValue(2);
                dialog.pageRangeRadio.setSelected(true);
                dialog.pageRangeField.setText("2-3");
                ((JRadioButton) field("landscapeRadio")).setSelected(true);
                // Packing makes the dialog displayable, so the later isDisplayable false shows
                // that doPrint disposed it.
                dialog.pack();
                dialog.doPrint();
                // Copies can make the printable see the same index more than once, so only
                // distinct indices are counted: two pages.
                assertEquals(2, (int) pages.printed.stream().distinct().count());
                assertFalse(pages.printed.contains(0));
                assertEquals(PageFormat.LANDSCAPE, pages.format.getOrientation());
                assertFalse(dialog.isDisplayable());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Read after invokeAndWait has returned, when the print job has written the buffer;
        // PostScript output begins with this header.
        assertTrue(new String(out.toByteArray(), StandardCharsets.ISO_8859_1).startsWith("%!PS"));
    }

    @Test
    public void unitRangeAndCopiesControlsFollowTheirChoices() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                dialog(null);
                JSpinner top = (JSpinner) field("topMarginSpinner");
                ((JRadioButton) field("inchUnitsRadio")).setSelected(true);
                // The default top margin of 25 mm shows as 25 / 25.4, about 0.984, once inches are
                // chosen, and returns to exactly 25 when millimeters are chosen again.
                assertEquals(25 / 25.4, (Double) top.getValue(), 1e-9);
                ((JRadioButton) field("mmUnitsRadio")).setSelected(true);
                assertEquals(25, (Double) top.getValue(), 1e-9);

                // The range text field is enabled only while the range radio is selected.
                assertFalse(dialog.pageRangeField.isEnabled());
                dialog.pageRangeRadio.setSelected(true);
                assertTrue(dialog.pageRangeField.isEnabled());

                // Collation is offered only for more than one copy: enabled at 2, disabled again
                // at 1.
                assertFalse(dialog.collateCheck.isEnabled());
                dialog.copiesSpinner.setValue(2);
                assertTrue(dialog.collateCheck.isEnabled());
                dialog.copiesSpinner.setValue(1);
                assertFalse(dialog.collateCheck.isEnabled());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
