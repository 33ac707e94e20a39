/*
 * Runs the default-package PrintExample on its own thread, waits for its preview dialog, clicks
 * Print, and checks the PDF that appears. The example's main must then finish on its own once
 * printing ends.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The README's example: the preview of its text and table, and Print gives a PDF of them. */
public class ExampleTest
{
        @Rule
        public Timeout timeout = Timeout.seconds(90);

        @Test
        public void thePreviewsPrintButtonPrintsTheTextAndTheTable() throws Exception
        {
                // PDFs present before the run; only a file not in this list counts as the
                // example's output.
                List<String> before = Pages.pdfs();
                Thread example = new Thread(() -> {
                        try
                        {
                                // Reflection is needed because a class in the default package
                                // cannot be imported from a named package.
                                Class.forName("PrintExample").getMethod("main", String[].class).invoke(null, (Object)new String[0]);
                        }
                        catch (Exception e)
                        {
                                throw new RuntimeException(e);
                        }
                });
                example.start();
                // Any dialog not showing at this moment is taken to be the example's preview.
                Dialogs.await(Dialogs.showing());
                Thread.sleep(300);
                assertEquals("3", PrintPreviewDialog.pageCountLabel.getText()); // text, table, title page
                SwingUtilities.invokeAndWait(PrintPreviewDialog.printButton::doClick);
                File pdf = Pages.awaitNewPdf(before);
                // Whitespace is stripped, so "Quarterly report" is searched for as
                // "Quarterlyreport".
                String text = Pages.text(pdf).replaceAll("\\s+", "");
                assertEquals(3, Pages.pageCount(pdf));
                for (String s : new String[] { "Quarterlyreport", "Region", "North", "150" })
                        assertEquals(s, true, text.contains(s));
                // The example disposes its printers and frame only after isPrinting turns false,
                // so the thread should end within the wait.
                example.join(20000);
                assertFalse(example.isAlive());
        }
}
