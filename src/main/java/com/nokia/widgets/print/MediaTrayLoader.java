/*
 * Collects the media trays that the dialog's selected printer supports for printable documents,
 * and passes them to the dialog's populateTrays on the event thread. The list is built on the
 * calling thread, which may be a worker. Only the finished list is handed over.
 */
package com.nokia.widgets.print;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;

/**
 * Fills the tray combo of the dialog with the trays the selected printer supports.
 */
class MediaTrayLoader {

    private final PrintDialog dialog;

    MediaTrayLoader(PrintDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reads the trays of the selected printer, none without a printer, and hands them to the
     * dialog on the event thread.
     */
    void load() {
        // With no printer selected, the query is skipped and the dialog receives an empty list.
        PrintService service = dialog.getSelectedPrinter();
        final List<Media> trays = new ArrayList<Media>();
        Object values = service == null ? null
                : service.getSupportedAttributeValues(Media.class, PrintController.FLAVOR, null);
        // Supported values of the Media category mix sizes and trays. A null or other result
        // leaves the list empty, and only MediaTray entries are kept.
        if (values instanceof Media[]) {
            for (Media media : (Media[]) values) {
                if (media instanceof MediaTray) {
                    trays.add(media);
                }
            }
        }
        Runnable populate = new Runnable() {
            public void run() {
                dialog.populateTrays(trays);
            }
        };
        // On the event thread this runs at once, so the combo is filled before load returns; from
        // any other thread it is queued.
        if (EventQueue.isDispatchThread()) {
            populate.run();
        } else {
            EventQueue.invokeLater(populate);
        }
    }
}
