package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;

public class SplitPaneDivider extends BasicSplitPaneDivider {

    // Icon of the left one-touch button
    protected static Icon leftIcon;
    // Icon of the right one-touch button
    protected static Icon rightIcon;

    // Icon of the top one-touch button
    protected static Icon topIcon;
    // Icon of the bottom one-touch button
    protected static Icon bottomIcon;

    // Image for horizontal split
    protected static Icon horizontalGripIcon;
    // Image for vertical split
    protected static Icon verticalGripIcon;

    // Divider border color from the UI defaults
    protected static Color dividerBorderColor;
    // Color used to fill the divider background
    protected static Color dividerBackground;

    // Highlight color from the UI defaults
    protected static Color highlightColor;
    // Shadow color from the UI defaults
    protected static Color shadowColor;

    protected static final int buttonThickness = 4;
    protected static final int buttonLength = 7;
    protected static final int gripLength = 14;

    public SplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        setLayout(new SplitLayout());
        if (highlightColor == null)
        {
            highlightColor = UIManager.getColor(lookupStrings[3]);
            shadowColor = UIManager.getColor(lookupStrings[6]);
            dividerBorderColor = UIManager.getColor(lookupStrings[5]);
            leftIcon = GraphicsUtil.getIcon(lookupStrings[1]);
            rightIcon = GraphicsUtil.getIcon(lookupStrings[8]);
            topIcon = GraphicsUtil.getIcon(lookupStrings[7]);
            bottomIcon = GraphicsUtil.getIcon(lookupStrings[4]);
            horizontalGripIcon = GraphicsUtil.getIcon(lookupStrings[2]);
            verticalGripIcon = GraphicsUtil.getIcon(lookupStrings[0]);

            dividerBackground = NokiaLookAndFeel.getWhite();
        }
    }

    public void paint(Graphics g) {
        // fill entire background first.
        g.setColor(dividerBackground);
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        Insets insets = getInsets();
        ComponentPainter.fillBackground(this, g, r);

        // paint the grip icon.
        Dimension d = getSize();
        Icon gripper = null;
        int x = 0;
        int y = 0;
        if (insets != null) {
            d.width -= insets.left + insets.right;
            d.height -= insets.top + insets.bottom;
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                x = (getDividerSize() - buttonThickness) / 2 + 1;
                y += insets.top + (d.height - gripLength) / 2;
                gripper = verticalGripIcon;
            } else {
                x += insets.left + (d.width - gripLength) / 2;
                y = (getDividerSize() - buttonThickness) / 2;
                gripper = horizontalGripIcon;
            }
        }
        if (gripper != null) {
            gripper.paintIcon(this, g, x, y);
        }
        super.paint(g);
    }

    protected JButton createLeftOneTouchButton() {
        return new LeftArrowButton();
    }

    protected JButton createRightOneTouchButton() {
        return new RightArrowButton();
    }

    /**
     * Right one-touch expand button.
     */
    protected class RightArrowButton extends ArrowButton {
        protected RightArrowButton() {
            super();
        }

        public void paint(Graphics g) {
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    bottomIcon.paintIcon(this, g, 1, 0);
                    if (NokiaLookAndFeel.exitFlag == 0) {
                        return;
                    }
                }
                rightIcon.paintIcon(this, g, 0, 1);
            }
        }
    }

    /**
     * Left one-touch expand button.
     */
    protected class LeftArrowButton extends ArrowButton {
        protected LeftArrowButton() {
            super();
        }

        public void paint(Graphics g) {
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    int w = topIcon.getIconWidth();
                    topIcon.paintIcon(this, g, getWidth() - w, 0);
                    if (NokiaLookAndFeel.exitFlag == 0) {
                        return;
                    }
                }
                int h = leftIcon.getIconHeight();
                leftIcon.paintIcon(this, g, 0, getHeight() - h);
            }
        }
    }

    /**
     * Base class of the one-touch buttons.
     */
    protected class ArrowButton extends JButton {
        public ArrowButton() {

            int width, height;

            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                width = 4;
                height = 6;
                if (NokiaLookAndFeel.exitFlag != 0)
                {
                    width = 6;
                    height = 4;
                }
            } else {
                width = 6;
                height = 4;
            }

            setOpaque(false);
            setMinimumSize(new Dimension(width, height));
            setFocusPainted(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);
        }

        // the buttons never take a border
        @Override
        public void setBorder(Border border) {
        }

        public boolean isFocusable() {
            return false;
        }
    }

    protected class SplitLayout implements LayoutManager {
        /**
         * Lays out the one-touch buttons of the divider. When one-touch
         * expanding is off, the buttons are moved out of sight.
         *
         * @param container the component being laid out.
         * @see Container#doLayout
         */
        public void layoutContainer(Container container) {
            int exitFlag = NokiaLookAndFeel.exitFlag;
            Insets insets = getInsets();

            if (leftButton != null && rightButton != null && container == SplitPaneDivider.this) {
                if (splitPane.isOneTouchExpandable()) {
                    if (orientation == JSplitPane.VERTICAL_SPLIT) {
                        int extraY = getWidth() / 2 + gripLength;
                        int topButtonHeight = getDividerSize();

                        if (insets != null) {
                            topButtonHeight-= insets.top + insets.bottom;
                        }

                        topButtonHeight = Math.min(topButtonHeight, ONE_TOUCH_SIZE);

                        int y = (getDividerSize() - buttonThickness) / 2 - 1;
                        rightButton.setBounds(extraY, y,
                                buttonLength + 2, buttonThickness);
                        leftButton.setBounds(extraY + rightButton.getWidth(), y,
                                buttonLength, buttonThickness);

                        if (0 == exitFlag)
                        {
                            return;
                        }
                    }

                    int extraX = getHeight() / 2 + gripLength;
                    int topButtonHeight = getDividerSize();

                    if (insets != null) {
                        topButtonHeight -= insets.left + insets.right;
                    }

                    topButtonHeight = Math.min(topButtonHeight, ONE_TOUCH_SIZE);

                    int x = (getDividerSize() - buttonThickness) / 2 - 1;
                    leftButton.setBounds(x, extraX,
                            buttonThickness, buttonLength + 2);
                    rightButton.setBounds(x, extraX + leftButton.getHeight(),
                            buttonThickness, buttonLength);
                    if (0 == exitFlag)
                    {
                        return;
                    }
                }

                leftButton.setBounds(-5,-5,1,1);
                rightButton.setBounds(-5,-5,1,1);
            }
        }

        /**
         * Returns the minimum amount of space the layout needs.
         *
         * @param c the component which needs to be laid out
         * @return a Dimension object containing the minimum dimensions
         * needed to lay out the subcomponents of the specified container.
         */
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        /**
         * Returns the preferred amount of space the layout would like.
         *
         * @param c the component which needs to be laid out
         * @return a Dimension object containing the preferred dimensions
         * needed to lay out the subcomponents of the specified container.
         */
        public Dimension preferredLayoutSize(Container c) {
            return new Dimension(0, 0);
        }

        public void addLayoutComponent(String string, Component comp) {
        }

        public void removeLayoutComponent(Component c) {
        }
    } // End of SplitPaneDivider.SplitLayout

    private static final String[] lookupStrings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
