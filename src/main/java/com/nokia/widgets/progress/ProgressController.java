/*
 * Connects a ProgressModel, a BaseProgressPanel view and a list of ProgressListeners, turning view
 * commands into model state changes. The view reports commands through onCommand, which fires the
 * complete, pause or cancel Action; these call complete, pauseAll and tryCancel. Those methods
 * notify listeners, check their canStart/canStop answers, and then update the model's state and
 * status. setModel and setView may be called in either order, because whichever comes second
 * passes the model to the view. State 0 means stopped (isStopped); pause sets 1 and cancel sets 3.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.BaseProgressPanel;
import com.nokia.widgets.progress.views.Command;
import com.nokia.widgets.progress.views.CommandHandler;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ProgressController implements CommandHandler {
    protected ProgressModel model;
    protected BaseProgressPanel view;
    /**
     * Raw list of ProgressListener objects in registration order. It may hold duplicates;
     * removeListener drops only the first match, and getListeners returns this live list itself.
     */
    protected List listeners;
    /**
     * Built once in the constructor; onCommand drives these Actions, and the getters let UI
     * controls share the same instances.
     */
    protected Action completeAction;
    protected Action pauseAction;
    protected Action cancelAction;
    public ProgressController() {
        boolean flag;
        flag=skipFlag;
        listeners = new ArrayList();
        completeAction = new CompleteAction();
        pauseAction = new PauseAction();
        cancelAction = new CancelAction();
        // skipFlag is static, so any controller built while WidgetCounter.count is nonzero flips
        // it for every controller and presenter.
        if(WidgetCounter.count!=0) skipFlag=!flag;
    }
    /**
     * Returns at once when already stopped (state 0). Otherwise it halts the model, and only when
     * reset is true sets state back to 0 so isStopped reports true.
     */
    public void stop(boolean reset) {
        if (model.getState()==0) return;
        model.halt();
        if (reset) model.setState(0);
    }
    public void stop() {
        stop(true);
    }
    /**
     * Sets state 1 and fires the change explicitly; ProgressPresenter.update reacts when the state
     * goes from 0 to 1.
     */
    public void pause() {
        model.setState(1);
        model.fireStateChanged();
    }
    public void cancel() {
        model.setState(3);
        model.fireStateChanged();
    }
    /**
     * Releases the view and unregisters this controller from its commands; the model and the
     * listeners are left as they are.
     */
    public void dispose() {
        view.release();
        view.removeCommandHandler(this);
    }
    public boolean isStopped() {
        return model.getState()==0;
    }
    public void addListener(ProgressListener e1) {
        listeners.add(e1);
    }
    public void removeListener(ProgressListener e1) {
        listeners.remove(e1);
    }
    /**
     * Passes the model to the view only when a view is already attached; setView covers the other
     * order.
     */
    public void setModel(ProgressModel model) {
        this.model = model;
        if (view != null) view.setModel(this.model);
    }
    public ProgressModel getModel() {
        return model;
    }
    /**
     * Registers for the view's commands before handing over the model; nothing here unregisters
     * from a view set earlier.
     */
    public void setView(BaseProgressPanel view) {
        this.view = view;
        this.view.addCommandHandler(this);
        if (model != null) view.setModel(model);
    }
    public BaseProgressPanel getView() {
        return view;
    }
    /**
     * Command names and status texts, filled by the static block below and read by onCommand,
     * tryCancel and pauseAll.
     */
    private static final String[] strings;
    public static boolean skipFlag;
    static {
        // XOR-decodes the string table with a repeating five-value key
        String[] temp= {"", "", "", "", "", "", "", ""};
        for (int index=0; index<temp.length; index++) {
            char[] chars=temp[index].toCharArray();
            for (int s=0; s<chars.length; s++) {
                int key;
                // The index s % 5 selects the key, so characters 0, 5 and 10 share 93, and
                // character 7 uses 123.
                switch (s%5){
                    case 0: key=93; break;
                    case 1: key=66; break;
                    case 2: key=123; break;
                    case 3: key=17; break;
                    default: key=78; break;
                }
                chars[s]=(char)(chars[s]^key);
            }
            temp[index]=new String(chars).intern();
        }
        strings=temp;
    }
    /**
     * Compares the command name with three table entries and fires the matching Action, using the
     * view as source and ids 0, 1 and 2. With skipFlag false it returns after the first match;
     * otherwise the later checks still run.
     */
    @Override
    public void onCommand(Command command) {
        boolean flag=skipFlag;
        if (command.getName().equals(strings[3])) {
            completeAction.actionPerformed(new ActionEvent(view, 0, strings[4]));
            if(!flag) return;
        }
        if (command.getName().equals(strings[2])) {
            pauseAction.actionPerformed(new ActionEvent(view, 0x1, strings[6]));
            if(!flag) return;
        }
        if (command.getName().equals(strings[5])) {
            cancelAction.actionPerformed(new ActionEvent(view, 0x2, strings[1]));
        }
    }
    /**
     * Pauses first, then calls onStart on every listener; with skipFlag set, only the first
     * listener is called and WidgetCounter.count is incremented. If every canStop returns true,
     * the status text is set and the method returns. If any listener refuses, or skipFlag is set,
     * paused is cleared instead.
     */
    protected void tryCancel() {
        boolean flag=skipFlag;
        pause();
        for (Iterator iterator=listeners.iterator();iterator.hasNext();)
        {
            ProgressListener object=(ProgressListener)iterator.next();
            object.onStart();
            if(flag) {
                int count;
                count = WidgetCounter.count;
                WidgetCounter.count=++count;
                break;
            }
        }
        boolean canStopAll,result;
        canStopAll=true;
        // Stops at the first refusal; an empty list counts as all agreeing, so the status is set.
        for (Iterator iterator=listeners.iterator();iterator.hasNext();)
        {
            result=((ProgressListener)iterator.next()).canStop();
            if (!result) {
                canStopAll=false;
                break;
            }
            
        }
        if (canStopAll) {
            model.setStatus(strings[0]);
            if(!flag) return;
        }
        model.setPaused(false);
    }
    /**
     * Calls onEnd on the listeners (only the first when skipFlag is set). stop() then halts the
     * model and resets it to 0; if it is already stopped, only the status is written.
     */
    protected void pauseAll() {
        boolean flag=skipFlag;
        for (Iterator iterator=listeners.iterator();iterator.hasNext();)
        {
            ProgressListener object=(ProgressListener)iterator.next();
            object.onEnd();
            if(flag)break;
        }
        stop();
        model.setStatus(strings[7]);
    }
    /**
     * Restarts the model only when no listener refuses through canStart, then calls onRestart on
     * the listeners, stopping after the first when skipFlag is set.
     */
    protected void complete() {
        boolean flag=skipFlag;
        if (allCompleted()) {
            model.restart();
            for (Iterator iterator=listeners.iterator();iterator.hasNext();)
            {
                ProgressListener object=(ProgressListener)iterator.next();
                object.onRestart();
		if(flag) return;
            }
        }
    }
    /**
     * True for an empty list. Listeners answering true, false, true give false after two calls,
     * because the loop stops at the first false.
     */
    protected boolean allCompleted() {
        boolean allCanStart,canStart;
        allCanStart=true;
        for (Iterator iterator=listeners.iterator();iterator.hasNext();)
        {
            canStart=((ProgressListener)iterator.next()).canStart();
            if (!canStart) {
                allCanStart=false;
                break;
            }
            
        }
        return allCanStart;
    }
    public Action getCompleteAction() {
        return completeAction;
    }
    public Action getPauseAction() {
        return pauseAction;
    }
    public Action getCancelAction() {
        return cancelAction;
    }
    public List getListeners() {
        return listeners;
    }
    /**
     * These Actions forward to protected methods, so a subclass that overrides complete, pauseAll
     * or tryCancel changes what the Actions do.
     */
    protected class CompleteAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            complete();
        }
    }
    protected class PauseAction extends AbstractAction {
        private static final long serialVersionUID = -4518372576402677182L;
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            pauseAll();
        }
    }
    protected class CancelAction extends AbstractAction {
        private static final long serialVersionUID = 5360156452895168929L;
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            tryCancel();
        }
    }
}
