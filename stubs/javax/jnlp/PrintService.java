/*
 * Stand-in for Java Web Start's javax.jnlp, which Java 17 no longer has: the print service
 * hands on to java.awt.print's PrinterJob and the default printer.
 */
package javax.jnlp;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintService
{
        public PageFormat getDefaultPage()
        {
                return PrinterJob.getPrinterJob().defaultPage();
        }

        public PageFormat showPageFormatDialog(PageFormat page)
        {
                return PrinterJob.getPrinterJob().pageDialog(page);
        }

        public boolean print(Pageable document)
        {
                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPageable(document);
                try
                {
                        job.print();
                        return true;
                }
                catch (PrinterException e)
                {
                        return false;
                }
        }
}
