/*
 * Lays several pages of a wrapped Pageable onto each printed sheet as a shrunken grid, and passes
 * pages straight through when the count is not 2, 4, 6, 9 or 16. The size of nup picks the grid
 * and its sign decides whether each mini page gets an outline. getNumberOfPages must run before
 * any sheet is printed, because it stores the source page count that print uses to know when to
 * stop. For each sheet, a NupPrintable computes cell positions from PageLayout's page size and
 * default margins. drawPage then translates, rotates and scales the shared Graphics2D for one
 * source page and restores it afterwards.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;

/**
 *   Prints 2, 4, 6, 9 or 16 pages of another Pageable on each sheet
 */
class NupPageable implements Pageable {
    /**
     * Source of the pages being combined; its formats and printables are fetched per source page
     * while a sheet is drawn.
     */
    Pageable pageable;
    /**
     * Pages per sheet. Only its absolute value selects the grid; a positive value also makes
     * drawPage outline each mini page.
     */
    int nup;
    /**
     * Source page count cached by getNumberOfPages. print compares source indexes against it, so
     * it stays 0, and every grid sheet reports NO_SUCH_PAGE, until getNumberOfPages has been
     * called.
     */
    int realNumberOfPages;
    static final int PPI72 = 72;

    public NupPageable(Pageable pageable, int nup) {
        this.pageable = pageable;
        this.nup = nup;
    }

    public int getNumberOfPages() {
        realNumberOfPages = pageable.getNumberOfPages();
        int n = nup>0?nup:-nup;
        // other counts print 1:1
        if(n!=2 && n!=4 && n!=6 && n!=9 && n!=16)
            return realNumberOfPages;
        // For example, 10 source pages with nup 4 or -4 gives ceil(10/4.0) = 3 sheets, the last
        // holding two pages.
        return (int)Math.ceil(realNumberOfPages/(1.0*n));
    }

    public PageFormat getPageFormat(int pageIndex) {
        int n = nup>0?nup:-nup;
        if(n==2 || n==4 || n==6 || n==9 || n==16) {
            // Builds a fresh sheet whose paper and imageable area both span PageLayout's full page
            // size, so margins come only from print's own arithmetic. For 2 and 6 pages the sheet
            // is landscape because those grids place portrait pages side by side along the paper's
            // long edge.
            PageFormat pf = new PageFormat();
            Paper pa = new Paper();
            pa.setImageableArea(0,0,
                PageLayout.getPageWidth(),
                PageLayout.getPageHeight());
            pa.setSize(
                PageLayout.getPageWidth(),
                PageLayout.getPageHeight());
            pf.setPaper(pa);
            if(n==2 || n==6)
                pf.setOrientation(Constants.LANDSCAPE);
            else
                pf.setOrientation(Constants.PORTRAIT);
            return pf;
        } else
            return pageable.getPageFormat(pageIndex);
    }

    public Printable getPrintable(int pageIndex) {
        // Only the sheet index is kept; the source pages for that sheet are worked out when it is
        // printed.
        return new NupPrintable(pageIndex);
    }

    /**
     * Prints one sheet. g2d, pf, pageW and pageH are set at the start of each grid print call and
     * read by drawPage, so drawPage only works during print.
     */
    class NupPrintable implements Printable {
        int pageIndex;
        Graphics2D g2d;
        PageFormat pf;
        int pageW, pageH;

        NupPrintable(int pageIndex) {
            this.pageIndex = pageIndex;
        } 

        /**
         * On the grid path the source pages come from the index given to the constructor; the
         * pageIndex argument is only passed through on the plain path.
         */
        public int print(Graphics g, PageFormat pf, int pageIndex)
                     throws PrinterException {

            int n = nup>0?nup:-nup;
            if(n==2 || n==4 || n==6 || n==9 || n==16) {
                // make sure that the unprintable margins are up to date
                if(g instanceof PrinterGraphics){
                    PrinterGraphics pg = (PrinterGraphics)g;
                    PrinterJob printerJob = pg.getPrinterJob();
                    PageLayout.applyPrinterDefaults(printerJob);
                }
                g2d = (Graphics2D)g;
                this.pf = pf;
                g2d.translate(0,0);
                g2d.setColor(Color.white);
                // Paints the whole sheet white first, so the gaps between cells stay blank.
                g2d.fillRect(0,0,(int)pf.getWidth(),
                    (int)pf.getHeight());
                g2d.setColor(Color.black);
                double bottomMargin = Constants.PPI72*
                    PageLayout.defaults.getDefaultBottomInches();
                double topMargin = Constants.PPI72*
                    PageLayout.defaults.getDefaultTopInches();
                // Taking the larger of each margin pair keeps the grid symmetric, which the
                // mirrored rotated-page origins below rely on.
                double horizontalMargin = Math.max(
                    Constants.PPI72*
                      PageLayout.defaults.getDefaultLeftInches(),
                    Constants.PPI72*
                      PageLayout.defaults.getDefaultRightInches());
                double verticalMargin = Math.max(topMargin,bottomMargin);
                pageW = (int)PageLayout.getPageWidth();
                pageH = (int)PageLayout.getPageHeight();

                if(n==2) {
                    // Cells are sized in paper units: w spans the short side and h is half the
                    // long side. The coordinates are swapped when handed to drawPage because the
                    // sheet is landscape. For 612x792 paper with 36-point margins: w=540, h=342,
                    // scale=min(342/612, 540/792)=0.559, x1=36+(540-442.6)/2=84.7, y1=36, y2=414.
                    double w = pageW-2*horizontalMargin; // average width
                    double h = (double)(pageH-3*verticalMargin)/2; // average
                    double scale = Math.min(h/pageW,w/pageH);
                    double x1 = horizontalMargin+((w-pageH*scale)/2);
                    double y1 = verticalMargin+((h-pageW*scale)/2);
                    double x2, y2;
                    // x2 mirrors x1 across the paper. Since pageW-x1 works out to x1+pageH*scale,
                    // a rotated page with its origin there covers the same cell as a portrait one.
                    x2 = pageW-x1;
                    y2 = y1+h+verticalMargin;
                    // Sheet k starts at source page n*k; a start already past the last source page
                    // means the sheet does not exist.
                    int pIndex = n*this.pageIndex; // realPageIndex

                    if(pIndex>=realNumberOfPages)
                        return Printable.NO_SUCH_PAGE;

                    // pIndex is incremented before each drawPage runs. If a call past the last
                    // source page throws, pIndex already exceeds realNumberOfPages and the partly
                    // filled sheet is still reported as printed. Other failures print a stack
                    // trace only in verbose mode, and the sheet still counts.
                    try {
                        drawPage(pIndex++, scale,y1, x1, y1,x2);
                        drawPage(pIndex++, scale,y2, x1, y2,x2);
                    } catch(Exception ex) {
                         if(pIndex>=realNumberOfPages)
                             return Printable.PAGE_EXISTS;
                         if(J2Printer.verbose)
                             ex.printStackTrace();
                    }
                    return Printable.PAGE_EXISTS;
                } else
                if(n==4) {
                    // Two columns by two rows, with three margins across each direction; scale
                    // fits a whole portrait page into one cell.
                    double w = (double)(pageW-3*horizontalMargin)/2; // average
                    double h = (double)(pageH-3*verticalMargin)/2; // average
                    double scale = Math.min(w/pageW,h/pageH);
                    double x1 = horizontalMargin+((w-pageW*scale)/2);
                    double y1 = verticalMargin+((h-pageH*scale)/2);
                    double x2, y2;
                    x2 = x1+w+horizontalMargin;
                    y2 = y1+h+verticalMargin;
                    // origins of rotated (landscape) pages, measured from the bottom
                    double yL1 = pageH-y2;
                    // Because the grid is symmetric, pageH-y2 equals y1+pageH*scale, the lower
                    // edge of the top row, and pageH-y1 is the lower edge of the bottom row.
                    double yL2 = pageH-y1;

                    int pIndex = n*this.pageIndex; // realPageIndex

                    if(pIndex>=realNumberOfPages)
                        return Printable.NO_SUCH_PAGE;

                    try {
                        // Row-major order: the top row left to right, then the bottom row.
                        drawPage(pIndex++, scale,x1, y1, x1,yL1);
                        drawPage(pIndex++, scale,x2, y1, x2,yL1);
                        drawPage(pIndex++, scale,x1, y2, x1,yL2);
                        drawPage(pIndex++, scale,x2, y2, x2,yL2);
                    } catch(Exception ex) {
                         if(pIndex>=realNumberOfPages)
                             return Printable.PAGE_EXISTS;
                         if(J2Printer.verbose)
                             ex.printStackTrace();
                    }
                    return Printable.PAGE_EXISTS;
                } else
                if(n==6) {
                    // Landscape sheet with two cells across the paper's short side and three along
                    // its long side. As with two pages, paper x and y are swapped when passed to
                    // drawPage.
                    double w = (double)(pageW-3*horizontalMargin)/2; // average
                    double h = (double)(pageH-4*verticalMargin)/3; // average
                    double scale = Math.min(w/pageH,h/pageW);
                    double x1 = horizontalMargin+((w-pageH*scale)/2);
                    double y1 = verticalMargin+((h-pageW*scale)/2);
                    double x2, y2, y3;
                    y2=y1+h+verticalMargin;
                    y3=y2+h+verticalMargin;

                    x2 = x1+w+horizontalMargin;
                    int pIndex = n*this.pageIndex; // realPageIndex

                    if(pIndex>=realNumberOfPages)
                        return Printable.NO_SUCH_PAGE;

                    // origins of rotated (landscape) pages, measured from the right
                    double xL1 = pageW-x1;
                    // pageW-x2 equals x1+pageH*scale, the far edge of the first column, so rotated
                    // pages in column x1 use xL2 and those in column x2 use xL1.
                    double xL2 = pageW-x2;
                    try {
                        // The three cells at paper x1 are filled first, in y1, y2, y3 order, then
                        // the three at x2.
                        drawPage(pIndex++, scale,y1, x1, y1,xL2);
                        drawPage(pIndex++, scale,y2, x1, y2,xL2);
                        drawPage(pIndex++, scale,y3, x1, y3,xL2);
                        drawPage(pIndex++, scale,y1, x2, y1,xL1);
                        drawPage(pIndex++, scale,y2, x2, y2,xL1);
                        drawPage(pIndex++, scale,y3, x2, y3,xL1);
                    } catch(Exception ex) {
                         if(pIndex>=realNumberOfPages)
                             return Printable.PAGE_EXISTS;
                         if(J2Printer.verbose)
                             ex.printStackTrace();
                    }
                    return Printable.PAGE_EXISTS;
                } else
                if(n==9) {
                    // Three by three grid with four margins across each direction; the portrait
                    // cell layout is the same as for four pages.
                    double w = (double)(pageW-4*horizontalMargin)/3; // average
                    double h = (double)(pageH-4*verticalMargin)/3; // average
                    double scale = Math.min(w/pageW,h/pageH);
                    double x1 = horizontalMargin+((w-pageW*scale)/2);
                    double y1 = verticalMargin+((h-pageH*scale)/2);
                    double x2, y2, y3;
                    x2 = x1+w+horizontalMargin;
                    double x3 = x2+w+horizontalMargin;
                    y2=y1+h+verticalMargin;
                    y3=y2+h+verticalMargin;

                    // origins of rotated (landscape) pages, measured from the bottom
                    double yL1 = pageH-y1;
                    // Mirrored the same way as for four pages: pageH-y3 is the lower edge of the
                    // top row, so row 1 uses yL3 and row 3 uses yL1.
                    double yL2 = pageH-y2;
                    double yL3 = pageH-y3;

                    int pIndex = n*this.pageIndex; // realPageIndex

                    if(pIndex>=realNumberOfPages)
                        return Printable.NO_SUCH_PAGE;

                    try {
                        // Row-major order, top row first.
                        drawPage(pIndex++, scale,x1, y1, x1,yL3);
                        drawPage(pIndex++, scale,x2, y1, x2,yL3);
                        drawPage(pIndex++, scale,x3, y1, x3,yL3);
                        drawPage(pIndex++, scale,x1, y2, x1,yL2);
                        drawPage(pIndex++, scale,x2, y2, x2,yL2);
                        drawPage(pIndex++, scale,x3, y2, x3,yL2);
                        drawPage(pIndex++, scale,x1, y3, x1,yL1);
                        drawPage(pIndex++, scale,x2, y3, x2,yL1);
                        drawPage(pIndex++, scale,x3, y3, x3,yL1);
                    } catch(Exception ex) {
                         if(pIndex>=realNumberOfPages)
                             return Printable.PAGE_EXISTS;
                         if(J2Printer.verbose)
                             ex.printStackTrace();
                    }
                    return Printable.PAGE_EXISTS;
                } else
                if(n==16) {
                    // Four by four grid with five margins across each direction.
                    double w = (double)(pageW-5*horizontalMargin)/4; // average
                    double h = (double)(pageH-5*verticalMargin)/4; // average
                    double scale = Math.min(w/pageW,h/pageH);
                    double x1 = horizontalMargin+((w-pageW*scale)/2);
                    double y1 = verticalMargin+((h-pageH*scale)/2);
                    double x2, y2, y3, y4, x3, x4;
                    x2 = x1+w+horizontalMargin;
                    x3 = x2+w+horizontalMargin;
                    x4 = x3+w+horizontalMargin;
                    y2=y1+h+verticalMargin;
                    y3=y2+h+verticalMargin;
                    y4=y3+h+verticalMargin;

                    // origins of rotated (landscape) pages, measured from the bottom
                    double yL1 = pageH-y1;
                    double yL2 = pageH-y2;
                    double yL3 = pageH-y3;
                    double yL4 = pageH-y4;

                    int pIndex = n*this.pageIndex; // realPageIndex

                    if(pIndex>=realNumberOfPages)
                        return Printable.NO_SUCH_PAGE;

                    try {
                        // Row-major order; each row r uses the yL counted from the opposite end,
                        // yL(5-r).
                        drawPage(pIndex++, scale,x1, y1, x1,yL4);
                        drawPage(pIndex++, scale,x2, y1, x2,yL4);
                        drawPage(pIndex++, scale,x3, y1, x3,yL4);
                        drawPage(pIndex++, scale,x4, y1, x4,yL4);
                        drawPage(pIndex++, scale,x1, y2, x1,yL3);
                        drawPage(pIndex++, scale,x2, y2, x2,yL3);
                        drawPage(pIndex++, scale,x3, y2, x3,yL3);
                        drawPage(pIndex++, scale,x4, y2, x4,yL3);
                        drawPage(pIndex++, scale,x1, y3, x1,yL2);
                        drawPage(pIndex++, scale,x2, y3, x2,yL2);
                        drawPage(pIndex++, scale,x3, y3, x3,yL2);
                        drawPage(pIndex++, scale,x4, y3, x4,yL2);
                        drawPage(pIndex++, scale,x1, y4, x1,yL1);
                        drawPage(pIndex++, scale,x2, y4, x2,yL1);
                        drawPage(pIndex++, scale,x3, y4, x3,yL1);
                        drawPage(pIndex++, scale,x4, y4, x4,yL1);
                    } catch(Exception ex) {
                         if(pIndex>=realNumberOfPages)
                             return Printable.PAGE_EXISTS;
                         if(J2Printer.verbose)
                             ex.printStackTrace();
                    }
                    return Printable.PAGE_EXISTS;
                }
            } else {
                // For any other count, the source page at the stored index prints unchanged on its
                // own sheet.
                Printable printable =
                     pageable.getPrintable(this.pageIndex);
                int exists = printable.print(g, pf, pageIndex);
                return exists;
            }
            return Printable.PAGE_EXISTS;
        }

        /**
         * Draws one source page into a cell. Portrait sources are translated to (xP,yP). Other
         * sources go to (xL,yL) and are rotated a quarter turn so local x points up the sheet;
         * this puts their origin at the cell's lower-left corner, so a landscape page fills the
         * same cell a portrait one would. Scaling after the rotation shrinks the page in its own
         * coordinates. The saved transform is restored at the end so the next cell starts from
         * sheet coordinates.
         */
        private int drawPage(int index, double scale, 
         double xP, double yP, double xL, double yL) 
                               throws PrinterException {
            int result=Printable.PAGE_EXISTS;
            AffineTransform at = g2d.getTransform();
            Printable printable =
                 pageable.getPrintable(index);
            PageFormat pf = 
                 pageable.getPageFormat(index);
            boolean portrait = 
                  pf.getOrientation()==Constants.PORTRAIT;
            if(portrait)
                g2d.translate(xP,yP);
            else {
                g2d.translate(xL,yL);
                g2d.rotate(-Math.PI/2);
            }
            g2d.scale(scale,scale);
            // The source page's own format is passed in, not the sheet's format.
            result = printable.print(g2d, pf, index);
            // The outline is drawn in the page's scaled, possibly rotated space, so a pageW by
            // pageH rectangle, swapped for landscape, traces the mini page's edge.
            if(nup>0)
                g2d.drawRect(0,0,(portrait)?pageW:pageH,
                                          (portrait)?pageH:pageW);
            g2d.setTransform(at);
            return result;
        }
    }
}
