/*
 * Checks the sizes and order of the IpRules rule sets, and how single rules accept input.
 */
package com.nokia.widgets.ipfield.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class IpRulesTest {

    @Test
    public void ruleSetsBuildOnTheBaseRules() {
        List<IpRule> all = IpRules.getAllRules();
        assertEquals(5, IpRules.getBaseRules().size());
        assertEquals(10, all.size());
        assertEquals(1, IpRules.getStrictRules().size());
        assertTrue(all.get(4) instanceof MaxColonRule);
        // Clearing the returned list does not change what a later getAllRules call returns.
        all.clear();
        assertEquals(10, IpRules.getAllRules().size());
    }

    @Test
    public void colonRulesAcceptUpToTheirMaximum() {
        IpRule seven = IpRules.createSevenColonRule();
        assertTrue(seven.accepts("1:2:3:4:5:6:7:8"));
        // Eight colons exceed the seven-colon rule's maximum but still fit the eight-colon rule.
        assertFalse(seven.accepts("1:2:3:4:5:6:7::"));
        assertTrue(IpRules.createEightColonRule().accepts("1:2:3:4:5:6:7::"));
    }

    @Test
    public void blankRuleNamesAcceptOnlyEmptyInput() {
        assertTrue(IpRules.createDefaultRule().accepts(""));
        assertFalse(IpRules.createDefaultRule().accepts("::1"));
    }
}
