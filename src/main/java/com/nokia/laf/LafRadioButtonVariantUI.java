package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Look-and-feel RadioButtonVariantUI class.
 *
 */
public class LafRadioButtonVariantUI extends LafRadioButtonUI {
    private static final String clientPropertyKey = decode("");
    private static final String propertyPrefix = decode("");

    /**
     * The Shared instance.
     */
    private static final LafRadioButtonVariantUI sharedInstance =
        new LafRadioButtonVariantUI();

    /**
     * Decodes an obfuscated string resource.
     *
     * @param s the encoded string
     *
     * @return the decoded, interned string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c)
    {
        //Radiobutton UI is stateless, so sharing instances between all radio buttons
        return sharedInstance;
    }

    public String getPropertyPrefix() {
        return propertyPrefix;
    }
}
