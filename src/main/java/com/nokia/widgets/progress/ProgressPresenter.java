/*
 * Connects a ProgressController to a ProgressFrame window and a ProgressState, turning model
 * changes and frame commands into visibility and busy-flag updates. The constructor adds a
 * ModelListener to the controller, so its cancel, pause-all and restart paths set or clear the
 * state's busy flag. setModel and setFrame subscribe the presenter as an Observer of the
 * controller's ProgressModel. setFrame also listens for commands from both the frame and the
 * controller's view. update watches for a change from state 0 to 1 and can post a delayed command
 * back into onCommand; showing and hiding go through ShowTask and HideTask.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.ProgressState;
import com.nokia.widgets.progress.views.BaseProgressPanel;
import com.nokia.widgets.progress.views.Command;
import com.nokia.widgets.progress.views.CommandHandler;
import com.nokia.widgets.progress.views.DialogListener;
import com.nokia.widgets.progress.views.ProgressFrame;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

public class ProgressPresenter implements CommandHandler, Observer {
    protected ProgressState model;
    protected ProgressFrame frame;
    protected ProgressController controller;
    /**
     * Last model state seen by update. Because it starts at 1, a first notification with state 1
     * does not count as a change from 0 to 1.
     */
    protected int lastState = 1;
    /**
     * Optional callback for the first command; when set, it is called instead of the dispose path
     * (with skipFlag set, the dispose check still runs afterwards).
     */
    protected DialogListener viewListener;
    public ProgressPresenter(ProgressController controller) {
        this.controller = controller;
        this.controller.addListener(new ModelListener());
    }
    public ProgressController getController() {
        return controller;
    }
    /**
     * true calls show(), which stops and resets a running controller first; false queues a hide.
     */
    public void setShown(boolean visible){
        if(visible) {
            show();
            if(!ProgressController.skipFlag) return;
        }
        hide();
    }
    /**
     * If the controller is running, applyState adjusts the flags and then stop(stopFirst) halts
     * it, resetting to 0 only when stopFirst is true. A modal model makes the frame visible
     * directly on the calling thread; other cases queue a ShowTask on the event thread.
     */
    public void show(boolean stopFirst) {
        if (!controller.isStopped()) {
            applyState();
            getController().stop(stopFirst);
        }
        if (model.isModal()) {
            frame.setVisible(true);
            if(!ProgressController.skipFlag) return;
        }
        EventQueue.invokeLater(new ShowTask(this));
    }
    public void show() {
        show(true);
    }
    public void hide() {
        // Always deferred, so the frame is still visible when this method returns.
        EventQueue.invokeLater(new HideTask(this));
    }
    /**
     * Disposes the controller, which releases its view, and then, if a frame exists, releases it,
     * drops this handler and disposes the window. Nothing here removes the presenter as an
     * observer of the model.
     */
    public void dispose() {
        controller.dispose();
        if (frame != null) {
            frame.release();
            frame.removeCommandHandler(this);
            frame.dispose();
        }
    }
    public void setViewListener(DialogListener listener) {
        viewListener = listener;
    }
    public void setModel(ProgressState model) {
        this.model = model;
        // Requires the controller to already have a model, or this call fails with a
        // NullPointerException; the factory builds the controller first.
        controller.getModel().addObserver(this);
        if (frame != null) frame.setModel(this.model);
    }
    public ProgressState getModel() {
        return model;
    }
    /**
     * Needs the controller's model and view both set, or the last two calls fail with a
     * NullPointerException.
     */
    public void setFrame(ProgressFrame frame) {
        this.frame = frame;
        this.frame.addCommandHandler(this);
        if (model != null) frame.setModel(model);
        controller.getModel().addObserver(this);
        controller.getView().addCommandHandler(this);
    }
    public ProgressFrame getFrame() {
        return frame;
    }
    public ProgressModel getProgressModel() {
        return controller.getModel();
    }
    public void setProgressModel(ProgressModel progressModel) {
        controller.setModel(progressModel);
    }
    public BaseProgressPanel getProgressView() {
        return controller.getView();
    }
    public void setProgressView(BaseProgressPanel progressView) {
        controller.setView(progressView);
    }
    /**
     * Command names and type strings used by onCommand and applyState, filled by the static block
     * below.
     */
    private static final String[] strings;
    static {
        // XOR-decodes the string table with a repeating five-value key
        String[] temp= {"", "", "", "", ""};
        for (int index=0; index<temp.length; index++) {
            char[] chars=temp[index].toCharArray();
            for (int s=0; s<chars.length; s++) {
                int key;
                switch (s%5){
                    case 0: key=85; break;
                    case 1: key=28; break;
                    case 2: key=38; break;
                    case 3: key=82; break;
                    default: key=125; break;
                }
                chars[s]=(char)(chars[s]^key);
            }
            temp[index]=new String(chars).intern();
        }
        strings=temp;
    }
    /**
     * Handles three command names. The first notifies viewListener, or disposes when allowed. The
     * second runs controller.complete. The third applies state, packs the frame and resets it to
     * its default location. With skipFlag false, each handled branch returns.
     */
    @Override
    public void onCommand(Command command) {
        boolean flag=ProgressController.skipFlag;
        if (command.getName().equals(strings[0])) {
            if (viewListener != null) {
                viewListener.onClose();
                if(!flag) return;
            }
            // Disposal needs both isClosable and isDisposeOnClose to be true; otherwise the
            // command is ignored.
            if (!model.isClosable() || !model.isDisposeOnClose()) return;
            dispose();
            if(!flag) return;
        }
        if (command.getName().equals(strings[1])) {
            controller.complete();
            if(!flag) return;
        }
        if (command.getName().equals(strings[2])) {
            applyState();
            frame.pack();
            frame.setDefaultLocation();
        }
    }
    /**
     * The local model is the controller's ProgressModel, and this.model is the ProgressState. This
     * acts only when the controller model is enabled and its type equals the fourth entry. If the
     * state's type then equals the fifth entry, the controller model is disabled; otherwise the
     * state's busy flag is cleared. With skipFlag set, both happen.
     */
    protected void applyState() {
        ProgressModel model;
        model = getController().getModel();
        if(model.isEnabled()) {
            if( strings[3].equals(model.getType())) {
                if(strings[4].equals(this.model.getType())) {
                    model.setEnabled(false);
                    if(!ProgressController.skipFlag) return;
                }
                this.model.setBusy(false);
            }
        }
    }
    @Override
    public void update(Observable observable, Object arg) {
        synchronized(this) {
            ProgressModel model;
            model=(ProgressModel) observable;
            // Example: a model stopped at 0 is paused by ProgressController.pause, which sets 1,
            // so this block runs; an enabled, paused model is then unpaused and the state is
            // marked busy.
            if(lastState==0 && model.getState()==1 ) {
                if(model.isEnabled() && model.isPaused()){
                    model.setPaused(false);
                }
                this.model.setBusy(true);
                // A delay of 0 or less skips the deferred command. An interrupted sleep is
                // swallowed, so the command is still posted, just earlier.
                if(this.model.getDelay()>0) {
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(ProgressPresenter.this.model.getDelay());
                            } catch (InterruptedException exc) { }
                            
                            EventQueue.invokeLater(new Runnable(){
                                // Name of the command sent back to onCommand once the delay ends,
                                // filled by the static block below.
                                private static final String command;
                                static {
                                    // XOR-decodes the command name with a repeating five-value key
                                    char[] chars="".toCharArray();
                                    for (int s=0; s<chars.length; s++) {
                                        int key;
                                        switch (s%5){
                                            case 0: key=49; break;
                                            case 1: key=32; break;
                                            case 2: key=85; break;
                                            case 3: key=78; break;
                                            default: key=120; break;
                                        }
                                        chars[s]=(char)(chars[s]^key);
                                    }
                                    command=new String(chars).intern();
                                }
                                @Override
                                public void run(){
                                    onCommand(new Command(command));
                                }
                            });
                        }
                    }).start();
                }
            }
            // Recorded on every notification, so only a change from 0 to 1 between two consecutive
            // notifications triggers the block above.
            this.lastState = model.getState();
        }
    }
    /**
     * Copies controller events into the state's busy flag: onStart and onRestart set it, onEnd
     * clears it, and it never refuses to start or stop.
     */
    protected class ModelListener implements ProgressListener {
        @Override
        public void onEnd() {
            model.setBusy(false);
        }
        @Override
        public void onStart() {
            model.setBusy(true);
        }
        @Override
        public boolean canStop() {
            return true;
        }
        @Override
        public boolean canStart() {
            return true;
        }
        @Override
        public void onRestart() {
            model.setBusy(true);
        }
    }

}
