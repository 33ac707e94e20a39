/*
 * Renders single pages of a Pageable into BufferedImages for the preview. Each image is the page
 * format's size times the scale, plus an optional one-pixel border and a four-pixel shadow. The
 * page is painted on white through the page's own Printable. Images can be fresh or taken from two
 * small static caches, one for taller-than-wide images and one for the rest. In each cache, index
 * 0 is the oldest entry and a new image goes into the last slot. The cache size and the grayscale
 * setting are static and shared by every caller, and a change of grayscale makes cached images of
 * the other type unusable, because reuse requires the same image type.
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

class PageRenderer
{
        /**
         * Length of both cache arrays; setCacheSize keeps it at least 1.
         */
        static int cacheSize = 1;

        static BufferedImage[] // portrait and landscape page caches
                portraitCache = new BufferedImage[cacheSize],
                landscapeCache = new BufferedImage[cacheSize];

        /**
         * Selects byte-gray images instead of RGB for every image made afterwards.
         */
        static boolean grayscale = false;

        /**
         * Java 2D page units are points, 72 per inch; used to turn the default margins in inches
         * into drawing offsets.
         */
        private static final int pointsPerInch = 72;

        /**
         * pageNum counts from 1, so the page format is looked up at pageNum - 1; sizes are
         * truncated to whole points, then truncated again after scaling, so 612×792 at 0.5 gives
         * 306×396.
         */
        private static Dimension scaledPageSize(J2Printer printer,
                                                                                        Pageable pageable,
                                                                                        int pageNum,
                                                                                        double pageScale)
        {
                PageFormat pageFormat = pageable.getPageFormat( pageNum - 1 );

                // the page format's size is already turned to its orientation
                int paperWidth = (int)pageFormat.getWidth();
                int paperHeight = (int)pageFormat.getHeight();

                return new Dimension(
                        (int)(paperWidth * pageScale),
                        (int)(paperHeight * pageScale) );
        }

        /**
         * Returns an image holding the scaled page plus any border and shadow; with fromCache the
         * image belongs to the cache and can be handed out and overwritten by a later call.
         */
        static BufferedImage renderPage(J2Printer printer,
                                                                        Pageable pageable,
                                                                        int pageNum,
                                                                        double pageScale,
                                                                        int pageBorder,
                                                                        boolean fromCache)
        {
                Dimension size = scaledPageSize(printer, pageable, pageNum, pageScale);
                // The ordering of the border constants decides the extras: above PLAIN adds a
                // 1-pixel outline on each side, and above OUTLINE also adds a 4-pixel shadow.
                int borderSize = (pageBorder > Constants.PLAIN? 1: 0),
                        shadowWidth = (pageBorder > Constants.OUTLINE? 4: 0);

                // A 306×396 page with border and shadow becomes 306 + 2 + 4 = 312 by 396 + 2 + 4 =
                // 402.
                int width = size.width + 2 * borderSize + shadowWidth,
                        height = size.height + 2 * borderSize + shadowWidth;

                BufferedImage pageImage;

                // Without the cache, each call makes a new image of the current type, which the
                // caller owns.
                if( !fromCache )
                {
                        pageImage = new BufferedImage(width, height, imageType());

                        if( J2Pageable.debugFlag != 0 )
                        {
                                pageImage = cachedImage(width, height);
                        }
                }
                else
                {
                        pageImage = cachedImage(width, height);
                }

                // paintPage takes the zero-based page index, so the 1-based number is converted
                // here.
                paintPage(printer, pageImage, width, height,
                                pageable, pageNum - 1, pageScale,
                                borderSize, shadowWidth);

                return pageImage;
        }

        /**
         * Asking for the current size keeps the cached images; any other size replaces both
         * arrays, discarding everything cached, and values below 1 become 1.
         */
        static void setCacheSize(int size)
        {
                if( size == cacheSize )
                {
                        return;
                }

                cacheSize = Math.max( 1, size );

                portraitCache = new BufferedImage[cacheSize];
                landscapeCache = new BufferedImage[cacheSize];
        }

        /**
         * Flushes the oldest image and moves every later entry down one slot, leaving the last
         * slot null for the caller: with three slots [a, b, c] becomes [b, c, null].
         */
        private static void evictOldest(BufferedImage[] cache)
        {
                int debugFlag = J2Pageable.debugFlag;

                if( cache[0] != null )
                        cache[0].flush();

                // with debugFlag set, the first shift is done without a bound check
                for( int i = 0; ; i++ )
                {
                        if( (i > 0 || debugFlag == 0) && i >= cacheSize - 1 )
                        {
                                cache[cacheSize - 1] = null;

                                if( debugFlag == 0 )
                                {
                                        return;
                                }
                        }
                        else
                        {
                                cache[i] = cache[i+1];
                        }
                }
        }

        static void setGrayscale(boolean flag)
        {
                grayscale = flag;
        }

        /**
         * Image type for every new image, read at each call so a grayscale change applies to the
         * next image made.
         */
        static int imageType()
        {
                return grayscale? BufferedImage.TYPE_BYTE_GRAY: BufferedImage.TYPE_INT_RGB;
        }

        /**
         * A width smaller than the height selects the portrait cache, and anything else, squares
         * included, selects the landscape cache. The oldest entry is taken out and reused only if
         * its width, height and type all match; otherwise a new image is made. The result goes
         * into the last slot. With a cache size of 1, repeated renders of the same size return the
         * same image object.
         */
        private static BufferedImage cachedImage(int width, int height)
        {
                BufferedImage pageImage;

                if( width < height )
                {
                        pageImage = portraitCache[0];
                        evictOldest(portraitCache);

                        if( pageImage == null ||
                                width != pageImage.getWidth() ||
                                height != pageImage.getHeight() ||
                                imageType() != pageImage.getType() )
                        {
                                pageImage = new BufferedImage(width, height, imageType());
                        }

                        portraitCache[cacheSize-1] = pageImage;
                }
                else
                {
                        pageImage = landscapeCache[0];
                        evictOldest(landscapeCache);

                        if( pageImage == null ||
                                width != pageImage.getWidth() ||
                                height != pageImage.getHeight() ||
                                imageType() != pageImage.getType() )
                        {
                                pageImage = new BufferedImage(width, height, imageType());
                        }

                        landscapeCache[cacheSize-1] = pageImage;
                }

                return pageImage;
        }

        private static void paintPage(J2Printer printer,
                                                                BufferedImage pageImage,
                                                                int width,
                                                                int height,
                                                                Pageable pageable,
                                                                int pageNum,
                                                                double pageScale,
                                                                int borderSize,
                                                                int shadowWidth)
        {
                int debugFlag = J2Pageable.debugFlag;

                Graphics2D g = pageImage.createGraphics();

                g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

                // Clip and white fill cover the whole image, which also wipes any old page left in
                // a reused cached image.
                g.setClip(0, 0, width, height);
                g.setColor(Color.white);
                g.fillRect(0, 0, width, height);
                // The translate follows the scale, so the border offset is one page unit and is
                // scaled too: at scale 0.5 it moves the page half a pixel.
                g.scale(pageScale, pageScale);
                g.translate(borderSize, borderSize);

                PageFormat pageFormat = pageable.getPageFormat(pageNum);

                // On Mac OS the page is shifted by the default margins converted to points: 0.25
                // inch is 18 points. A portrait page moves right by the left margin and down by
                // the top margin, and a landscape page moves left by the right margin and down by
                // the top margin.
                if( PageLayout.defaults.isMacOs() )
                {
                        // offset the page by the default margins
                        if( pageFormat.getOrientation() == PageFormat.PORTRAIT )
                        {
                                g.translate(
                                        pointsPerInch * PageLayout.defaults.getDefaultLeftInches(),
                                        pointsPerInch * PageLayout.defaults.getDefaultTopInches() );

                                if( debugFlag != 0 )
                                {
                                        g.translate(
                                                -pointsPerInch * PageLayout.defaults.getDefaultRightInches(),
                                                pointsPerInch * PageLayout.defaults.getDefaultTopInches() );
                                }
                        }
                        else
                        {
                                g.translate(
                                        -pointsPerInch * PageLayout.defaults.getDefaultRightInches(),
                                        pointsPerInch * PageLayout.defaults.getDefaultTopInches() );
                        }
                }

                // the page draws on its own copy, in black, so its colour and transform stay its own
                Graphics2D pageGraphics = (Graphics2D)g.create();
                pageGraphics.setColor(Color.black);

                try
                {
                        // The Printable receives the zero-based index and the page's own format,
                        // and draws on the scaled, shifted copy.
                        pageable.getPrintable(pageNum).print(pageGraphics, pageFormat, pageNum);
                }
                catch( PrinterException printException )
                {
                        // Unlike the print threads, this prints to standard error whether or not
                        // verbose mode is on; the exception is reported to the printer and the
                        // border is still drawn.
                        System.err.println(logPrefix + printException);

                        printer.reportException( printException );
                }

                pageGraphics.dispose();

                // Scale and offset are undone so the outline and shadow are drawn in image pixels,
                // not in page units.
                if( borderSize == 1 )
                {
                        g.translate(-borderSize, -borderSize);
                        g.scale(1/pageScale, 1/pageScale);
                        g.setColor(Color.black);

                        if( shadowWidth == 0 )
                        {
                                // Without a shadow, the outline runs along the image's outermost
                                // pixels.
                                g.drawRect(0, 0, width - 1, height - 1);

                                if( debugFlag == 0 )
                                {
                                    pageImage.flush();
                                    g.dispose();
                                    return;
                                }
                        }

                        // With a shadow, the outline stops 4 pixels short of the right and bottom
                        // edges: for a 312-wide image it covers x 0 to 307, and the shadow fills x
                        // 308 to 311.
                        g.drawRect(0, 0, width - 5, height - 5);
                        g.setColor(Color.gray);
                        // Gray strips along the bottom and right, starting 4 pixels in from the
                        // left and top; the extents pass the image edge and are cut off by the
                        // clip set above.
                        g.fillRect(shadowWidth, height - shadowWidth,
                                                width - 1, height - 1);
                        g.fillRect(width - shadowWidth, shadowWidth,
                                                width - 1, height - 1);
                }

                pageImage.flush();
                g.dispose();
        }

        /**
         * Flushes and nulls each entry of both caches; the arrays and cacheSize stay as they are.
         */
        static void flushCaches()
        {
                int debugFlag = J2Pageable.debugFlag;

                // with debugFlag set, the first entry is flushed without a bound check
                for( int i = 0; ; i++ )
                {
                        if( (i > 0 || debugFlag == 0) && i >= portraitCache.length )
                        {
                                if( debugFlag == 0 )
                                {
                                        break;
                                }
                        }
                        else if( portraitCache[i] != null )
                        {
                                portraitCache[i].flush();
                                portraitCache[i] = null;
                        }
                }

                for( int j = 0; j < landscapeCache.length; j++ )
                {
                        if( landscapeCache[j] != null )
                        {
                                landscapeCache[j].flush();
                                landscapeCache[j] = null;
                        }
                }
        }

        /**
         * Prefix for the error line in paintPage, built once when the class loads by the helpers
         * below.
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
            arr[0] ^= 100;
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
                    k = 72;
                    break;
                case 1:
                    k = 62;
                    break;
                case 2:
                    k = 102;
                    break;
                case 3:
                    k = 94;
                    break;
                default:
                    k = 100;
            }
            arr[i] ^= k;
        }

        return new String(arr).intern();
    }
}
