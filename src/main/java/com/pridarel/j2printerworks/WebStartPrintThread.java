/*
 * Prints the owner's pages through the Java Web Start print service on its own thread. The pages
 * are wrapped so that progress is reported through webStartPrinter. Printing runs under
 * PageLayout.lock and only when there is at least one page. Afterwards the owner's printing flag
 * and page counter are reset, and the owner's reference to this print thread is cleared.
 */
package com.pridarel.j2printerworks;

import java.awt.print.Pageable;

import javax.jnlp.PrintService;

class WebStartPrintThread extends Thread
{
        J2PrinterWebStart webStartPrinter;

        private final J2PrinterWebStart owner;

        WebStartPrintThread(J2PrinterWebStart owner,
                            J2PrinterWebStart webStartPrinter)
        {
                this.owner = owner;
                this.webStartPrinter = webStartPrinter;
        }

        public void run()
        {
                PrintService printService = J2PrinterWebStart.findPrintService(webStartPrinter);

                Pageable jnlpPageable = owner.getPageable();

                // The wrapper makes each printed page fire a progress event through
                // webStartPrinter.
                Pageable pageable = new ProgressEventPageable(webStartPrinter, jnlpPageable);

                int c = pageable.getNumberOfPages();
                if( c > 0 )
                {
                        synchronized(PageLayout.lock)
                        {
                                // The JNLP PrintService.print(Pageable) call asks the user and
                                // prints, holding the lock the other print threads use.
                                printService.print( pageable );
                        }
                }

                owner.setPrinting( false );

                owner.setPageBeingPrinted(0);

                // Clearing the owner's thread reference is the last step, after the printing state
                // has been reset.
                J2PrinterWebStart.setPrintThread(owner, null);
        }
}
