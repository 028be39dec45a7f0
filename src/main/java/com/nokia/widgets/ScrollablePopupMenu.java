/*
 * Extends a Swing popup menu so its items sit in an inner panel seen through a viewport, letting a
 * long menu scroll instead of running off the screen. addImpl sends added items into that panel.
 * popupMenuWillBecomeVisible calls resizeToFit, which measures the items against the screen height
 * and either caps the popup's height and uses hover-driven scroll buttons, or, when aligned with
 * its invoker, limits it to maximumRowCount rows inside a JScrollPane. setVisible puts the
 * viewport and panel into the MenuSelectionManager path, and stateChanged then scrolls each newly
 * selected item into view. An invoker must be set before sizing, because the screen and location
 * math reads it.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.PopupMenuButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.InsetFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu which displays scroll buttons when its height exceeds the
 * available screen height. When aligned with its invoker, the items are shown
 * in a scroll pane instead and the height is limited by the maximum row count.
 */
public class ScrollablePopupMenu extends JPopupMenu implements PopupMenuListener,
		ChangeListener {
	/**
	 * Milliseconds between scroll steps while the pointer hovers over a scroll button (80) and
	 * while that button is held pressed (30); the timer and mouse handlers use these same values.
	 */
	private static final int SCROLL_DELAY = 80;
	private static final int FAST_SCROLL_DELAY = 30;

	/**
	 * Pixels moved per timer tick; the timer's step of 10 matches it.
	 */
	private static final int SCROLL_STEP = 10;

	private JButton scrollDownButton;
	private JButton scrollUpButton;
	/**
	 * Shows itemPanel. It is added to the popup directly, or wrapped in a JScrollPane when
	 * alignWithInvoker is set.
	 */
	private JViewport viewport;

	/**
	 * Holds every menu item, because addImpl redirects added components here.
	 */
	private JPanel itemPanel;

	private Timer scrollTimer;

	/**
	 * Set by ScrollButton.mouseEntered and cleared on exit; the timer compares it with
	 * scrollDownButton to pick the scroll direction.
	 */
	private Component hoveredButton;

	private boolean alignWithInvoker;

	/**
	 * Default 12. Only resizeToFit and setPopupAboveCombo read it, and both use it to cap the
	 * height of an aligned popup.
	 */
	private int maximumRowCount;

	/**
	 * Computed by setPopupAboveCombo just before showing, then read by computeLocation to place
	 * the popup above or below the invoker.
	 */
	private boolean popupAboveCombo;

	/**
	 * viewport and itemPanel must exist before the first add call, since addImpl reads both to
	 * decide where a component goes.
	 */
	public ScrollablePopupMenu() {
		this.alignWithInvoker = false;
		this.maximumRowCount = 12;
		this.popupAboveCombo = false;
		this.viewport = this.new ItemViewport();
		this.itemPanel = this.new ItemPanel();
		this.setLayout(new BorderLayout());
		this.viewport.setView(this.itemPanel);
		this.itemPanel.setBackground(Palette.getMenuBackground());
		this.itemPanel.setLayout(new InsetFlowLayout(3, 0, 0, 0));
		this.scrollDownButton = this.new ScrollButton(1);
		this.scrollUpButton = this.new ScrollButton(-1);
		this.add(this.scrollUpButton, ScrollablePopupMenu.keys[3]);
		this.add(this.scrollDownButton, ScrollablePopupMenu.keys[9]);
		this.updateLayout();
		this.addPopupMenuListener(this);
		// Input map 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so these keystrokes work without the
		// popup owning focus; each maps to a ScrollAction that selects the first or the last item.
		this.getInputMap(2).put(
				KeyStroke.getKeyStroke(ScrollablePopupMenu.keys[6]),
				ScrollablePopupMenu.keys[4]);
		this.getActionMap().put(ScrollablePopupMenu.keys[10],
				this.new ScrollAction(true));
		this.getInputMap(2).put(
				KeyStroke.getKeyStroke(ScrollablePopupMenu.keys[8]),
				ScrollablePopupMenu.keys[5]);
		this.getActionMap().put(ScrollablePopupMenu.keys[7],
				this.new ScrollAction(false));
		// Each tick moves the view 10 pixels toward the hovered button and clamps it to the range
		// 0 to viewHeight minus extentHeight. For example, with a view 400 high, an extent 200
		// high and y=195, scrolling down gives min(205, 200) = 200, so the last tick stops exactly
		// at the bottom.
		this.scrollTimer = new Timer(80, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final Point viewPosition2 = ScrollablePopupMenu.this.viewport
						.getViewPosition();
				int direction = (ScrollablePopupMenu.this.hoveredButton == ScrollablePopupMenu.this.scrollDownButton) ? 1
						: -1;
				// stay between the top and the bottom of the items
				viewPosition2.y = Math.max(0, Math.min(viewPosition2.y + direction * 10,
						ScrollablePopupMenu.this.viewport.getViewSize().height
								- ScrollablePopupMenu.this.viewport.getExtentSize().height));
				if (direction < 0) {
					if (viewPosition2.y > -10) {
						ScrollablePopupMenu.this.viewport
								.setViewPosition(viewPosition2);
						if (WidgetFlags.mode != 0) {
							ScrollablePopupMenu.this.viewport
									.setViewPosition(viewPosition2);
						}
					}
				} else {
					ScrollablePopupMenu.this.viewport
							.setViewPosition(viewPosition2);
				}
				// Refreshing the buttons after each step hides a button once its end is reached,
				// and hiding fires mouseExited, which stops the timer.
				ScrollablePopupMenu.this.updateScrollButtons();
				ScrollablePopupMenu.this.repaint();
			}
		});
		this.scrollTimer.setRepeats(true);
	}

	/**
	 * In aligned mode the viewport is handed to a new JScrollPane before that pane is added;
	 * addImpl lets the pane through only because it is by then the viewport's parent.
	 */
	protected void updateLayout() {
		if (this.alignWithInvoker) {
			final JScrollPane itemScroller = new JScrollPane();
			itemScroller.setOpaque(false);
			// invisible border to distance slider a bit from list
			itemScroller
					.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1,
							this.getBackground()));
			itemScroller.setViewportBorder(BorderFactory.createEmptyBorder());
			itemScroller
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			itemScroller.getVerticalScrollBar().setOpaque(false);

			// make slider button's background transparent
			((JComponent) itemScroller.getVerticalScrollBar().getComponent(0))
					.setOpaque(false);
			itemScroller.setViewport(this.viewport);
			this.add(itemScroller, ScrollablePopupMenu.keys[1]);
			if (WidgetFlags.mode != 0) {
				this.add(this.viewport, ScrollablePopupMenu.keys[0]);
			}
		} else {
			this.add(this.viewport, ScrollablePopupMenu.keys[0]);
		}
		this.revalidate();
		this.repaint();
	}

	public void setAlignWithInvoker(final boolean alignWithInvoker) {
		this.alignWithInvoker = alignWithInvoker;
		this.updateLayout();
	}

	public boolean getAlignWithInvoker() {
		return this.alignWithInvoker;
	}

	/**
	 * Only the scroll buttons and the viewport, or its JScrollPane when aligned, become direct
	 * children of the popup. Everything else, such as menu items, goes into itemPanel so the
	 * viewport can scroll it.
	 */
	@Override
	protected void addImpl(final Component comp, final Object constraints,
			final int index) {
		boolean useViewPort;
		if (this.alignWithInvoker) {
			useViewPort = (comp == this.viewport.getParent());
		} else {
			useViewPort = (comp == this.viewport);
		}
		if (!useViewPort && comp != this.scrollDownButton
				&& comp != this.scrollUpButton) {
			// redirect to item panel hosted by viewport
			this.itemPanel.add(comp, constraints, index);
			if (WidgetFlags.mode == 0) {
				return;
			}
		}
		super.addImpl(comp, constraints, index);
	}

	@Override
	public void show(final Component source, final int x, final int y) {
		// An empty popup is never shown, which also keeps the sizing code from working on zero
		// items.
		if (this.itemPanel.getComponentCount() == 0) {
			return;
		}

		// show on top of the combo if part of the popup would be off-screen
		if (this.getInvoker() != null) {
			this.setPopupAboveCombo();
		}

		super.show(source, x, y);
	}

	/**
	 * While shown, the popup listens to the selection manager so stateChanged can follow keyboard
	 * selection. It also extends the selected path with the viewport and itemPanel. For a JMenu
	 * invoker these are appended to the current path; otherwise the path becomes exactly [this,
	 * viewport, itemPanel], the three-element shape ScrollAction.isEnabled checks for. Hiding
	 * removes the listener.
	 */
	@Override
	public void setVisible(final boolean visible) {
		final int flag = WidgetFlags.mode;
		super.setVisible(visible);
		final MenuSelectionManager selectionManager = MenuSelectionManager
				.defaultManager();
		if (visible) {
			// listen to dynamic component changes
			selectionManager.addChangeListener(this);
			if (this.getInvoker() instanceof JMenu) {
				final MenuElement[] originalSelection = selectionManager
						.getSelectedPath();
				// append popup to sub menu
				final MenuElement[] newPath = Arrays.copyOf(originalSelection,
						originalSelection.length + 2);
				newPath[originalSelection.length] = (MenuElement) this.viewport;
				newPath[originalSelection.length + 1] = (MenuElement) this.itemPanel;
				selectionManager.setSelectedPath(newPath);
				this.updateScrollButtons();
				if (flag == 0) {
					return;
				}
			}
			selectionManager.setSelectedPath(new MenuElement[] { this,
					(MenuElement) this.viewport, (MenuElement) this.itemPanel });
			if (flag == 0) {
				return;
			}
		}
		selectionManager.removeChangeListener(this);
	}

	/**
	 * Sets the item panel's width from the requested width. By default that width is the request
	 * minus 7. When aligned with a wider invoker, it becomes the invoker width minus 22 if the
	 * items overflow the available height, leaving room for the scroll bar, or minus 6 otherwise.
	 * For example, with a 120-pixel invoker and fitting items the panel gets 114. A JMenu invoker
	 * instead keeps minus 7 when the items fit, or gets minus 25 when they don't. A null size
	 * changes nothing, but the invoker is still read first.
	 */
	@Override
	public void setPreferredSize(final Dimension preferredSize) {
		final int flag = WidgetFlags.mode;
		final int panelWPref = this.itemPanel.getPreferredSize().width;
		final int comboWPref = this.getInvoker().getPreferredSize().width;
		final int availableHeight = this
				.computeAvailableHeight(this.getAvailableScreenHeight());
		final int contentHPref = this.viewport.getPreferredSize().height;
		if (preferredSize != null) {
			int adjustedW = preferredSize.width - 7;
			super.setPreferredSize(preferredSize);

			// widen narrower items to the invoker's width
			computeWidth: {
				if (this.alignWithInvoker && panelWPref < comboWPref) {

					if (this.getInvoker() instanceof JMenu) {
						// menus whose contents don't fit on the screen get
						// less room for the items
						if (this.viewport.getPreferredSize().height <= availableHeight) {
							break computeWidth;
						}
						adjustedW = preferredSize.width - 25;
						if (flag == 0) {
							break computeWidth;
						}
					}

					if (this.viewport.getPreferredSize().height > availableHeight) {
						// reduce for potential vertical scroll bar on the right
						adjustedW = comboWPref - 22;
						if (flag != 0) {
							adjustedW = comboWPref - 6;
						}
					} else {
						adjustedW = comboWPref - 6;
					}
				}
			}

			this.itemPanel
					.setPreferredSize(new Dimension(adjustedW, contentHPref));
		}
	}

	@Override
	public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
		this.resizeToFit();
	}

	/**
	 * Compares the content height, without insets, with the available height. If it overflows, an
	 * aligned popup is capped at maximumRowCount rows, and a PopupMenuButton invoker also gets the
	 * popup moved. A non-aligned popup is capped at the screen height minus 22, so a 1040-pixel
	 * screen gives 1018, and its scroll buttons are updated. If the content fits, the full
	 * preferred size is restored and both buttons are hidden.
	 */
	public void resizeToFit() {
		final int flag = WidgetFlags.mode;
		final Dimension preferredSize = this.getPreferredSize();
		final Insets insets = this.getInsets();
		preferredSize.height -= insets.top + insets.bottom;
		final int screenHeight = this.getAvailableScreenHeight();
		final int availableHeight = this.computeAvailableHeight(screenHeight);
		if (preferredSize.height > availableHeight) {
			final int contentH = this
					.computeContentHeight(this.getMaximumRowCount());
			final int contentW = (int) preferredSize.getWidth();
			preferredSize.width = contentW + insets.left + insets.right;

			resize: {
				if (this.alignWithInvoker) {
					// limit the height to the maximum row count
					this.setPreferredSize(new Dimension(contentW, contentH));
					if (!(this.getInvoker() instanceof PopupMenuButton)) {
						break resize;
					}
					this.setLocation(this.computeLocation(contentH));
					if (flag == 0) {
						break resize;
					}
				}
				this.setPreferredSize(new Dimension(contentW, screenHeight - 22));
			}
			this.updateScrollButtons();
			if (flag == 0) {
				this.revalidate();
				this.repaint();
				return;
			}
		}

		preferredSize.height += insets.top + insets.bottom;
		this.setPreferredSize(preferredSize);
		this.scrollDownButton.setVisible(false);
		this.scrollUpButton.setVisible(false);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Places the popup one pixel left of the invoker, either above it (y - contentH + 6) or just
	 * under it (y + height - 4). With an invoker at (200, 700), 24 pixels high and contentH 300,
	 * that gives (199, 406) above or (199, 720) below.
	 */
	private Point computeLocation(final int contentH) {
		final Point comboLocationOnScreen = this.getInvoker()
				.getLocationOnScreen();
		if (this.isPopupAboveCombo()) {
			final Point above = new Point(comboLocationOnScreen.x - 1,
					comboLocationOnScreen.y - contentH + 6);
			if (WidgetFlags.mode == 0) {
				return above;
			}
		}
		return new Point(comboLocationOnScreen.x - 1,
				comboLocationOnScreen.y + this.getInvoker().getHeight() - 4);
	}

	/**
	 * Takes the height of the screen holding the invoker minus the toolkit's screen insets, such
	 * as a taskbar. For example, 1080 - 40 gives 1040.
	 */
	private int getAvailableScreenHeight() {
		final GraphicsConfiguration graphicsConfiguration = this.getInvoker()
				.getGraphicsConfiguration();
		final Rectangle screenSize = graphicsConfiguration.getBounds();
		final Insets screenInsets = Toolkit.getDefaultToolkit()
				.getScreenInsets(graphicsConfiguration);
		final int screenHeight = screenSize.height
				- (screenInsets.top + screenInsets.bottom);
		return screenHeight;
	}

	/**
	 * For a PopupMenuButton invoker, only the room under the invoker counts, for example 1040 -
	 * 700 - 24 = 316. Any other invoker gets the whole screen height.
	 */
	private int computeAvailableHeight(final int screenHeight) {
		if (this.getInvoker() instanceof PopupMenuButton) {
			// space below the invoker
			final int belowInvoker = screenHeight
					- this.getInvoker().getLocationOnScreen().y
					- this.getInvoker().getHeight();
			if (WidgetFlags.mode == 0) {
				return belowInvoker;
			}
		}
		return screenHeight;
	}

	/**
	 * With WidgetFlags.mode at 0, sums the preferred heights of the first min(numberOfItems,
	 * itemCount) items and then adds this popup's top and bottom insets. For example, 20 items of
	 * 26 pixels and a cap of 12 give 312 plus insets.
	 */
	private int computeContentHeight(final int numberOfItems) {
		final int flag = WidgetFlags.mode;
		int contentH = 0;
		for (int i = 0, limit = Math.min(numberOfItems,
				this.itemPanel.getComponentCount()); i < limit; ++i) {
			contentH += this.itemPanel.getComponent(i).getPreferredSize().height;
			if (flag != 0) {
				break;
			}
		}
		final Insets itemPanelBorderInsets = this.getInsets();
		contentH += itemPanelBorderInsets.top + itemPanelBorderInsets.bottom;
		return contentH;
	}

	/**
	 * Aligned popups scroll through the JScrollPane, so both buttons stay hidden. Otherwise down
	 * shows while the extent's bottom is above the view's bottom, and up shows while the view is
	 * scrolled past its top.
	 */
	private void updateScrollButtons() {
		if (this.alignWithInvoker) {
			this.scrollDownButton.setVisible(false);
			this.scrollUpButton.setVisible(false);
			return;
		}
		final Point viewOffset = this.viewport.getViewPosition();
		if (viewOffset.y + this.viewport.getExtentSize().getHeight() >= this.viewport
				.getViewSize().height) {
			this.scrollDownButton.setVisible(false);
			if (WidgetFlags.mode != 0) {
				this.scrollDownButton.setVisible(true);
			}
		} else {
			this.scrollDownButton.setVisible(true);
		}
		this.scrollUpButton.setVisible(viewOffset.y > 0);
	}

	@Override
	public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(final PopupMenuEvent e) {
	}

	public int getMaximumRowCount() {
		return this.maximumRowCount;
	}

	public void setMaximumRowCount(final int maximumRowCount) {
		this.maximumRowCount = maximumRowCount;
	}

	public boolean isPopupAboveCombo() {
		return this.popupAboveCombo;
	}

	/**
	 * Only aligned popups are affected. The popup opens above when maximumRowCount rows won't fit
	 * in the available height, and the result is also stored as a client property.
	 */
	public void setPopupAboveCombo() {
		if (this.alignWithInvoker) {
			final int contentH = this
					.computeContentHeight(this.getMaximumRowCount());
			final int availableHeight = this
					.computeAvailableHeight(this.getAvailableScreenHeight());
			if (contentH > availableHeight) {
				this.popupAboveCombo = true;
				if (WidgetFlags.mode != 0) {
					this.popupAboveCombo = false;
				}
			} else {
				this.popupAboveCombo = false;
			}
			this.putClientProperty(ScrollablePopupMenu.keys[2],
					this.isPopupAboveCombo());
		}
	}

	/**
	 * Runs on every selection change while the popup is visible. It acts only when an item below
	 * itemPanel is selected, which needs a path longer than three elements, and when this popup is
	 * the innermost scrollable one in the path. Item bounds are already in itemPanel coordinates,
	 * so scrollRectToVisible can pass them to the viewport as they are.
	 */
	@Override
	public void stateChanged(final ChangeEvent e) {
		if (this.itemPanel.getComponentCount() == 0) {
			return;
		}
		final MenuElement[] selectedPath = MenuSelectionManager.defaultManager()
				.getSelectedPath();
		if (selectedPath == null || selectedPath.length <= 3
				|| !this.isTopMostInPath()) {
			return;
		}
		final MenuElement selectedItem = selectedPath[selectedPath.length - 1];
		if (selectedItem == this.itemPanel) {
			return;
		}
		// ensure menu item is completely visible
		this.itemPanel.scrollRectToVisible(((Component) selectedItem)
				.getBounds());
	}

	/**
	 * Scans the path from its end, so with nested scrollable popups only the deepest one reacts to
	 * selection changes.
	 */
	private boolean isTopMostInPath() {
		final int flag = WidgetFlags.mode;
		final MenuElement[] selectedPath = MenuSelectionManager.defaultManager()
				.getSelectedPath();
		for (int i = selectedPath.length - 1; i >= 0; --i) {
			if (selectedPath[i] instanceof ScrollablePopupMenu) {
				return selectedPath[i] == this;
			}
			if (flag != 0) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Implements MenuElement only so the viewport can sit in the selection path between the popup
	 * and itemPanel. It ignores events itself and reports its view as its only child.
	 */
	private class ItemViewport extends JViewport implements MenuElement {
		@Override
		public void processMouseEvent(final MouseEvent event,
				final MenuElement[] path, final MenuSelectionManager manager) {
		}

		@Override
		public void processKeyEvent(final KeyEvent event,
				final MenuElement[] path, final MenuSelectionManager manager) {
		}

		@Override
		public void menuSelectionChanged(final boolean isIncluded) {
		}

		@Override
		public MenuElement[] getSubElements() {
			return new MenuElement[] { (MenuElement) this.getView() };
		}

		@Override
		public Component getComponent() {
			return this;
		}
	}

	private class ItemPanel extends JPanel implements MenuElement, Scrollable {
		@Override
		public void processMouseEvent(final MouseEvent event,
				final MenuElement[] path, final MenuSelectionManager manager) {
		}

		@Override
		public void processKeyEvent(final KeyEvent event,
				final MenuElement[] path, final MenuSelectionManager manager) {
		}

		@Override
		public void menuSelectionChanged(final boolean isSelected) {
		}

		/**
		 * With WidgetFlags.mode at 0, reports every child that is a MenuElement, so the selection
		 * manager can walk the items. Other children are skipped.
		 */
		@Override
		public MenuElement[] getSubElements() {
			final int flag = WidgetFlags.mode;
			final List<MenuElement> elements = new ArrayList<MenuElement>();
			for (int i = 0; i < this.getComponentCount(); ++i) {
				final Component comp = this.getComponent(i);
				if (comp instanceof MenuElement) {
					elements.add((MenuElement) comp);
				}
				if (flag != 0) {
					break;
				}
			}
			return elements.toArray(new MenuElement[elements.size()]);
		}

		@Override
		public Component getComponent() {
			return this;
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return this.getPreferredSize();
		}

		/**
		 * Arrow or wheel scrolling moves 26 pixels, while block scrolling moves one full visible
		 * height.
		 */
		@Override
		public int getScrollableUnitIncrement(final Rectangle visibleRect,
				final int orientation, final int direction) {
			return 26;
		}

		@Override
		public int getScrollableBlockIncrement(final Rectangle visibleRect,
				final int orientation, final int direction) {
			return (int) visibleRect.getHeight();
		}

		/**
		 * Both false, so the panel keeps its preferred size and can be taller than the viewport,
		 * which is what makes scrolling possible.
		 */
		@Override
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return false;
		}
	}

	private class ScrollAction extends AbstractAction {
		private boolean forward;

		public ScrollAction(final boolean forward) {
			this.forward = true;
			this.forward = forward;
		}

		/**
		 * Appends the first item (forward) or the last item to the current path, selecting it from
		 * the keyboard.
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (!this.isEnabled()) {
				return;
			}
			final MenuElement[] selectedPath = MenuSelectionManager
					.defaultManager().getSelectedPath();
			final MenuElement[] newSelectedPath = Arrays.copyOf(selectedPath,
					selectedPath.length + 1);
			final int lastIndex = newSelectedPath.length - 1;
			final int indexOfNew = this.forward ? 0 : ScrollablePopupMenu.this.itemPanel
					.getComponentCount() - 1;
			newSelectedPath[lastIndex] = (MenuElement) ScrollablePopupMenu.this.itemPanel
					.getComponent(indexOfNew);
			MenuSelectionManager.defaultManager().setSelectedPath(
					newSelectedPath);
		}

		/**
		 * Enabled only when the path is exactly [popup, viewport, itemPanel], with no item
		 * selected yet, and the target item is a MenuElement, so the cast in actionPerformed can't
		 * fail. An empty panel disables it.
		 */
		@Override
		public boolean isEnabled() {
			final MenuElement[] selectedPath = MenuSelectionManager
					.defaultManager().getSelectedPath();
			final int indexOfNew = this.forward ? 0 : ScrollablePopupMenu.this.itemPanel
					.getComponentCount() - 1;
			return selectedPath != null
					&& selectedPath.length == 3
					&& selectedPath[2] == ScrollablePopupMenu.this.itemPanel
					&& ScrollablePopupMenu.this.itemPanel.getComponentCount() > 0
					&& ScrollablePopupMenu.this.itemPanel.getComponent(indexOfNew) instanceof MenuElement;
		}
	}

	private class ScrollButton extends IconButton implements MouseListener {
		private static final String colorKey;

		// decodes the UI color key
		static {
			final char[] chars = "".toCharArray();
			for (int j = 0; j < chars.length; ++j) {
				final int key;
				switch (j % 5) {
				case 0:
					key = 0x5B;
					break;
				case 1:
					key = 0x32;
					break;
				case 2:
					key = 0x18;
					break;
				case 3:
					key = 0x3E;
					break;
				default:
					key = 0x35;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			colorKey = new String(chars).intern();
		}

		/**
		 * Direction -1 gets the arrow drawn with orientation 1; any other value gets orientation
		 * 5. The button can't take focus, so the menu keeps keyboard handling, and it starts
		 * hidden until updateScrollButtons shows it.
		 */
		public ScrollButton(final int direction) {
			setIcons: {
				if (direction == -1) {
					this.setIcon(new ArrowIcon(8, 4, NokiaLookAndFeel
							.getFocusColor(), 1));
					this.setRolloverIcon(new ArrowIcon(8, 4,
							Palette.getRolloverColor(), 1));
					if (WidgetFlags.mode == 0) {
						break setIcons;
					}
				}
				this.setIcon(new ArrowIcon(8, 4, NokiaLookAndFeel
						.getFocusColor(), 5));
				this.setRolloverIcon(new ArrowIcon(8, 4,
						Palette.getRolloverColor(), 5));
			}
			this.setFocusable(false);
			this.setPreferredSize(new Dimension(40, 18));
			this.setDefaultCapable(false);
			this.setVisible(false);
			this.addMouseListener(this);
		}

		@Override
		protected void paintComponent(final Graphics g) {
			// Fills the whole button with the UI color before the icon is painted over it.
			g.setColor(UIManager.getColor(ScrollButton.colorKey));
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			super.paintComponent(g);
		}

		@Override
		public void mouseClicked(final MouseEvent e) {
		}

		/**
		 * Holding the button pressed speeds scrolling up, and releasing it restores the normal
		 * pace.
		 */
		@Override
		public void mousePressed(final MouseEvent e) {
			ScrollablePopupMenu.this.scrollTimer.setDelay(30);
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			ScrollablePopupMenu.this.scrollTimer.setDelay(80);
		}

		@Override
		public void mouseEntered(final MouseEvent e) {
			// Entering a button records it as the direction source and restarts the timer from a
			// full delay; leaving stops it, so scrolling runs only while hovering.
			ScrollablePopupMenu.this.hoveredButton = e.getComponent();
			ScrollablePopupMenu.this.scrollTimer.restart();
		}

		@Override
		public void mouseExited(final MouseEvent e) {
			ScrollablePopupMenu.this.scrollTimer.stop();
			ScrollablePopupMenu.this.hoveredButton = null;
		}
	}

	/**
	 * Filled once by the static block below with 11 entries; the constructor, updateLayout and
	 * setPopupAboveCombo read them by index.
	 */
	private static final String[] keys;

	// decodes the layout constraint, key stroke, action and client property keys
	static {
		final String[] decoded = new String[11];
		int index = 0;
		String encoded = "";
		int keyChar = -1;
		// Each pass stores one transformed string and moves the switch to the next case. The
		// default case, reached first with keyChar -1, fills slot 0, then cases 0 to 9 fill slots
		// 1 to 10, and case 9 ends the loop.
		decodeLoop: while (true) {
			final char[] chars = encoded.toCharArray();
			for (int j = 0; j < chars.length; ++j) {
				chars[j] = decode_platform(chars[j], j);
			}
			final String s = new String(chars).intern();
			switch (keyChar) {
			default: {
				decoded[index] = s;
				index = 1;
				keyChar = 0;
				encoded = "";
				continue;
			}
			case 0: {
				decoded[index] = s;
				index = 2;
				keyChar = 1;
				encoded = "";
				continue;
			}
			case 1: {
				decoded[index] = s;
				index = 3;
				keyChar = 2;
				encoded = "";
				continue;
			}
			case 2: {
				decoded[index] = s;
				index = 4;
				keyChar = 3;
				encoded = "";
				continue;
			}
			case 3: {
				decoded[index] = s;
				index = 5;
				keyChar = 4;
				encoded = "";
				continue;
			}
			case 4: {
				decoded[index] = s;
				index = 6;
				keyChar = 5;
				encoded = "";
				continue;
			}
			case 5: {
				decoded[index] = s;
				index = 7;
				keyChar = 6;
				encoded = "";
				continue;
			}
			case 6: {
				decoded[index] = s;
				index = 8;
				keyChar = 7;
				encoded = "";
				continue;
			}
			case 7: {
				decoded[index] = s;
				index = 9;
				keyChar = 8;
				encoded = "";
				continue;
			}
			case 8: {
				decoded[index] = s;
				index = 10;
				keyChar = 9;
				encoded = "";
				continue;
			}
			case 9: {
				decoded[index] = s;
				break decodeLoop;
			}
			}
		}
		keys = decoded;
	}

	/**
	 * XORs a character with one of five values chosen by index mod 5, so the key pattern repeats
	 * every five characters. For example, index 7 uses 0x4D.
	 */
	private static char decode_platform(final char c, final int index) {
		switch (index % 5) {
		case 0: {
			return (char) (c ^ 0x2A);
		}
		case 1: {
			return (char) (c ^ 0x4F);
		}
		case 2: {
			return (char) (c ^ 0x4D);
		}
		case 3: {
			return (char) (c ^ 0x52);
		}
		default: {
			return (char) (c ^ 0x1A);
		}
		}
	}
}
