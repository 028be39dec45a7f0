/*
 * Tests PrintController by printing a three-page Printable through the JDK's PostScript stream
 * print service into a byte buffer. Pages records every page index it is asked for and the last
 * PageFormat it was given, so a test can check which pages reached the printable and with what
 * imageable area. One test expects a null service to be rejected. The other expects margins too
 * wide for the paper to fail, and then prints again with the same controller to see which pages
 * and margins apply.
 */
package com.nokia.widgets.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintException;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;

import org.junit.Test;

public class PrintControllerTest {

    /** The pages asked for, with the format of the last. */
    static class Pages implements Printable {
        final List<Integer> printed = new ArrayList<Integer>();
        PageFormat format;

        public int print(java.awt.Graphics g, PageFormat pageFormat, int index) {
            // Indices 0, 1 and 2 exist, and any higher index ends the job, so the printable has
            // exactly three pages.
            if (index > 2) {
                return NO_SUCH_PAGE;
            }
            printed.add(index);
            format = pageFormat;
            return PAGE_EXISTS;
        }
    }

    /** The JDK's PostScript stream service, writing to the stream. */
    static StreamPrintService postScript(ByteArrayOutputStream out) {
        // Takes the first factory that turns the controller's flavor into PostScript; indexing [0]
        // throws if the runtime offers none.
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                PrintController.FLAVOR, "application/postscript")[0].getPrintService(out);
    }

    @Test
    public void printWithoutServiceThrows() {
        try {
            new PrintController(new Pages()).print(null);
            fail();
        } catch (PrintException expected) {
        }
    }

    @Test
    public void marginsPastThePaperFailAndTheRangeIsDroppedAfterwards() throws Exception {
        Pages pages = new Pages();
        PrintController controller = new PrintController(pages);
        controller.setMediaSize(MediaSizeName.ISO_A4);
        // With millimeters off, the margins below are read as inches, and 6 + 6 inches across is
        // wider than A4's roughly 8.27 inches, so the first print is expected to throw.
        controller.setMillimeters(false);
        controller.setMargins(6, 6, 1, 1);
        // Page ranges count from 1, so this asks only for index 1.
        controller.setPageRanges(new PageRanges(2));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            controller.print(postScript(out));
            fail();
        } catch (PrintException expected) {
        }
        // One-inch margins fit on A4, and the page range set before the failed print is not set
        // again.
        controller.setMargins(1, 1, 1, 1);
        controller.print(postScript(out));
        // Indices 0 and 2 lie outside range 2, so finding them shows the range no longer limits
        // this print.
        assertTrue(pages.printed.contains(0));
        assertTrue(pages.printed.contains(2));
        // One inch is 72 points, so the imageable area starts at the left margin, within half a
        // point.
        assertEquals(72, pages.format.getImageableX(), 0.5);
    }
}
