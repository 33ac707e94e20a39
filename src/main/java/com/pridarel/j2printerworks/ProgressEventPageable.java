/*
 * Wraps a Pageable so that each printed page first tells the J2Printer which page is in progress,
 * as a 1-based number, before the wrapped printable draws it. Page counts and formats pass through
 * unchanged; only getPrintable adds the wrapper.
 */
package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

class ProgressEventPageable implements Pageable {
    J2Printer j2p;
    Pageable pageable;
    
    ProgressEventPageable(J2Printer j2p, Pageable pageable) {
        this.j2p = j2p;
        this.pageable = pageable;
    }

    public int getNumberOfPages() {
        int result = pageable.getNumberOfPages();
        return result;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return pageable.getPageFormat(pageIndex);
    }

    public Printable getPrintable(int pageIndex) {
        return new ProgressEventPrintable(pageable.getPrintable(pageIndex),
                                          pageIndex);
    }

    private class ProgressEventPrintable implements Printable { 
        Printable printable;
        int pageIndex;

        ProgressEventPrintable(Printable printable, int pageIndex) {
            this.printable = printable;
            this.pageIndex = pageIndex;
        } 

        public int print(Graphics g, PageFormat pf, int pageIndex)
                                throws PrinterException { 
            if (pageIndex != pageIndex) {
                return Printable.NO_SUCH_PAGE;
            }
            // Adding 1 turns the 0-based index passed in into the page number reported.
            j2p.setPageBeingPrinted(pageIndex+1);
            printable.print(g, pf, pageIndex);

            return Printable.PAGE_EXISTS;
        } 
    }
}
