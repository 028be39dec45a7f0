/*
 * Builds the header texts from the selected printer's attributes on whatever thread calls load. It
 * then hands them to the dialog on the event dispatch thread, where the dialog either gets the
 * four texts or falls back to its defaults.
 */
package com.nokia.widgets.print;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;

/**
 * Fills the four header labels of the dialog with the description of the selected printer:
 * its status, type, location and comment; the default headers without a printer.
 */
class HeaderLoader {

    /** the printer attributes shown, in the order of the header labels. */
    private static final List<Class<? extends PrintServiceAttribute>> CATEGORIES =
            List.of(PrinterIsAcceptingJobs.class, PrinterMakeAndModel.class,
                    PrinterLocation.class, PrinterInfo.class);

    private final PrintDialog dialog;

    HeaderLoader(PrintDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reads the description of the selected printer and hands it to the dialog on the event
     * thread; an attribute the printer lacks gives an empty text.
     */
    void load() {
        PrintService service = dialog.getSelectedPrinter();
        final List<String> headers = new ArrayList<String>();
        if (service != null) {
            for (Class<? extends PrintServiceAttribute> category : CATEGORIES) {
                Object value = service.getAttribute(category);
                // The attribute's toString gives the text, and an empty string for a missing
                // attribute keeps the four texts aligned with the four labels.
                headers.add(value == null ? "" : value.toString());
            }
        }
        Runnable populate = new Runnable() {
            public void run() {
                // With a printer the list always has four entries, so it is empty only when there
                // is none.
                if (headers.isEmpty()) {
                    dialog.setDefaultHeaders();
                } else {
                    dialog.setHeaderTexts(headers);
                }
            }
        };
        // Already on the event thread, the labels are set at once; otherwise invokeLater queues
        // the update so the Swing components are touched only there.
        if (EventQueue.isDispatchThread()) {
            populate.run();
        } else {
            EventQueue.invokeLater(populate);
        }
    }
}
