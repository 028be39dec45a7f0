/*
 * Collects the selected printer's supported media sizes on the calling thread and passes the list
 * to the dialog's populateMediaSizes on the event dispatch thread.
 */
package com.nokia.widgets.print;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Fills the media size combo of the dialog with the sizes the selected printer supports.
 */
class MediaSizeLoader {

    private final PrintDialog dialog;

    MediaSizeLoader(PrintDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reads the sizes of the selected printer, none without a printer, and hands them to the
     * dialog on the event thread.
     */
    void load() {
        PrintService service = dialog.getSelectedPrinter();
        final List<Media> sizes = new ArrayList<Media>();
        // The supported values come back as an Object, and with no printer they stay null.
        Object values = service == null ? null
                : service.getSupportedAttributeValues(Media.class, PrintController.FLAVOR, null);
        // The instanceof check rejects null and any result that is not an array. Keeping only
        // MediaSizeName values drops other kinds of Media, such as trays.
        if (values instanceof Media[]) {
            for (Media media : (Media[]) values) {
                if (media instanceof MediaSizeName) {
                    sizes.add(media);
                }
            }
        }
        Runnable populate = new Runnable() {
            public void run() {
                dialog.populateMediaSizes(sizes);
            }
        };
        // Even an empty list is handed over, run at once on the event thread or queued there with
        // invokeLater.
        if (EventQueue.isDispatchThread()) {
            populate.run();
        } else {
            EventQueue.invokeLater(populate);
        }
    }
}
