/*
 * Wraps a keymap and forwards every call to it except getDefaultAction, which always returns null.
 * Bound keys keep their actions, but a typed key with no binding finds no default action to insert
 * text.
 */
package com.nokia.laf.text;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * Keymap of display-only text components: it hands on every binding of the keymap it wraps
 * (moving, selecting, copying) but has no default action, so typed keys insert nothing.
 */
public class EditorKeymap implements Keymap {
    private final Keymap delegate;

    public EditorKeymap(Keymap delegate) {
        this.delegate = delegate;
    }

    public String getName() {
        return delegate.getName();
    }

    public Action getDefaultAction() {
        // Always null, whatever the wrapped keymap holds.
        return null;
    }

    public void setDefaultAction(Action a) {
        // Still forwarded, so the wrapped keymap changes, but this wrapper goes on reporting null.
        delegate.setDefaultAction(a);
    }

    public Action getAction(KeyStroke key) {
        return delegate.getAction(key);
    }

    public KeyStroke[] getBoundKeyStrokes() {
        return delegate.getBoundKeyStrokes();
    }

    public Action[] getBoundActions() {
        return delegate.getBoundActions();
    }

    public KeyStroke[] getKeyStrokesForAction(Action a) {
        return delegate.getKeyStrokesForAction(a);
    }

    public boolean isLocallyDefined(KeyStroke key) {
        return delegate.isLocallyDefined(key);
    }

    public void addActionForKeyStroke(KeyStroke key, Action a) {
        // Binding changes land in the wrapped keymap, so every other user of that keymap sees them
        // too.
        delegate.addActionForKeyStroke(key, a);
    }

    public void removeKeyStrokeBinding(KeyStroke keys) {
        delegate.removeKeyStrokeBinding(keys);
    }

    public void removeBindings() {
        delegate.removeBindings();
    }

    public Keymap getResolveParent() {
        return delegate.getResolveParent();
    }

    public void setResolveParent(Keymap parent) {
        delegate.setResolveParent(parent);
    }
}
