package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * An empty Printable, set on a printer job only to warm it up; it has no pages.
 */
class PrintableAdapter implements Printable
{
        PrintableAdapter(Object owner)
        {
        }

        public int print(Graphics g, PageFormat pf, int pageIndex)
        {
                return Printable.NO_SUCH_PAGE;
        }
}
