/*
 * Runs one print job off the calling thread, and only when the printer asks for at least one copy
 * and the pageable has at least one page. When a print dialog is used, the native dialog is shown
 * under PageLayout.lock and the user's answer is recorded on the printer. If the job goes ahead,
 * the job prints under the same lock, after printer defaults are applied again. Exceptions are
 * reported to the printer, and afterwards the printer's printing flag and page counter are reset.
 */
package com.pridarel.j2printerworks;

import java.awt.print.Pageable;
import java.awt.print.PrinterJob;

class PrintJobThread extends Thread
{
        PrinterJob printJob;
        Pageable pageable;
        /**
         * Source of the copies and dialog settings, and receiver of the dialog answer, any
         * exception and the final reset.
         */
        private final J2Printer printer;

        PrintJobThread(J2Printer printer,
                                        PrinterJob printJob,
                                        Pageable pageable)
        {
                this.printer = printer;

                this.printJob = printJob;
                this.pageable = pageable;
        }

        public void run()
        {
                boolean doPrint = true;

                // With zero or negative copies, or an empty pageable, nothing is shown or printed,
                // but the flags below are still reset.
                if( printer.getNumberOfCopies() > 0 &&
                        pageable.getNumberOfPages() > 0 )
                {
                        try
                        {
                                if( printer.isPrintDialogUsed() )
                                {
                                        // The lock keeps other threads from changing the shared
                                        // defaults while they are applied and the dialog is open.
                                        synchronized(PageLayout.lock)
                                        {
                                                PageLayout.applyPrinterDefaults(
                                                                printJob );

                                                // Display the print dialog. The printJob
                                                // is updated with values set by the end-user.
                                                //
                                                doPrint = printJob.printDialog( );
                                        }

                                        // Recorded outside the lock and also on cancel, so a
                                        // waiting listener can learn the outcome.
                                        printer.setPrintDialogResponse( doPrint );

                                        // Gives threads waiting on the dialog response a chance to
                                        // run before printing starts.
                                        Thread.yield();
                                }

                                // Stays true when no dialog was used, so printing then starts
                                // straight away.
                                if( doPrint )
                                {
                                        synchronized(PageLayout.lock)
                                        {
                                                PageLayout.applyPrinterDefaults(
                                                        printJob );

                                                // Ask the printJob to execute the
                                                // specified set of printing.
                                                //
                                                printJob.print( );
                                        }
                                }
                        } catch( Exception printerException ) {
                                // Writes to standard error only in verbose mode; the exception is
                                // reported to the printer in all cases.
                                if (J2Printer.verbose)
                                {
                                        System.err.println(logPrefix + printerException);
                                }
                                printer.reportException( printerException );
                        }
                }

                // Reached after printing, after a cancelled dialog and after a caught exception,
                // so the printer does not stay marked as printing in those cases.
                printer.setPrinting( false );
                printer.setPageBeingPrinted(0);
        }

        /**
         * Prefix for the error line above, built once when the class loads by the helpers below.
         */
        private static String logPrefix = xorDecode(toXorChars(""));

    /**
     * Returns the string's characters, with one extra XOR on the first character when there is
     * exactly one.
     */
    private static char[] toXorChars(String x) {
        char[] arr = x.toCharArray();

        // short strings get one more XOR on their first character
        if (arr.length == 1) {
            arr[0] ^= 124;
        }

        return arr;
    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5 and returns the
     * interned String.
     */
    private static String xorDecode(char[] arr) {
        for (int i = 0, l = arr.length; i < l; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 1;
                    break;
                case 1:
                    k = 4;
                    break;
                case 2:
                    k = 1;
                    break;
                case 3:
                    k = 126;
                    break;
                default:
                    k = 124;
            }
            arr[i] ^= k;
        }

        return new String(arr).intern();
    }
}
