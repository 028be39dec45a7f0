/*
 * Wraps a pattern compiled once from the rule's name and tests input against it; subclasses
 * override accepts to check in their own way.
 */
package com.nokia.widgets.ipfield.rules;

import java.util.regex.Pattern;

/**
 * A named rule that input must pass. A plain rule's name is its pattern: it accepts the input that
 * the whole pattern matches. Subclasses test the input in their own way.
 */
public class IpRule {
    public static boolean active;

    private final Pattern pattern;

    public IpRule(String name) {
        this.pattern = Pattern.compile(name);
    }

    /**
     * Checks if given string is accepted by the rule.
     *
     * @param str input string
     * @return true if accepted
     */
    protected boolean accepts(String str) {
        // matches() needs the entire input to fit: with the rule [0-9]+ the input 12 passes and
        // 12a fails.
        return pattern.matcher(str).matches();
    }
}
