package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.labels.IconTextLabel;
import com.nokia.widgets.layout.ButtonLayout;
import com.nokia.widgets.layout.InsetFlowLayout;
import com.nokia.widgets.text.FontFamilyField;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.SizeRangeValidator;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * A dialog for selecting a font.
 */
public class FontChooserDialog extends JDialog
{
  /**
   * Width passed to colorButton.setIconWidth for its color swatch.
   */
  private static final int ICON_WIDTH = 60;
  /**
   * Size used when neither the font argument nor the owner supplies a font, and whenever the size
   * field text does not parse as an integer.
   */
  private static final int DEFAULT_FONT_SIZE = 12;

  /**
   * Decoded once when the class loads; the constructors and builders pick entries by index, so
   * reordering entries changes which text each call site receives.
   */
  private static final String[] STRINGS = decodeStrings( new String[] {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", ""
  }, 47, 38, 47, 47, 52);

  /**
   * Used only by FontLoaderThread: entry 1 is a class name and entries 0 and 2 are method names
   * invoked on it by reflection.
   */
  private static final String[] LOADER_STRINGS = decodeStrings( new String[] {
    "", "", ""
  }, 107, 44, 8, 5, 61);

  private JList familyList;
  private JList sizeList;
  private PTextField familyField;
  private PTextField sizeField;
  private JButton okButton;
  private JButton cancelButton;
  private IconTextLabel colorLabel;
  ColorButton colorButton;
  /**
   * Set only by accept; while false, getSelectedFont and getSelectedFontColor return null, so a
   * cancelled dialog yields nothing.
   */
  private boolean accepted;
  /**
   * Starting color for colorButton and the preview; after construction the live color is read from
   * colorButton, not from this field.
   */
  private Color fontColor;
  JTextArea previewArea;
  private String previewText;
  private JCheckBox boldCheckBox = null;
  private JCheckBox italicCheckBox = null;
  /**
   * Bounds shared by the size list, document and validator; the setters keep both positive and the
   * minimum below the maximum, defaulting to 8 to 100.
   */
  private int maxFontSize = 100;
  private int minFontSize = 8;
  /**
   * Kept so setMinFontSize and setMaxFontSize can push new bounds into the size field's document
   * and validator after construction.
   */
  private IntegerDocument sizeDocument;
  private SizeRangeValidator sizeValidator;
  /**
   * True until applyLoadedFamilies runs; each FontLoaderThread constructor sets it true again.
   */
  private boolean loadingFamilies = true;
  /**
   * The thread started by the latest setVisible call; accept and cancel interrupt it if it is
   * still alive.
   */
  private Thread loaderThread;
  /**
   * Initial font shown; buildFontPanel, buildPreviewPanel and applyLoadedFamilies read it, so a
   * later setSelectedFont only reaches the family and size text when the families are applied.
   */
  private Font selectedFont;
  /**
   * Set by FamilySearchListener just before it selects a row, so SelectionListener does not write
   * the matched name back into the field being typed in.
   */
  private boolean familyListUpdating = false;

  // Decodes string constants that are stored XOR-encoded with a five-value key
  private static String[] decodeStrings( String[] encoded, int key0, int key1, int key2, int key3, int key4)
  {
    // Returns a new array of the same length; each entry is turned into a char array, transformed,
    // and rebuilt, leaving the input array untouched.
    String[] decoded = new String[ encoded.length];
    for( int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[ index].toCharArray();
      for( int pos = 0; pos < chars.length; pos++)
      {
        int key;
        // The key cycles with the character position: position 0 uses key0, position 7 uses key2
        // because 7 % 5 is 2, and position 14 uses key4.
        switch( pos % 5)
        {
          case 0:
            key = key0;
            break;
          case 1:
            key = key1;
            break;
          case 2:
            key = key2;
            break;
          case 3:
            key = key3;
            break;
          default:
            key = key4;
            break;
        }
        chars[ pos] = (char) ( chars[ pos] ^ key);
      }
      decoded[ index] = new String( chars).intern();
    }
    return decoded;
  }

  /**
   * Constructs a new font chooser dialog with the owner frame of <code>null</code>.
   */
  public FontChooserDialog()
  {
    // Casting null to Window selects the Window constructor; an uncast null would resolve to the
    // more specific Frame overload.
    this( (Window) null, null, null);
  }

  /**
   * Constructs a new font chooser dialog with the specified owner frame.
   * @param owner A parent window of the dialog.
   */
  public FontChooserDialog(Window owner)
  {
    this( owner, null, null);
  }

  /**
   * Constructs a new font chooser dialog with the specified owner frame 
   * and with a current font set.
   * @param owner A parent window of the dialog.
   * @param font The current font.
   */
  public FontChooserDialog( Window owner, Font font)
  {
    this( owner, font, null);
  }

  /**
   * Constructs a new font chooser dialog with the specified owner frame, 
   * a font and a font color set.
   * @param owner A parent window of the dialog.
   * @param font The current font.
   * @param fontColor The current font color.
   */
  public FontChooserDialog( Window owner, Font font, Color fontColor)
  {   
    super( owner);

    // The preview text joins three resource strings with two system properties between them, and
    // it must exist before buildPreviewPanel reads it.
    previewText = ResourceStrings.getString( STRINGS[27]) + System.getProperty( STRINGS[24]) + ResourceStrings.getString( STRINGS[28]) + System.getProperty( STRINGS[23]) + ResourceStrings.getString( STRINGS[26]);

    Font effectiveFont = font;

    setModal( true);
    setTitle( ResourceStrings.getString( STRINGS[22]));
    
    getContentPane().setLayout( new BorderLayout());

    // The font falls back in order: the argument, then the owner's font, then a plain font at
    // DEFAULT_FONT_SIZE.
    if( effectiveFont == null && owner != null)
    {
      effectiveFont = owner.getFont();
    }
    if( effectiveFont == null)
    {
      effectiveFont = new Font( STRINGS[19], Font.PLAIN, DEFAULT_FONT_SIZE);
    }

    this.selectedFont = effectiveFont;     
    // With no color argument, the look-and-feel class's getControlInfo color is used.
    if( fontColor == null)
    {
      this.fontColor = NokiaLookAndFeel.getControlInfo();
      if( WidgetFlags.flag != 0)
      {
        WidgetCounter.count++;
        this.fontColor = fontColor;
      }
    }
    else
    {
      this.fontColor = fontColor;     
    }


    // buildFontPanel must run before buildPreviewPanel, because the preview builder calls
    // updatePreview, which reads familyList, sizeField and both style check boxes.
    JPanel mainPanel = new JPanel( new BorderLayout());
    mainPanel.setBorder( new EmptyBorder( 22, 22, 20, 22));
    mainPanel.add( buildFontPanel(), STRINGS[25]);
    JPanel previewPanel = buildPreviewPanel();
    mainPanel.add( previewPanel, STRINGS[20]);
    getContentPane().add( mainPanel, STRINGS[21]);
    
    JPanel buttonPanel = buildButtonPanel(); 
    getContentPane().add( STRINGS[18], buttonPanel);

    // Escape cancels the dialog while any component of this window has focus, not only the preview
    // panel.
    previewPanel.registerKeyboardAction( new CancelListener(), KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    // pack sizes the dialog to its preferred layout before the cap below reads getSize.
    pack();

    // Okay, we'll limit it to 600x600
    Dimension finalSize = getSize();
    // Each dimension is capped on its own: a packed size of 700 by 450 becomes 600 by 450, and 500
    // by 450 is left as it is.
    if( finalSize.width > 600 || finalSize.height > 600)
    {
      if( finalSize.width > 600)
      {
        finalSize.width = 600;
      }
      if( finalSize.height > 600)
      {
        finalSize.height = 600;
      }
      setSize( finalSize);
    }

    // getFrameForComponent walks up to the owner's frame, or the shared root frame when there is
    // no owner, and the dialog is centred on it.
    setLocationRelativeTo( JOptionPane.getFrameForComponent( owner));

  }


  
  /**
   * Creates a new font chooser dialog.
   * @param owner The owner frame of the dialog.
   * @param selectedFont The font currently selected.
   * @param fontColor The font color currently selected.
   */
  public FontChooserDialog( Frame owner, Font selectedFont, Color fontColor)
  {
    // The true argument makes this dialog modal, as setModal does in the Window constructor.
    super( owner, true);

    // Builds the same layout as the Window constructor but reads its own STRINGS indexes and uses
    // a wider side border.
    previewText = ResourceStrings.getString( STRINGS[12]) + System.getProperty( STRINGS[11]) + ResourceStrings.getString( STRINGS[10]) + System.getProperty( STRINGS[8]) + ResourceStrings.getString( STRINGS[14]);

    Font effectiveFont = selectedFont;

    setTitle( ResourceStrings.getString( STRINGS[9]));
    
    getContentPane().setLayout( new BorderLayout());

    if( effectiveFont == null && owner != null)
    {
      effectiveFont = owner.getFont();
    }
    if( effectiveFont == null)
    {
      effectiveFont = new Font( STRINGS[16], Font.PLAIN, 12);
    }

    this.selectedFont = effectiveFont;
    
    // Without a color argument, this overload defaults to black rather than the look-and-feel
    // color.
    if( fontColor == null)
    {
      this.fontColor = Color.black;
      if( WidgetFlags.flag != 0)
      {
        this.fontColor = fontColor;     
      }
    }
    else
    {
      this.fontColor = fontColor;     
    }


    JPanel mainPanel = new JPanel( new BorderLayout());
    mainPanel.setBorder( new EmptyBorder( 20, 26, 20, 26));
    mainPanel.add( buildFontPanel(), STRINGS[15]);
    JPanel previewPanel = buildPreviewPanel();
    mainPanel.add( previewPanel, STRINGS[17]);
    getContentPane().add( mainPanel, STRINGS[13]);
    
    JPanel buttonPanel = buildButtonPanel(); 
    getContentPane().add( STRINGS[7], buttonPanel);

    previewPanel.registerKeyboardAction( new CancelListener(), KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    pack();

    // Okay, we'll limit it to 600x600
    Dimension finalSize = getSize();
    if( finalSize.width > 600 || finalSize.height > 600)
    {
      if( finalSize.width > 600)
      {
        finalSize.width = 600;
      }
      if( finalSize.height > 600)
      {
        finalSize.height = 600;
      }
      setSize( finalSize);
    }

    setLocationRelativeTo( JOptionPane.getFrameForComponent( owner));
    if( WidgetCounter.count != 0)
    {
      WidgetFlags.flag++;
    }
    
  }

  /**
   * Lays out three columns: family label, field and list; size label, field and list; style label
   * and style panel. It creates every control that updatePreview and getSelectedFont read.
   */
  private JPanel buildFontPanel()
  {

    JPanel mainPanel = new JPanel( new GridBagLayout());
    GridBagConstraints c;

    familyField = new PTextField();
    familyField.addFocusListener( new FamilyFocusListener());
    familyField.setValidateOnFocusLost( true);
    familyField.addDocumentListener( new FamilySearchListener());
    // Until the loader finishes, the list holds one placeholder resource string.
    familyList = new JList( new Object[]{ ResourceStrings.getString( STRINGS[33])});
    familyList.setVisibleRowCount( 8);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets( 0, 0, 6, 12);
    mainPanel.add( IconTextLabel.createLabel( ResourceStrings.getString( STRINGS[35])), c);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets( 0, 0, 6, 12);
    mainPanel.add( familyField, c);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 2;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new Insets( 0, 0, 12, 12);
    // Only this cell has vertical weight, so the family list takes any extra height when the
    // dialog grows.
    mainPanel.add( new JScrollPane( familyList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), c);
    
    // loadingFamilies starts true, so this is skipped during construction and applyLoadedFamilies
    // fills in the family text instead.
    if( !loadingFamilies)
    {
      familyList.setSelectedValue( selectedFont.getFamily(), true);
      familyField.setText( selectedFont.getFamily());
    }

    // The size field gets an integer document and a range validator with the same bounds; the size
    // setters update both later.
    sizeField = FontFamilyField.createSizeField( minFontSize, maxFontSize);
    sizeDocument = new IntegerDocument( minFontSize, maxFontSize);
    sizeField.setDocument( sizeDocument);
    sizeValidator = new SizeRangeValidator( minFontSize, maxFontSize);
    sizeField.setValidator( sizeValidator);
    sizeField.setValidateOnFocusLost( true);
    sizeField.addDocumentListener( new SizeFieldListener());
    
    sizeList = new JList();
    // A prototype value fixes the cell size, so the list does not measure each row.
    sizeList.setPrototypeCellValue( STRINGS[32]);
    sizeList.setVisibleRowCount( 8);

    // Needs sizeList to exist already, since populateSizeList installs its new model on it.
    populateSizeList();
    
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets( 0, 0, 6, 12);
    mainPanel.add( IconTextLabel.createLabel( ResourceStrings.getString( STRINGS[30])),c);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTH;
    c.insets = new Insets( 0, 0, 6, 12);
    mainPanel.add( sizeField, c);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 2;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTH;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets( 0, 0, 12, 12);
    JScrollPane sPane = new JScrollPane( sizeList);
    sPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    mainPanel.add( sPane, c);
    
    // List entries are strings, so the size is matched as text; a size missing from the list, such
    // as 13, leaves the list unselected while the field still shows 13.
    sizeList.setSelectedValue( String.valueOf( selectedFont.getSize()), true);
    sizeField.setText( String.valueOf( selectedFont.getSize()));
    
    // Added after the initial selections above, so those selections do not fire it.
    SelectionListener listListener = new SelectionListener();
    familyList.addListSelectionListener( listListener);
    sizeList.addListSelectionListener( listListener);
    
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 0;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets( 0, 0, 6,0);
    mainPanel.add( IconTextLabel.createLabel( ResourceStrings.getString( STRINGS[37])), c);
    
    JPanel stylePanel = new JPanel( new InsetFlowLayout( 0, 0, 0, 0));
    boldCheckBox = new JCheckBox( ResourceStrings.getString( STRINGS[38]));
    boldCheckBox.setMnemonic( ResourceStrings.getMnemonic( STRINGS[36]));
    boldCheckBox.addActionListener( new AttributeToggleListener());
    if( selectedFont.isBold())
    {
      boldCheckBox.setSelected( true);
    }
    stylePanel.add( boldCheckBox);
    italicCheckBox = new JCheckBox( ResourceStrings.getString( STRINGS[34]));
    italicCheckBox.setMnemonic( ResourceStrings.getMnemonic( STRINGS[29]));
    italicCheckBox.addActionListener( new AttributeToggleListener());
    if( selectedFont.isItalic())
    {
      italicCheckBox.setSelected( true);
    }
    stylePanel.add( italicCheckBox);
    colorLabel = IconTextLabel.createIconLabel( ResourceStrings.getString( STRINGS[31]));
    colorButton = new ColorButton( fontColor);
    colorButton.setIconWidth( ICON_WIDTH);
    // PreviewColorListener reaches colorButton and previewArea through this reference, which works
    // because both fields are package-private.
    colorButton.addActionListener( new PreviewColorListener( this));
    stylePanel.add( Box.createVerticalStrut( 6));
    stylePanel.add( colorLabel);
    stylePanel.add( colorButton);
    
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 1;
    c.weightx = 0;
    c.weighty = 0;
    // A gridheight of 0 equals GridBagConstraints.REMAINDER, so the style panel spans the
    // remaining rows of column 2.
    c.gridheight =0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 2;
    c.insets = new Insets( 0, 0, 12, 0);
    mainPanel.add( stylePanel, c);

    return mainPanel;
  }

  private JPanel buildButtonPanel()
  {
    JPanel buttonPanel = new JPanel(); 
    buttonPanel.setLayout( new ButtonLayout());
    buttonPanel.putClientProperty( STRINGS[2], BackgroundTypes.DefaultPanelProperty);
    buttonPanel.setBorder( ColorBorders.PanelBorders());

    // When the list populator thread is done, it must enable the OK button
    okButton = new JButton( ResourceStrings.getString( STRINGS[0]));
    okButton.addActionListener( new ButtonActionListener());
    // OK stays disabled until applyLoadedFamilies enables it, so the dialog cannot be accepted
    // while the family list holds only the placeholder.
    okButton.setEnabled( false);
    // As the default button, OK responds to Enter, but only once it is enabled.
    getRootPane().setDefaultButton( okButton);
    buttonPanel.add( okButton);

    cancelButton = new JButton( ResourceStrings.getString( STRINGS[3]));
    cancelButton.setMnemonic( ResourceStrings.getMnemonic( STRINGS[1]));
    cancelButton.addActionListener( new ButtonActionListener());
    buttonPanel.add( cancelButton);
    return buttonPanel;
  }

  private JPanel buildPreviewPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout( new BorderLayout( 6, 6));
    
    previewArea = new JTextArea( previewText);
    previewArea.setForeground( fontColor);
    previewArea.setOpaque( true);
    // Fonts of 30 points and up get no fixed row count, so the area's preferred height follows its
    // text rather than four rows.
    if( selectedFont.getSize() < 30)
    {
      previewArea.setRows( 4);
    }
    previewArea.setBorder( BorderFactory.createEmptyBorder( 2, 6, 2, 6));
    previewArea.setBackground( Color.white);
    JScrollPane scrollPane = new JScrollPane( previewArea);
    scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    JPanel scrollPanePanel = new JPanel( new BorderLayout());
    scrollPanePanel.add( scrollPane);
 
    panel.add( IconTextLabel.createLabel( ResourceStrings.getString( STRINGS[6])), STRINGS[5]);
    // Applies the current controls' font before the area is shown.
    updatePreview();
    panel.add( STRINGS[4], scrollPanePanel);
    return panel;
  }

  /**
   * Starts a font loading thread and sets whether the dialog is visible.
   * @param isVisible Whether the dialog is visible.
   */
  public void setVisible( boolean isVisible)
  {
    // Each call, including setVisible(false), starts a new loader thread. It starts before
    // super.setVisible because that call blocks on a modal dialog until the dialog closes.
    loaderThread = new FontLoaderThread();
    loaderThread.start();
    
    super.setVisible( isVisible);
  }

  /**
   * Sets the preview text of the dialog.
   * @param previewText The text to preview.
   */
  public void setPreviewText( String previewText)
  {
    // Writes straight to the area; the previewText field is only read when the area is created.
    this.previewArea.setText( previewText);
  }

  /**
   * Sets whether the font color selection is visible.
   * @param visible Whether the font color selection is visible.
   */
  public void setFontColorSelectionVisible( boolean visible)
  {
    this.colorLabel.setVisible( visible);
    this.colorButton.setVisible( visible);
  }

  
  // Create the list of font sizes based on the min and max sizes
  protected void populateSizeList()
  {
    // With the default bounds of 8 to 100, the list is 8, 9, 10, then steps of 2 to 20, 4 to 48, 6
    // to 72 and 8 to 96. The next step of 12 reaches 108, which is past the maximum, giving 22
    // entries.
    Vector sizeListElements = new Vector();
    int increment = 1;
    for( int i = minFontSize; i <= maxFontSize; i += increment)
    {
      sizeListElements.add( Integer.toString( i));
      // The step changes only when i lands exactly on 10, 20, 48, 72 or 96; with a minimum of 11
      // the step stays 1 until 20.
      if( i == 10)
      {
        increment = 2;
      }
      if( i == 20)
      {
        increment = 4;
      }
      if( i == 48)
      {
        increment = 6;
      }
      if( i == 72)
      {
        increment = 8;
      }
      if( i == 96)
      {
        increment = 12;
      }
      if( WidgetFlags.flag != 0)
      {
        break;
      }
    }
    
    // A fresh model replaces the old one, so the list is rebuilt whole after every bound change.
    FontSizeListModel listModel = new FontSizeListModel( this, sizeListElements);
    sizeList.setModel( listModel);
    
  }
  
  /**
   * Sets the maximum font size.
   * @param maxSize The maximum font size to allow.
   */
  public void setMaxFontSize( int maxSize)
  {
    // Ignored unless the new maximum is positive and above the current minimum; with a minimum of
    // 8, setMaxFontSize(8) changes nothing. The bounds reach the validator and document before the
    // list is rebuilt.
    if( maxSize > minFontSize && maxSize > 0)
    {
      this.maxFontSize = maxSize;
      this.sizeValidator.setMaximum( maxFontSize);
      this.sizeDocument.setMaximum( maxFontSize);
      populateSizeList();
    }
  }

  /**
   * Sets the minimum font size.
   * @param minSize The minimum font size to allow.
   */
  public void setMinFontSize( int minSize)
  {
    // Ignored unless positive and below the current maximum, so raising the minimum past 100 needs
    // setMaxFontSize first.
    if( minSize < maxFontSize && minSize > 0)
    {
      this.minFontSize = minSize;
      this.sizeValidator.setMinimum( minFontSize);
      this.sizeDocument.setMinimum( minFontSize);
      populateSizeList();
    }
  }


  /**
   * Marks the dialog as accepted, stops the loader thread and disposes of the dialog.
   */
  public void accept()
  {
    accepted = true;
    // The interrupt makes the loader skip posting applyLoadedFamilies, since it checks
    // isInterrupted before the hand-off.
    if( ( loaderThread!= null) && loaderThread.isAlive())
    {
      loaderThread.interrupt();
    }
    dispose();
  }

  /**
   * Cancels the dialog, stops the font loader thread and disposes of the dialog.
   */
  public void cancel()
  {
    // Leaves accepted false, so both getters return null afterwards.
    if( ( loaderThread!= null) && loaderThread.isAlive())
    {
      loaderThread.interrupt();
    }
    dispose();
  }

  /**
   * Sets the currently selected font.
   * @param selectedFont The font to set as the selected font in the dialog.
   */
  public void setSelectedFont( Font selectedFont)
  {
    // Only stores the font: the check boxes keep their construction state, while the family and
    // size text pick it up when applyLoadedFamilies runs.
    this.selectedFont = selectedFont;
  }

  /**
   * Gets the currently selected font.
   * @return The selected font in the dialog, or <code>null</code> if the dialog was not accepted.
   */
  public Font getSelectedFont()
  {
    if( !accepted)
    {
      return null;
    }
    // The family comes from the list selection and the size from the field text, so a typed size
    // between list entries is kept.
    String family = (String) familyList.getSelectedValue();
    int size;
    try
    {
      size = Integer.parseInt( sizeField.getText());
    }
    catch( Exception ex)
    {
      // An empty or non-numeric field gives 12 points rather than an error.
      size = DEFAULT_FONT_SIZE;
    }
    int style = Font.PLAIN;
    // Style flags are added: Font.BOLD is 1 and Font.ITALIC is 2, so both checked gives 3, the
    // same as BOLD | ITALIC.
    if( boldCheckBox.isSelected())
    {
      style += Font.BOLD;
    }
    if( italicCheckBox.isSelected())
    {
      style += Font.ITALIC;
    }
    
    return new Font( family, style, size);
  }

  /**
   * Gets the currently selected color for the font.
   * @return The color selected for the font, or <code>null</code> if the dialog was not accepted.
   */
  public Color getSelectedFontColor()
  {
    if( !accepted)
    {
      return null;
    }
    // Reads the button's current color, not the fontColor field.
    return colorButton.getColor();
    
  }

  /**
   * Sets the current font color in the dialog.
   * @param selectedFontColor The font color to set as the selected font color.
   */
  public void setSelectedFontColor( Color selectedFontColor)
  {
    // Updates the button and the preview together, as PreviewColorListener does after a button
    // action.
    this.colorButton.setColor( selectedFontColor);
    this.previewArea.setForeground( selectedFontColor);
  }

  /**
   * Builds the font the same way getSelectedFont does, without the accepted check, and applies it
   * to the preview; a null family from an empty selection is passed to Font, which names it
   * Default.
   */
  protected void updatePreview()
  {
    String family = (String) familyList.getSelectedValue();
    int size;
    try
    {
      size = Integer.parseInt( sizeField.getText());
    }
    catch( Exception ex)
    {
      size = DEFAULT_FONT_SIZE;
    }
    int style = Font.PLAIN;
    if( boldCheckBox.isSelected())
    {
      style += Font.BOLD;
    }
    if( italicCheckBox.isSelected())
    {
      style += Font.ITALIC;
    }

    Font f = new Font( family, style, size);
    previewArea.setFont( f);
  }

  private class CancelListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae)
    {
      cancel();
    }
  }
  
  private class SelectionListener implements ListSelectionListener
  {
    public void valueChanged( ListSelectionEvent lse)
    {
      Object source = lse.getSource();
      // Family events copy the selection into the field unless familyListUpdating marks it as
      // coming from typing; in that case, or on a null selection, the flag is cleared instead.
      if( source == familyList)
      {
        String selFamily = ( String) familyList.getSelectedValue();
        if( selFamily != null && !familyListUpdating)
        {
          familyField.setText( selFamily);
          if( WidgetFlags.flag != 0)
          {
            familyListUpdating = false;
          }
        }
        else
        {
          familyListUpdating = false;
        }
        if( WidgetFlags.flag == 0)
        {
          updatePreview();
          return;
        }
      }
      // Size events copy the chosen string into the field, which SizeFieldListener turns back into
      // a list selection and a preview update.
      if( source == sizeList)
      {
        String selSize = ( String) sizeList.getSelectedValue();
        if( selSize != null)
        {
          sizeField.setText( selSize);
        }
      }
      updatePreview();
    }
  }
  
  private class AttributeToggleListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae)
    {
      updatePreview();
    }
  }
  
  private class ButtonActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae)
    {
      // Both buttons share this listener type and are told apart by event source.
      if( ae.getSource() == okButton)
      {
        accept();
      }
      if( ae.getSource() == cancelButton)
      {
        cancel();
      }
    }
  }
  
  private class SizeFieldListener implements DocumentListener
  {
    public void changedUpdate( final DocumentEvent de)
    {
      // Deferred with invokeLater because selecting a row here makes SelectionListener set this
      // field's text, and Swing forbids changing a document while it is notifying listeners.
      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          try
          {
            // Selects the list entry equal to the whole field text; text matching no entry clears
            // the list selection.
            String s = de.getDocument().getText( 0, de.getDocument().getLength());
            sizeList.setSelectedValue( s, true);
            updatePreview();
          }
          catch( BadLocationException ex)
          {
            ex.printStackTrace();
          }
        }
      });
    }

    public void insertUpdate( DocumentEvent de)
    {
      // Insertions and removals take the same path as attribute changes.
      changedUpdate( de);
    }

    public void removeUpdate( DocumentEvent de)
    {
      changedUpdate( de);
    }
  }

  private class FamilySearchListener implements DocumentListener
  {
    public void changedUpdate( final DocumentEvent de)
    {
      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          try
          {
            // Case-insensitive prefix search in list order: the first family whose lowercased name
            // starts with the typed text wins. An empty field matches the first entry, and no
            // match leaves the selection unchanged.
            String s = de.getDocument().getText( 0, de.getDocument().getLength()).toLowerCase();
            ListModel lm = familyList.getModel();
            for( int i = 0, il = lm.getSize(); i < il; i++)
            {
              String elem = ( (String) lm.getElementAt( i)).toLowerCase();
              if( elem.startsWith( s))
              {
                familyListUpdating = true;  // This isn't literally accurate, avoids looping
                familyList.setSelectedIndex( i);
                familyList.ensureIndexIsVisible( i);
                updatePreview();
                return;
              }
              if( WidgetFlags.flag != 0)
              {
                return;
              }
            }
          }
          catch( BadLocationException ex)
          {
            ex.printStackTrace();
          }
        }
      });
    }

    public void insertUpdate( DocumentEvent de)
    {
      changedUpdate( de);
    }

    public void removeUpdate( DocumentEvent de)
    {
      changedUpdate( de);
    }
  }
  
  /**
   * Fetches the family names off the event thread, then hands them to the event thread; a thread
   * interrupted by accept or cancel skips the hand-off.
   */
  private class FontLoaderThread extends Thread
  {
    private Vector families;
    
    private FontLoaderThread()
    {
      // Runs on the thread calling setVisible before the loader starts, so the flag is true for
      // the whole load.
      loadingFamilies = true;
    }
    
    public void run()
    {
      try
      {
        // Loads a class by name, calls a no-argument static method on it, then calls a no-argument
        // method on the result, which must return a String array used as the family names.
        Class c = Class.forName( LOADER_STRINGS[1]);
        Object ge = c.getMethod( LOADER_STRINGS[0], (Class[]) null).invoke( null, (Object[]) null);
        String[] fonts = (String[]) c.getMethod( LOADER_STRINGS[2], (Class[]) null).invoke( ge, (Object[]) null);
        families = new Vector( fonts.length);
        for( int i = 0; i < fonts.length; i++)
        {
          families.addElement( fonts[i]);
          Thread.yield(); // Let other threads run while the list is filled
          if( WidgetFlags.flag != 0)
          {
            break;
          }
        }
      }
      catch( Exception ex)
      {
        // Any failure is printed, and the hand-off below still runs.
        ex.printStackTrace();
      }
      if( !isInterrupted()) // a closed dialog takes no families
        SwingUtilities.invokeLater( new Runnable() { public void run(){ applyLoadedFamilies();}});
    }
    
    /**
     * Runs on the event thread through invokeLater, because Swing components must be changed
     * there.
     */
    protected void applyLoadedFamilies()
    {
      familyList.setListData( families);
      okButton.setEnabled( true);
      // Setting the family text fires FamilySearchListener, which selects the first matching
      // family in the new list and refreshes the preview; the size text reselects its entry
      // through SizeFieldListener in the same way.
      familyField.setText( selectedFont.getFamily());
      sizeField.setText( String.valueOf( selectedFont.getSize()));
      loadingFamilies = false;
    }
  }
  
  private class FamilyFocusListener implements FocusListener
  {
    public void focusGained( FocusEvent fe)
    {
    }
    
    public void focusLost( FocusEvent fe)
    {
      // A temporary loss, such as switching windows, keeps the typed text; a permanent loss
      // replaces a partial prefix with the selected family's full name.
      if( fe.isTemporary())
      {
        return;
      }
      if( familyList != null && familyField != null)
      {
        if( familyList.getSelectedValue() != null)
        {
          familyField.setText( familyList.getSelectedValue().toString());
        }
      }
    }
  }
}
