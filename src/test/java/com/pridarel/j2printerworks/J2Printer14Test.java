/*
 * Tests J2Printer14 against a test system whose only printer is "PDF", checking the PDFs and
 * PostScript it writes. Each test builds its printer with printer(), which loads a three-page book
 * and turns off the dialog and the separate thread. Dialogs.answer answers each modal dialog a
 * test opens, and the job name lets Pages match each PDF to this test.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2Printer14: printers, javax.print attributes, dialogs, PostScript and raw bytes. */
public class J2Printer14Test
{
        @Rule
        public Timeout timeout = Timeout.seconds(90);

        /**
         * Pages uses this job name to find, or to confirm the absence of, the PDF these printers
         * produce.
         */
        private final String job = Pages.jobName("j14");

        /**
         * Three-page book under the test's job name, no print dialog, and no separate print
         * thread, so most tests can check the output right after print().
         */
        private J2Printer14 printer()
        {
                J2Printer14 printer = new J2Printer14();
                printer.setPageable(Pages.book(3));
                printer.setPrintJobName(job);
                printer.setPrintDialogUsed(false);
                printer.setSeparatePrintThread(false);
                return printer;
        }

        @Test
        public void choosesPrintersByNameAndFallsBackToTheDefault()
        {
                J2Printer14 printer = printer();
                // The test environment offers a single printer named "PDF", which is also the
                // default.
                assertArrayEquals(new String[] { "PDF" }, printer.getAllPrinterNames());
                assertArrayEquals(new String[] { "PDF" }, printer.getPrinterNames());
                assertEquals("PDF", printer.getDefaultPrinterName());
                assertTrue(printer.setPrinter("PDF"));
                // An unknown printer name is refused with false and leaves "PDF" selected.
                assertFalse(printer.setPrinter("no such printer"));
                assertEquals("PDF", printer.getPrinter());
        }

        @Test
        public void printsTheRangeAskedThroughItsOwnPath() throws Exception
        {
                J2Printer14 printer = printer();
                printer.setPageRanges("1-2");
                // With zero copies the job is expected to produce no PDF at all.
                printer.setNumberOfCopies(0);
                printer.print();
                assertFalse(Pages.pdfCame(job)); // zero copies print nothing
                // With two collated copies of pages 1 to 2, the PDF is still expected to hold two
                // pages.
                printer.setCopies(2);
                printer.setCollate(true);
                printer.print();
                File pdf = Pages.awaitPdf(job);
                assertEquals(2, Pages.pageCount(pdf));
                assertTrue(Pages.text(pdf).contains("Page 2"));
        }

        @Test
        public void printsInItsThreadThroughTheAttributeDialog() throws Exception
        {
                J2Printer14 printer = printer();
                printer.setSeparatePrintThread(true);
                printer.setPrintDialogUsed(true);
                assertTrue(printer.isCrossPlatformDialogs());
                // Clicks the cross-platform dialog's default button, accepting it before print()
                // goes on in its own thread.
                Dialogs.answer(true, null);
                printer.print();
                // Printing runs on a separate thread here, so the test must wait for it before
                // checking the response and the PDF.
                Pages.awaitIdle(printer);
                assertTrue(printer.isPrintDialogResponse());
                // Four pages: the book's three plus the title page.
                assertEquals(4, Pages.pageCount(Pages.awaitPdf(job)));
        }

        @Test
        public void printsThroughTheNativeDialogWhenAsked() throws Exception
        {
                J2Printer14 printer = printer();
                printer.setCrossPlatformDialogs(false);
                printer.setPrintDialogUsed(true);
                // Closes the native dialog rather than accepting it, so no job should start and
                // the response must read false.
                Dialogs.answer(false, null);
                printer.print();
                assertFalse(printer.isPrintDialogResponse());
                assertFalse(Pages.pdfCame(job));
        }

        @Test
        public void pageSetupSetsTheAttributes() throws Exception
        {
                J2Printer14 printer = printer();
                // Clicks the dialog's "Landscape" button and then its default button.
                Dialogs.answer(true, "Landscape");
                PageFormat chosen = printer.showPageSetupDialog();
                assertEquals(PageFormat.LANDSCAPE, chosen.getOrientation());
                assertEquals(PageFormat.LANDSCAPE, printer.getOrientation());
                // The chosen orientation must also appear in the printer's request attribute set,
                // not only in the returned PageFormat.
                assertEquals(OrientationRequested.LANDSCAPE, printer.getPrintRequestAttributeSet().get(OrientationRequested.class));
        }

        @Test
        public void paperAndMarginsStayInStepWithTheAttributes()
        {
                J2Printer14 printer = printer();
                // 612 by 792 points is 8.5 by 11 inches, which maps to NA_LETTER.
                printer.setPaperSize(612, 792);
                assertEquals(MediaSizeName.NA_LETTER, printer.getPrintRequestAttributeSet().get(javax.print.attribute.standard.Media.class));
                // setLeftMargin then overrides the first margin given here, so the left margin
                // becomes 2.0.
                printer.setMargins(1.0, 0.5, 0.75, 0.25);
                printer.setLeftMargin(2.0);
                javax.print.attribute.standard.MediaPrintableArea area = (javax.print.attribute.standard.MediaPrintableArea)
                        printer.getPrintRequestAttributeSet().get(javax.print.attribute.standard.MediaPrintableArea.class);
                assertEquals(2.0, area.getX(javax.print.attribute.standard.MediaPrintableArea.INCH), 1e-3);
                // 8.5 - 2.0 - 0.5 = 6 inches shows that the second argument of setMargins is the
                // right margin.
                assertEquals(8.5 - 2.0 - 0.5, area.getWidth(javax.print.attribute.standard.MediaPrintableArea.INCH), 1e-3);
                assertTrue(printer.getMinimumLeftMargin(PageFormat.PORTRAIT) >= 0);
                printer.setOrientation(PageFormat.LANDSCAPE);
                assertEquals(PageFormat.LANDSCAPE, printer.getOrientation());
        }

        @Test
        public void mediaAreListedChosenByTheirLabelsAndPrintedOn() throws Exception
        {
                J2Printer14 printer = printer();
                List<String> sizes = Arrays.asList(printer.getMediaSizes());
                assertTrue(sizes.toString(), sizes.contains("iso-a5"));
                printer.setMediaSize("iso-a5");
                assertEquals("iso-a5", printer.getMediaSize());
                // A5 is 148 mm wide: 148 / 25.4 * 72 ≈ 419.5 points.
                assertEquals(148 / 25.4 * 72, printer.getPageFormat().getPaper().getWidth(), 1.0);
                printer.setMediaSize("na-letter");
                // An unknown media label is ignored, so letter's 612 point width remains.
                printer.setMediaSize("no such media"); // keeps the paper
                assertEquals(612, printer.getPageFormat().getPaper().getWidth(), 1e-9);
                printer.print();
                // pdfinfo's page-size line must name letter, showing that the media setting
                // reaches the printed file.
                String info = Pages.run("pdfinfo", Pages.awaitPdf(job).getPath());
                assertTrue(info, info.contains("(letter)"));
        }

        @Test
        public void writesPostScript() throws Exception
        {
                J2Printer14 printer = printer();
                // The in-memory output must start with the PostScript header and contain the
                // fourth page, the title page after the book's three.
                byte[] ps = printer.printToPS();
                assertTrue(new String(ps, 0, 4).equals("%!PS"));
                assertTrue(new String(ps).contains("%%Page: 4 4"));
                File file = new File(Files.createTempDirectory("ps").toFile(), "out.ps");
                printer.printToPS(file.getPath());
                assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%!PS"));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                printer.printToPS(out);
                assertTrue(out.toString().startsWith("%!PS"));
                // An empty path does not throw; getException reports the IOException afterwards.
                printer.printToPS("");
                assertTrue(printer.getException() instanceof IOException);
        }

        @Test
        public void sendsRawBytesToThePrinter() throws Exception
        {
                J2Printer14 printer = printer();
                List<String> before = Pages.pdfs();
                // Raw bytes sent to the PDF printer come out as a single new page, and no
                // exception is recorded.
                printer.sendBytesToPrinter("raw bytes\n".getBytes());
                assertEquals(null, printer.getException());
                assertEquals(1, Pages.pageCount(Pages.awaitNewPdf(before)));
        }
}
