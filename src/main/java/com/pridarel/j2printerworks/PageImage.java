/*
 * Renders single pages of a Pageable into BufferedImages for on-screen display, optionally with a
 * one-pixel border and a gray drop shadow. Images are either created fresh or taken from two small
 * static rings of reusable buffers, one for portrait-shaped and one for landscape-shaped images.
 * The ring size, pixel type and buffers are process-wide state shared by all callers. Page numbers
 * passed in are 1-based and converted to 0-based indexes for the Pageable.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;

class PageImage {
    /**
     * Length of each ring; setNumberOfPageImageBuffers keeps it at least 1.
     */
    static int numPageImageBuffers = 1;
    static BufferedImage portraitImages[] =
        new BufferedImage[numPageImageBuffers];
    static BufferedImage landscapeImages[] =
        new BufferedImage[numPageImageBuffers];
    /**
     * When true, new images are 8-bit gray; a cached image of the other type is replaced the next
     * time its slot is reused.
     */
    static boolean monochrome=false;

    private static final int PPI72 = 72;

    /**
     * Paper size in points, swapped for any non-portrait orientation, times displayScale and
     * truncated. For example, 612x792 paper in landscape at scale 0.5 gives 396x306.
     */
    private static Dimension exactPageSize(J2Printer j2p,
         Pageable book, int pageNumber, double displayScale) {
        int w = (int)j2p.getPaperWidth();
        int h = (int)j2p.getPaperHeight();

        if (book.getPageFormat(pageNumber - 1).getOrientation() !=
            PageFormat.PORTRAIT) {
            // LANDSCAPE or REVERSE_LANDSCAPE
            int tmp = h; h = w; w = tmp;
        }
        return(new Dimension((int)(w*displayScale),
                                    (int)(h*displayScale)));
    }

    static BufferedImage getPageImage(J2Printer j2p,
         Pageable book, int pageNumber, double displayScale,
             int miniViewStyle, boolean use_images) {
        BufferedImage image;
        Dimension ps = exactPageSize(j2p, book, pageNumber, displayScale);
        // Style NONE gives no border, LINE a one-pixel border, and SHADOW or above a border plus a
        // 4-pixel shadow on the right and bottom. For example, 396x306 with SHADOW becomes
        // 402x312.
        int borderWidth = ((miniViewStyle>Constants.NONE)?1:0);
        int shadowWidth = ((miniViewStyle>=Constants.SHADOW)?4:0);
        int width =  ps.width + 2 * borderWidth + shadowWidth;
        int height = ps.height + 2 * borderWidth + shadowWidth;

        // With reuse, the returned object may be handed back and redrawn by a later call of the
        // same shape once its slot cycles round.
        if (!use_images) {
            image = new BufferedImage(width, height, getImageType());
        } else {
            image = allocateBufferedImage(width, height);
        }
        drawImage(j2p, image, width, height,
                  book, pageNumber-1, displayScale,
                  borderWidth, shadowWidth);
        return(image);
    }

    /**
     * Replacing the arrays drops all cached images without flushing them; sizes below 1 become 1.
     */
    static void setNumberOfPageImageBuffers(int numBuffers) {
        if (numBuffers == numPageImageBuffers) {
            return;
        }
        numPageImageBuffers = Math.max(1, numBuffers);
        portraitImages = new BufferedImage[numPageImageBuffers];
        landscapeImages = new BufferedImage[numPageImageBuffers];
    }
    
    /**
     * Flushes the oldest image, moves the rest down one slot and empties the last slot.
     */
    private static void shiftImageBuffers(BufferedImage images[]) {
        if (images[0] != null) {
            images[0].flush();
        }
        for (int i = 0; i < numPageImageBuffers-1; i++) {
            images[i] = images[i+1];
        }
        images[numPageImageBuffers-1] = null;
    }

    static void setPageImagesMonochrome(boolean monochrome) {
        PageImage.monochrome = monochrome;
    }

    static int getImageType() {
        return(monochrome? BufferedImage.TYPE_BYTE_GRAY :
                                BufferedImage.TYPE_INT_RGB);

    }

    /**
     * Takes the oldest cached image of the matching shape (width < height counts as portrait;
     * square counts as landscape). It keeps that image only if size and pixel type still match,
     * and stores the result back as the newest entry, so buffers cycle round-robin.
     */
    private static BufferedImage allocateBufferedImage(int width, int height) {
        BufferedImage image;
        if (width < height) {
            image = portraitImages[0];
            shiftImageBuffers(portraitImages);
            if ((image == null) || (width != image.getWidth(null)) ||
                (height != image.getHeight(null)) ||
                (getImageType() != image.getType())) {
                image = new BufferedImage(width, height, getImageType());
            }
            portraitImages[numPageImageBuffers-1] = image;
        } else {
            image = landscapeImages[0];
            shiftImageBuffers(landscapeImages);
            if ((image == null) || (width != image.getWidth(null)) ||
                (height != image.getHeight(null)) ||
                (getImageType() != image.getType())) {
                image = new BufferedImage(width, height, getImageType());
            }
            landscapeImages[numPageImageBuffers-1] = image;
        }
        return(image);
    }

    /**
     * Clears to white, scales to display size and steps inside the border. When printable-area
     * coordinates are on, it also offsets by the unprintable margins (left and top for portrait,
     * minus right and plus top otherwise) so content lands where it would on paper.
     */
    private static void drawImage(J2Printer j2p,
         BufferedImage image,
         int width, int height,
         Pageable book, int pageIndex, double displayScale,
         int borderWidth, int shadowWidth) {
        Graphics2D g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setClip(0, 0, width, height);
        g2d.setColor(Color.white);
        g2d.fillRect(0, 0, width, height);
        g2d.scale(displayScale, displayScale);
        g2d.translate(borderWidth, borderWidth);
        PageFormat pf = book.getPageFormat(pageIndex);
        if(PageSetup.j2printer.isPrintableAreaCoordinates()) {
            if (pf.getOrientation() == PageFormat.PORTRAIT) {
                g2d.translate(Constants.PPI72*
                      PageSetup.j2printer.getUnprintableLeftMargin(),
                      Constants.PPI72*
                      PageSetup.j2printer.getUnprintableTopMargin());
            } else {
                // LANDSCAPE or REVERSE_LANDSCAPE
                g2d.translate(-Constants.PPI72*
                      PageSetup.j2printer.getUnprintableRightMargin(),
                      Constants.PPI72*
                      PageSetup.j2printer.getUnprintableTopMargin());
            }
        }

        // A print failure is logged and stored on the J2Printer instead of thrown, so the partly
        // drawn image is still returned.
        try {
            book.getPrintable(pageIndex).print(g2d, pf, pageIndex);
        } catch(PrinterException ex) {
            System.err.println("PrinterException in PageImage drawImage method "+ex);
            j2p.setException(ex);
        }

        // draw the page border
        if (borderWidth == 1) {
            // Undoes the border offset and the display scale so the outline is drawn in image
            // pixels.
            g2d.translate(-borderWidth, -borderWidth);
            double f = 1.0/displayScale;
            g2d.scale(f, f);
            g2d.setColor(Color.black);
            if (shadowWidth == 0) {
                g2d.drawRect(0, 0, width-1, height-1);
            } else {
                // The outline stops short to leave room for the shadow. The gray fills extend past
                // the image and are cut off by the clip, leaving 4-pixel strips along the bottom
                // and right, inset 4 pixels from the top-left.
                g2d.drawRect(0, 0, width-5, height-5);
                g2d.setColor(Color.gray);
                g2d.fillRect(shadowWidth, height-shadowWidth,
                              width-1, height-1);
                g2d.fillRect(width-shadowWidth, shadowWidth,
                              width-1, height-1);
            }
        }

        image.flush();
        g2d.dispose();
    }

    /**
     * Flushes and clears every cached buffer; the arrays and the ring size stay as they are.
     */
    static void disposePageImageBuffers() {
        for (int i = 0; i < portraitImages.length; i++) {
            if (portraitImages[i] != null) {
                portraitImages[i].flush();
                portraitImages[i] = null;
            }
        }
        for (int i = 0; i < landscapeImages.length; i++) {
            if (landscapeImages[i] != null) {
                landscapeImages[i].flush();
                landscapeImages[i] = null;
            }
        }
    }
}
