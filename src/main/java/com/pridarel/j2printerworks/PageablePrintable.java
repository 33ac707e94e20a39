package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints one page of a J2Pageable. The page is the one this printable was made for, not the
 * index it is called with, which inside a merged Book is the Book's own index.
 */
class PageablePrintable implements Printable
{
        private final J2Pageable pageable;

        private final int pageIndex;

        PageablePrintable(J2Pageable pageable, int pageIndex)
        {
                this.pageable = pageable;
                this.pageIndex = pageIndex;
        }

        public int print(Graphics g, PageFormat pf, int index)
        {
                return J2Pageable.layoutPagesFor(pageable, (Graphics2D)g, pageIndex, pageIndex);
        }
}
