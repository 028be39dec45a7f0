/*
 * A Swing table delegate built on BasicTableUI that installs its own renderers, editors, borders,
 * row height and intercell spacing, then paints only the rows and columns that fall inside the
 * clip. Each pass first refreshes the cached editable and cell-state models in update(), then
 * draws grid lines, then cells. Each cell gets colours, client-property flags, edit markers and
 * check icons derived from selection, editability, striping and the hover position. Inner
 * listeners keep that hover point, the focus highlight, borders, spacing and the selection
 * listener in step with table property changes. The install methods pair with uninstall methods
 * that remove the same listener and action instances.
 */
package com.nokia.laf;

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.ComponentListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.CellRenderer;
import com.nokia.widgets.table.CellStateModel;
import com.nokia.widgets.table.CheckIconTableModel;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.table.TextMatch;
import com.nokia.widgets.table.VariantCellRenderer;
import com.nokia.widgets.table.VariantCellValue;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumericDocument;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

/**
 * Instance fields hold per-table paint state, such as the cached models and the first painted
 * column, and are rewritten on every paint pass. The static colours and icons are read once when
 * the class loads, so later UIManager changes do not reach them.
 */
public class NokiaTableUI extends BasicTableUI
{
    public NokiaTableUI()
    {
        super();
    }

    /**
     * A new delegate is made per component because the listeners, cached models and reflection
     * handles are instance state tied to one table.
     */
    public static ComponentUI createUI( JComponent comp )
    {
        return new NokiaTableUI();
    }

    /**
     * Runs after the superclass defaults so the renderers, editors, row height and spacing set
     * here replace the basic ones. It also stores a fresh hover Point at (-1,-1) that the mouse
     * and property handlers later mutate in place.
     */
    protected void installDefaults()
    {
        super.installDefaults();
        table.putClientProperty( stringTable[10], Boolean.TRUE );
        table.setSurrendersFocusOnKeystroke( true );
        // A missing default counts as true, so the client property below is set unless the default
        // is explicitly something other than TRUE.
        Object bordersAreGone = UIManager.get( stringTable[6] );
        if( bordersAreGone == null || Boolean.TRUE.equals( bordersAreGone ) )
        {
            table.putClientProperty( stringTable[7], Boolean.TRUE );
        }
        installRenderers();
        installEditors();
        updateRowHeight();
        // The handlers read this exact Point and call move() on it instead of storing a new one,
        // so replacing it elsewhere would detach them from the shared hover state.
        table.putClientProperty( stringTable[9], new Point( -1, -1 ) );
        updateIntercellSpacing();
        // The table carries its own border, and so does its header, only when it is not the view
        // of a JScrollPane viewport; inside a scroll pane both borders are removed.
        if( !( table.getParent() instanceof JViewport ) || !( table.getParent().getParent() instanceof JScrollPane ) )
        {
            LookAndFeel.installBorder( table, stringTable[5] );
            if( table.getTableHeader() != null )
            {
                LookAndFeel.installBorder( table.getTableHeader(), stringTable[4] );
            }
        }
        else
        {
            LookAndFeel.uninstallBorder( table );
            if( table.getTableHeader() != null )
            {
                LookAndFeel.uninstallBorder( table.getTableHeader() );
            }
        }
        // Only whether the lookup succeeds matters: convertRowIndex treats a non-null sizeAdapter
        // as the signal to convert rows reflectively, and a failed lookup leaves it null so rows
        // pass through unchanged.
        if( PlatformUtil.isModernRuntime() )
        {
            try
            {
                sizeAdapter = table.getClass().getMethod( stringTable[8] );
            }
            catch( Exception ex )
            {
                // method not available on this table
            }
        }
    }

    /**
     * Vertical spacing is 1 only when horizontal lines are both shown and not suppressed;
     * otherwise rows get no vertical gap. The row height is reapplied after either choice.
     */
    private void updateIntercellSpacing()
    {
        if ( !isHorizontalGridSuppressed() && table.getShowHorizontalLines() )
        {
            table.setIntercellSpacing( new DimensionUIResource( 1, 1 ) );
            updateRowHeight();
        }
        else
        {
            table.setIntercellSpacing( new DimensionUIResource( 1, 0 ) );
            updateRowHeight();
        }
    }

    /**
     * The base height is 20 for compact tables and 26 otherwise, scaled by base/14 per font-size
     * offset step and truncated toward zero. For example, offset 2 gives 26 + 26/14*2 = 29.71, so
     * 29, or 20 + 2.86 = 22 when compact; offset -1 gives 24.
     */
    private void updateRowHeight()
    {
        int offset = NokiaLookAndFeel.getFontSizeOffset();
        int plusOffset = ComponentUtil.isCompact( ( Component )table ) ? 20 : 26;
        table.setRowHeight((int)(plusOffset + (plusOffset / 14.0f * offset)));
    }

    /**
     * The Number editor is the Object editor with right-aligned text, so numeric columns are also
     * built through their class's String constructor when editing stops.
     */
    private void installEditors()
    {
        table.setDefaultEditor( Boolean.class, new CheckBoxEditor() );
        table.setDefaultEditor( Object.class, new ObjectCellEditor() );
        table.setDefaultEditor( Number.class, new NumberCellEditor() );
    }

    /**
     * JTable resolves a renderer by walking up the column class's superclasses, so Number
     * subclasses other than those listed, such as Long, fall back to the right-aligned Number
     * entry. Double and Float get locale formatting through NumberFormat.
     */
    private void installRenderers()
    {
        table.setDefaultRenderer( java.lang.Number.class, new RightAlignedRenderer() );
        table.setDefaultRenderer( Integer.class, new RightAlignedRenderer() );
        table.setDefaultRenderer( java.lang.Double.class, new NumberRenderer() );
        table.setDefaultRenderer( Float.class, new NumberRenderer() );
        table.setDefaultRenderer( Object.class, new CellRenderer() );
        table.setDefaultRenderer( Icon.class, new IconRenderer() );
        table.setDefaultRenderer( ImageIcon.class, new IconRenderer() );
        table.setDefaultRenderer( Date.class, new DateRenderer() );
        table.setDefaultRenderer( Boolean.class, new CheckBoxRenderer() );
        // The variant renderer is the only one given a size variant, taken from a table entry,
        // before registration.
        final VariantCellRenderer ftrenderer = new VariantCellRenderer();
        ftrenderer.setSizeVariant( stringTable[44] );
        table.setDefaultRenderer( VariantCellValue.class, ftrenderer );
    }

    /**
     * Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT. The action-map entry already bound to the
     * keystroke is replaced with EnterKeyAction, which is why this must run after super has built
     * the maps.
     */
    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        InputMap tableFocusInputMap = table.getInputMap( 1 );
        KeyStroke enterKey = KeyStroke.getKeyStroke( stringTable[2] );
        table.getActionMap().put( tableFocusInputMap.get( enterKey ), new EnterKeyAction() );
    }

    /**
     * The action is removed before super tears the maps down, so the lookup through the input map
     * still finds its key.
     */
    protected void uninstallKeyboardActions()
    {
        InputMap tableFocusInputMap = table.getInputMap( 1 );
        KeyStroke enterKey = KeyStroke.getKeyStroke( stringTable[15] );
        table.getActionMap().remove( tableFocusInputMap.get( enterKey ) );
        super.uninstallKeyboardActions();
    }

    /**
     * The selection listener is attached to the selection model present now; PropertyHandler moves
     * it when a property change carries old and new ListSelectionModel values. The registry
     * registration is undone in uninstallListeners.
     */
    protected void installListeners()
    {
        super.installListeners();
        table.addPropertyChangeListener( propertyListener );
        table.addMouseMotionListener( mouseHandler );
        table.addMouseListener( mouseHandler );
        table.addContainerListener( containerListener );
        table.addFocusListener( focusListener );
        if( table.getSelectionModel() != null )
        {
            table.getSelectionModel().addListSelectionListener( selectionListener );
        }
        ComponentListenerRegistry.getInstance().register( table );
    }

    protected void uninstallListeners()
    {
        super.uninstallListeners();
        table.removePropertyChangeListener( propertyListener );
        table.removeMouseMotionListener( mouseHandler );
        table.removeMouseListener( mouseHandler );
        table.removeContainerListener( containerListener );
        table.removeFocusListener( focusListener );
        if( table.getSelectionModel() != null )
        {
            table.getSelectionModel().removeListSelectionListener( selectionListener );
        }
        ComponentListenerRegistry.getInstance().unregister( table );
    }

    /**
     * The models are refreshed first because paintCell and its helpers read editModel and
     * stateModel. For an opaque table the background is painted here rather than by super, and
     * when the rows end above the viewport bottom the empty striping is drawn below them. For
     * example, 5 rows of 26 in a 300-high viewport clip from y=130 down. A non-UIResource
     * background then covers the whole table before paint().
     */
    public void update( Graphics g, JComponent c )
    {
        updateModels();
        if( c.isOpaque() )
        {
            Color oldColor = g.getColor();
            ComponentPainter.paintBackground(
                    c,
                    g,
                    c.getParent() instanceof JViewport ? 1 : 0
            );
            // The filled height is taken as row count times the uniform row height, so any per-row
            // heights are not reflected in where the empty area starts.
            if( ( c.getParent() instanceof JViewport ) && ( table.getRowCount() * table.getRowHeight() ) < c.getParent().getHeight() )
            {
                Shape originalClip = g.getClip();
                g.clipRect(
                        0,
                        table.getRowCount() * table.getRowHeight(),
                        table.getWidth(),
                        table.getHeight()
                );
                GraphicsUtil.paintEmptyRows(
                        g,
                        table,
                        SwingUtilities.getLocalBounds( c )
                );
                // The clip is restored so the fill and cell painting that follow are not limited
                // to the empty-row band.
                g.setClip( originalClip );
            }
            if( !( c.getBackground() instanceof UIResource ) )
            {
                g.setColor( c.getBackground() );
                g.fillRect( 0, 0, table.getWidth(), table.getHeight() );
            }
            g.setColor( oldColor );
            paint( g, c );
        }
        else
        {
            // A non-opaque table goes through ComponentUI.update, which skips the background fill
            // and just calls paint().
            super.update( g, c );
        }
    }

    /**
     * Each field is null when the model lacks that interface, and every reader checks for null
     * first, so plain TableModels skip the edit-marker, default-text-style and disabled-cell
     * logic.
     */
    protected void updateModels()
    {
        TableModel m = table.getModel();
        editModel = m instanceof EditableTableModel ? ( EditableTableModel )m : null;
        stateModel = m instanceof CellStateModel ? ( CellStateModel )table.getModel() : null;
    }

    /**
     * focusedColumn is reset so paintCell can record the first column painted near the left edge
     * during this pass. The row and column range comes from the clip corners, where -1 means the
     * corner lies past the data and is clamped to the first or last index. For example, a clip
     * spanning y=40..99 with 26-pixel rows paints rows 1 to 3.
     */
    public void paint( Graphics g, JComponent c )
    {
        NokiaLookAndFeel.applyRenderingHints( g );
        if( table.getRowCount() <= 0 || table.getColumnCount() <= 0 )
        {
            paintEmptyText( g );
            return;
        }
        focusedColumn = -1;
        useAlternateStyle = ComponentUtil.usesAlternateStyle( table );
        Rectangle paintBounds = g.getClipBounds();
        Point upperLeft = paintBounds.getLocation();
        Point lowerRight = new Point( paintBounds.x + paintBounds.width - 1, paintBounds.y + paintBounds.height - 1 );
        int rMin = table.rowAtPoint( upperLeft );
        int rMax = table.rowAtPoint( lowerRight );
        if( rMin == -1 )
        {
            rMin = 0;
        }
        if( rMax == -1 )
        {
            rMax = table.getRowCount() - 1;
        }
        // In right-to-left orientation the lower-right corner holds the lowest column index, so
        // the corners are swapped for the column lookup.
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        int cMin = table.columnAtPoint( ltr ? upperLeft : lowerRight );
        int cMax = table.columnAtPoint( ltr ? lowerRight : upperLeft );
        if( cMin == -1 )
        {
            cMin = 0;
        }
        if( cMax == -1 )
        {
            cMax = table.getColumnCount() - 1;
        }
        // Grid lines go down first, and the cells are then painted narrower than their columns by
        // the margin, so the lines stay visible between them.
        paintGridLines( g, rMin, rMax, cMin, cMax );
        paintCells( g, rMin, rMax, cMin, cMax );
    }

    /**
     * Nothing is drawn when no empty text is configured. With a TableBorder on an enabled table
     * the area inside the insets is filled white first, and when the table owns focus a focus
     * border one text line high marks the top. The text sits at x=10 with its baseline at
     * maxAscent+1.
     */
    protected void paintEmptyText( Graphics g )
    {
        String emptyText = getEmptyText();
        if( emptyText == null )
        {
            return;
        }
        FontMetrics metrics = g.getFontMetrics();
        Insets insets = table.getInsets();
        if( table.getBorder() instanceof TableBorder && table.isEnabled() )
        {
            g.setColor( NokiaLookAndFeel.getWhite() );
            g.fillRect(
                    insets.left,
                    0,
                    table.getWidth() - 1 - ( insets.left + insets.right ),
                    table.getHeight() - 1 - insets.bottom
            );
        }
        if( table.isFocusOwner() )
        {
            UIManager.getBorder( stringTable[12] ).paintBorder(
                    table,
                    g,
                    insets.left,
                    insets.top,
                    table.getWidth() - ( insets.left + insets.right ),
                    metrics.getHeight() + 1
            );
        }
        g.setColor( table.isEnabled() ? UIManager.getColor( stringTable[13] ) : UIManager.getColor( stringTable[14] ) );
        g.drawString( emptyText, 10, metrics.getMaxAscent() + 1 );
    }

    /**
     * Adds one text line of height for an empty table that shows empty text, plus one pixel inside
     * a viewport, plus the vertical insets. The horizontal insets are added unless the named
     * client property reads true.
     */
    public Dimension getPreferredSize( JComponent c )
    {
        Dimension dim = super.getPreferredSize( c );
        if( table.getRowCount() <= 0 )
        {
            String emptyText = getEmptyText();
            if( emptyText != null )
            {
                FontMetrics metrics = table.getFontMetrics( table.getFont() );
                dim.height += metrics.getHeight() + 1;
            }
        }
        Insets insets = table.getInsets();
        if( table.getParent() instanceof JViewport )
        {
            dim.height++;
        }
        dim.height += insets.top + insets.bottom;
        if( !ClientProperties.getBoolean( table, stringTable[16] ) )
        {
            dim.width += insets.left + insets.right;
        }
        return dim;
    }

    /**
     * Same height adjustments as the preferred size, except no empty-text line is added, and the
     * horizontal insets are always included.
     */
    public Dimension getMinimumSize( JComponent c )
    {
        Dimension dim = super.getMinimumSize( c );
        Insets insets = table.getInsets();
        if( table.getParent() instanceof JViewport )
        {
            dim.height++;
        }
        dim.height += insets.top + insets.bottom;
        dim.width += insets.left + insets.right;
        return dim;
    }

    /**
     * A per-table client property wins over the UIManager default, and any non-null value is
     * turned into text with toString().
     */
    protected String getEmptyText()
    {
        Object emptyText = table.getClientProperty( stringTable[40] );
        if( emptyText == null )
        {
            emptyText = UIManager.get( stringTable[39] );
        }
        return emptyText == null ? null : emptyText.toString();
    }

    /**
     * damagedArea is the union of the corner cells including margins, so lines span exactly the
     * repainted region. Each horizontal line sits on the last pixel row of its row, found by
     * accumulating row heights from damagedArea.y.
     */
    private void paintGridLines( Graphics g, int rMin, int rMax, int cMin, int cMax )
    {
        Rectangle minCell = table.getCellRect( rMin, cMin, true );
        Rectangle maxCell = table.getCellRect( rMax, cMax, true );
        Rectangle damagedArea = minCell.union( maxCell );
        // A grid colour set by the application (not a UIResource) overrides all of the per-row and
        // disabled colour choices below.
        boolean gridColorSet = !( table.getGridColor() instanceof UIResource );
        boolean suppressHorizontalGrid = isHorizontalGridSuppressed();
        if( table.getShowHorizontalLines() && !suppressHorizontalGrid )
        {
            int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;
            for( int row = rMin; row <= rMax; row++ )
            {
                // The even colour is used for even rows, or for any row whose column 1 is
                // editable, but only while the table is enabled. For example, row 3 with a
                // non-editable column 1 gets the odd colour, and every row of a disabled table
                // gets the odd colour.
                Color gridColor = gridColorSet ? table.getGridColor() : ( ( ( row % 2 ) == 0 || ( table.getColumnCount() > 1 && table.isCellEditable( row, 1 ) ) ) && table.isEnabled() ? evenRowGridColor : oddRowGridColor );
                y += table.getRowHeight( row );
                g.setColor( gridColor );
                g.drawLine( damagedArea.x, y - 1, tableWidth - 1, y - 1 );
            }
        }
        if( table.getShowVerticalLines() )
        {
            if( gridColorSet )
            {
                g.setColor( table.getGridColor() );
            }
            else
            {
                g.setColor( table.isEnabled() ? verticalGridColor : UIManager.getColor( stringTable[43] ) );
            }
            TableColumnModel cm = table.getColumnModel();
            int tableHeight = damagedArea.y + damagedArea.height;
            if( table.getComponentOrientation().isLeftToRight() )
            {
                // Left to right, x advances by each column width and a line is drawn on the last
                // pixel of every column except the final one.
                for( int x = damagedArea.x, column = cMin; column <= cMax; column++ )
                {
                    // no line is drawn after the last column
                    if( column != table.getColumnCount() - 1 )
                    {
                        int w = cm.getColumn( column ).getWidth();
                        x += w;
                        g.drawLine( x - 1, 0, x - 1, column != table.getColumnCount() - 1 ? tableHeight - 1 : tableHeight - 4 );
                    }
                }
            }
            else
            {
                // Right to left, x starts at the region's right edge and steps left column by
                // column; the last column's line is drawn at x itself rather than x-1.
                int x = damagedArea.x + damagedArea.width;
                for( int column = cMin; column < cMax; column++ )
                {
                    int w = cm.getColumn( column ).getWidth();
                    x -= w;
                    g.drawLine( x - 1, 0, x - 1, tableHeight - 1 );
                }
                int w = cm.getColumn( cMax ).getWidth();
                x -= w;
                g.drawLine( x, 0, x, tableHeight - 1 );
            }
        }
    }

    /**
     * Cells are painted row by row across the visible columns. The dragged column is skipped and
     * drawn afterwards on top at its drag offset. The renderer pane is emptied at the end so
     * renderer components are not left parented there between paints.
     */
    private void paintCells( Graphics g, int row0, int row1, int column0, int column1 )
    {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = null;
        TableColumn aColumn;
        int columnWidth;
        int leftInset = 0;
        // Tables other than EnhancedTable shift the first column right by the left inset so cell
        // content clears the border; tempInsets is reused to avoid allocating per paint.
        if( !( table instanceof com.nokia.widgets.table.EnhancedTable ) )
        {
            table.getInsets( tempInsets );
            leftInset = tempInsets.left;
        }
        String filterText = ( String )table.getClientProperty( stringTable[19] );

        if( table.getComponentOrientation().isLeftToRight() )
        {
            for( int row = row0; row <= row1; row++ )
            {
                cellRect = table.getCellRect( row, column0, false );
                for( int column = column0; column <= column1; column++ )
                {
                    aColumn = cm.getColumn( column );
                    columnWidth = aColumn.getWidth();
                    // The rectangle is narrowed by the column margin while x later advances by the
                    // full width, which leaves the margin gap where paintGridLines drew the
                    // vertical line.
                    cellRect.width = columnWidth - columnMargin;
                    // For an EnhancedTable inside a viewport the last column is widened by one
                    // pixel.
                    if( ( column == table.getColumnCount() - 1 ) && ( table instanceof com.nokia.widgets.table.EnhancedTable ) && ( table.getParent() instanceof JViewport ) )
                    {
                        cellRect.width++;
                    }
                    boolean firstColumn = column == 0;
                    if( firstColumn )
                    {
                        cellRect.x += leftInset;
                        cellRect.width -= leftInset;
                    }
                    if( aColumn != draggedColumn )
                    {
                        paintCell( g, cellRect, filterText, row, column );
                    }
                    // The inset shift is undone before advancing x, otherwise every later column
                    // in the row would be offset by the inset too.
                    if( firstColumn )
                    {
                        cellRect.x -= leftInset;
                        cellRect.width += leftInset;
                    }
                    cellRect.x += columnWidth;
                }
            }
        }
        else
        {
            // Right to left, column0 is the rightmost visible column, so painting starts from its
            // rectangle and x moves left by each following column's width.
            for( int row = row0; row <= row1; row++ )
            {
                cellRect = table.getCellRect( row, column0, false );
                aColumn = cm.getColumn( column0 );
                if( aColumn != draggedColumn )
                {
                    cellRect.width = aColumn.getWidth() - columnMargin;
                    paintCell( g, cellRect, filterText, row, column0 );
                }
                for( int column = column0 + 1; column <= column1; column++ )
                {
                    aColumn = cm.getColumn( column );
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x -= columnWidth;
                    if( aColumn != draggedColumn )
                    {
                        paintCell( g, cellRect, filterText, row, column );
                    }
                }
            }
        }
        // After the loops cellRect holds the last painted rectangle, so the bottom line is placed
        // under the lowest painted row.
        if( table.getShowHorizontalLines() )
        {
            paintBottomLine( g, row1, cellRect );
        }
        // Side borders are drawn only when side lines are not hidden, the table sits in a scroll
        // pane viewport, the vertical scrollbar is hidden and horizontal lines are shown.
        if( !ComponentUtil.hidesSideLines( table ) &&
                ( table.getParent() instanceof JViewport ) &&
                ( ( JViewport )table.getParent() ).getParent() instanceof JScrollPane &&
                !( ( JScrollPane )( ( JViewport )table.getParent() ).getParent() ).getVerticalScrollBar().isVisible() &&
                table.getShowHorizontalLines() )
        {
            g.setColor( UIManager.getColor( stringTable[20] ) );
            g.drawLine( 0, 0, 0, table.getHeight() - 2 );
            g.drawLine( table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2 );
        }
        if( draggedColumn != null )
        {
            paintColumn( g, row0, row1, draggedColumn, header.getDraggedDistance() );
        }
        rendererPane.removeAll();
    }

    /**
     * Draws only when the painted range reaches the table's last row, along the first pixel below
     * that row's content area, between the left and right insets.
     */
    private void paintBottomLine( Graphics g, int row1, Rectangle cellRect )
    {
        if( table.getRowCount() == 0 )
        {
            return;
        }
        if( cellRect != null && row1 == table.getRowCount() - 1 )
        {
            Insets insets = table.getInsets();
            g.setColor( UIManager.getColor( stringTable[1] ) );
            g.drawLine( insets.left, cellRect.y + cellRect.height, table.getWidth() - 1 - insets.right, cellRect.y + cellRect.height );
        }
    }

    /**
     * The focus flag matches the lead row and lead column while the table owns focus. When either
     * lead index is negative, the top-left cell is shown focused instead, which is why the focus
     * and selection handlers repaint cell 0,0. The cell being edited is not rendered here: its
     * editor component is only moved onto the cell rectangle.
     */
    private void paintCell( Graphics g, Rectangle cellRect, String filterText, int row, int column )
    {
        // The first cell of the pass starting within 4 pixels of the left edge fixes
        // focusedColumn, which prepareRendererComponent uses to flag the left edge of a selected
        // run.
        if( focusedColumn < 0 && cellRect.x < 4 )
        {
            focusedColumn = column;
        }
        boolean focused = false;
        ListSelectionModel rsm = table.getSelectionModel();
        TableColumnModel cm = table.getColumnModel();
        boolean rowIs = rsm.getLeadSelectionIndex() == row;
        boolean colIs = cm.getSelectionModel().getLeadSelectionIndex() == column;
        focused =
                rowIs &&
                        colIs &&
                        table.isFocusOwner();
        if( table.isFocusOwner() && ( rsm.getLeadSelectionIndex() < 0 || cm.getSelectionModel().getLeadSelectionIndex() < 0 ) )
        {
            focused = row == 0 && column == 0; // focus the top left cell
        }
        if( table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column )
        {
            Component component = table.getEditorComponent();
            component.setBounds( cellRect );
            component.validate();
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer( row, column );
        Component component = prepareRendererComponent( renderer, row, column, focused );
        // The check combines the table's state with the renderer's enabled flag that
        // prepareRendererComponent just set from the cell-state model.
        boolean disabled = ( ( table != null && !table.isEnabled() ) || ( component != null && !component.isEnabled() ) );
        applyDefaultTextStyle( g, cellRect, row, column, component );
        JLabel label = null;
        // Filter highlighting works only on JLabel renderers; the label is changed in place and
        // restored after painting because the same renderer instance is reused for later cells.
        if( filterText != null && component instanceof JLabel )
        {
            label = ( JLabel )component;
            GraphicsUtil.highlightFilterText( label, filterText );
            applyColumnText( label, row, column );
        }
        rendererPane.paintComponent( g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true );
        // For an enabled table, an unselected, unfocused cell in an odd row that renders disabled
        // gets separator lines at its top and, except on the last row, its bottom. Row 0 never
        // gets them.
        if( table.isEnabled() && disabled && row > 0 && !focused )
        {
            if( !table.isCellSelected( row, column ) )
            {
                if( row % 2 == 1 )
                {
                    g.setColor( UIManager.getColor( stringTable[ 18 ] ) );
                    g.drawLine( cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y );
                    if( row < table.getRowCount() - 1 )
                    {
                        g.drawLine( cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1 );
                    }
                }
            }
        }
        // Markers and icons are painted over the rendered content, before the label is restored.
        if( component != null )
        {
            paintEditIcon( g, cellRect, row, column, component, focused );
            paintIcons( g, cellRect, row, column, component, focused );
            if( label != null )
            {
                GraphicsUtil.restoreLabel( label );
            }
        }
    }

    /**
     * The TextMatch holds model coordinates. Its row is mapped to a view row through
     * FilterTableModel when present, and its column through convertColumnIndexToView, so only the
     * matching painted cell is decorated. For example, a match at model row 7 that the filter
     * shows as row 2 decorates only view row 2.
     */
    protected void applyColumnText( JLabel label, int viewRow, int viewColumn )
    {
        TextMatch ct = ( TextMatch )table.getClientProperty( stringTable[17] );
        if( ct == null )
        {
            return;
        }
        int row = ct.getRow();
        if( table.getModel() instanceof FilterTableModel )
        {
            row = ( ( FilterTableModel )table.getModel() ).toViewRow( row );
        }
        if( viewRow != row || viewColumn != table.convertColumnIndexToView( ct.getColumn() ) )
        {
            return;
        }
        applyTextDecoration( label, ct );
    }

    /**
     * Icons come from a CheckIconTableModel only while the table is enabled, and the model is
     * queried with model indices. The unchecked icon takes precedence and returns early. Both
     * icons are placed from the checked icon's width: a cell at x=100 with width 80 and a 16-pixel
     * icon puts x at 159, plus any per-component offset. The checked icon moves 3 pixels further
     * right.
     */
    protected void paintIcons( Graphics g, Rectangle cellRect, int row, int column, Component component, boolean active )
    {
        CheckIconTableModel icm = null;
        if ( table.isEnabled() && table.getModel() instanceof CheckIconTableModel )
        {
            icm = ( CheckIconTableModel )table.getModel();
        }
        column = table.convertColumnIndexToModel( column );
        row = convertRowIndex( row );
        boolean paintCheckedIcon = icm != null && icm.isChecked( row, column );
        boolean paintNotCheckedIcon = icm != null && icm.isUnchecked( row, column );
        int x = cellRect.x + cellRect.width - checkedIcon.getIconWidth() - 5;
        int offset = 0;
        if ( component instanceof JComponent && ClientProperties.hasProperty( ( JComponent )component, ( Object )stringTable[41] ) )
        {
            offset = ClientProperties.getInt( ( JComponent )component, stringTable[42] );
        }
        if ( paintNotCheckedIcon )
        {
            // Clipping to the cell keeps an offset icon from spilling into neighbouring cells; the
            // previous clip is put back afterwards.
            Shape saveClip = g.getClip();
            g.setClip( cellRect );
            uncheckedIcon.paintIcon( table, g, x + offset, cellRect.y + ( cellRect.height / 2 ) - ( uncheckedIcon.getIconHeight() / 2 ) );
            g.setClip( saveClip );
            return;
        }
        if ( paintCheckedIcon )
        {
            Shape saveClip = g.getClip();
            g.setClip( cellRect );
            checkedIcon.paintIcon( table, g, x + offset + 3, cellRect.y + ( cellRect.height / 2 ) - ( checkedIcon.getIconHeight() / 2 ) );
            g.setClip( saveClip );
        }
    }

    /**
     * Editability is checked with view indices before conversion, then the edit model is asked
     * with model indices whether the cell is marked and the mark is visible. The 8-pixel marker is
     * placed from the cell's right edge plus 5 and an optional per-component offset, vertically
     * centred.
     */
    protected void paintEditIcon( Graphics g, Rectangle cellRect, int row, int column, Component component, boolean active )
    {
        if ( !table.isEnabled() || editModel == null || !table.isCellEditable( row, column ) )
        {
            return;
        }
        column = table.convertColumnIndexToModel( column );
        row = convertRowIndex( row );
        if ( editModel.isMarked( row, column ) && editModel.isMarkVisible( row, column ) )
        {
            int offset = 0;
            if ( component instanceof JComponent && ClientProperties.hasProperty( ( JComponent )component, ( Object )stringTable[34] ) )
            {
                offset = ClientProperties.getInt( ( JComponent )component, stringTable[35] );
            }
            GraphicsUtil.paintEditMarker( g, ( JComponent )component, cellRect.x + cellRect.width + 5 + offset, cellRect.y + ( cellRect.height / 2 ) + 1, 8 );
        }
    }

    /**
     * Cells whose value the edit model reports as unset get the UIManager foreground and font from
     * the table entries. This applies only while the table is enabled and the renderer's
     * foreground is unset or a UIResource, so explicit renderer colours survive.
     */
    protected void applyDefaultTextStyle( Graphics g, Rectangle cellRect, int row, int column, Component component )
    {
        if ( editModel == null )
        {
            return;
        }
        column = table.convertColumnIndexToModel( column );
        row = convertRowIndex( row );
        if ( !editModel.isValueSet( row, column ) && table.isEnabled() )
        {
            Color fg = component.getForeground();
            if ( fg == null || fg instanceof UIResource )
            {
                component.setForeground( UIManager.getColor( stringTable[32] ) );
                component.setFont( UIManager.getFont( stringTable[33] ) );
            }
        }
    }

    /**
     * Rows pass through unchanged unless the runtime check passes and sizeAdapter is set. The
     * int-argument method is looked up once on the table's runtime class and cached in sizeMethod;
     * PropertyHandler clears the cache when the adapter changes. Any reflection failure returns
     * the given index, and because sizeMethod then stays null, the lookup is retried on the next
     * call.
     */
    protected int convertRowIndex( int row )
    {
        if ( !PlatformUtil.isModernRuntime() || sizeAdapter == null )
        {
            return row;
        }
        try
        {
            if ( sizeMethod == null )
            {
                sizeMethod = table.getClass().getMethod( stringTable[3], new Class[]
                        { Integer.TYPE }
                );
            }
            return ( ( Integer )sizeMethod.invoke( table, new Object[]{ row }
            ) ).intValue();
        }
        catch ( Exception e )
        {
            return row;
        }
    }

    /**
     * table.prepareRenderer fills in the value and selection. The renderer is then tagged with
     * client properties describing its cell, and its colours and enabled state are set from
     * editability and the cell-state model. Disabled cells are looked up with model row and column
     * indices.
     */
    protected Component prepareRendererComponent( TableCellRenderer renderer, int row, int column, boolean hasFocus )
    {
        Component component = table.prepareRenderer( renderer, row, column );
        if ( component == null )
        {
            return null;
        }
        boolean isEditable = isCellEditableAt( table, row, column ) && table.isEnabled();
        boolean isDisabled = !table.isEnabled() || ( stateModel != null && stateModel.isCellDisabled( convertRowIndex( row ), table.convertColumnIndexToModel( column ) ) );
        // This stricter editability also needs a table client property that defaults to true, and
        // it chooses the selected foreground in setForegroundColor.
        boolean ceditable =
                table.isCellEditable( row, column ) &&
                        table.isEnabled() &&
                        ClientProperties.getBoolean( table, stringTable[24], true );
        // The left-edge flag is true when the previous cell is unselected or this is the recorded
        // focusedColumn; column 0 always qualifies because no column -1 is ever selected. The
        // right-edge flag is true for the last column or when the next cell is unselected. For
        // example, with columns 1 to 3 selected, only column 1 is a left edge and only column 3 a
        // right edge.
        boolean none = false;
        if ( component instanceof JComponent )
        {
            ( ( JComponent )component ).putClientProperty( stringTable[26], table.isCellSelected( row, column ) );
            ( ( JComponent )component ).putClientProperty( stringTable[27], ceditable );
            ( ( JComponent )component ).putClientProperty( stringTable[31], focusedColumn == column || !table.isCellSelected( row, column - 1 ) );
            ( ( JComponent )component ).putClientProperty( stringTable[25], column >= table.getColumnCount() - 1 || !table.isCellSelected( row, column + 1 ) );
            ( ( JComponent )component ).putClientProperty( stringTable[30], row % 2 == 0 );
            ( ( JComponent )component ).putClientProperty( stringTable[22], ComponentUtil.isRolloverCell( table, row, column ) );
            ( ( JComponent )component ).putClientProperty( stringTable[21], hasFocus );
            ( ( JComponent )component ).putClientProperty( stringTable[29], table.isEnabled() );
            ( ( JComponent )component ).putClientProperty( stringTable[28], table.getClientProperty( stringTable[23] ) );
            // Set only for a disabled table that has a disabled background, and applied after the
            // colours so it replaces just a background still holding a UIResource value.
            none = !table.isEnabled() && GraphicsUtil.hasDisabledBackground( table );
        }
        setBackgroundColor( row, column, hasFocus, component, isEditable, isDisabled );
        setForegroundColor( row, column, component, isEditable, isDisabled, ceditable );
        component.setEnabled( !isDisabled );
        if ( none && component.getBackground() instanceof UIResource )
        {
            component.setBackground( disabledBackground );
        }
        return component;
    }

    /**
     * Only an unset or UIResource foreground is replaced. Unselected cells use the control-info
     * colour when editable, the disabled colour when disabled, and selectedForeground otherwise.
     * Selected cells use selectedForeground only when both editability flags hold, and the table's
     * selection foreground otherwise.
     */
    protected void setForegroundColor( int row, int column, Component component, boolean isEditable, boolean isDisabled, boolean ceditable )
    {
        Color fg = component.getForeground();
        if ( fg == null || fg instanceof UIResource )
        {
            if ( !table.isCellSelected( row, column ) )
            {
                if ( isEditable )
                {
                    fg = NokiaLookAndFeel.getControlInfo();
                }
                else if ( isDisabled )
                {
                    fg = disabledForeground;
                }
                else
                {
                    fg = selectedForeground;
                }
            }
            else
            {
                if ( isEditable && ceditable )
                {
                    fg = selectedForeground;
                }
                else
                {
                    fg = table.getSelectionForeground();
                }
            }
            component.setForeground( fg );
        }
    }

    /**
     * A rollover cell, or a rollover row when only row selection is on, picks the rollover
     * variant. With the grid shown, unselected cells are plain in the alternate style and white or
     * rollover otherwise. With the grid suppressed, even rows are striped and odd rows plain, for
     * example row 4 striped and row 5 plain, and disabled cells are always plain. Selected cells
     * get the focused-selection colour only when focused, editable, the table has several columns
     * and the alternate style is off.
     */
    protected void setBackgroundColor( int row, int column, boolean hasFocus, Component component, boolean isEditable, boolean isDisabled )
    {
        Color bg = component.getBackground();
        if ( bg == null || bg instanceof UIResource )
        {
            boolean disableHorizontalGrid = isHorizontalGridSuppressed();
            boolean bold = ComponentUtil.isRolloverCell( table, row, column ) || ( table.getRowSelectionAllowed() && !table.getCellSelectionEnabled() && ComponentUtil.isRolloverRow( table, row ) );
            if ( !table.isCellSelected( row, column ) )
            {
                if ( !disableHorizontalGrid )
                {
                    if ( useAlternateStyle )
                    {
                        bg = plainBackground;
                    }
                    else
                    {
                        bg = bold ? UIManager.getColor( stringTable[ 38 ] ) : NokiaLookAndFeel.getWhite();
                    }
                }
                else
                {
                    if ( isDisabled )
                    {
                        bg = plainBackground;
                    }
                    else
                    {
                        if ( ( row % 2 ) == 0 )
                        {
                            bg = bold ? UIManager.getColor( stringTable[ 36 ] ) : stripeBackground;
                        }
                        else
                        {
                            bg = bold ? UIManager.getColor( stringTable[ 37 ] ) : plainBackground;
                        }
                    }
                }
            }
            else
            {
                if ( hasFocus && isEditable && table.getColumnCount() > 1 && !useAlternateStyle )
                {
                    bg = focusedSelectionBackground;
                }
                else
                {
                    bg = table.getSelectionBackground();
                }
            }
            component.setBackground( bg );
        }
    }

    /**
     * A missing property counts as suppressed, so horizontal grid lines appear only when the
     * property holds a value other than TRUE, such as Boolean.FALSE.
     */
    protected boolean isHorizontalGridSuppressed()
    {
        Object disableGrid = table.getClientProperty( stringTable[11] );
        return disableGrid == null || Boolean.TRUE.equals( disableGrid );
    }

    /**
     * Subclasses can override this to change which cells get editable colours; the default defers
     * to the table.
     */
    protected boolean isCellEditableAt( JTable jtable, int row, int column )
    {
        return jtable.isCellEditable( row, column );
    }

    /**
     * The column's original slot is filled with the parent's background, then the shifted
     * rectangle with the table background. Vertical lines are drawn on both sides, and each cell
     * is repainted at the drag offset with its horizontal line below it.
     */
    private void paintColumn( Graphics g, int row0, int row1, TableColumn col, int offset )
    {
        int columnIndex = getColumnIndex( col );
        // This reads the filter text from the outer class's table entry 0, while paintCells reads
        // it from entry 19.
        String filterText = ( String )table.getClientProperty( stringTable[0] );
        Rectangle colRect = table.getCellRect( row0, columnIndex, true ).union( table.getCellRect( row1, columnIndex, true ) );
        g.setColor( table.getParent().getBackground() );
        g.fillRect( colRect.x, colRect.y, colRect.width, colRect.height );
        colRect.x += offset;
        g.setColor( table.getBackground() );
        g.fillRect( colRect.x, colRect.y, colRect.width, colRect.height );
        if( table.getShowVerticalLines() )
        {
            g.setColor( table.getGridColor() );
            int x0 = colRect.x;
            int y0 = colRect.y;
            int x1 = x0 + colRect.width - 1;
            int y1 = y0 + colRect.height - 1;
            g.drawLine( x0 - 1, y0, x0 - 1, y1 );
            g.drawLine( x1, y0, x1, y1 );
        }
        for( int rangeRow = row0; rangeRow <= row1; rangeRow++ )
        {
            Rectangle cellRect = table.getCellRect( rangeRow, columnIndex, false );
            cellRect.x += offset;
            paintCell( g, cellRect, filterText, rangeRow, columnIndex );
            if( table.getShowHorizontalLines() )
            {
                g.setColor( table.getGridColor() );
                cellRect = table.getCellRect( rangeRow, columnIndex, true );
                cellRect.x += offset;
                int x0 = cellRect.x;
                int y0 = cellRect.y;
                int x1 = x0 + cellRect.width - 1;
                int y1 = y0 + cellRect.height - 1;
                g.drawLine( x0, y1, x1, y1 );
            }
        }
    }

    /**
     * The column is matched by identity across the column model, giving its view index, or -1 when
     * the model no longer holds it.
     */
    private int getColumnIndex( TableColumn col )
    {
        TableColumnModel cm = table.getColumnModel();
        for( int i = 0; i < cm.getColumnCount(); i++ )
        {
            if( cm.getColumn( i ) == col )
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The highlight covers the match from its start up to start plus the match text's length, in
     * the shared highlight colour.
     */
    private void applyTextDecoration( JLabel label, TextMatch ct )
    {
        GraphicsUtil.highlightRange(
                label,
                ct.getStart(),
                ct.getStart() + ct.getText().length(),
                HighlightColors.getHighlightColor()
        );
    }

    // string constants are stored XOR-encoded with a five-value key
    private static String decode( String encoded, int[] key )
    {
        // The key index wraps with i % key.length, so each key value is reused every key.length
        // characters. Interning makes equal results share one String instance.
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] = ( char )( chars[i] ^ key[i % key.length] );
        }
        return new String( chars ).intern();
    }

    /**
     * The output keeps the input's length and order, so every index used elsewhere keeps
     * addressing the same entry.
     */
    private static String[] decodeAll( String[] encoded, int[] key )
    {
        String[] decoded = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
        {
            decoded[i] = decode( encoded[i], key );
        }
        return decoded;
    }

    /**
     * Shared by all delegates and assigned only in the static initializer.
     */
    private static Color stripeBackground;
    private static Color plainBackground;
    private static Color evenRowGridColor;
    private static Color oddRowGridColor;
    private static Color verticalGridColor;
    private static Color selectedForeground;
    private static Color focusedSelectionBackground;
    private static Color disabledForeground;
    private static Color disabledBackground;
    private static Icon checkedIcon;
    private static Icon uncheckedIcon;
    /**
     * Each delegate keeps its own listener instances so uninstallListeners removes exactly the
     * objects installListeners added.
     */
    private PropertyChangeListener propertyListener = new PropertyHandler();
    private MouseInputAdapter mouseHandler = new MouseHandler();
    private ContainerListener containerListener = new ContainerHandler();
    private FocusListener focusListener = new FocusHandler();
    private Insets tempInsets = new Insets( 0, 0, 0, 0 );
    private boolean useAlternateStyle = false;
    /**
     * Only its nullness is read by convertRowIndex. It is set by installDefaults or by a property
     * change and never cleared back to null by PropertyHandler.
     */
    private Object sizeAdapter;
    private Method sizeMethod;
    private int focusedColumn = -1;
    private EditableTableModel editModel;
    private CellStateModel stateModel;
    private ListSelectionListener selectionListener = new SelectionHandler();
    /**
     * Each inner class declares its own stringTable that shadows this one, so the same index
     * refers to different entries inside and outside those classes.
     */
    private final static String[] stringTable;

    /**
     * The colours are captured from UIManager once, when the class is first loaded, so the
     * matching defaults must already be installed at that moment.
     */
    static
    {
        int[] key = { 10, 95, 59, 121, 112 };
        stringTable = decodeAll( new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        }, key );
        stripeBackground = UIManager.getColor( decode( "", key ) );
        plainBackground = UIManager.getColor( decode( "", key ) );
        evenRowGridColor = UIManager.getColor( decode( "", key ) );
        oddRowGridColor = UIManager.getColor( decode( "", key ) );
        verticalGridColor = UIManager.getColor( decode( "", key ) );
        selectedForeground = UIManager.getColor( decode( "", key ) );
        disabledForeground = UIManager.getColor( decode( "", key ) );
        focusedSelectionBackground = UIManager.getColor( decode( "", key ) );
        disabledBackground = UIManager.getColor( decode( "", key ) );
        checkedIcon = Icons.getCheckedIcon();
        uncheckedIcon = Icons.getUncheckedIcon();
    }

    /**
     * Each property branch compares against this handler's own table entries. The parent branch
     * does not return, so the later comparisons still run for that event. Every other branch
     * returns after it matches.
     */
    public class PropertyHandler implements PropertyChangeListener
    {
        public void propertyChange( PropertyChangeEvent e )
        {
            if( table == null )
            {
                return;
            }

            // A new parent that is a viewport inside a scroll pane loses the table and header
            // borders; any other parent gets them reinstalled.
            if( stringTable[5].equals( e.getPropertyName() ) )
            {
                Component newComp = ( Component )e.getNewValue();
                if( newComp instanceof JViewport && newComp.getParent() instanceof JScrollPane )
                {
                    LookAndFeel.uninstallBorder( table );
                    if( table.getTableHeader() != null )
                    {
                        LookAndFeel.uninstallBorder( table.getTableHeader() );
                    }
                }
                else
                {
                    LookAndFeel.installBorder( table, stringTable[10] );
                    if( table.getTableHeader() != null )
                    {
                        LookAndFeel.installBorder( table.getTableHeader(), stringTable[3] );
                    }
                }
                // On removal from a parent the shared hover point is reset in place to (-1,-1), so
                // no stale rollover cell remains.
                if( e.getNewValue() == null )
                {
                    if( table != null )
                    {
                        Point p = ( Point )table.getClientProperty( stringTable[4] );
                        if( p != null )
                        {
                            p.move( -1, -1 );
                        }
                    }
                }
            }
            if( stringTable[2].equals( e.getPropertyName() ) )
            {
                if( e.getNewValue() == null )
                {
                    return;
                }
                // Stores TRUE, since null values returned above. The new adapter is kept and the
                // cached method dropped so convertRowIndex looks it up again on the new object.
                table.putClientProperty(
                        stringTable[1],
                        e.getNewValue() != null
                );
                sizeAdapter = e.getNewValue();
                sizeMethod = null;
                return;
            }
            if( stringTable[0].equals( e.getPropertyName() ) )
            {
                table.revalidate();
                table.repaint();
                return;
            }
            if( stringTable[8].equals( e.getPropertyName() ) )
            {
                updateRowHeight();
                table.revalidate();
                table.repaint();
                return;
            }
            // Either of two properties triggers a spacing recompute, which also reapplies the row
            // height, followed by a relayout.
            if( stringTable[11].equals( e.getPropertyName() ) ||
                    stringTable[6].equals( e.getPropertyName() ) )
            {
                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                return;
            }
            if( stringTable[9].equals( e.getPropertyName() ) )
            {
                // Repaints the enclosing scroll pane rather than just the table, so areas outside
                // the table's bounds are refreshed.
                Container parent = table.getParent();
                if( parent != null && parent.getParent() instanceof JScrollPane )
                {
                    parent.getParent().repaint();
                }
                return;
            }
            // Moves the selection listener from the old selection model to the new one so the
            // top-left focus highlight keeps repainting.
            if( stringTable[7].equals( e.getPropertyName() ) )
            {
                Object oldValue = e.getOldValue();
                if( oldValue instanceof ListSelectionModel )
                {
                    ( ( ListSelectionModel )oldValue ).removeListSelectionListener( selectionListener );
                }
                Object newValue = e.getNewValue();
                if( newValue instanceof ListSelectionModel )
                {
                    ( ( ListSelectionModel )newValue ).addListSelectionListener( selectionListener );
                }
            }
        }

        private static final String[] stringTable;
        static
        {
            stringTable = decodeAll( new String[] {
                    "", "", "", "", "", "", "", "", "", "", "", ""
            }, new int[] { 52, 106, 98, 66, 21 } );
        }
    }

    /**
     * The hover position lives in a Point client property that is mutated in place, so no property
     * change fires as the mouse moves. Repaints always cover the whole row width, because row
     * rollover backgrounds span every column.
     */
    public class MouseHandler extends MouseInputAdapter
    {
        public void mouseEntered( MouseEvent event )
        {
            mouseMoved( event );
        }

        /**
         * The point is copied before being reset so the cell last hovered can still be located and
         * its row repainted.
         */
        public void mouseExited( MouseEvent event )
        {
            Point p = ( Point )table.getClientProperty( stringTable[ 0 ] );
            Point clone = ( Point )p.clone();
            p.move( -1, -1 );
            int row = table.rowAtPoint( clone );
            int column = table.columnAtPoint( clone );
            Rectangle repaintRect = table.getCellRect( row, column, true );
            repaintRect.setFrame( 0, repaintRect.getY(), table.getWidth(), repaintRect.getHeight() );
            table.repaint( repaintRect );
        }

        /**
         * The cursor becomes the edit cursor over an editable cell unless a client property is
         * explicitly FALSE. The stored point is then moved to the mouse position, and the old and
         * new rows are repainted.
         */
        public void mouseMoved( MouseEvent event )
        {
            Point oldP = ( Point )table.getClientProperty( stringTable[ 2 ] );
            int oldRow = table.rowAtPoint( oldP );
            int oldColumn = table.columnAtPoint( oldP );
            Point p = event.getPoint();
            int row = table.rowAtPoint( p );
            int column = table.columnAtPoint( p );
            if( row >= 0 && column >= 0 )
            {
                if ( table.isCellEditable( row, column ) &&
                        !Boolean.FALSE.equals( table.getClientProperty( stringTable[ 1 ] ) ) )
                {
                    GraphicsUtil.setEditCursor( ( Component )table );
                }
                else
                {
                    GraphicsUtil.resetCursor( ( Component )table );
                }
            }
            oldP.move( ( int )p.getX(), ( int )p.getY() );
            Rectangle oldRect = table.getCellRect( oldRow, oldColumn, true );
            oldRect.setFrame( 0, oldRect.getY(), table.getWidth(), oldRect.getHeight() );
            table.repaint( oldRect );
            Rectangle newRect = table.getCellRect( row, column, true );
            newRect.setFrame( 0, newRect.getY(), table.getWidth(), newRect.getHeight() );
            table.repaint( newRect );
        }

        private static final String[] stringTable;
        static
        {
            stringTable = decodeAll( new String[] { "", "", "" }, new int[] { 86, 72, 109, 85, 80 } );
        }

        public MouseHandler()
        {
        }
    }

    /**
     * Runs for every child added to the table. The current editor is tagged with a client
     * property, numeric text editors are right-aligned (4 is SwingConstants.RIGHT), and the editor
     * is pushed past the left inset. For example, with an inset of 3 an editor at x=0, width 100
     * becomes x=3, width 97.
     */
    public class ContainerHandler extends ContainerAdapter
    {
        public void componentAdded( ContainerEvent e )
        {
            if( table == null )
            {
                return;
            }
            Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();

            if( editor instanceof JComponent )
            {
                ( ( JComponent )editor ).putClientProperty( stringTable[ 0 ], stringTable[ 1 ] );
            }
            if( editor instanceof JTextField )
            {
                JTextField field = ( JTextField )editor;
                Document doc = field.getDocument();
                if( doc instanceof IntegerDocument ||
                        doc instanceof NumericDocument ||
                        doc instanceof DecimalDocument )
                {
                    field.setHorizontalAlignment( 4 );
                }
            }
            if( editor != null )
            {
                // The shift applies only when the added child is the editor itself and its x lies
                // left of the inset.
                if( editor == e.getChild() && insets != null && insets.left > 0 )
                {
                    java.awt.Rectangle bounds = editor.getBounds();
                    if( bounds.x < insets.left )
                    {
                        bounds.x += insets.left;
                        bounds.width -= insets.left;
                        editor.setBounds( bounds );
                    }
                }
            }
        }

        private static final String[] stringTable;
        static
        {
            stringTable = decodeAll( new String[] { "", "" }, new int[] { 102, 54, 123, 59, 83 } );
        }

        public ContainerHandler()
        {
        }
    }

    /**
     * Focus changes repaint the top-left cell when there is no lead cell, because paintCell shows
     * it as focused only while the table owns focus. An empty table is repainted whole so the
     * empty text's focus border updates. Losing focus repaints the same areas.
     */
    public class FocusHandler implements FocusListener
    {
        public void focusGained( FocusEvent e )
        {
            int lrow = table.getSelectionModel().getLeadSelectionIndex();
            int lcol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            if( lrow < 0 || lcol < 0 )
            {
                Rectangle rect = table.getCellRect( 0, 0, true );
                if( rect != null )
                {
                    table.repaint( rect );
                }
            }

            if ( table.getRowCount() <= 0 )
            {
                table.repaint();
            }
        }

        public void focusLost( FocusEvent e )
        {
            focusGained( e );
        }

        public FocusHandler()
        {
        }
    }

    /**
     * Only the top-left cell is repainted, because its fallback focus look depends on whether lead
     * indices exist. Intermediate adjusting events are skipped.
     */
    public class SelectionHandler implements ListSelectionListener
    {

        public void valueChanged( ListSelectionEvent e )
        {
            if( e.getValueIsAdjusting() )
            {
                return;
            }
            Rectangle cellRect = table.getCellRect( 0, 0, true );
            if( cellRect != null )
            {
                table.repaint( cellRect );
            }
        }
        
    }

    /**
     * While editing, the key commits the edit and stops there. Otherwise the action bound to Enter
     * in the root pane's WHEN_IN_FOCUSED_WINDOW map (2) is run, with a copy of the event
     * re-sourced to the root pane that keeps its ID, command, time and modifiers.
     */
    private class EnterKeyAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent e )
        {
            if( table == null )
            {
                return;
            }
            if( table.isEditing() )
            {
                table.getCellEditor().stopCellEditing();
                return;
            }
            JRootPane rootPane = table.getRootPane();
            if( rootPane != null )
            {
                InputMap imap = rootPane.getInputMap( 2 );
                ActionMap amap = rootPane.getActionMap();
                if( imap != null && amap != null )
                {
                    Object action = imap.get( KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_ENTER, 0 ) );
                    if( action != null )
                    {
                        Action a = amap.get( action );
                        if( a != null )
                        {
                            a.actionPerformed( new ActionEvent( rootPane, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers() ) );
                        }
                    }
                }
            }
        }

        private EnterKeyAction()
        {
        }
    }

    /**
     * Only the icon is set from the value; a non-Icon value clears it.
     */
    static class IconRenderer extends CellRenderer.LabelRenderer
    {

        public void setValue( Object value )
        {
            setIcon( value instanceof Icon ? ( Icon )value : null );
        }

        IconRenderer()
        {
        }
    }

    /**
     * One instance renders every Boolean cell, so each call resets its enabled state, colours,
     * check state, rollover and border. The check box is enabled only when the cell is editable
     * and the table is enabled. A null value shows unchecked, and a non-null value must be a
     * Boolean.
     */
    static class CheckBoxRenderer extends JCheckBox
            implements TableCellRenderer, UIResource
    {

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
            boolean isEditable = table.isCellEditable( row, column ) && table.isEnabled();
            setEnabled( isEditable );
            if( isSelected )
            {
                setForeground( table.getSelectionForeground() );
                super.setBackground( table.getSelectionBackground() );
                // When exitFlag is non-zero, selected cells fall back to the table's normal
                // colours.
                if ( com.nokia.laf.NokiaLookAndFeel.exitFlag != 0 )
                {
                    setForeground( table.getForeground() );
                    setBackground( table.getBackground() );
                }
            }
            else
            {
                setForeground( table.getForeground() );
                setBackground( table.getBackground() );
            }
            setSelected( value != null && ( ( Boolean )value ).booleanValue() );
            // Set rollover enabled.
            getModel().setRollover( ComponentUtil.isRolloverCell( table, row, column ) );
            getModel().setEnabled( isEditable );
            // A focused cell gets a UIManager border; any other cell gets the shared 1-pixel empty
            // border.
            if( hasFocus )
            {
                setBorder( UIManager.getBorder( stringTable[0] ) );
            }
            else
            {
                setBorder( emptyBorder );
            }
            return this;
        }

        private static final Border emptyBorder;

        private static final String[] stringTable;
        static
        {
            stringTable = decodeAll( new String[] { "", "", "" }, new int[] { 52, 103, 4, 43, 94 } );
            emptyBorder = new EmptyBorder( 1, 1, 1, 1 );
        }

        public CheckBoxRenderer()
        {
            // Alignment 0 is SwingConstants.CENTER.
            setHorizontalAlignment( 0 );
            putClientProperty( stringTable[2], stringTable[1] );
            setBorderPainted( true );
        }
    }

    /**
     * The default-locale date format is created on first use and kept for this renderer; a null
     * value shows as empty text.
     */
    static class DateRenderer extends CellRenderer.LabelRenderer
    {

        public void setValue( Object value )
        {
            if( dateFormat == null )
            {
                dateFormat = DateFormat.getDateInstance();
            }
            setText( value == null ? "" : dateFormat.format( value ) );
        }

        DateFormat dateFormat;
    }

    /**
     * Inherits the parent renderer's constructor and formats with a lazily created default-locale
     * NumberFormat; a null value shows as empty text.
     */
    static class NumberRenderer extends RightAlignedRenderer
    {

        public void setValue( Object value )
        {
            if( numberFormat == null )
            {
                numberFormat = NumberFormat.getInstance();
            }
            setText( value == null ? "" : numberFormat.format( value ) );
        }

        NumberFormat numberFormat;
    }

    static class RightAlignedRenderer extends CellRenderer.LabelRenderer
    {

        public RightAlignedRenderer()
        {
            super( 4 );
        }
    }

    /**
     * Edits values as text and rebuilds them through the column class's String constructor, with
     * Object columns treated as String. If the class has no such constructor, no editor component
     * is returned, so the cell cannot be edited. getTableCellEditorComponent must run first
     * because stopCellEditing uses the constructor it stores.
     */
    static class ObjectCellEditor extends TextCellEditor
    {

        public Object getCellEditorValue()
        {
            return value;
        }

        public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
        {
            // Clearing the value and resetting the foreground each time editing starts drops the
            // previous result and any error colour.
            this.value = null;
            ( ( JComponent )getComponent() ).setForeground( UIManager.getColor( stringTable[2] ) );
            ( ( JComponent )getComponent() ).setBorder( editorBorder );
            try
            {
                Class cls = table.getColumnClass( column );
                if( cls == Object.class )
                {
                    cls = String.class;
                }
                constructor = cls.getConstructor( constructorArgTypes );
            }
            catch( Exception e )
            {
                return null;
            }
            return super.getTableCellEditorComponent( table, value, isSelected, row, column );
        }

        /**
         * Empty text commits null, or the empty string for String columns. Otherwise the text goes
         * through the constructor: in an Integer column "42" commits 42, while "4x" makes the
         * constructor throw, which turns the text the error colour and keeps editing open by
         * returning false.
         */
        public boolean stopCellEditing()
        {
            String s = ( String )super.getCellEditorValue();
            if( "".equals( s ) )
            {
                if( constructor.getDeclaringClass() == String.class )
                {
                    value = s;
                }
                return super.stopCellEditing();
            }
            try
            {
                value = constructor.newInstance( new Object[] {s} );
            }
            catch( Exception exception )
            {
                ( ( JComponent )getComponent() ).setForeground( UIManager.getColor( stringTable[0] ) );
                return false;
            }
            return super.stopCellEditing();
        }

        private Class constructorArgTypes[] = {java.lang.String.class};
        private Constructor constructor;
        Object value;
        private static final String[] stringTable;

        static
        {
            stringTable = decodeAll( new String[] { "", "", "" }, new int[] { 113, 42, 91, 100, 110 } );
        }

        public ObjectCellEditor()
        {
            super( new JTextField() );
            getComponent().setName( stringTable[1] );
        }
    }

    /**
     * Same construction-based editing as its parent; only the text alignment differs (4 is
     * SwingConstants.RIGHT).
     */
    static class NumberCellEditor extends ObjectCellEditor
    {

        public NumberCellEditor()
        {
            ( ( JTextField )getComponent() ).setHorizontalAlignment( 4 );
        }
    }

    /**
     * A check-box editor with its box centred (alignment 0) and the focus outline turned off,
     * tagged with a client property from this class's table.
     */
    static class CheckBoxEditor extends DefaultCellEditor
    {

        private static final String[] stringTable;
        static
        {
            stringTable = decodeAll( new String[] { "", "" }, new int[] { 2, 106, 16, 126, 5 } );
        }

        public CheckBoxEditor()
        {
            super( new JCheckBox() );
            JCheckBox box = ( JCheckBox )getComponent();
            box.setHorizontalAlignment( 0 );
            box.putClientProperty( stringTable[0], stringTable[1] );
            box.setFocusPainted( false );
        }
    }

}
