/*
 * Runs one print job off the calling thread, and only when the owner asks for at least one copy
 * and the pageable has at least one page. When the owner uses a print dialog, it shows either the
 * cross-platform attribute dialog or the native dialog. It then copies the user's copies count,
 * job name and print service back to the owner and records whether the user accepted. If the job
 * goes ahead, it prints. Both the dialog step and the print step hold PageLayout.lock, apply
 * printer defaults to the job first and wait on the owner. Exceptions are reported to the owner,
 * and the owner's printing flag and page counter are reset at the end.
 */
package com.pridarel.j2printerworks;

import java.awt.print.Pageable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

class CrossPlatformPrintThread extends Thread
{
        /**
         * Used only to wrap the owner's pageable, so that page progress is reported through this
         * printer.
         */
        J2Printer14 printer;
        PrinterJob printJob;
        /**
         * Attribute set passed to the cross-platform dialog, which fills it with the user's
         * choices, and then to print(attributes).
         */
        PrintRequestAttributeSet attributes;
        Pageable pageable;

        /**
         * Source of all settings (copies, dialog use, dialog style) and receiver of the results
         * and of any exception.
         */
        private final J2Printer14 owner;

        CrossPlatformPrintThread(J2Printer14 owner,
                                        J2Printer14 printer,
                                        PrinterJob printJob,
                                        Pageable pageable,
                                        PrintRequestAttributeSet attributes)
        {
                this.owner = owner;

                this.printer = printer;
                this.printJob = printJob;
                this.pageable = pageable;
                this.attributes = attributes;
        }

        public void run()
        {
                int debugFlag = J2Pageable.debugFlag;

                boolean doPrint = true;

                // With zero or negative copies, or an empty pageable, nothing is shown or printed,
                // but the flags below are still reset.
                if( owner.getNumberOfCopies() > 0 &&
                        pageable.getNumberOfPages() > 0 )
                {
                        try
                        {
                                if( owner.isPrintDialogUsed() )
                                {
                                        // Holding the lock keeps the defaults applied to this job
                                        // from being changed by another thread while the dialog is
                                        // open; defaults are applied first so the dialog opens
                                        // with them.
                                        synchronized(PageLayout.lock)
                                        {
                                                PageLayout.applyPrinterDefaults(
                                                        printJob );

                                                J2Printer14.waitReady( owner );

                                                if( owner.isCrossPlatformDialogs() )
                                                {
                                                        // PrinterJob.printDialog(attributes) shows the
                                                        // cross-platform dialog, writes the user's choices
                                                        // into the set and returns false when the user
                                                        // cancels.
                                                        doPrint = printJob.printDialog( attributes );

                                                        if( doPrint )
                                                        {
                                                                // The owner keeps the chosen set so later jobs can
                                                                // start from it.
                                                                owner.setPrintRequestAttributeSet( attributes );

                                                                // Defaults are applied again because the user may
                                                                // have picked another printer in the dialog.
                                                                PageLayout.applyPrinterDefaults(
                                                                        printJob );

                                                                // The pageable is fetched fresh from the owner
                                                                // rather than taken from the field, and wrapped so
                                                                // each printed page fires a progress event.
                                                                printJob.setPageable(
                                                                        new ProgressEventPageable(
                                                                                printer,
                                                                                owner.getPageable() ) );

                                                                // Copies and job name are read out of the attribute
                                                                // set, since the cross-platform dialog records them
                                                                // there rather than on the job.
                                                                owner.setNumberOfCopies(
                                                                        J2Printer14.getCopiesOf(owner,
                                                                                attributes) );

                                                                owner.setPrintJobName(
                                                                        J2Printer14.getJobNameOf(owner,
                                                                                attributes) );

                                                                if( debugFlag != 0 )
                                                                {
                                                                        // Display the print dialog. The printJob
                                                                        // is updated with values set by the end-user.
                                                                        //
                                                                        doPrint = printJob.printDialog( );

                                                                        owner.setNumberOfCopies(
                                                                                printJob.getCopies() );

                                                                        owner.setPrintJobName(
                                                                                printJob.getJobName() );
                                                                }
                                                        }
                                                }
                                                else
                                                {
                                                        // Display the print dialog. The printJob
                                                        // is updated with values set by the end-user.
                                                        //
                                                        doPrint = printJob.printDialog( );

                                                        // The native dialog writes the user's choices into
                                                        // printJob itself, so copies and job name are read
                                                        // back from the job.
                                                        owner.setNumberOfCopies( printJob.getCopies() );

                                                        owner.setPrintJobName( printJob.getJobName() );
                                                }

                                                // The service the user selected is passed on to the
                                                // owner's own printer job, which need not be this
                                                // printJob object.
                                                J2Printer14.applyServiceTo(owner, owner.getPrinterJob(),
                                                        printJob.getPrintService());
                                        }

                                        // Set outside the lock and also on cancel, so a listener
                                        // waiting for the dialog's outcome can read it through
                                        // isPrintDialogResponse.
                                        owner.setPrintDialogResponse( doPrint );

                                        // Gives other threads, such as a preview waiting on this
                                        // response, a chance to run before printing starts.
                                        Thread.yield();
                                }

                                // Stays true when no dialog was used, so printing then starts
                                // straight away.
                                if( doPrint )
                                {
                                        synchronized(PageLayout.lock)
                                        {
                                                // The same defaults and readiness wait as before the
                                                // dialog, repeated because printing may start here
                                                // without any dialog.
                                                PageLayout.applyPrinterDefaults(
                                                        printJob );

                                                J2Printer14.waitReady( owner );

                                                if( owner.isCrossPlatformDialogs() )
                                                {
                                                        // Prints with the attribute set, whether it came
                                                        // from the dialog or was given at construction.
                                                        printJob.print( attributes );

                                                        if( debugFlag != 0 )
                                                        {
                                                                printJob.print( );
                                                        }
                                                }
                                                else
                                                {
                                                        // Ask the printJob to execute the
                                                        // specified set of printing.
                                                        //
                                                        printJob.print( );
                                                }
                                        }
                                }
                        }
                        catch( Exception printerException )
                        {
                                // Writes to standard error only in verbose mode, but the exception
                                // is reported to the owner in all cases.
                                if (J2Printer.verbose)
                                {
                                        System.err.println(logPrefix + printerException);
                                }
                                owner.reportException( printerException );
                        }
                }

                // Reached after printing, after a cancelled dialog and after a caught exception,
                // so the owner never stays marked as printing in those cases.
                owner.setPrinting( false );
                owner.setPageBeingPrinted(0);
        }

        /**
         * Prefix for the error line above, built once when the class loads by the two helpers
         * below.
         */
        private static String logPrefix = xorDecode(toXorChars(""));

    /**
     * Returns the string's characters as an array, with one extra XOR on the first character when
     * the array has exactly one element.
     */
    private static char[] toXorChars(String x) {
        char[] arr = x.toCharArray();

        // short strings get one more XOR on their first character
        if (arr.length == 1) {
            arr[0] ^= 69;
        }

        return arr;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * returns the result as an interned String.
     */
    private static String xorDecode(char[] arr) {
        for (int i = 0, l = arr.length; i < l; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 113;
                    break;
                case 1:
                    k = 94;
                    break;
                case 2:
                    k = 96;
                    break;
                case 3:
                    k = 79;
                    break;
                default:
                    k = 69;
            }
            arr[i] ^= k;
        }

        return new String(arr).intern();
    }
}
