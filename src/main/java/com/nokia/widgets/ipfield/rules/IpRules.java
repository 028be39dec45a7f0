package com.nokia.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * IP validation rules.
 * <p/>
 */
public final class IpRules {


    private static final List<IpRule> allRules;
    private static final List<IpRule> strictRules;
    private static final List<IpRule> baseRules;

    private static final String[] ruleNames = {"", "", "", "", "", "", "", "", "", ""};

    /**
     * Constructor.
     */
    private IpRules() {
    }

    static {

        baseRules = new ArrayList<IpRule>();
        baseRules.add(createEmptyRule());
        baseRules.add(createDigitRule());
        baseRules.add(createFormatRule());
        baseRules.add(createNumericRule());
        baseRules.add(createEightColonRule());


        allRules = new ArrayList<IpRule>();
        allRules.addAll(baseRules);
        allRules.add(createSevenColonRule());
        allRules.add(createRangeRule());
        allRules.add(createPatternRule());
        allRules.add(createBoundsRule());
        allRules.add(createDefaultRule());

        strictRules = new ArrayList<IpRule>();
        strictRules.add(createDefaultRule());
    }

    /**
     * Returns a copy of all rules that can be used to validate user input.
     *
     * @return List of rules
     */
    public static List<IpRule> getAllRules() {
        return new ArrayList<IpRule>(allRules);
    }

    /**
     * Returns a copy of the strict rules that can be used to validate user input.
     *
     * @return List of rules
     */
    public static List<IpRule> getStrictRules() {
        return new ArrayList<IpRule>(strictRules);
    }

    public static List<IpRule> getBaseRules() {
        return new ArrayList<IpRule>(baseRules);
    }

    /**
     * Creates a rule that limits number of colons in IPv6
     *
     * @return IpRule
     */
    public static IpRule createEightColonRule() {
        return new MaxColonRule(ruleNames[4], 8);
    }

    /**
     * Creates a rule that limits number of colons in IPv6
     *
     * @return IpRule
     */
    public static IpRule createSevenColonRule() {
        return new MaxColonRule(ruleNames[9], 7);
    }

    /**
     * Creates the rule used by the strict rule set.
     *
     * @return IpRule
     */
    public static IpRule createDefaultRule() {
        return new IpRule(ruleNames[3]);
    }

    /**
     * Creates a rule of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createDigitRule() {
        return new IpRule(ruleNames[5]);
    }

    /**
     * Creates a rule added on top of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createRangeRule() {
        return new IpRule(ruleNames[2]);
    }

    /**
     * Creates a rule of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createFormatRule() {
        return new IpRule(ruleNames[7]);
    }

    /**
     * Creates a rule added on top of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createPatternRule() {
        return new IpRule(ruleNames[8]);
    }

    /**
     * Creates a rule of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createNumericRule() {
        return new IpRule(ruleNames[1]);
    }

    /**
     * Creates a rule added on top of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createBoundsRule() {
        return new IpRule(ruleNames[6]);
    }

    /**
     * Creates a rule of the base rule set.
     *
     * @return IpRule
     */
    public static IpRule createEmptyRule() {
        return new IpRule(ruleNames[0]);
    }
}
