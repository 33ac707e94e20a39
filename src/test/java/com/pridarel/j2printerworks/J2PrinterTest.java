/*
 * Exercises J2Printer end to end on a PDF printer. Each test builds a printer with printer(),
 * prints books made by Pages, and checks the PDF with pdfinfo and pdftotext. The PDF is found by
 * the unique name in the job field. Property change listeners record isPrinting, the page being
 * printed and the current thread, which tells printing in the caller's thread apart from printing
 * on its own thread. Dialogs.answer sets the print or page setup dialog's answer before the call
 * that opens it.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2Printer's printing jobs, on the PDF printer. */
public class J2PrinterTest
{
        /**
         * Printing waits on an outside PDF printer and on polling loops, so the timeout turns a
         * hung job into a failure rather than a run that never ends.
         */
        @Rule
        public Timeout timeout = Timeout.seconds(90);

        /**
         * JUnit makes a new instance for each test, so each test gets its own nanoTime-based name.
         * Pages.awaitPdf matches PDFs by this prefix, so files from other tests are not taken for
         * this one.
         */
        private String job = Pages.jobName("j2printer");

        /**
         * The dialog is off so print() needs no user input. separateThread decides whether the job
         * runs in the caller's thread or on its own, and so whether the test must wait with
         * Pages.awaitIdle.
         */
        private J2Printer printer(boolean separateThread)
        {
                J2Printer printer = new J2Printer();
                printer.setPrintJobName(job);
                printer.setPrintDialogUsed(false);
                printer.setSeparatePrintThread(separateThread);
                return printer;
        }

        @Test
        public void printsMergedPageablesWithTitlePageInTheCallersThread() throws Exception
        {
                J2Printer printer = printer(false);
                // setPageable and then addPageable join two books of 2 and 1 pages, and the PDF
                // check below expects 4 pages.
                printer.setPageable(Pages.book("Alpha", 2));
                printer.addPageable(Pages.book("Beta", 1));
                List<Integer> pages = new ArrayList<>();
                Thread caller = Thread.currentThread();
                // Pages are recorded only while printing and only on the test thread. Finding
                // pages 1 and 4 shows that the whole job, the last page included, ran in the
                // caller's thread.
                printer.addPropertyChangeListener(e -> {
                        if (printer.isPrinting() && Thread.currentThread() == caller) pages.add(printer.getPageBeingPrinted());
                });
                printer.print();
                // With printing in the caller's thread, print() has finished the job by the time
                // it returns.
                assertFalse(printer.isPrinting());
                assertTrue(pages.toString(), pages.contains(1) && pages.contains(4));
                File pdf = Pages.awaitPdf(job);
                assertEquals(4, Pages.pageCount(pdf)); // three pages and the title page
                // Whitespace is collapsed so the regex can match across layout line breaks. The
                // order Alpha1, Alpha2, Beta1 shows the joined books keep their order.
                assertTrue(Pages.text(pdf).replaceAll("\\s+", " ").matches(".*Alpha1.*Alpha2.*Beta1.*"));
        }

        @Test
        public void printsInItsOwnThread() throws Exception
        {
                J2Printer printer = printer(true);
                List<String> threads = new ArrayList<>();
                String caller = Thread.currentThread().getName();
                // Each event records the printing flag and the thread name. The last event must
                // report printing false from a thread other than the caller's.
                printer.addPropertyChangeListener(e -> threads.add(printer.isPrinting() + " " + Thread.currentThread().getName()));
                printer.print(Pages.book(2));
                // In separate-thread mode print returns at once, so the test polls isPrinting
                // until it drops.
                Pages.awaitIdle(printer);
                String ended = threads.get(threads.size() - 1);
                assertTrue(threads.toString(), ended.startsWith("false") && !ended.endsWith(" " + caller));
                // The two book pages plus the title page give 3.
                assertEquals(3, Pages.pageCount(Pages.awaitPdf(job)));
        }

        @Test
        public void cancelPrintingCancelsTheBackgroundJob() throws Exception
        {
                J2Printer printer = printer(true);
                printer.print(Pages.slowBook(10));
                // Waits up to 100 × 50 ms = 5 s for the first page to start, so the cancel reaches
                // a job that is already running.
                for (int i = 0; i < 100 && printer.getPageBeingPrinted() < 1; i++) Thread.sleep(50);
                printer.cancelPrinting();
                Pages.awaitIdle(printer);
                // The cancelled job must leave a PrinterAbortException on the printer. The message
                // shows whatever was stored instead.
                assertTrue(String.valueOf(printer.getException()), printer.getException() instanceof PrinterAbortException);
        }

        @Test
        public void thePrintDialogDecides() throws Exception
        {
                J2Printer printer = printer(false);
                printer.setPrintDialogUsed(true);
                printer.setPageable(Pages.book(1));
                // Answering false declines the dialog, so no PDF may appear within pdfCame's 4 s
                // wait. The job name is then reused for the accepted print.
                Dialogs.answer(false, null);
                printer.print();
                assertFalse(printer.isPrintDialogResponse());
                assertFalse(Pages.pdfCame(job));
                Dialogs.answer(true, null);
                printer.print();
                assertTrue(printer.isPrintDialogResponse());
                Pages.awaitPdf(job);
        }

        @Test
        public void copiesReachTheJobAndZeroCopiesPrintNothing() throws Exception
        {
                J2Printer printer = printer(false);
                printer.setPageable(Pages.book(1));
                // Zero copies must finish without a PDF. Only after that check is the copy count
                // raised to 2.
                printer.setNumberOfCopies(0);
                printer.print();
                assertFalse(printer.isPrinting());
                assertFalse(Pages.pdfCame(job));
                printer.setNumberOfCopies(2);
                printer.print();
                Pages.awaitPdf(job);
                // The copy count is checked on the PrinterJob the printer used, not read from the
                // PDF.
                assertEquals(2, printer.getPrinterJob().getCopies());
        }

        @Test
        public void nUpPutsPagesOnOneSheet() throws Exception
        {
                J2Printer printer = printer(false);
                Book book = Pages.book(3);
                // The fourth page has its own default PageFormat and prints its imageable width.
                // Seeing that width on the sheet shows each page is drawn with its own format when
                // four are put on one sheet.
                book.append((g, pf, i) -> { // each page gets its own format, not the sheet's
                        g.setFont(new Font("Serif", Font.PLAIN, 36));
                        g.drawString("Width " + (int)pf.getImageableWidth(), 100, 200);
                        return Printable.PAGE_EXISTS;
                }, new PageFormat());
                printer.setPageable(book);
                printer.setNup(4);
                // Four pages at four per sheet fill one sheet, and with the title page the
                // pageable reports 2.
                assertEquals(2, printer.getPageable().getNumberOfPages()); // one sheet, one title page
                printer.print();
                File pdf = Pages.awaitPdf(job);
                assertEquals(2, Pages.pageCount(pdf));
                // Only page 1, the n-up sheet, is extracted, so text on the title page cannot
                // satisfy the checks.
                String sheet = Pages.run("pdftotext", "-f", "1", "-l", "1", pdf.getPath(), "-");
                for (int i = 1; i <= 3; i++) assertTrue(sheet, sheet.contains("Page " + i));
                assertTrue(sheet, sheet.contains("Width " + (int)new PageFormat().getImageableWidth()));
        }

        @Test
        public void headersFootersAndPageGeometryReachThePage() throws Exception
        {
                J2Printer printer = printer(false);
                printer.setLeftFooter("LeftFooterText");
                // REST puts this footer only on pages after the first, while the left footer, set
                // without a page argument, shows on both.
                printer.setRightFooter(J2Printer.REST, "RestFooterText");
                printer.setFooterFont(new Font("Serif", Font.BOLD, 12));
                double width = printer.getBodyWidth();
                printer.setLeftMargin(2.0);
                // Margins are in inches at 72 points each, so a 2-inch left margin narrows the
                // body by about 144 points, within 1.
                assertEquals(width - 2.0 * 72, printer.getBodyWidth(), 1.0);
                assertEquals(printer.getBodyHeight(0), printer.getBodyHeight(2), 1e-9); // every later page
                // The page panel's height is the body height of the first page, truncated to int.
                assertEquals((int)printer.getBodyHeight(0), printer.makePagePanel(2).getHeight());
                StringBuilder text = new StringBuilder();
                // 120 lines run past one page, so both the first-page and later-page footers can
                // be checked.
                for (int i = 1; i <= 120; i++) text.append("line ").append(i).append('\n');
                printer.print(new J2TextPrinter(text.toString()));
                File pdf = Pages.awaitPdf(job);
                String first = Pages.run("pdftotext", "-f", "1", "-l", "1", pdf.getPath(), "-");
                String second = Pages.run("pdftotext", "-f", "2", "-l", "2", pdf.getPath(), "-");
                assertTrue(first, first.contains("LeftFooterText") && !first.contains("RestFooterText"));
                assertTrue(second, second.contains("LeftFooterText") && second.contains("RestFooterText"));
        }

        @Test
        public void pageSetupKeepsTheChosenFormat() throws Exception
        {
                J2Printer printer = new J2Printer();
                Dialogs.answer(true, "Landscape");
                // The dialog with no argument stores the chosen format on the printer as well as
                // returning it.
                PageFormat chosen = printer.showPageSetupDialog();
                assertEquals(PageFormat.LANDSCAPE, chosen.getOrientation());
                assertEquals(PageFormat.LANDSCAPE, printer.getPageFormat().getOrientation());
                J2TextPrinter document = new J2TextPrinter("text");
                Dialogs.answer(true, "Portrait");
                // With a document argument, the chosen format goes to that document.
                printer.showPageSetupDialog(document);
                assertEquals(PageFormat.PORTRAIT, document.getPageFormat().getOrientation());
        }

        @Test
        public void printingEventHandlerFollowsThePrint() throws Exception
        {
                J2Printer printer = printer(false);
                List<String> calls = new ArrayList<>();
                // The handler is added as a property change listener and gets typed callbacks.
                // Because printing runs in the caller's thread, the list is complete when print
                // returns. No dialog entry is expected since the dialog is off, and a two-page
                // book gives three pages with the title page.
                printer.addPropertyChangeListener(new PrintingEventHandler() {
                        public void printingStart() { calls.add("start"); }
                        public void pageStart(int page) { calls.add("page" + page); }
                        public void printingDone() { calls.add("done"); }
                        public void printDialogOK() { calls.add("dialog"); }
                        public void exceptionThrown(Exception e) { calls.add("exception"); }
                });
                printer.print(Pages.book(2));
                assertEquals("[start, page1, page2, page3, done]", calls.toString());
        }
}
