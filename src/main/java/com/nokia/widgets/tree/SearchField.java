package com.nokia.widgets.tree;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchQuery;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ResourceStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Search text field for trees that starts a search as the user types.
 */
public abstract class SearchField extends PTextField {
	
	protected Set<SearchListener> listeners = new HashSet<SearchListener>();
	protected SearchQuery query;
	protected Timer timer = null;
	protected int maxMatches = 200;
	protected int autoDelay = 400;
  private ParentNodeResolver parentNodeResolver = new DefaultParentResolver();	
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 77;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
  
	public SearchField() {
	  super(10);
	  setSearchField(true);
	  setClearable(true);
	  setAutoDelay(400);
		setSizeVariant(STRINGS[1]);
		setPrompt(ResourceStrings.getString(STRINGS[2]));
		addActionListener(createActionListener());
		addDocumentListener(new SearchDocumentListener());
		if (HighlightCellRenderer.counter != 0) {
			WidgetCounter.count++;
		}		
	}
	
	public void addSearchListener(SearchListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	public void removeSearchListener(SearchListener listener) {
		listeners.remove(listener);
	}
	
	/** 
	 * Sets the delay in milliseconds before a search starts automatically.
	 * @param milliSeconds the delay between after user stops typing to start search.
	 */
	public void setAutoDelay(int milliSeconds) {
	  this.autoDelay = milliSeconds;
		if (milliSeconds < 0) {
			if (timer != null) {
				timer.stop();
			}
			timer = null;
			if (HighlightCellRenderer.counter == 0) {
				return;
			}
		}
		if (timer == null) {
		  timer = new Timer(milliSeconds, createActionListener());
		  timer.setRepeats(false);
		  if (HighlightCellRenderer.counter == 0) {
		  	return;
		  }
		}
		timer.setDelay(milliSeconds);
	}
	
	protected void notifySearchStarted() {
		int counter = HighlightCellRenderer.counter;
		Iterator<SearchListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().searchStarted(query);
			if (counter != 0) {
				break;
			}
		}
	}
	
	protected void notifySearchStopped() {
		int counter = HighlightCellRenderer.counter;
		Iterator<SearchListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().searchStopped(query);
			if (counter != 0) {
				break;
			}
		}
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
    if (isOverClearButton(e.getPoint())) {
      return ResourceStrings.getString(STRINGS[0]);
    }
    return super.getToolTipText(e);
  }	

	public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
		ParentNodeResolver old = this.parentNodeResolver;
		this.parentNodeResolver = parentNodeResolver;
		firePropertyChange(STRINGS[3], old, this.parentNodeResolver);
	}
	
	protected Object resolveParent(Object node) {
		return parentNodeResolver.getParentNode(node);
	}
	
	/**
	 * Constructs a <code>TreePath</code> instance based on given <code>node</code>.
	 * @param node the desired node
	 * @return TreePath instance
	 */
	protected TreePath getPathTo(Object node) {
		return new TreePath(buildAncestors(node, 0));
	}
	
	/**
	 * Recursively build the ancestors for the given node.
	 * @param node the given node
	 * @param depth the depth of the node
	 * @return <code>Object</code> array of ancestor nodes (<code>null</code> if <code>node</code> is <code>null</code> at depth 0)
	 */
	private Object[] buildAncestors(Object node, int depth) {
	  Object[] path;
	  if (node == null) {
	    if (depth == 0) {
	      return null;
	    }
	    path = new Object[depth];
	    if (HighlightCellRenderer.counter == 0) {
	      return path;
	    }
	  }
	  path = buildAncestors(resolveParent(node), depth + 1);
	  path[path.length - (depth + 1)] = node;
	  return path;
	}
	
	
 /**
  * Sets the maximum number of search matches to be returned.
  * @param number the maximum number of matches
  */
  public void setMaxSearchCount(int number) {
  	this.maxMatches = number;
  }
  
  protected int getMaxMatches() {
    return maxMatches;	
  }
  
	private final class SearchDocumentListener implements DocumentListener {
		@Override
		public void removeUpdate(DocumentEvent e) {
			if ((getText() == null || getText().length() == 0) || autoDelay == 0) {
				createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
				if (HighlightCellRenderer.counter == 0) {
					return;
				}
			}
			if (timer != null) {
				timer.restart();
			}
		}
		@Override
		public void insertUpdate(DocumentEvent e) {
			removeUpdate(e);
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			removeUpdate(e);
		}		
	}
	
	protected class DefaultParentResolver implements ParentNodeResolver {
		@Override
		public TreeNode getParentNode(Object node) {
			if (node instanceof TreeNode) {
				return ((TreeNode)node).getParent();
			}
			return null;
		}
	}
	
	protected abstract ActionListener createActionListener();
	
}
