package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2PrinterWebStart through the Web Start print service (the stand-in in stubs/). */
public class J2PrinterWebStartTest
{
        @Rule
        public Timeout timeout = Timeout.seconds(90);

        private static void awaitIdle(J2Printer printer) throws InterruptedException
        {
                for (int i = 0; i < 300 && printer.isPrinting(); i++) Thread.sleep(100);
                assertFalse(printer.isPrinting());
        }

        @Test
        public void takesThePaperOfTheServicesDefaultPage()
        {
                J2PrinterWebStart printer = new J2PrinterWebStart();
                PageFormat page = PrinterJob.getPrinterJob().defaultPage();
                assertEquals(page.getWidth(), printer.getPaperWidth(), 1e-9);
                assertEquals(page.getHeight(), printer.getPaperHeight(), 1e-9);
                assertEquals(page.getOrientation(), printer.getOrientation());
        }

        @Test
        public void printsInTheCallersThreadAndInItsOwn() throws Exception
        {
                J2PrinterWebStart printer = new J2PrinterWebStart();
                for (boolean separate : new boolean[] { false, true })
                {
                        printer.setSeparatePrintThread(separate);
                        List<String> before = Pages.pdfs();
                        printer.print(Pages.book(3));
                        awaitIdle(printer);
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
                Book slow = new Book();
                Printable page = (g, pf, index) -> {
                        try { Thread.sleep(500); } catch (InterruptedException e) { }
                        return Printable.PAGE_EXISTS;
                };
                slow.append(page, new PageFormat(), 20);
                printer.print(slow);
                Thread thread = null;
                for (int i = 0; i < 50 && thread == null; i++, Thread.sleep(100))
                        for (Thread t : Thread.getAllStackTraces().keySet())
                                if (t instanceof WebStartPrintThread) thread = t;
                assertNotNull(thread);
                printer.cancelPrinting();
                thread.join(10000);
                assertFalse(thread.isAlive());
        }
}
