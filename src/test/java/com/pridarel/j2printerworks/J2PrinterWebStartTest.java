/*
 * Prints J2PrinterWebStart through the Web Start print service, both in the caller's thread and on
 * its own thread, and checks that page setup keeps the chosen orientation. It also checks that
 * cancelling ends the WebStartPrintThread. Job names are not set here, so each PDF is found as a
 * file that was not there before the print.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.print.PageFormat;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2PrinterWebStart through the Web Start print service (the stand-in in stubs/). */
public class J2PrinterWebStartTest
{
        @Rule
        public Timeout timeout = Timeout.seconds(90);

        @Test
        public void printsInTheCallersThreadAndInItsOwn() throws Exception
        {
                J2PrinterWebStart printer = new J2PrinterWebStart();
                for (boolean separate : new boolean[] { false, true })
                {
                        printer.setSeparatePrintThread(separate);
                        // The PDFs already written are listed first, so awaitNewPdf can pick out
                        // the one this print makes.
                        List<String> before = Pages.pdfs();
                        printer.print(Pages.book(3));
                        Pages.awaitIdle(printer);
                        // Three book pages plus the title page give 4.
                        assertEquals(4, Pages.pageCount(Pages.awaitNewPdf(before)));
                }
        }

        @Test
        public void pageSetupKeepsTheChosenFormat() throws Exception
        {
                J2PrinterWebStart printer = new J2PrinterWebStart();
                Dialogs.answer(true, "Landscape");
                assertEquals(PageFormat.LANDSCAPE, printer.showPageSetupDialog().getOrientation());
                assertEquals(PageFormat.LANDSCAPE, printer.getPageFormat().getOrientation());
        }

        @Test
        public void cancelPrintingStopsThePrintThread() throws Exception
        {
                J2PrinterWebStart printer = new J2PrinterWebStart();
                printer.print(Pages.slowBook(20));
                Thread thread = null;
                // Polls up to 50 times, 100 ms apart, for the print thread, found by its class
                // among all live threads.
                for (int i = 0; i < 50 && thread == null; i++, Thread.sleep(100))
                        for (Thread t : Thread.getAllStackTraces().keySet())
                                if (t instanceof WebStartPrintThread) thread = t;
                assertNotNull(thread);
                printer.cancelPrinting();
                // After cancelling, the print thread must end within 10 s.
                thread.join(10000);
                assertFalse(thread.isAlive());
        }
}
