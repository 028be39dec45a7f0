/*
 * Holds the settings of a dial gauge whose painting is left to SpeedometerUI, installed by
 * updateUI. The current value and its bounds live in a NumberRangeModel that the value accessors
 * delegate to. Every other setting is a field whose setter fires a property change under a name
 * taken from stringTable, so the UI can react. formatValue and formatTickLabel turn numbers into
 * text with NumberFormat formatters for the default locale, without grouping. stringTable is
 * filled once by the static initializer when the class loads, before any constructor or field
 * initializer reads it.
 */
package com.nokia.widgets.speedometer;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class Speedometer<T extends Number> extends JComponent {

    private boolean paintLabels = true;
    private NumberRangeModel<T> model = null;
    /**
     * Stays null until setTickSpacing is called; the getter returns whatever was last set.
     */
    private T tickSpacing;
    private int radius = 160;
    private Color pointerColor = Color.RED;
    private boolean paintMajorTicks = true;
    /**
     * Private with only a getter, so every instance keeps 20.
     */
    private int labelMargin = 20;
    private boolean paintMinorTicks = true;
    private T minorTickSpacing;
    /**
     * Private with only a getter, so every instance keeps 10.
     */
    private int tickCount = 10;
    private String text = "";
    private boolean valueIsDisplayed = true;
    /**
     * The value text defaults to exactly one fraction digit, so 42 becomes "42.0" where the locale
     * uses a dot; the constructor swaps in a whole-number formatter for Integer models.
     */
    private InternationalFormatter valueFormatter = createFormatter(1, 1);
    /**
     * Tick labels allow one fraction digit but require none, so 20.0 prints as "20" and 2.5 as
     * "2.5".
     */
    private InternationalFormatter tickLabelFormatter = createFormatter(1, 0);
    private int innerMargin = 20;
    /**
     * Default sweep of the dial; maxAngle minus minAngle is 1.4π.
     */
    private double minAngle = -3.7699111843077517;
    private double maxAngle = 0.6283185307179586;
    private boolean showOuterGlow = true;
    /**
     * These initializers look up UIManager fonts by stringTable keys; the table is already filled
     * when any instance is built, because static initialization runs first.
     */
    private Font currentValueFont = UIManager.getFont(Speedometer.stringTable[17]).deriveFont(Font.BOLD, 38f);
    private Font textFont = UIManager.getFont(Speedometer.stringTable[16]).
            deriveFont(Font.BOLD, 17F);

    /**
     * The value starts at min.
     */
    public Speedometer(T min, T max) {
        this(new SimpleRangeModel<T>(min, min, max));
    }

    /**
     * SimpleRangeModel takes the current value first, then the minimum and maximum.
     */
    public Speedometer(T min, T max, T current) {
        this(new SimpleRangeModel<T>(current, min, max));
    }

    /**
     * updateUI runs first, so the UI delegate is present before the colors, border and font are
     * set.
     */
    public Speedometer(NumberRangeModel<T> model) {
        super();
        boolean countInstances = SpeedometerUI.countInstances;
        updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        setFont(UIManager.getFont(Speedometer.stringTable[15]).deriveFont(Font.BOLD).deriveFont(18F));
        this.model = model;
        // Only the initial value's type is checked. An Integer model gets whole-number output,
        // while a model passed in later through setModel keeps the current formatter.
        if (this.model.getValue() instanceof Integer) {
            valueFormatter = createIntegerFormatter();
        }
        if (countInstances) {
            WidgetCounter.globalCounter++;
        }
    }

    /**
     * A raw SimpleRangeModel of doubles from 0 to 100, starting at 0.
     */
    public Speedometer() {
        this(new SimpleRangeModel(0.0d, 0.0d, 100.0d));
    }

    @Override
    public void updateUI() {
        // Each call installs a fresh SpeedometerUI, so a look-and-feel change replaces the
        // delegate instead of reusing it.
        setUI(new SpeedometerUI<T>());
    }

    public SpeedometerUI getSpeedometerUI() {
        // Casts the inherited ui field, which holds a SpeedometerUI whenever updateUI installed
        // it.
        return (SpeedometerUI) ui;
    }

    /**
     * Set the show outer glow
     */
    public void setShowOuterGlow(boolean showOuterGlow) {
        // Setters read the old value first so firePropertyChange can compare it with the new one;
        // when both are equal, no event reaches listeners.
        boolean old = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange(stringTable[12], old, this.showOuterGlow);
    }

    /**
     * Shows outer glow or not
     *
     * @return whether the glow should be shown
     */
    public boolean isShowOuterGlow() {
        return showOuterGlow;
    }

    public void setRadius(int radius) {
        int old = this.radius;
        this.radius = radius;
        firePropertyChange(stringTable[2], old, this.radius);
    }

    public int getRadius() {
        return radius;
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }

    public NumberRangeModel<T> getModel() {
        return model;
    }

    /**
     * A null formatter, or one that throws ParseException, falls back to String.valueOf, so
     * 3.14159 shows as "3.14159" instead of "3.1".
     */
    public String formatValue(double d) {
        try {
            if (valueFormatter == null) {
                return String.valueOf(d);
            }else{
                return valueFormatter.valueToString(d);
            }
        } catch (ParseException parseException) {
            return String.valueOf(d);
        }
    }

    /**
     * Without a tick formatter, the value formatter decides, and plain String.valueOf applies only
     * when that is null too. A ParseException here goes straight to String.valueOf.
     */
    public String formatTickLabel(double d) {
        try {
            if (tickLabelFormatter == null) {
                return formatValue(d);
            }else{
                return tickLabelFormatter.valueToString(d);
            }
        } catch (ParseException parseException) {
            return String.valueOf(d);
        }
    }

    /**
     * Only the reference is replaced and announced; the formatters chosen at construction are not
     * revisited.
     */
    public void setModel(NumberRangeModel<T> model) {
        NumberRangeModel old = this.model;
        this.model = model;
        firePropertyChange(stringTable[5], old, this.model);
    }

    public T getValue() {
        return getModel().getValue();
    }

    public void setValue(T value) {
        NumberRangeModel m = getModel();
        Number old = m.getValue();
        // An equal value returns before touching the model, so no events fire.
        if (value.equals(old)) {
            return;
        }
        m.setValue(value);
        // The accessibility event fires only if an accessible context has already been created,
        // and it reports the value read back from the model. The ordinary property change reports
        // the argument.
        if (accessibleContext!=null)
        {
            accessibleContext.firePropertyChange(stringTable[22], old, m.getValue());
        }
        firePropertyChange(stringTable[21],old,value);
    }

    public Number getMinimum() {
        return getModel().getMinimum();
    }

    public void setMinimum(T minimum) {
        // The bounds live in the model; the component only reads the old bound and announces the
        // change with the argument as the new value.
        Number old = getModel().getMinimum();
        getModel().setMinimum(minimum);
        firePropertyChange(stringTable[14], old, minimum);
    }

    public Number getMaximum() {
        return getModel().getMaximum();
    }

    public void setMaximum(T maximum) {
        Number old = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange(stringTable[4], old, maximum);
    }

    public void setPaintLabels(boolean paintLabels) {
        boolean old = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(stringTable[0], old, this.paintLabels);
    }

    public T getTickSpacing() {
        return tickSpacing;
    }

    public void setTickSpacing(T tickSpacing) {
        Number old = this.tickSpacing;
        this.tickSpacing = tickSpacing;
        firePropertyChange(stringTable[7], old, this.tickSpacing);
    }

    public void setTickLabelFormatter(InternationalFormatter tickLabelFormatter) {
        /**
         * @param tickLabelFormatter to use. If null, the valueFormatter will be used.
         */

        InternationalFormatter old = this.tickLabelFormatter;
        this.tickLabelFormatter = tickLabelFormatter;
        firePropertyChange(stringTable[13], old, this.tickLabelFormatter);
    }

    public void setPointerColor(Color pointerColor) {
        Color old = this.pointerColor;
        this.pointerColor = pointerColor;
        firePropertyChange(stringTable[24], old, this.pointerColor);
    }

    public Color getPointerColor() {
        return pointerColor;
    }

    public boolean isPaintMajorTicks() {
        return paintMajorTicks;
    }

    public void setPaintMinorTicks(boolean paintMinorTicks) {
        boolean old = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(stringTable[8], old, this.paintMinorTicks);
    }

    public void setPaintMajorTicks(boolean paintMajorTicks) {
        boolean old = this.paintMajorTicks;
        this.paintMajorTicks = paintMajorTicks;
        firePropertyChange(stringTable[3], old, this.paintMajorTicks);
    }

    public boolean isPaintMinorTicks() {
        return paintMinorTicks;
    }

    public int getTickCount() {
        return tickCount;
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    public T getMinorTickSpacing() {
        return minorTickSpacing;
    }

    public void setMinorTickSpacing(T tickSpacing) {
        Number old = this.minorTickSpacing;
        this.minorTickSpacing = tickSpacing;
        firePropertyChange(stringTable[6], old, this.minorTickSpacing);
    }

    public void setText(String text) {
        String old = this.text;
        this.text = text;
        firePropertyChange(stringTable[1], old, this.text);
    }

    public String getText() {
        return text;
    }

    public boolean isValueDisplayed() {
        return valueIsDisplayed;
    }

    public void setValueIsDisplayed(boolean valueIsDisplayed) {
        boolean old = this.valueIsDisplayed;
        this.valueIsDisplayed = valueIsDisplayed;
        firePropertyChange(stringTable[11], old, this.valueIsDisplayed);
    }

    /**
     * Replacing the value formatter also changes tick labels whenever no tick formatter is set,
     * because formatTickLabel falls back to formatValue.
     */
    public void setValueFormatter(InternationalFormatter valueFormatter) {
        InternationalFormatter old = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange(stringTable[23], old, this.valueFormatter);
    }

    public int getInnerMargin() {
        return innerMargin;
    }

    public void setInnerMargin(int innerMargin) {
        int old = this.innerMargin;
        this.innerMargin = innerMargin;
        firePropertyChange(stringTable[20], old, this.innerMargin);
    }

    /**
     * @return a formatter that is configured with the default locale
     */
    private static NumberFormatter createFormatter(int fractionDigits, int minFractionDigits) {
        // NumberFormat.getInstance follows the default locale's decimal separator; with grouping
        // off, 12345.6 prints as "12345.6" and not "12,345.6".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(minFractionDigits);
        nf.setMaximumFractionDigits(fractionDigits);
        nf.setGroupingUsed(false);
        return new NumberFormatter(nf);
    }

    /**
     * @return a default formatter that uses integers and the default locale.
     */
    private static NumberFormatter createIntegerFormatter() {
        // Zero fraction digits, so 41.6 is rounded to "42".
        return createFormatter(0, 0);
    }

    public double getMinAngle() {
        return minAngle;
    }

    public void setMinAngle(double minAngle) {
        double oldAngle = this.minAngle;
        this.minAngle = minAngle;
        firePropertyChange(stringTable[19], oldAngle, this.minAngle);
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(double maxAngle) {
        double oldAngle = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange(stringTable[9], oldAngle, this.maxAngle);
    }

    public Font getCurrentValueFont() {
        return currentValueFont;
    }

    /**
     * The font is stored as given; unlike the field initializer, no style or size is derived from
     * it.
     */
    public void setCurrentValueFont(Font currentValueFont) {
        Font old = this.currentValueFont;
        this.currentValueFont = currentValueFont;
        firePropertyChange(stringTable[18], old, this.currentValueFont);
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        Font old = this.textFont;
        this.textFont = textFont;
        firePropertyChange(stringTable[10], old, this.textFont);
    }

    /**
     * Property names and UIManager keys used throughout the class; the static initializer below
     * assigns it once, after every entry is written.
     */
    private static final java.lang.String stringTable[];

    static {
        // All 25 entries are built in one pass. The outer loop transforms the current encoded
        // string, and the step counter chooses where the result goes and what comes next. step
        // starts at -1, which the default branch stores at index 0. Each later case k stores at
        // index k + 1, so entries are filled in index order until case 23 writes index 24.
        String strings[]=new String[25];
        String target[]=strings;
        int index=0;
        String encoded="";
        int step=-1;
        decoding:
        while(true)
        {
            int currentStep=step;
            char chars[]=encoded.toCharArray();
            int length=chars.length;
            int pos=0;
            // strings of at most one character get one decoding pass before the length check
            boolean decodeNext= length<=1;
            // Alternates two moves: transform one character, then check whether the end has been
            // reached; at the end, the finished string goes to the switch below.
            while(true)
            {
                if(decodeNext)
                {
                    char c=chars[pos];
                    int key;
                    // Each character is XORed with one of five keys picked by its position modulo
                    // 5, so the key sequence repeats every five characters.
                    switch(pos%5)
                    {
                        case 0:
                            key=3;
                            break;
                        case 1:
                            key=111;
                            break;
                        case 2:
                            key=11;
                            break;
                        case 3:
                            key=63;
                            break;
                        default:
                            key=81;
                    }
                    chars[pos]=(char)(c^key);
                    pos++;
                    decodeNext=false;
                    continue;
                }

                if(length<=pos)
                {
                    // intern returns the canonical instance, so each entry is the same object as
                    // any equal string literal.
                    String decoded=new String(chars).intern();
                    // Each case stores the finished string and sets up the next step; target
                    // always refers to strings.
                    switch(currentStep)
                    {
                        case 0:
                            target[index]=decoded;
                            target=strings;
                            index=2;
                            encoded="";
                            step=1;
                            continue decoding;
                        case 1:
                            target[index]=decoded;
                            target=strings;
                            index=3;
                            encoded="";
                            step=2;
                            continue decoding;
                        case 2:
                            target[index]=decoded;
                            target=strings;
                            index=4;
                            encoded="";
                            step=3;
                            continue decoding;
                        case 3:
                            target[index]=decoded;
                            target=strings;
                            index=5;
                            encoded="";
                            step=4;
                            continue decoding;
                        case 4:
                            target[index]=decoded;
                            target=strings;
                            index=6;
                            encoded="";
                            step=5;
                            continue decoding;
                        case 5:
                            target[index]=decoded;
                            target=strings;
                            index=7;
                            encoded="";
                            step=6;
                            continue decoding;
                        case 6:
                            target[index]=decoded;
                            target=strings;
                            index=8;
                            encoded="";
                            step=7;
                            continue decoding;
                        case 7:
                            target[index]=decoded;
                            target=strings;
                            index=9;
                            encoded="";
                            step=8;
                            continue decoding;
                        case 8:
                            target[index]=decoded;
                            target=strings;
                            index=10;
                            encoded="";
                            step=9;
                            continue decoding;
                        case 9:
                            target[index]=decoded;
                            target=strings;
                            index=11;
                            encoded="";
                            step=10;
                            continue decoding;
                        case 10:
                            target[index]=decoded;
                            target=strings;
                            index=12;
                            encoded="";
                            step=11;
                            continue decoding;
                        case 11:
                            target[index]=decoded;
                            target=strings;
                            index=13;
                            encoded="";
                            step=12;
                            continue decoding;
                        case 12:
                            target[index]=decoded;
                            target=strings;
                            index=14;
                            encoded="";
                            step=13;
                            continue decoding;
                        case 13:
                            target[index]=decoded;
                            target=strings;
                            index=15;
                            encoded="";
                            step=14;
                            continue decoding;
                        case 14:
                            target[index]=decoded;
                            target=strings;
                            index=16;
                            encoded="";
                            step=15;
                            continue decoding;
                        case 15:
                            target[index]=decoded;
                            target=strings;
                            index=17;
                            encoded="";
                            step=16;
                            continue decoding;
                        case 16:
                            target[index]=decoded;
                            target=strings;
                            index=18;
                            encoded="";
                            step=17;
                            continue decoding;
                        case 17:
                            target[index]=decoded;
                            target=strings;
                            index=19;
                            encoded="";
                            step=18;
                            continue decoding;
                        case 18:
                            target[index]=decoded;
                            target=strings;
                            index=20;
                            encoded="";
                            step=19;
                            continue decoding;
                        case 19:
                            target[index]=decoded;
                            target=strings;
                            index=21;
                            encoded="";
                            step=20;
                            continue decoding;
                        case 20:
                            target[index]=decoded;
                            target=strings;
                            index=22;
                            encoded="";
                            step=21;
                            continue decoding;
                        case 21:
                            target[index]=decoded;
                            target=strings;
                            index=23;
                            encoded="";
                            step=22;
                            continue decoding;
                        case 22:
                            target[index]=decoded;
                            target=strings;
                            index=24;
                            encoded="";
                            step=23;
                            continue decoding;
                        case 23:
                            target[index]=decoded;
                            // The array is published only after its last entry is written, so
                            // stringTable never exposes a partly filled table.
                            stringTable = strings;
                            break decoding;
                        default:
                            target[index]=decoded;
                            target=strings;
                            index=1;
                            encoded="";
                            step=0;
                            continue decoding;
                    }
                }
                decodeNext=true;
            }
        }
    }
}
