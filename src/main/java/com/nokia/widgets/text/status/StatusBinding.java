/*
 * Base for bindings that set a client property on a Swing component saying whether its current
 * value differs from a stored original. Static factories choose the subclass for text components,
 * spinners, combo boxes and buttons. refresh reads the subclass's currentValue and compares it
 * with the client property named z[4]. The comparison uses a comparator stored on the component
 * under BackgroundTypes.bu, or else a shared default that compares numerically when both values
 * parse as BigDecimal and as text otherwise. A static updating flag is shared by all bindings.
 */
package com.nokia.widgets.text.status;

import com.nokia.widgets.BackgroundTypes;
import com.nokia.widgets.WidgetCounter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

public abstract class StatusBinding implements PropertyChangeListener {
	protected JComponent component;
	/**
	 * Shared by all bindings and used when the component holds no comparator of its own.
	 */
	private static Comparator<Object> defaultComparator = new ObjectComparator();

	private static final String[] z = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	// Decodes the obfuscated string constants.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static public StatusBinding forTextComponent(JTextComponent component) {
		return new TextComponentStatus(component);
	}

	static public StatusBinding forSpinner(JSpinner spinner) {
		return new SpinnerStatus(spinner);
	}

	static public StatusBinding forComboBox(JComboBox combo) {
		return new ComboBoxStatus(combo);
	}
	
	static public StatusBinding forButton(AbstractButton button ){
		return new ButtonStatus(button);
	}

	/**
	 * Static, so one flag serves every binding; refresh reads it to decide whether to increment
	 * WidgetCounter.updateCount.
	 */
	public static boolean updating = false;
	
	/**
	 * Does not call attach. Each subclass calls it after setting its own field, because its
	 * overridden attach reads that field.
	 */
	public StatusBinding(JComponent component) {
		this.component = component;
	}

	protected void attach() {
		component.addPropertyChangeListener(this);

	}

	protected void detach() {
		component.removePropertyChangeListener(this);
	}

	/**
	 * The argument is not used; detach acts on the component given at construction.
	 */
	public void release(JComponent component) {
		detach();
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (z[3].equals(event.getPropertyName())) {
			refresh();
		}
	}

	protected void refresh() {
        boolean wasUpdating = updating;
        
        // Without the client property named z[2], the property named z[0] is set to null and the
        // component repainted, and neither currentValue nor the counter is touched.
        if (component.getClientProperty(z[2]) == null) {
            component.putClientProperty(z[0], null);
            component.repaint();
            return;
        }

        Object currentValue = currentValue();
        boolean diff = differs(component, currentValue);
        // The boolean result is stored autoboxed under z[1], and repaint schedules a redraw so the
        // new state can be shown.
        component.putClientProperty(z[1], diff);
        component.repaint();

        // Only refreshes that pass the early return above are counted.
        if (wasUpdating) {
            WidgetCounter.updateCount++;
        }
	}
	
	
	public abstract Object currentValue();
	/**
	 * With no stored value under z[4], the component is never reported as different. Otherwise any
	 * nonzero compare result counts as different, for example an original of "10" against a
	 * current "10.00" is equal numerically and so not different.
	 */
	private boolean differs(JComponent component, Object currentValue) {
		Object oldValue = component.getClientProperty(z[4]);
		if (oldValue == null) {
			return false;
		}

		Comparator<Object> comparator = (Comparator) component
				.getClientProperty(BackgroundTypes.bu);

		if (comparator == null) {
			comparator = defaultComparator;
		}

		int result = comparator.compare(oldValue, currentValue);
		boolean diff = result != 0;

		return diff;
	}
	
	/**
	 * Treats null as equal to an empty string: null vs "" gives 0 and null vs "5" gives -1.
	 * Non-null values that both parse are compared as BigDecimal, so "10" vs "9" gives 1 and "1.0"
	 * vs "1" gives 0. Otherwise their toString forms are compared, so "abc" vs "abd" is negative.
	 */
	private static class ObjectComparator implements Comparator<Object> {
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			} else if (obj1 == null && obj2 != null) {
				String s = obj2.toString();
				return (s.length() == 0) ? 0 : -1;
			} else if (obj2 == null && obj1 != null) {
				String s = obj1.toString();
				return (s.length() == 0) ? 0 : 1;
			} else {
				try {
					BigDecimal result1 = new BigDecimal(obj1.toString());
					BigDecimal result2 = new BigDecimal(obj2.toString());
					return result1.compareTo(result2);
				} catch (Exception e) {
					return obj1.toString().compareTo(obj2.toString());
				}
			}
		}
	}
}
