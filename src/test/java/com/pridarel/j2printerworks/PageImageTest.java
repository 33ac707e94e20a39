/*
 * Checks J2Printer's page images, JPEG saving and HTML export on a three-page book. By default,
 * images are grey at one pixel per point, so a US letter page is 612 × 792. The scale, colour and
 * monochrome settings change the size and the pixels. The HTML export writes one image per page,
 * named by a prefix and the page number, into the given folder or the current one.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Page images, JPEG files and the HTML export. */
public class PageImageTest
{
        /**
         * Each test gets a new printer holding a new three-page book.
         */
        private final J2Printer printer = new J2Printer(Pages.book(3));

        @Test
        public void pageImagesShowThePageAtTheScaleAskedInGreyOrColour() throws Exception
        {
                BufferedImage page = printer.getPageImage(2);
                // At scale 1 a US letter PageFormat of 612 × 792 points gives 612 × 792 pixels.
                assertEquals(612, page.getWidth());
                assertEquals(792, page.getHeight());
                assertEquals(BufferedImage.TYPE_BYTE_GRAY, page.getType());
                assertTrue(Pages.darkPixels(page) > 100);
                // Pages 1 and 2 draw different numbers, so their pixels differ.
                assertFalse(Arrays.equals(page.getRGB(0, 0, 612, 792, null, 0, 612),
                        printer.getPageImage(1).getRGB(0, 0, 612, 792, null, 0, 612)));

                Book red = new Book();
                red.append((g, pf, i) -> { g.setColor(Color.red); g.fillRect(50, 50, 100, 100); return Printable.PAGE_EXISTS; }, new PageFormat());
                // Scale 0.5 halves 612 to 306, and this call keeps the red square in colour.
                BufferedImage colour = printer.getPageImage(red, 1, 0.5, false, true);
                assertEquals(306, colour.getWidth());
                assertTrue(Pages.coloured(colour));
                // Monochrome overrides the colour request, so every pixel must have equal
                // channels.
                printer.setPageImagesMonochrome(true);
                printer.setNumberOfPageImageBuffers(3);
                assertFalse(Pages.coloured(printer.getPageImage(red, 1, 0.5, false, true)));
        }

        @Test
        public void jpegFilesOpenAgain() throws Exception
        {
                File jpeg = new File(Files.createTempDirectory("jpeg").toFile(), "page.jpg");
                printer.saveImageToJPEG(printer.getPageImage(1), jpeg.getPath());
                BufferedImage read = ImageIO.read(jpeg);
                assertEquals(612, read.getWidth());
                assertTrue(Pages.darkPixels(read) > 100);
        }

        @Test
        public void htmlExportWritesEveryPageImage() throws Exception
        {
                File dir = Files.createTempDirectory("html").toFile();
                // Prefix ab at scale 0.5 gives image files ab1 to ab4, with no extension.
                printer.printToHTML(dir.getPath(), "ab", 0.5);
                for (int page = 1; page <= 4; page++) // three pages and the title page
                {
                        BufferedImage image = ImageIO.read(new File(dir, "ab" + page));
                        assertNotNull("ab" + page, image);
                        // Book pages are 612 × 0.5 = 306 wide. The title page is A4, 595 points
                        // wide, which gives 297.
                        assertEquals(page < 4 ? 306 : 297, image.getWidth()); // the title page is the printer's A4
                }
                String name = "htmltest" + System.nanoTime();
                // An empty folder writes to the working directory. The nanoTime name keeps these
                // files apart from others there.
                printer.printToHTML("", name, 0.5); // no folder: the current one
                File here = new File(name + "1");
                boolean written = here.exists();
                // The files are deleted before the assertion, so a failed check still removes
                // them.
                for (int page = 1; page <= 4; page++) new File(name + page).delete();
                new File(name).delete();
                assertTrue(written);
        }
}
