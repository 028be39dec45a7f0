/*
 * Holds the print settings that the dialog sets through the setters, and turns them into a
 * javax.print job when print is called. The services are looked up once, at construction, for the
 * printable flavor, so printer indexes stay fixed for the controller's life. Each print builds a
 * fresh attribute set from the current fields. Only the page ranges are one-shot, cleared after
 * every attempt.
 */
package com.nokia.widgets.print;

import java.awt.print.Printable;
import java.net.URI;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;

/**
 * The controller of the print dialog: holds the settings made in the dialog and prints the
 * printable through javax.print. Media sizes and trays share one attribute category, so a chosen
 * size is sent and the tray only when no size is chosen. The margins give the printable area of
 * the media size, in millimetres or inches.
 */
class PrintController {

    /** the flavor of the document: a printable. */
    static final DocFlavor FLAVOR = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

    private final Printable printable;
    /**
     * Looked up once, so printers added or removed later are not seen. Indexes of getPrinterNames
     * match those of getPrintService.
     */
    private final PrintService[] services;

    /**
     * Defaults are one copy, portrait, uncollated, millimetres, no size or tray, zero margins and
     * output to the printer.
     */
    private int copies = 1;
    private boolean landscape;
    private boolean millimeters = true;
    private boolean collate;
    private MediaSizeName mediaSize;
    private Media mediaTray;
    private double top;
    private double bottom;
    private double left;
    private double right;
    private URI outputFile;
    /**
     * Null means all pages. It is reset by print whether or not the job succeeds.
     */
    private PageRanges pageRanges;

    PrintController(Printable printable) {
        this.printable = printable;
        this.services = PrintServiceLookup.lookupPrintServices(FLAVOR, null);
    }

    /**
     * @return the names of the print services, in the order of their indexes.
     */
    String[] getPrinterNames() {
        String[] names = new String[services.length];
        for (int i = 0; i < services.length; i++) {
            names[i] = services[i].getName();
        }
        return names;
    }

    /**
     * @param index the index of the printer, -1 when none is selected.
     * @return the print service, or null when there is none at the index.
     */
    PrintService getPrintService(int index) {
        // Any index outside 0 to length - 1, such as -1 from an empty selection, gives null, which
        // print rejects.
        return index >= 0 && index < services.length ? services[index] : null;
    }

    void setCopies(int copies) {
        this.copies = copies;
    }

    void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    void setMillimeters(boolean millimeters) {
        this.millimeters = millimeters;
    }

    void setMediaSize(MediaSizeName mediaSize) {
        this.mediaSize = mediaSize;
    }

    void setMediaTray(Media mediaTray) {
        this.mediaTray = mediaTray;
    }

    void setMargins(double top, double bottom, double left, double right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    void setCollate(boolean collate) {
        this.collate = collate;
    }

    /**
     * @param outputFile the file to print to, null to print to the printer.
     */
    void setOutputFile(URI outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * @param pageRanges the pages of the next print; all pages are printed after it.
     */
    void setPageRanges(PageRanges pageRanges) {
        this.pageRanges = pageRanges;
    }

    /**
     * Prints the printable on the service with the settings made.
     * @param service the print service, null when there is no printer.
     * @throws PrintException when there is no service, the margins leave no printable area, or
     *     the print job fails.
     */
    void print(PrintService service) throws PrintException {
        try {
            if (service == null) {
                throw new PrintException("No print service");
            }
            // The receiver is evaluated first, so the job is created before createAttributes runs
            // and can throw the margin error.
            service.createPrintJob().print(new SimpleDoc(printable, FLAVOR, null),
                    createAttributes(service));
        } finally {
            // Done in finally so that ranges set for one print, even a failed one or one without a
            // service, never carry over to the next.
            pageRanges = null;
        }
    }

    /**
     * @return the request attributes of the settings.
     */
    private PrintRequestAttributeSet createAttributes(PrintService service) throws PrintException {
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Copies(copies));
        attributes.add(landscape ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
        attributes.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        if (outputFile != null) {
            attributes.add(new Destination(outputFile));
        }
        if (pageRanges != null) {
            attributes.add(pageRanges);
        }
        // Size and tray share the Media category, so the set would keep only one of them. The size
        // wins, and the tray is sent only when no size is chosen.
        if (mediaSize != null) {
            attributes.add(mediaSize);
        } else if (mediaTray != null) {
            attributes.add(mediaTray);
        }
        // The margins are measured against the chosen size, or else the printer's default media.
        // When that default is not a MediaSizeName, or no MediaSize is known for the name, no
        // printable area is sent and the margins are ignored.
        Object media = mediaSize != null ? mediaSize : service.getDefaultAttributeValue(Media.class);
        MediaSize size = media instanceof MediaSizeName
                ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
        if (size != null) {
            // Margins are read in the unit the dialog shows. Example: A4 in millimetres is 210 by
            // 297, so margins of top 10, bottom 15, left 20 and right 20 give an area of 170 by
            // 272 at x 20, y 10.
            int units = millimeters ? MediaPrintableArea.MM : MediaPrintableArea.INCH;
            float width = (float) (size.getX(units) - left - right);
            float height = (float) (size.getY(units) - top - bottom);
            // Margins that fill or exceed the page in either direction are refused, for example
            // left plus right of 210 mm on A4.
            if (width <= 0 || height <= 0) {
                throw new PrintException("The margins leave no printable area");
            }
            attributes.add(new MediaPrintableArea((float) left, (float) top, width, height, units));
        }
        return attributes;
    }
}
