/*
 * A Swing look-and-feel delegate that paints a toggle button as a sliding switch and animates its
 * thumb between two resting positions. A release of the space key, or a mouse release on an armed
 * button, reaches ToggleButtonListener.startAnimation. That method puts the delegate into a
 * sliding state, sets the thumb's starting x and starts a Swing timer. On each tick,
 * AnimationListener moves thumbPosition by stepSize and repaints, and update() draws the
 * background image and then the thumb at thumbPosition. Each delegate owns its state,
 * thumbPosition, stepSize and timer; both nested listeners reach them through the button's current
 * UI, while the static toggleFlag is shared by every instance.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.WidgetCounter;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
* ToggleSwitchUI is an UI delegate for the ToggleButton widget.
**/
public class ToggleSwitchUI extends MetalButtonUI {



    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------
    
    /**
     * UI delegate's state - thumb on the right relative to the button's bounds.
     */
    public static final int STATE_LEFT = 0;
    /**
     * UI delegate's state - transition from left to right.
     */
    public static final int STATE_SLIDING_LEFT = 1;
    /**
     * UI delegate's state - thumb on the left relative to the button's bounds.
     */
    public static final int STATE_RIGHT = 2;
    /**
     * UI delegate's state - transition from right to left.
     */
    public static final int STATE_SLIDING_RIGHT = 3;
    
    /**
     * Intended length of one slide in milliseconds; dividing it by TIMER_DELAY_MS gives the tick
     * count used to size stepSize, e.g. 150 / 10 = 15 ticks.
     */
    private static final double ANIMATION_DURATION = 150;
    /**
     * Timer period, and also the divisor in the step-size formula, so a shorter delay gives
     * smaller steps over roughly the same slide time.
     */
    private static final int TIMER_DELAY_MS = 10; // [ms] 
    
    //-------------------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------------------
    
    private int state = STATE_RIGHT;
    /**
     * X offset of the thumb inside the button: 2 when resting in STATE_RIGHT and half the width
     * when resting otherwise; while the timer runs it is moved by the slide methods and read by
     * update().
     */
    private int thumbPosition;
    /**
     * Pixels moved per tick; zero until the first startAnimation computes it, after which it is
     * kept even if the button is later resized.
     */
    private int stepSize;

    /**
     * Built in installDefaults with an AnimationListener bound to the installed button;
     * startAnimation starts it, and slideLeft or slideRight stops it when the thumb arrives.
     */
    private Timer animationTimer;
    /**
     * Assigned in createButtonListener, which the superclass's installListeners calls, so it is
     * set before the key listener is added.
     */
    private ToggleButtonListener buttonListener;

    /**
     * Switches the alternate paint and animation paths when set; flipped by update().
     */
    public static boolean toggleFlag;
    
    private static final String TAG;
    
    static {
        TAG = unscramble("");

        // Seventeen entries, used by index as UIManager keys, border and style keys, and
        // image-name prefixes and suffixes in paintText, installDefaults, createButtonListener and
        // update.
        String[] s = new String[17];

        s[0] = unscramble("");
        s[1] = unscramble("");
        s[2] = unscramble("");
        s[3] = unscramble("");
        s[4] = unscramble("");
        s[5] = unscramble("");
        s[6] = unscramble("");
        s[7] = unscramble("");
        s[8] = unscramble("");
        s[9] = unscramble("");
        s[10] = unscramble("");
        s[11] = unscramble("");
        s[12] = unscramble("");
        s[13] = unscramble("");
        s[14] = unscramble("");
        s[15] = unscramble("");
        s[16] = unscramble("");

        strings = s;
    }
    
    // Strings are stored scrambled and restored at class initialization.
    private static String unscramble(String text) {
        // Works on a copy of the characters, so the argument is left unchanged; each character is
        // XORed with one of five keys chosen by its index modulo 5, so running the routine twice
        // gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 78;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 114;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal restored strings share one object.
        return new String(chars).intern();
    }
    
    /**
     * Creates a UI delegate for the given component.
     *
     * @param c - a component to create an UI for. 
     */
    public static ComponentUI createUI(JComponent c) {
        // Returns a new delegate for every component, because each instance holds its own state,
        // thumb position and timer.
        return new ToggleSwitchUI();
    }

    /**
     * Installs default UI settings.
     * @see javax.swing.plaf.basic.BasicButtonUI#installDefaults(javax.swing.AbstractButton)
     */
    public void installDefaults(AbstractButton c) {
        super.installDefaults(c);

        GraphicsUtil.prepareButton(c);
        
        // The button is made non-opaque so the area behind its image's unpainted corners still
        // shows through.
        c.setRolloverEnabled(true);
        c.setOpaque(false);

        // installBorder sets the border only when none is set or the current one is a UIResource,
        // so a border set by the application is kept.
        LookAndFeel.installBorder(c, strings[15]);
        
        GraphicsUtil.setButtonStyle(c, strings[16]);

        // A new timer is built on each install and bound to this button; with coalescing off,
        // queued ticks are each delivered rather than merged, so a slow paint does not skip steps.
        animationTimer = new Timer(TIMER_DELAY_MS, new AnimationListener(c));
        animationTimer.setCoalesce(false);
    }
    
    /**
     * Installs the listeners on a given button.
     */
    public void installListeners(AbstractButton b) {
        super.installListeners(b);
        
        // Registers the same listener as a KeyListener so space-key releases also start a slide;
        // uninstallListeners removes it the same way.
        b.addKeyListener(buttonListener);
    }
    
    /**
     * Uninstalls the listeners from a given button.
     */
    public void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        
        b.removeKeyListener(buttonListener);
    }

    /**
     * Sets the UI delegate's internal state.
     * 
     * @param state - new state.
     */
    public void setState(int state) {
        // The guard has no side effect; equal and differing values both leave the field holding
        // the argument.
        if (this.state != state) {
            this.state = state;
        }
    }
    
    /**
     * Gets the UI delegate's internal state.
     * 
     * @return the current state.
     */
    public int getState() {  
        return state;
    }

    /**
     * Overriden to do nothing.
     * @see javax.swing.plaf.metal.MetalButtonUI#paintFocus(java.awt.Graphics, javax.swing.AbstractButton, java.awt.Rectangle, java.awt.Rectangle, java.awt.Rectangle) 
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle defaultButtonIndent, Rectangle viewRect,
            Rectangle iconRect) {
    }

    /**
     * Overriden to do nothing.
     * @see javax.swing.plaf.metal.MetalButtonUI#paintButtonPressed(java.awt.Graphics, javax.swing.AbstractButton)
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
    }   
    
    /**
     * Draws the label shifted by getTextShiftOffset on both axes, with the baseline at textRect.y
     * plus the font ascent. Enabled buttons use the foreground plus shadow and highlight colors,
     * and disabled ones use a color looked up in UIManager.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        
        FontMetrics fm = g.getFontMetrics();

        int mnemIndex = b.getDisplayedMnemonicIndex();                
        ColorUIResource shadow =  Palette.getControlTextColor();
        Color highlight = UIManager.getColor(strings[1]);
        
        if (model.isEnabled()) {
            // If enabled set the button's foreground color and draw text
            g.setColor(b.getForeground());
            GraphicsUtil.drawMnemonicText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), 
                    textRect.y + fm.getAscent() + getTextShiftOffset(), shadow, highlight, -1);
            // While toggleFlag is set, an enabled button's text is drawn a second time in the
            // disabled color.
            if (!toggleFlag) {
                return;
            }
        }
        // Otherwise draw the text in the disabled color
        Color disabledText = UIManager.getColor(strings[0]);
        GraphicsUtil.drawMnemonicText(g, text, mnemIndex, textRect.x + getTextShiftOffset(), 
                textRect.y + fm.getAscent() + getTextShiftOffset(), disabledText, null, -1);
    }
    
    /**
     * Creates a button listener.
     * @see javax.swing.plaf.basic.BasicButtonUI#createButtonListener(javax.swing.AbstractButton)
     */
    protected BasicButtonListener createButtonListener(AbstractButton b) {    	
        // The listener keeps strings[2] as the style label it reapplies when its watched property
        // changes.
        buttonListener = new ToggleButtonListener(b, strings[2]);
        
        return buttonListener;
    }
    
    /**
     * Paints a given component.
     * @param g
     * @param  c
     */
    public void update(Graphics g, JComponent c) {
    	// toggleFlag is read once so the whole paint uses one value, even though the method may
    	// flip it at the end.
    	boolean throwable = toggleFlag;
        NokiaLookAndFeel.applyRenderingHints(g);
        
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        ToggleButton toggleButton = (ToggleButton) c;
        boolean enabled = model.isEnabled();
        // Only STATE_RIGHT counts as on and only STATE_SLIDING_RIGHT as sliding; STATE_LEFT and
        // STATE_SLIDING_LEFT give false for both.
        boolean on = state == STATE_RIGHT;
        boolean sliding = state == STATE_SLIDING_RIGHT;
        Shape clipState = g.getClip();
        
        // At rest, the background is clipped to the width less 10, starting at x 10 when on and at
        // x 0 otherwise, and the thumb snaps to 2 when on or to half the width when not, e.g. 50
        // for a 100-pixel button; during a slide neither happens, so the animated position is
        // kept.
        if (!animationTimer.isRunning()) {
            g.clipRect(on ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
            // If not animating set the thumb's position depending on the on/off state of 
            // the toggle and paint it. If animating the thumb will be instead painted in
            // respect to the value of thumbPosition which at this time will be
            // accordingly changed.
            thumbPosition = on ? 2 : c.getWidth() / 2;
        }
        
        String bg; // background image
        
        // The background name is a prefix plus a suffix: strings[3] with an enabled or disabled
        // suffix when the button is not on or toggleFlag is set, strings[11] with an on-dependent
        // suffix when on but disabled, and otherwise strings[12] with strings[9] only in
        // STATE_LEFT or STATE_SLIDING_LEFT.
        if (!toggleButton.isOn() || throwable) {
            bg = strings[3] + (enabled ? strings[6] : strings[8]);            
        } else {
            if (!enabled) {
                bg = strings[11] + (on ? strings[7] : strings[14]);                
            } else {
                bg = strings[12] + (!on && !sliding ? strings[9] : strings[4]);
            }
        }
        
        ComponentPainter.paintComponent(c, g, bg, GraphicsUtil.getPaintStyle(c));
        paint(g, c);
        
        // The clip is restored before the thumb is drawn, so the resting-state clip never cuts the
        // thumb.
        g.setClip(clipState);
        // The thumb image gets a pressed or released suffix; its bounds come from thumbPosition, y
        // 1, half the width less 2 and the height less 4.
        ComponentPainter.paintComponent(c, g, 
                strings[13] + (model.isPressed() ? strings[5] : strings[10]),
                GraphicsUtil.computeThumbBounds(b, thumbPosition, 1, c.getWidth() / 2 - 2, c.getHeight() - 4));

        // While WidgetCounter.enabledFlag is non-zero, each paint inverts toggleFlag, and because
        // the field is static the change reaches every switch.
        if (WidgetCounter.enabledFlag != 0) {
			toggleFlag = !throwable;
		}
    }

    protected int getThumbPosition() {
        return thumbPosition;
    }
    
    protected void setThumbPosition(int thumbPosition) {
        this.thumbPosition = thumbPosition;
    }
    
    private int getStepSize() {
        return stepSize;
    }

    private void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public Timer getAnimationTimer() {
        return animationTimer;
    }

    /**
     * Moves the thumb toward x 2; the tick that finds it at or below 2 sets STATE_RIGHT and stops
     * the timer, so arrival and stop fall on separate ticks. With width 100 and step 4, the thumb
     * goes 50, 46, down to 2 in 12 ticks, and a 13th tick stops the timer.
     */
    private void slideLeft() {
        int min = 2;
        
        if (thumbPosition <= min) {
            setState(STATE_RIGHT);
            animationTimer.stop();
        } else {
            thumbPosition -= stepSize;
            
            // Clamping stops the last step from overshooting when the distance is not a multiple
            // of stepSize.
            if (thumbPosition < min) {
                thumbPosition = min;
            }
        }
    }

    /**
     * Mirrors slideLeft toward half the button's width, read afresh on every tick, and ends in
     * STATE_LEFT.
     */
    private void slideRight(ToggleButton toggleButton) {
        int max = toggleButton.getWidth() / 2;
        
        if (thumbPosition >= max) {
            setState(STATE_LEFT);
            animationTimer.stop();
        } else {
            thumbPosition += stepSize;

            if (thumbPosition > max) {
                thumbPosition = max;
            }
        }
    }

    /**
     * Handles mouse, key and property events of a toggle button.
     */
    protected static class ToggleButtonListener extends BasicButtonListener
            implements KeyListener {
        private String label;
        private ToggleButton toggleButton;
        /**
         * Restored once by this class's own routine, whose five keys differ from the outer
         * class's.
         */
        private static final String WATCHED_PROPERTY;

        static {
            WATCHED_PROPERTY = unscramble("");
        }

        // Strings are stored scrambled and restored at class initialization.
        private static String unscramble(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 1;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public ToggleButtonListener(AbstractButton b, String label) {
            super(b);
            toggleButton = (ToggleButton) b;
            this.label = label;
        }
        
        /**
         * Every property change revalidates and repaints the source; only the watched property
         * also reapplies the style.
         */
        public void propertyChange(PropertyChangeEvent e) {
            JComponent c = (JComponent) e.getSource();
            String prop = e.getPropertyName();
            
            // Re-apply the button style when the watched property changes.
            if (WATCHED_PROPERTY.equals(prop) && c instanceof AbstractButton) {
                GraphicsUtil.setButtonStyle((AbstractButton) c, label);
            }
            c.revalidate();
            c.repaint();
        }
        
        public void keyTyped(KeyEvent e) {}
        
        public void keyPressed(KeyEvent e) {}

        /**
         * Only a release of the space key starts a slide; presses and typed keys are ignored.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                startAnimation();
            }
        }
        
        public void mouseReleased(MouseEvent e) {
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel model = b.getModel();

            // Armed means the press began on the button and the pointer is still over it; pressed
            // and armed are then cleared here after the slide starts.
            if (model.isArmed()) {
                startAnimation();
                model.setPressed(false);
                model.setArmed(false);
                if (!toggleFlag) {
                    return;
                }
            }
            
            model.setPressed(false);
        }
        
        /**
         * Does nothing while a slide runs, while the button is disabled, or from a sliding state;
         * from a resting state it puts the thumb at that state's rest x, enters the matching
         * sliding state and starts the timer.
         */
        public void startAnimation() {
        	boolean throwable = toggleFlag;
            ToggleSwitchUI ui = (ToggleSwitchUI) toggleButton.getUI();
            Timer timer      = ui.getAnimationTimer();

            if (timer.isRunning() || !toggleButton.isEnabled()) {
                return;
            }
            
            switch (ui.getState()) {
            case STATE_LEFT: {
                    ui.setThumbPosition(toggleButton.getWidth() / 2);
                    ui.setState(STATE_SLIDING_LEFT);
                }
            break;
                
            case STATE_RIGHT: {
                    ui.setThumbPosition(2);
                    ui.setState(STATE_SLIDING_RIGHT);
                    if (throwable) {
                        ui.setThumbPosition(toggleButton.getWidth() / 2);
                        ui.setState(STATE_SLIDING_LEFT);
                    }
                }
            break;
                
            default:
                return;
            }
            if (throwable) {
				return;
			}
            // Computed once from the width at the first slide as ceil((width / 2 - 2) / (150 /
            // 10)); for width 100 that is ceil(48 / 15) = ceil(3.2) = 4.
            if (ui.getStepSize() == 0) {
                ui.setStepSize((int) Math.ceil((toggleButton.getWidth() / 2.0 - 2) / (ANIMATION_DURATION / TIMER_DELAY_MS)));
            }
            timer.start();
        } // startAnimation()
    } // ToggleButtonListener
    
    /**
     * Advances the thumb animation on each timer tick.
     */
    protected static class AnimationListener implements ActionListener {
        private ToggleButton toggleButton;
        
        public AnimationListener(AbstractButton b) {
            toggleButton = (ToggleButton) b;
        }

        /**
         * Dispatches on the delegate's state on each tick: STATE_SLIDING_LEFT moves toward x 2,
         * STATE_SLIDING_RIGHT moves toward half the width, and a resting state returns without
         * repainting.
         */
        public void actionPerformed(ActionEvent e) {
        	boolean throwable = toggleFlag;
            ToggleSwitchUI ui = (ToggleSwitchUI) toggleButton.getUI();
            
            switch (ui.getState()) {
            case STATE_SLIDING_LEFT: {
                ui.slideLeft();
            }
            break;

            case STATE_SLIDING_RIGHT: {
                ui.slideRight(toggleButton);
                if (throwable) {
                    ui.slideLeft();
                }
            }
            break;

            default:
                return;
            }
            if (throwable) {
				return;
			}
            // The repaint makes update() draw the thumb at the new thumbPosition.
            toggleButton.repaint();
        }
    } // AnimationListener

    /**
     * Declared after the static initializer that assigns it, which Java allows because a blank
     * final may be assigned by its simple name before its declaration.
     */
    private static final String[] strings;

}
