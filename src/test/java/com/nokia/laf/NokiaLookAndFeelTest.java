/*
 * Exercises the look and feel after an install that throws NumberFormatException partway through.
 * Setup installs Metal first and then the look and feel under test, so every test runs against
 * that partly initialised state. The tests cover the static font-size offset and its theme
 * listeners, antialiasing hints, disabled icons, error feedback, focus traversal, forwarding of
 * typed keys into a table's combo editor, and the defaults listener. After each test Metal is
 * installed again, which also shows that the theme and the offset get restored.
 */
package com.nokia.laf;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaLookAndFeelTest {

    /**
     * The instance installed by setup; tests call its instance methods directly.
     */
    private NokiaLookAndFeel laf;

    @Before
    public void installMetalThenNokia() throws Exception {
        // Starting from Metal gives a known theme and known defaults for the checks that switch
        // back.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        laf = new NokiaLookAndFeel();
        try {
            // The install must throw. UIManager has already recorded the look and feel by then, as
            // the first test asserts.
            UIManager.setLookAndFeel(laf);
            fail("blank hidden colour strings stop the install");
        } catch (NumberFormatException expected) {
            // Color.decode("") in initSystemColorDefaults (see README, hidden strings)
        }
    }

    @After
    public void switchAway() throws Exception {
        // Switching to Metal uninstalls the look and feel, so its static theme and font offset do
        // not leak into the next test.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    @Test
    public void installRunsInitializeUpToTheColourDefaults() {
        // Despite the exception, the current look and feel, the Metal theme and the default focus
        // traversal policy have all been replaced.
        assertSame(laf, UIManager.getLookAndFeel());
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof DefaultColors);
        assertEquals("NokiaFocusTraversalPolicy", KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getDefaultFocusTraversalPolicy().getClass().getSimpleName());
    }

    @Test
    public void switchingAwayRestoresTheMetalTheme() throws Exception {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        // After switching away, the theme must be Metal's own default again and no longer the
        // colour theme.
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof DefaultMetalTheme);
        assertFalse(MetalLookAndFeel.getCurrentTheme() instanceof DefaultColors);
        // The font-size offset also goes back to 0 when the look and feel is left.
        assertEquals(0, NokiaLookAndFeel.getFontSizeOffset());
    }

    @Test
    public void fontSizeOffsetScalesFontsAndTellsListeners() {
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // The listener records every theme change event in the order it is fired.
        NokiaLookAndFeel.addThemeListener(events::add);
        // The base size is read from the installed defaults before any offset is applied.
        int base = UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize();

        // adjustFontSize adds to the current offset: 0 + 2 = 2, so Label.font grows by 2.
        NokiaLookAndFeel.adjustFontSize(2);
        assertEquals(base + 2, UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize());
        // setFontSizeOffset sets the offset outright: 5 replaces 2 rather than adding to it.
        NokiaLookAndFeel.setFontSizeOffset(5);
        assertEquals(5, NokiaLookAndFeel.getFontSizeOffset());
        assertEquals(base + 5, UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize());
        NokiaLookAndFeel.resetFontSize();
        assertEquals(base, UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize());

        // Three calls fire three events: 0→2, 2→5 and 5→0. The checks below read the second and
        // third.
        assertEquals(3, events.size());
        assertEquals(2, events.get(1).getOldValue());
        assertEquals(5, events.get(1).getNewValue());
        assertEquals(0, events.get(2).getNewValue());
    }

    @Test
    public void antialiasingGoesIntoTheDesktopHints() {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Antialiasing is a static setting, and applyRenderingHints copies it into the given
        // Graphics2D.
        NokiaLookAndFeel.setAntialiased(true);
        NokiaLookAndFeel.applyRenderingHints(g);
        assertTrue(NokiaLookAndFeel.isAntialiased());
        assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
        // Turning it off must be written out as OFF, not just left at the earlier ON.
        NokiaLookAndFeel.setAntialiased(false);
        NokiaLookAndFeel.applyRenderingHints(g);
        assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
        g.dispose();
    }

    @Test
    public void disabledIconsAreLightGrey() {
        // A solid red 8x8 source lets the output colour be checked at one centre pixel.
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        Icon disabled = laf.getDisabledIcon(new JButton(), new ImageIcon(red));
        assertTrue(disabled instanceof UIResource);

        BufferedImage out = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D og = out.createGraphics();
        disabled.paintIcon(null, og, 0, 0);
        og.dispose();
        // (4,4) is the centre, and the alpha flag keeps the pixel's transparency in the Color.
        Color c = new Color(out.getRGB(4, 4), true);
        // Equal red, green and blue mean grey, and a value from 180 to 245 out of 255 means a
        // light grey.
        assertEquals(c.getRed(), c.getGreen());
        assertEquals(c.getGreen(), c.getBlue());
        assertTrue(c.getRed() >= 180 && c.getRed() <= 245);
        // A null icon yields null rather than an exception.
        assertNull(laf.getDisabledSelectedIcon(new JButton(), null));
    }

    @Test
    public void errorFeedbackFramesAnInputFieldInRed() {
        PTextField field = new PTextField();
        // Without a border, the only thing drawn at the edge is the error feedback frame.
        field.setBorder(null);
        field.setSize(60, 20);
        laf.provideErrorFeedback(field);
        // (0,10) is the left edge at mid height of the 60x20 field; that pixel must be mostly red.
        Color edge = new Color(Paint.paint(field).getRGB(0, 10));
        assertTrue(edge.getRed() > 150 && edge.getGreen() < 100 && edge.getBlue() < 100);
    }

    @Test
    public void focusTraversalSkipsExcludedComponents() {
        // Taken before a frame exists: Swing then puts back a plain policy, which the listener on
        // a blank property name never replaces (see README, hidden strings).
        java.awt.FocusTraversalPolicy policy =
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy();
        JPanel panel = new JPanel();
        JButton first = new JButton("1");
        JButton excluded = new JButton("2");
        JButton last = new JButton("3");
        // This client property marks the middle button for exclusion from traversal.
        excluded.putClientProperty(ComponentUtil.EXCLUDED, Boolean.TRUE);
        panel.add(first);
        panel.add(excluded);
        panel.add(last);
        // Making the panel a focus cycle root keeps traversal inside the panel's three buttons.
        panel.setFocusCycleRoot(true);
        javax.swing.JFrame frame = new javax.swing.JFrame();
        try {
            frame.add(panel);
            frame.pack();
            // The policy only accepts components that are displayable and showing, so the frame is
            // packed and shown first.
            frame.setVisible(true);
            // With the middle button excluded, the component after the first button is the third.
            assertSame(last, policy.getComponentAfter(panel, first));
        } finally {
            // The finally block disposes of the frame even when the assertion fails.
            frame.dispose();
        }
    }

    @Test
    public void keysTypedIntoAnEditingTableReachItsComboEditor() {
        javax.swing.JTable table = new javax.swing.JTable(1, 1) {
            // Overriding isFocusOwner makes the table count as focused without a real window or
            // focus change.
            public boolean isFocusOwner() {
                return true;
            }
        };
        javax.swing.JComboBox combo = new javax.swing.JComboBox();
        combo.setEditable(true);
        table.setDefaultEditor(Object.class, new javax.swing.DefaultCellEditor(combo));
        // editCellAt installs the combo box as the cell editor, so its text field exists from here
        // on.
        assertTrue(table.editCellAt(0, 0));
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        // An empty starting text makes the forwarded character the entire result.
        editor.setText("");

        // A KEY_TYPED event must carry VK_UNDEFINED as its key code; the character 'x' is the
        // payload, and the event's source is the table, not the editor.
        laf.postProcessKeyEvent(new java.awt.event.KeyEvent(table, java.awt.event.KeyEvent.KEY_TYPED,
                System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, 'x'));
        assertEquals("x", editor.getText());
    }

    @Test
    public void changedDefaultsGetTheIconDefaultsBackAsUIResources() {
        // Putting any key into UIManager fires the defaults change that the look and feel listens
        // for.
        UIManager.put("NokiaLookAndFeelTest.key", "value");
        // the icons go in under the blank hidden keys; the last one is what the listener watches
        assertTrue(UIManager.get("") instanceof UIResource);
    }
}
