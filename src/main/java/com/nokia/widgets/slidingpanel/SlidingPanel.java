/*
 * Animates a Swing panel's height between zero and its natural preferred height, driven by a
 * javax.swing.Timer whose ticks call actionPerformed. expand and collapse set a state and start
 * the timer, and each tick dispatches on that state to stepExpand or stepCollapse. Those methods
 * resize the panel and pin its preferred and maximum size so the parent layout follows. The state
 * field is 0 when collapsed, 1 when expanded, 2 while collapsing and 3 while expanding, and each
 * change goes through setState so PanelListener objects are told. addNotify collapses the panel
 * when it joins a hierarchy.
 */
package com.nokia.widgets.slidingpanel;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.util.IconFactory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class SlidingPanel extends WidgetCounter implements ActionListener {

    protected static final int FRAME_DELAY = 33;
    /**
     * speed is the number of pixels, truncated to int, that the height changes per tick; it ramps
     * between MIN_SPEED and MAX_SPEED by ACCELERATION per tick.
     */
    protected static final float MIN_SPEED = 1.0f;
    protected static final float MAX_SPEED = 6.0f;
    protected static final float ACCELERATION = 0.5f;
    /**
     * Within this many pixels of an end, the step speeds up when leaving that end and slows down
     * when approaching it.
     */
    protected static final float EDGE_THRESHOLD = 36.0f;
    protected Timer animationTimer;
    /**
     * 0 collapsed, 1 expanded, 2 collapsing, 3 expanding; change it only through setState so
     * listeners are notified.
     */
    protected int state = 0;
    protected Dimension currentSize = new Dimension();
    /**
     * Natural full size captured in initCollapsed; stepExpand stops growing at its height.
     */
    protected Dimension expandedSize = new Dimension();
    protected float speed = MIN_SPEED;
    protected final List<PanelListener> listeners = new ArrayList<PanelListener>();
    /**
     * Snapshot drawn instead of live painting during animation; the soft reference lets the
     * garbage collector drop it, which isCacheStale treats as stale.
     */
    private SoftReference<BufferedImage> cachedImage;
    private boolean optimizedPainting = false;
    /**
     * Decides whether the pinned preferred size is cleared after expanding and whether it is
     * restored on removal.
     */
    private boolean preferredSizeWasSet = false;
    public static int counter;

    public SlidingPanel() {
        super();
        int flag = counter;
        animationTimer = new Timer(FRAME_DELAY, this);
        // Coalescing is off, so every queued tick runs its own step and no height increments are
        // merged away.
        animationTimer.setCoalesce(false);
        if (flag != 0) {
            WidgetCounter.globalCounter++;
        }
    }

    public void setTimerDelay(int delay) {
        animationTimer.setDelay(delay);
    }

    public void setOptimizedPainting(boolean on) {
        optimizedPainting = on;
    }

    public void expand() {
        int flag = counter;
        setVisible(true);
        // A snapshot is taken only with optimized painting on, when not already expanded, and when
        // the panel has a non-empty area to size the image from.
        if (optimizedPainting
                && state != 1
                && getHeight() > 0 && getWidth() > 0) {
            updateCache();
            BufferedImage bi = cachedImage.get();
            if (bi != null) {
                Graphics2D g2 = bi.createGraphics();
                Dimension size = getSize();
                // Children are laid out at the full expanded size so the snapshot shows the final
                // arrangement, clipped to the image's current width and height; the real size is
                // then put back.
                setSize(expandedSize);
                doLayout();
                super.paint(g2);
                setSize(size);
                g2.dispose();
            }
        }
        setState(3);
        animationTimer.start();
        if (WidgetCounter.globalCounter != 0) {
            flag++;
            counter = flag;
        }
    }

    public void collapse() {
        // The current contents are captured before shrinking starts, so paint can show them while
        // the height drops.
        if (optimizedPainting
                && state != 0
                && getHeight() > 0 && getWidth() > 0) {
            updateCache();
            BufferedImage bi = cachedImage.get();
            if (bi != null) {
                Graphics2D g2 = bi.createGraphics();
                super.paint(g2);
                g2.dispose();
            }
        }
        setState(2);
        animationTimer.start();
    }

    public boolean isExpanded() {
        return state == 1;
    }

    /**
     * Null and duplicate listeners are ignored; this method and removeListener lock on the panel.
     */
    public synchronized void addListener(PanelListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(PanelListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(PanelEvent event) {
        int flag = counter;
        if (null == event || listeners.isEmpty()) {
            return;
        }
        int i = 0;
        while (i < listeners.size()) {
            try {
                listeners.get(i).panelStateChanged(event);
            } catch (Exception exception) {
                // A failing listener must not keep the others from being notified.
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = counter;
        collapsing:
        {
            // States 0 and 1 end the animation: the timer stops and speed resets for the next run,
            // and a collapsed panel is also hidden. State 2 goes to stepCollapse, state 3 to
            // stepExpand, and any other value does nothing.
            switch (state) {
                case 0:
                    animationTimer.stop();
                    setVisible(false);
                    speed = MIN_SPEED;
                    if (flag != 0) {
                        break;
                    }
                    return;
                case 1:
                    animationTimer.stop();
                    speed = MIN_SPEED;
                    return;
                case 2:
                    break collapsing;
                case 3:
                    break;
                default:
                    return;
            }
            stepExpand();
            if (flag == 0) {
                return;
            }
        }
        stepCollapse();
        if (flag == 0) {
            return;
        }
        animationTimer.stop();
        speed = MIN_SPEED;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        initCollapsed();
    }

    /**
     * Preferred size is cleared so getPreferredSize reports the natural size, which becomes
     * expandedSize. The panel is then pinned to that width and zero height through its size,
     * preferred, minimum and maximum sizes, so layouts give it no room, and it is hidden.
     */
    protected void initCollapsed() {
        if (isExpanded()) {
            return;
        }
        setPreferredSize(null);
        expandedSize = getPreferredSize();
        preferredSizeWasSet = isPreferredSizeSet();
        setState(0);
        currentSize.width = expandedSize.width;
        currentSize.height = 0;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMinimumSize(currentSize);
        setMaximumSize(currentSize);
        setVisible(false);
        revalidate();
    }

    @Override
    public void removeNotify() {
        // An unexpanded panel is hidden and reset to state 0 before detaching, then given back
        // expandedSize; the preferred size comes back only if one had been set.
        if (isExpanded()) {
            super.removeNotify();
        } else {
            setVisible(false);
            setState(0);
            super.removeNotify();
            setSize(expandedSize);
            setMinimumSize(expandedSize);
            setPreferredSize(preferredSizeWasSet ? expandedSize : null);
            setMaximumSize(expandedSize);
        }
    }

    private void stepCollapse() {
        int flag = counter;
        // Reaching height 0 only sets state 0; the next tick's actionPerformed hides the panel and
        // stops the timer.
        currentSize = getSize(currentSize);
        if (currentSize.height == 0) {
            setState(0);
            return;
        }
        // Example with expanded height 100 and counter zero: starting at speed 1, height 99 is at
        // least 64, so speed grows by 0.5 per tick up to 6. At 36 or below it shrinks back toward
        // 1. The first matching branch ends the adjustment.
        int newHeight = currentSize.height - (int) speed;
        adjust:
        {
            if (newHeight <= 0) {
                newHeight = 0;
                if (flag == 0) {
                    break adjust;
                }
            }
            if (newHeight >= expandedSize.height - EDGE_THRESHOLD) {
                speed += ACCELERATION;
                speed = Math.min(speed, MAX_SPEED);
                if (flag == 0) {
                    break adjust;
                }
            }
            if (newHeight <= EDGE_THRESHOLD) {
                speed -= ACCELERATION;
                speed = Math.max(speed, MIN_SPEED);
            }
        }
        // Preferred and maximum size track the height, so revalidate makes the parent layout
        // follow each step.
        currentSize.height = newHeight;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMaximumSize(currentSize);
        revalidate();
    }

    @Override
    public void paint(Graphics graphics) {
        // During an animated state with a snapshot, the snapshot is drawn at the origin instead of
        // the children, and the changing bounds clip it.
        if (optimizedPainting
                && cachedImage != null
                && (state == 2 || state == 3)) {
            graphics.drawImage(cachedImage.get(), 0, 0, null);
        } else {
            super.paint(graphics);
        }
    }

    private void stepExpand() {
        int flag = counter;
        // The tick after full height is reached sets state 1 and clears the pinned preferred size
        // unless one had been set; the next tick then stops the timer.
        currentSize = getSize(currentSize);
        if (currentSize.height >= expandedSize.height) {
            setState(1);
            if (!preferredSizeWasSet) {
                setPreferredSize(null);
            }
            return;
        }

        // Example with expanded height 100 and counter zero: speed 1 gives height 1, which is at
        // most 36, so speed rises by 0.5 per tick to at most 6. From height 64 upward it falls
        // back toward 1, and an overshoot is clamped to 100.
        int newHeight = currentSize.height + (int) speed;

        adjust:
        {
            if (newHeight > expandedSize.height) {
                newHeight = expandedSize.height;
                if (flag == 0) {
                    break adjust;
                }
            }
            if (newHeight <= EDGE_THRESHOLD) {
                speed += ACCELERATION;
                speed = Math.min(speed, MAX_SPEED);
                if (flag == 0) {
                    break adjust;
                }
            }
            if (newHeight >= expandedSize.height - EDGE_THRESHOLD) {
                speed -= ACCELERATION;
                speed = Math.max(speed, MIN_SPEED);
            }
        }
        currentSize.height = newHeight;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMaximumSize(currentSize);
        revalidate();
    }

    /**
     * Setting the current state again fires nothing.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            fireEvent(new PanelEvent(this, this.state));
        }
    }

    private void updateCache() {
        if (isCacheStale()) {
            cachedImage = new SoftReference<BufferedImage>(IconFactory.createImage(getWidth(), getHeight()));
        }
    }

    /**
     * The cache is stale when it was never created, was cleared by the garbage collector, or
     * differs from the component's current size.
     */
    private boolean isCacheStale() {
        if (cachedImage == null) {
            return true;
        }
        BufferedImage bi = cachedImage.get();
        if (bi == null) {
            return true;
        }
        return bi.getWidth() != getWidth() || bi.getHeight() != getHeight();
    }
}
