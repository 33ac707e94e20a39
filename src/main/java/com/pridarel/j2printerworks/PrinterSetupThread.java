/*
 * Prepares a system printer job with a PrintableAdapter on the default page, off the calling
 * thread. It then sets the J2Printer14's ready flag, which is set even when both setup attempts
 * fail.
 */
package com.pridarel.j2printerworks;

import java.awt.print.PrinterJob;

class PrinterSetupThread extends Thread
{
        private final J2Printer14 printer;

        PrinterSetupThread(J2Printer14 printer)
        {
                this.printer = printer;
        }

        public void run()
        {
                PrinterJob printJob = PrinterJob.getPrinterJob();
                // The adapter is built with this thread.
                PrintableAdapter printable = new PrintableAdapter(this);

                // tried twice; a second failure is ignored
                try
                {
                        // A failing first attempt is retried once with the same arguments.
                        printJob.setPrintable( printable, printJob.defaultPage() );
                }
                catch( Exception e1 )
                {
                        try
                        {
                                printJob.setPrintable( printable, printJob.defaultPage() );
                        }
                        catch( Exception e2 )
                        {
                        }
                }

                // Set as the last step, so anything that checks the flag sees it only after setup
                // has been tried.
                J2Printer14.setReadyFlag(printer, true);
        }
}
