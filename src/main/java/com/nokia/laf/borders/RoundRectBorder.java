/*
 * Paints a rounded border in two passes. The first is a single outline in the color under the
 * first lookup key. The second is a layered round border from the color array under the second
 * key, with the same corner radius of 6. The Graphics color and antialiasing setting are saved
 * before painting and put back afterwards.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * A round-rectangle border.
 */
public class RoundRectBorder extends InsetBorder {
    public RoundRectBorder() {
        super(2, 3, 5, 4);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Both settings are saved before any drawing and restored in reverse order at the end, so
        // painting after the border sees the caller's own color and hints.
        Color oldColor = g.getColor();
        Object oldAntialias = GraphicsUtil.enableAntialiasing(g);

        g.setColor(UIManager.getColor(keys[0]));

        // Used for both the outline and the layered border, so their corners match.
        int cornerRadius = 6;
        ((Graphics2D) g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, cornerRadius, cornerRadius);

        // The cast throws ClassCastException if the entry under this key holds anything but a
        // Color array.
        Color[] lightColors = (Color[]) UIManager.get(keys[1]);
        // These insets position the layered border independently of the outline drawn above.
        GraphicsUtil.paintRoundBorder((Graphics2D) g, lightColors, new Insets(1, 2, 4, 3), x, y, width, height, cornerRadius);

        GraphicsUtil.restoreAntialiasing(g, oldAntialias);
        g.setColor(oldColor);
    }

    //
    // Lookup keys
    //

    private static final String[] keys;

    // Decodes the XOR-encoded lookup keys
    static {
        // Two slots are filled: state -1 takes the default branch and writes slot 0, then state 0
        // writes slot 1 and assigns keys.
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decoding: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The XOR value comes from the char's position modulo 5 and cycles through
                        // five fixed values.
                        switch (pos % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 40;
                                break;
                            case 3:
                                key = 45;
                                break;
                            default:
                                key = 47;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            keys = strings;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }
}
