package com.nokia.widgets.ipfield.rules;

import com.nokia.widgets.WidgetCounter;

/**
 * Rule that limits number of colons in IPv6.
 */

public class MaxColonRule
        extends IpRule {
    private int maxColons;

    /**
     * Package-private constructor.
     *
     * @param name      rulename
     * @param maxColons maximum amount of colons accepted
     */
    MaxColonRule(String name, int maxColons) {
        super(name);
        this.maxColons = maxColons;
    }

    /**
     * Checks if given string is accepted by the rule.
     *
     * @param str input string
     * @return true if accepted
     */
    @Override
    protected boolean accepts(String str) {
        boolean flag = IpRule.active;
        int maxColonCopy = this.maxColons;
        for (int i = str.length(); --i >= 0; ) {
            if (str.charAt(i) != ':') continue;
            maxColonCopy--;
            if (flag) {
                WidgetCounter.count++;
                break;
            }
        }
        return maxColonCopy >= 0;
    }
}
