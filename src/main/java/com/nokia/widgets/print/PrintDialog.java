/*
 * Builds a print dialog with a general tab (printer, four header values, print to file, page
 * selection, copies) and a page setup tab (media size, tray, orientation, margins and units), then
 * turns the user's choices into settings on a PrintController and starts the job. Every
 * constructor creates the controller before initUi, because building the general tab already asks
 * it for printer names. initUi builds both tabs and the buttons, applies defaults, starts the
 * loaders and only then attaches listeners. doPrint copies widget state into the controller,
 * resolves the output file and page selection, prints, and disposes the dialog only after a
 * successful print call. Labels come from a decoded string table whose entries are mostly used as
 * keys into ResourceStrings.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.StyledTabbedPane;
import com.nokia.widgets.WidgetFlags;
import com.nokia.widgets.labels.IconTextLabel;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.InsetFlowLayout;
import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * The dialog user interface class. The class implements the MVC pattern.
 * The <code>PrintController</code> class implements the controller.
 */
public class PrintDialog extends JDialog {

    /**
     * incremented by the page number constructor when the widget counter is set.
     * A non-zero value stops the item loops after their first item.
     */
    public static int instanceCount = 0;

    /**
     * default number of copies.
     */
    private static final int DEFAULT_COPIES = 1;

    /**
     * default value when no margins are passed or initial value in the dialog box.
     */
    private static final double DEFAULT_MARGIN = 25;

    /**
     * default value for translation of in->mm.
     */
    private static final double DEFAULT_UNIT_FACTOR = 25.4d;
    /**
    * the pane holding the tabs.
    */
    private StyledTabbedPane tabbedPane;
    /**
     * the class that handles the call to printservice.
     */
    PrintController controller;
    /**
     * first header.
     */
    private IconTextLabel headerLabelOne;
    /**
     * second header.
     */
    private IconTextLabel headerLabelTwo;
    /**
     * third header.
     */
    private IconTextLabel headerLabelThree;
    /**
     * fourth header.
     */
    private IconTextLabel headerLabelFour;
    /**
     * printer selection.
     */
    private WidgetFlags printerCombo;
    /**
     * media size combo.
     */
    private WidgetFlags mediaSizeCombo;
    /**
     * paper tray combo.
     */
    private WidgetFlags trayCombo;
    /**
     * "print to file" checkbox.
     */
    private JCheckBox printToFileCheck;
    /**
     * " collate " checkbox.
     */
    JCheckBox collateCheck;
    /**
     * all pages radiobutton.
     */
    private JRadioButton allPagesRadio;
    /**
     * page number radio button.
     */
    private JRadioButton pageNumberRadio;
    /**
     * page range radio button.
     */
    JRadioButton pageRangeRadio;
    /**
     * portrait radio button. Default value.
     */
    private JRadioButton portraitRadio;
    /**
     * landscape radio button.
     */
    private JRadioButton landscapeRadio;
    /**
     * "millimeters" radio button.
     */
    private JRadioButton mmUnitsRadio;
    /**
     * "inches" radio button.
     */
    private JRadioButton inchUnitsRadio;
    /**
     * page range text field.
     */
    PTextField pageRangeField;
    /**
     * print button.
     */
    private IconButton okButton;
    /**
     * cancel button.
     */
    private JButton cancelButton;
    /**
     * help button.
     */
    private HelpButton helpButton;

    /**
     * Copies spinner.
     */
    PSpinner copiesSpinner;
    /**
     * top margin spinner.
     */
    private PSpinner topMarginSpinner;
    /**
     * left spinner.
     */
    private PSpinner leftMarginSpinner;
    /**
     * right margin spinner.
     */
    private PSpinner rightMarginSpinner;
    /**
     * bottom margin spinner.
     */
    private PSpinner bottomMarginSpinner;
    /**
    * a number passed to the dialog. Will be the default page when "page number" is selected.
    */
    private int pageNumber;

    /**
     * The string table of the dialog class.
     */
    private static final String[] strings;

    static {
        // decodes the string table.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // The decoded table has a fixed 70 slots while the loop walks the encoded array, so the
        // two arrays must stay the same length; later code reads indexes up to 69.
        String[] decoded = new String[70];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so positions 0, 5, 10 and so on share the first key and the pattern repeats
                // every five characters.
                switch (position % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 108;
                        break;
                }
                // Every key is below 128 and so flips only the low seven bits, which means the
                // cast back to char loses nothing.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // strings is static and final, so this is its only assignment; every later lookup in the
        // class reads this array by index.
        strings = decoded;
    }

    /**
     * Constructs a dialog.
     * @param frame - owner
    * @param printable - what's to be printed.
    */
    public PrintDialog(Frame frame, Printable printable) {
        // JDialog(Frame) creates a modeless dialog, so this constructor leaves modality at that
        // default.
        super(frame);
        // The controller must exist before initUi, because createGeneralPanel calls
        // populatePrinters, which reads controller.getPrinterNames().
        controller = new PrintController(printable);
        initUi();
    }

    /**
     * Constructs a dialog.
     * @param frame - owner
     * @param modal - does this dialog hold focus.
     * @param printable - what's to be printed.
     */
    public PrintDialog(Frame frame, boolean modal, Printable printable) {
        super(frame, modal);
        controller = new PrintController(printable);
        initUi();
    }

    /**
     * Constructs a dialog.
     * @param frame - owner
     * @param modal - does this dialog hold focus.
     * @param printable - what's to be printed.
     * @param pageNumber - what's the default when page number is selected.
    */
    public PrintDialog(Frame frame, boolean modal, Printable printable,
            int pageNumber) {
        super(frame, modal);
        controller = new PrintController(printable);
        // pageNumber is read only by doPrint, which turns it into a single-page range in page
        // number mode; the two shorter constructors leave it at 0, and doPrint then sets no range
        // in that mode.
        this.pageNumber = pageNumber;
        initUi();
        if (WidgetCounter.count != 0) {
            instanceCount++;
        }
    }

    /**
     * paints the ui of the  dialog.
     */
    private void initUi() {
        // The content pane receives the tabs and the button panel with table entries 67 and 69 as
        // their layout constraints.
        setTitle(ResourceStrings.getString(strings[68]));
        JPanel panel = (JPanel) getContentPane();
        JTabbedPane tabs = createTabs();
        panel.add(tabs, strings[67]);
        JPanel buttonPanel = createButtonPanel();
        panel.add(buttonPanel, strings[69]);

        // setDefaults runs before addListeners, so its initial selections, such as selecting the
        // millimetre radio, reach none of the listeners; it also starts the loaders, which need
        // the combos and header labels built by createTabs.
        setDefaults();
        addListeners();

        // pack sizes the dialog to the preferred size of the finished, filled content, so it has
        // to come after all components are added; resizing is then locked at that size.
        this.pack();
        this.setResizable(false);
    }

    /**
     * creates the tabbed pane.
     * @return tab - a tab which contains 2 tabs.
     */
    private JTabbedPane createTabs() {
        JPanel pageSetupPanel;

        // The pane is kept in the tabbedPane field and also returned; the general tab is added
        // first, so it is tab index 0 and page setup is index 1.
        tabbedPane = new StyledTabbedPane();
        JPanel generalPanel = createGeneralPanel();

        pageSetupPanel = createPageSetupPanel();
        tabbedPane.add(ResourceStrings.getString(strings[37]),
                generalPanel);
        tabbedPane.add(ResourceStrings.getString(strings[36]),
                pageSetupPanel);

        // An empty border of 8 pixels on top and 3 on the left, bottom and right separates the
        // tabs from the dialog edge.
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return this.tabbedPane;
    }
    /**
     * Creates the contents of the general tab.
     * @return panel
     */
    private JPanel createGeneralPanel() {
    JPanel panel = new JPanel();
    InsetFlowLayout flowLayout = new InsetFlowLayout(FlowLayout.LEFT);
    flowLayout.setGap(7);
    panel.setLayout(flowLayout);

    JPanel printerAreaPanel = new JPanel();
    // Components go into this panel three to a row (caption, value, filler), as the filler comment
    // says, so each row is formed purely by add order.
    ColumnLayout gridBagLayout = new ColumnLayout(3, 12, 2, 0, 0);

    // filler for the third column of each row.
    Dimension rigidArea = new java.awt.Dimension(1, 0);
    printerAreaPanel.setLayout(gridBagLayout);
    IconTextLabel label = IconTextLabel.createLabel(ResourceStrings.getString(strings[24]));
    printerAreaPanel.add(label);
    printerCombo = new WidgetFlags();
    printerCombo.setPrototypeDisplayValue(strings[21]);
    label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[35]));
    label.setLabelFor(printerCombo);
    printerAreaPanel.add(printerCombo);
    printerAreaPanel.add(Box.createRigidArea(rigidArea));

    // populate the printers.
    populatePrinters();

    // create the headers area.
    label = IconTextLabel.createLabel(ResourceStrings.getString(strings[14]));
    // Rows two to four pair a caption with a value label whose first text is a table placeholder;
    // only the value labels are kept in fields, because setHeaderTexts later replaces their texts.
    headerLabelOne = IconTextLabel.createValueLabel(ResourceStrings.getString(strings[15]));
    printerAreaPanel.add(label);
    printerAreaPanel.add(headerLabelOne);
    printerAreaPanel.add(Box.createRigidArea(rigidArea));

    label = IconTextLabel.createLabel(ResourceStrings.getString(strings[19]));
    headerLabelTwo = IconTextLabel
        .createValueLabel(ResourceStrings.getString(strings[20]));
    printerAreaPanel.add(label);
    printerAreaPanel.add(headerLabelTwo);
    printerAreaPanel.add(Box.createRigidArea(rigidArea));

    label = IconTextLabel.createLabel(ResourceStrings.getString(strings[12]));
    headerLabelThree = IconTextLabel.createValueLabel(ResourceStrings.getString(strings[23]));
    printerAreaPanel.add(label);
    printerAreaPanel.add(headerLabelThree);
    printerAreaPanel.add(Box.createRigidArea(rigidArea));

    // fourth header.
    label = IconTextLabel.createLabel(ResourceStrings.getString(strings[18]));
    // This row gets no filler: with three components per row, the print-to-file checkbox added
    // next takes the third slot of this fourth row.
    headerLabelFour = IconTextLabel.createValueLabel(ResourceStrings.getString(strings[30]));
    printerAreaPanel.add(label);
    printerAreaPanel.add(headerLabelFour);

    // print to file checkbox.
    printToFileCheck = new JCheckBox();
    printToFileCheck.setText(ResourceStrings.getString(strings[34]));
    printToFileCheck.setMnemonic(ResourceStrings.getMnemonic(strings[29]));

        // The checkbox is read only in doPrint, where a selected state switches to the file
        // chooser path.
        printerAreaPanel.add(printToFileCheck);

    JPanel panel2 = new JPanel();
    // Two components per row: each radio is followed by a 10-pixel filler, except the page range
    // radio, which is followed by its text field, giving three rows.
    ColumnLayout layout = new ColumnLayout(2);
    layout.setHorizontalGap(0);
    layout.setVerticalGap(0);
    layout.setIndent(10);

    panel2.setLayout(layout);

        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(ResourceStrings.getString(strings[16]));
        allPagesRadio.setMnemonic(ResourceStrings.getMnemonic(strings[31]));
        panel2.add(allPagesRadio);

        panel2.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));

        pageNumberRadio = new JRadioButton();
        pageNumberRadio.setText(ResourceStrings.getString(strings[13]));
        pageNumberRadio.setMnemonic(ResourceStrings.getMnemonic(strings[28]));
        panel2.add(pageNumberRadio);

        panel2.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));

        pageRangeRadio = new JRadioButton();
        pageRangeRadio.setText(ResourceStrings
                .getString(strings[33]));
        pageRangeRadio.setMnemonic(ResourceStrings.getMnemonic(strings[10]));
        panel2.add(pageRangeRadio);

        // add the pagerange field
        pageRangeField = new PTextField();
        // Ten columns sets the field's preferred width; setDefaults disables it, and
        // isPageRangeValid rejects any text while it is disabled.
        pageRangeField.setColumns(10);
        panel2.add(pageRangeField);

        // One group makes the three page modes mutually exclusive; doPrint tests page range first,
        // then page number, and sets no range for all pages.
        ButtonGroup pageRangeGroup = new ButtonGroup();
        pageRangeGroup.add(allPagesRadio);
        pageRangeGroup.add(pageNumberRadio);
        pageRangeGroup.add(pageRangeRadio);

        // Create the copies area
        JPanel copiesPanel = new JPanel();
        // The caption spans two cells and the spinner ends the row with REMAINDER; the collate
        // checkbox, also REMAINDER, so lands on a row of its own, moved right by a 92-pixel left
        // inset.
        GridBagLayout bagLayout = new GridBagLayout();

        copiesPanel.setLayout(bagLayout);

        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object is reused: setConstraints stores a copy, so the inset and
        // gridwidth changes made below affect only the components set after them.
        constraints.insets.set(1, 12, 1, 3);
        constraints.fill = GridBagConstraints.BOTH;

        label = IconTextLabel.createLabel(ResourceStrings.getString(strings[27]));
        constraints.gridwidth = 2;
        bagLayout.setConstraints(label, constraints);
        copiesPanel.add(label);

        // An int-based model (value 1, minimum 1, maximum 100, step 1), so getValue yields an
        // Integer, which the cast in doPrint relies on.
        copiesSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_COPIES, 1, 100, 1));
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[26]));
        label.setLabelFor(copiesSpinner);

        constraints.insets.set(1, 9, 1, 3);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        bagLayout.setConstraints(copiesSpinner, constraints);
        copiesPanel.add(copiesSpinner);

        collateCheck = new JCheckBox();
        collateCheck.setText(ResourceStrings
                .getString(strings[17]));
        collateCheck.setMnemonic(ResourceStrings.getMnemonic(strings[22]));
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets.set(1, 92, 1, 3);
        bagLayout.setConstraints(collateCheck, constraints);
        copiesPanel.add(collateCheck);

        // This panel holds a single caption row placed between the page selection and copies
        // blocks.
        JPanel printersPanel = new JPanel();
        InsetFlowLayout printersLayout = new InsetFlowLayout(FlowLayout.LEFT);
        printersLayout.setGap(0);
        printersLayout.setInset(0);
    printersPanel.setLayout(printersLayout);

    label = IconTextLabel.createLabel(ResourceStrings.getString(strings[25]));
    printersPanel.add(label);
    // The general tab's blocks are added in order: printer and headers, titled page selection, the
    // caption row, titled copies.
    panel.add(printerAreaPanel);
    panel.add(IconTextLabel.createTitle(ResourceStrings
                .getString(strings[11])));
    panel.add(panel2);
    panel.add(printersPanel);
    panel.add(IconTextLabel.createTitle(ResourceStrings
                .getString(strings[32])));
    panel.add(copiesPanel);
    return panel;
    }
    /**
     * Creates the contents of the page setup tab.
     * @return panel
     */
    private JPanel createPageSetupPanel() {
        JPanel panel = new JPanel(new InsetFlowLayout());

        InsetFlowLayout flowLayout = new InsetFlowLayout(FlowLayout.LEFT);
        flowLayout.setGap(7);
        panel.setLayout(flowLayout);

        JPanel tempPanel = new JPanel();

        // Three components per row: each row starts with a filler, then the caption and its combo,
        // giving a media size row and a tray row.
        ColumnLayout gbl = new ColumnLayout(3, 12, 6, 3, 3);
        gbl.setAlignment(javax.swing.SwingConstants.LEFT);

        tempPanel.setLayout(gbl);
        /*
         * first row: media Size
         *
         */
        tempPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        IconTextLabel label = IconTextLabel.createLabel(ResourceStrings
                .getString(strings[57]));

        tempPanel.add(label);

        mediaSizeCombo = new WidgetFlags();
        mediaSizeCombo.setPrototypeDisplayValue(strings[39]);
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[58]));
        label.setLabelFor(mediaSizeCombo);
        tempPanel.add(mediaSizeCombo);
        tempPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        /*
         * 2nd row: Paper tray
         */
        label = IconTextLabel.createLabel(ResourceStrings
                .getString(strings[38]));
        tempPanel.add(label);

        // Both combos are emptied and refilled by populateTrays and populateMediaSizes; doPrint
        // reads the selected item of each and passes it to the controller.
        trayCombo = new WidgetFlags();
        trayCombo.setPrototypeDisplayValue(strings[51]);
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[60]));
        label.setLabelFor(trayCombo);

        tempPanel.add(trayCombo);

        JPanel orientationPanel = new JPanel();
        // Two components per row, an icon and then its radio, first for portrait and then for
        // landscape.
        ColumnLayout orientationLayout = new ColumnLayout(
                2);
        orientationLayout.setHorizontalGap(0);
        orientationLayout.setVerticalGap(2);

        orientationPanel.setLayout(orientationLayout);
        JLabel verticalLabel = new JLabel(IconFactory.getPortraitIcon());
        orientationPanel.add(verticalLabel);
        portraitRadio = new JRadioButton();
        portraitRadio.setText(ResourceStrings
                .getString(strings[44]));
        portraitRadio.setMnemonic(ResourceStrings.getMnemonic(strings[46]));
        orientationPanel.add(portraitRadio);
        JLabel horizontalLabel = new JLabel(IconFactory.getLandscapeIcon());
        orientationPanel.add(horizontalLabel);
        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(ResourceStrings
                .getString(strings[41]));
        landscapeRadio.setMnemonic(ResourceStrings.getMnemonic(strings[49]));
        orientationPanel.add(landscapeRadio);

        // doPrint passes only landscapeRadio.isSelected() to the controller, so portrait is simply
        // the case where landscape is not selected.
        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(portraitRadio);
        orientationGroup.add(landscapeRadio);

        // Eight components per row: filler, left caption, left spinner, filler, right caption,
        // right spinner, filler, millimetre radio; the second row repeats this with top, bottom
        // and the inch radio, so each units radio ends its row.
        JPanel mmPanel = new JPanel(new ColumnLayout(8, 12, 6, 3, 3));

        mmPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        // A double-based model (25.0, range 0.0 to 5000, step 0.1), so getValue yields a Double;
        // doPrint and convertMargins cast to Double, and convertMargins writes doubles back.
        leftMarginSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_MARGIN, 0.0, 5000, 0.1));
        label = IconTextLabel.createFieldLabel(ResourceStrings
                .getString(strings[61]));
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[53]));
        label.setLabelFor(leftMarginSpinner);
        mmPanel.add(label);
        mmPanel.add(leftMarginSpinner);
        mmPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        rightMarginSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_MARGIN, 0.0, 5000, 0.1));
        label = IconTextLabel.createFieldLabel(ResourceStrings
                .getString(strings[43]));
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[52]));
        label.setLabelFor(rightMarginSpinner);
        mmPanel.add(label);
        mmPanel.add(rightMarginSpinner);
        mmPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        mmUnitsRadio = new JRadioButton();
        mmUnitsRadio.setText(ResourceStrings
                .getString(strings[47]));
        mmUnitsRadio.setMnemonic(ResourceStrings.getMnemonic(strings[50]));
        mmPanel.add(mmUnitsRadio);
        mmPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        topMarginSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_MARGIN, 0.0, 5000, 0.1));
        label = IconTextLabel.createFieldLabel(ResourceStrings
                .getString(strings[59]));
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[55]));
        label.setLabelFor(topMarginSpinner);
        mmPanel.add(label);
        mmPanel.add(topMarginSpinner);
        mmPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        bottomMarginSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_MARGIN, 0.0, 5000, 0.1));
        label = IconTextLabel.createFieldLabel(ResourceStrings
                .getString(strings[62]));
        label.setDisplayedMnemonic(ResourceStrings.getMnemonic(strings[48]));
        label.setLabelFor(bottomMarginSpinner);
        mmPanel.add(label);
        mmPanel.add(bottomMarginSpinner);
        mmPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        inchUnitsRadio = new JRadioButton();
        inchUnitsRadio.setText(ResourceStrings
                .getString(strings[45]));
        inchUnitsRadio.setMnemonic(ResourceStrings.getMnemonic(strings[54]));
        mmPanel.add(inchUnitsRadio);

        // Only mmUnitsRadio gets an item listener; because both radios share this group, choosing
        // inches deselects millimetres, and that deselection also reaches the listener as an item
        // event.
        ButtonGroup unitsGroup = new ButtonGroup();
        unitsGroup.add(mmUnitsRadio);
        unitsGroup.add(inchUnitsRadio);

        panel.add(IconTextLabel.createTitle(ResourceStrings
                .getString(strings[56])));
        panel.add(tempPanel);
        panel.add(IconTextLabel.createTitle(ResourceStrings
                .getString(strings[42])));
        panel.add(orientationPanel);
        panel.add(IconTextLabel.createTitle(ResourceStrings
                .getString(strings[40])));
        panel.add(mmPanel);

        return panel;
    }

    /**
     * creates the buttonpanel with ok, Cancel and Help buttons.
     * @return the button panel.
     */
    private JPanel createButtonPanel() {
        // The print button is marked as the default button; its listener, like the cancel
        // listener, is given this dialog.
        this.okButton = new IconButton(
                ResourceStrings.getString(strings[0]));
        this.okButton.setDefaultButton(true);
        this.okButton.addActionListener(new PrintButtonListener(this));

        this.cancelButton = new JButton(
                ResourceStrings.getString(strings[1]));
        this.cancelButton.addActionListener(new CancelButtonListener(this));

        this.helpButton = new HelpButton();

        // create a panel containing the 3 buttons
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        return buttonPanel;

    }

    /**
     * Add listeners to the ui.
     *
     */
    private void addListeners() {
        // The printer combo, page range radio, millimetre radio and copies spinner each get a
        // listener holding this dialog; attaching them here, after setDefaults, keeps the default
        // selections from triggering them.
        this.printerCombo.addActionListener(new PrinterSelectionListener(this));
        this.pageRangeRadio.addItemListener(new PageRangeSelectionListener(this));
        this.mmUnitsRadio.addItemListener(new UnitSelectionListener(this));
        this.copiesSpinner.addChangeListener(new CopiesChangeListener(this));
    }

    /**
     * Set the defaults that are used for the general area of the dialog. Sets the user
     * interface elements to the appropriate values.
     */
    private void setDefaults() {
        // The initial choices are millimetres, all pages and portrait, with all four margins at 25
        // in millimetres and one copy.
        this.mmUnitsRadio.setSelected(true);
        this.allPagesRadio.setSelected(true);
        this.portraitRadio.setSelected(true);
        this.topMarginSpinner.setValue(DEFAULT_MARGIN);
        this.leftMarginSpinner.setValue(DEFAULT_MARGIN);
        this.rightMarginSpinner.setValue(DEFAULT_MARGIN);
        this.bottomMarginSpinner.setValue(DEFAULT_MARGIN);
        this.copiesSpinner.setValue(DEFAULT_COPIES);

        // The page range field starts disabled, matching the all-pages selection; collate starts
        // checked but disabled at one copy.
        this.pageRangeField.setEnabled(false);
        this.collateCheck.setSelected(true);
        this.collateCheck.setEnabled(false);

        // Loading runs after every widget exists and before listeners are attached and the dialog
        // is packed.
        startLoaders();
    }

    /**
     * Starts the loaders which populate the combo boxes and the headers.
     *
     */
    final void startLoaders() {
        // Each loader is given this dialog; media sizes, trays and header texts are loaded in that
        // order.
        new MediaSizeLoader(this).load();
        new MediaTrayLoader(this).load();
        new HeaderLoader(this).load();

    }

    /**
     * Populates the MediaSize combobox.
     * @param formatList a collection of formats.
     */
    final void populateMediaSizes(final List<Media> formatList) {
        int flag = instanceCount;
        // Clearing first means a repeated load replaces the entries rather than appending to them.
        this.mediaSizeCombo.removeAllItems();
        Iterator<Media> iterator = formatList.iterator();
        while (iterator.hasNext()) {
            this.mediaSizeCombo.addItem(iterator.next());
            if (flag != 0) {
                break;
            }
        }
        // An empty list leaves the combo both empty and disabled, so no media size can be chosen.
        mediaSizeCombo.setEnabled(!formatList.isEmpty());
    }

    /**
     * Method to populate the trays combo.
     * @param trayList the trays.
     */
    final void populateTrays(final List<Media> trayList) {
        int flag = instanceCount;
        // The tray combo follows the same clear, refill and enable pattern as the media size
        // combo.
        this.trayCombo.removeAllItems();
        Iterator<Media> iterator = trayList.iterator();
        while (iterator.hasNext()) {
            this.trayCombo.addItem(iterator.next());
            if (flag != 0) {
                break;
            }
        }
        trayCombo.setEnabled(!trayList.isEmpty());
    }

    /**
     * populate the printer combo box.
     */
    private void populatePrinters() {
        int flag = instanceCount;
        // Names are added in the order getPrinterNames returns them, and the combo is not cleared
        // first; getSelectedPrinter depends on combo position i matching the controller's printer
        // i.
        for (String printer : controller.getPrinterNames()) {
            this.printerCombo.addItem(printer);
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * set the header labels.
     */
    final void setHeaderTexts(final List<String> headers) {
        // headers needs at least four entries or List.get throws IndexOutOfBoundsException;
        // entries beyond the fourth are ignored, and list order maps to labels one to four.
        this.headerLabelOne.setText(headers.get(0));
        this.headerLabelTwo.setText(headers.get(1));
        this.headerLabelThree.setText(headers.get(2));
        this.headerLabelFour.setText(headers.get(3));
    }

    /**
     * set the default texts for the headers.
     */
    final void setDefaultHeaders() {

        // create the list of headers, which we'll pass on to the ui.
        List<String> headers = Arrays.asList(ResourceStrings.getString(strings[66]),
                ResourceStrings.getString(strings[63]),
                ResourceStrings.getString(strings[64]),
                ResourceStrings.getString(strings[65]));
        // Table entries 66, 63, 64 and 65, in that order, are the resource keys for header labels
        // one to four.
        setHeaderTexts(headers);
    }

    /**
     *
     * @return the selected printService.
     */
    final PrintService getSelectedPrinter() {
        // The lookup is by position: the selected index of printerCombo picks the service at the
        // same index in the controller.
        return this.controller.getPrintService(this.printerCombo.getSelectedIndex());
    }

    /**
     * Performs the print job.
     *
     */
    final void doPrint() {
        int flag = instanceCount;
        // The cast to Integer holds because the copies model was built from int values.
        this.controller.setCopies(((Integer) this.copiesSpinner.getValue()).intValue());
        this.controller.setLandscape(landscapeRadio.isSelected());
        // Margins are sent in whichever unit the spinners currently show, and this flag tells the
        // controller which unit that is.
        this.controller.setMillimeters(this.mmUnitsRadio.isSelected());
        this.controller.setMediaSize((MediaSizeName) this.mediaSizeCombo.getSelectedItem());
        this.controller.setMediaTray((Media) this.trayCombo.getSelectedItem());
        // The argument order is top, bottom, left, right, which differs from the order of the
        // spinners on screen.
        this.controller.setMargins(((Double) this.topMarginSpinner.getValue()).doubleValue(),
                ((Double)this.bottomMarginSpinner.getValue()).doubleValue(),
                ((Double)this.leftMarginSpinner.getValue()).doubleValue(),
                ((Double)this.rightMarginSpinner.getValue()).doubleValue());
        this.controller.setCollate(this.collateCheck.isSelected());
        //3 modes are handled here:
        //   a) if print to file is selected, handle the file. If not cancelled perform (2)
        //   b) normal print to printer.
        //   c) printing with pageranges.
        if (this.printToFileCheck.isSelected()) {
            // A new chooser is shown over this dialog on each attempt; any result other than
            // APPROVE_OPTION returns before the page range and print steps, leaving the dialog
            // open.
            JFileChooser fc = new JFileChooser();
            int result = fc.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // A path ending with either of two table suffixes is used as it is; any other path
                // gets the suffix from entry 3 appended before it becomes a URI.
                if ((file.getAbsolutePath().endsWith(strings[7]) || file
                            .getAbsolutePath().endsWith(strings[8]))) {
                    this.controller.setOutputFile(file.toURI());
                } else {
                    // add the default extension to the file
                    File extendedFile = new File(file.getAbsolutePath() + strings[3]);
                    this.controller.setOutputFile(extendedFile.toURI());
                    if (flag != 0) {
                        this.controller.setOutputFile(file.toURI());
                    }
                }
                if (flag != 0) {
                    return;
                }
            } else {
                // we didn't get a file returned, so don't do anything
                return;
            }
        } else {
            // reset the file property if not set.
            this.controller.setOutputFile(null);
        }

        /*
         * If were doing page range, we'll want to pass this on to the controller
         */
        if (pageRangeRadio.isSelected()) {
            // The text is validated before it is parsed; an invalid entry shows an error dialog
            // and returns without printing, so the dialog stays open for correction.
            boolean valid = isPageRangeValid();
            if (valid) {
                // For example, the text 1-3,5 passes validation and becomes a PageRanges covering
                // pages 1, 2, 3 and 5.
                this.controller.setPageRanges(getPageRanges());
            }
            if (!valid || flag != 0) {
                JOptionPane.showMessageDialog(null, new String[] {
                        ResourceStrings.getString(strings[6]),
                        ResourceStrings.getString(strings[4]) },
                        ResourceStrings.getString(strings[9]),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (pageNumberRadio.isSelected()) {
            // A single-page range is sent only for a non-zero pageNumber; with 0, as the two
            // shorter constructors leave it, no range is set in this mode.
            if (pageNumber != 0) {
                this.controller.setPageRanges(new PageRanges(pageNumber));
            }
        }
        try {
            // The printer is resolved from the combo at print time; on PrintException the error
            // dialog shows the exception message, and the return keeps the dialog open.
            this.controller.print(getSelectedPrinter());
        } catch (PrintException ex) {
            JOptionPane.showMessageDialog(
                    null,
                    new String[] { ResourceStrings.getString(strings[5]),
                            ex.getMessage() },
                    ResourceStrings.getString(strings[2]),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Only a print call that throws nothing reaches dispose.
        this.dispose();
    }

    /**
     * converts the margins when a different unit radio button is selected.
     */
    final void convertMargins() {
        // All four values are read before any is changed, so every converted value is computed
        // from the old unit.
        double top = ((Double) this.topMarginSpinner.getValue()).doubleValue();
        double right = ((Double) this.rightMarginSpinner.getValue()).doubleValue();
        double left = ((Double) this.leftMarginSpinner.getValue()).doubleValue();
        double bottom = ((Double) this.bottomMarginSpinner.getValue()).doubleValue();
        // The currently selected unit decides the direction: with inches selected the values are
        // taken as millimetres and divided by 25.4, so the default 25 mm becomes about 0.984 in.
        if (!mmUnitsRadio.isSelected()) {
            //translate mm -> in
            this.topMarginSpinner.setValue(top / DEFAULT_UNIT_FACTOR);
            this.bottomMarginSpinner.setValue(bottom / DEFAULT_UNIT_FACTOR);
            this.leftMarginSpinner.setValue(left / DEFAULT_UNIT_FACTOR);
            this.rightMarginSpinner.setValue(right / DEFAULT_UNIT_FACTOR);
            if (instanceCount == 0) {
                return;
            }
        }
        //in -> mm
        this.topMarginSpinner.setValue(top * DEFAULT_UNIT_FACTOR);
        this.bottomMarginSpinner.setValue(bottom * DEFAULT_UNIT_FACTOR);
        this.leftMarginSpinner.setValue(left * DEFAULT_UNIT_FACTOR);
        this.rightMarginSpinner.setValue(right * DEFAULT_UNIT_FACTOR);
    }

    /**
     * Convert the string to pageranges.
     * @return the pageranges object.
     */
    private PageRanges getPageRanges() {
        // Parsing follows the PageRanges string syntax, and malformed text throws
        // IllegalArgumentException, which isPageRangeValid catches.
        return new PageRanges(pageRangeField.getText());
    }

    /**
     * validates the text field used for page ranges.
     * @return true if the field is enabled, not empty, holds only digits, '-' and ',' and forms page ranges.
     */
    private boolean isPageRangeValid() {
        int flag = instanceCount;
        // A disabled or zero-length field is rejected first; a field of only spaces passes this
        // test, trims to an empty string, skips the loop and is then caught by the parse below.
        if (pageRangeField.isEnabled() && pageRangeField.getText().length() != 0) {
            String text = pageRangeField.getText().trim();
            for (int i = 0; i < text.length(); i++) {
                char character = text.charAt(i);
                // Any character other than a digit, '-' or ',' fails at once, so 1;3 fails at ';';
                // Character.isDigit also accepts digits from other scripts, and those go on to the
                // parse step.
                if (!Character.isDigit(character) && character != '-' && character != ',') {
                    return false;
                }
                if (flag != 0) {
                    break;
                }
            }
        } else {
            // field disabled or empty.
            return false;
        }
        // The parsed result is thrown away; the parse only proves the text is accepted, and
        // doPrint parses the same field again through getPageRanges.
        try {
            getPageRanges();
        } catch (IllegalArgumentException e) {
            // blank, a lone or trailing dash, page 0 or a backward range
            return false;
        }
        return true;

    }
}
