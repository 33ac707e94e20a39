package com.pridarel.j2printerworks;

import static org.junit.Assert.assertArrayEquals;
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
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Page images, JPEG files and the HTML export. */
public class PageImageTest
{
        private final J2Printer printer = new J2Printer(Pages.book(3));

        @Test
        public void pageImagesShowThePageAtTheScaleAskedInGreyOrColour() throws Exception
        {
                BufferedImage page = printer.getPageImage(2);
                assertEquals(612, page.getWidth());
                assertEquals(792, page.getHeight());
                assertEquals(BufferedImage.TYPE_BYTE_GRAY, page.getType());
                assertTrue(Pages.darkPixels(page) > 100);
                assertFalse(Arrays.equals(page.getRGB(0, 0, 612, 792, null, 0, 612),
                        printer.getPageImage(1).getRGB(0, 0, 612, 792, null, 0, 612)));

                Book red = new Book();
                red.append((g, pf, i) -> { g.setColor(Color.red); g.fillRect(50, 50, 100, 100); return Printable.PAGE_EXISTS; }, new PageFormat());
                BufferedImage colour = printer.getPageImage(red, 1, 0.5, false, true);
                assertEquals(306, colour.getWidth());
                assertTrue(Pages.coloured(colour));
                printer.setPageImagesMonochrome(true);
                printer.setNumberOfPageImageBuffers(3);
                assertFalse(Pages.coloured(printer.getPageImage(red, 1, 0.5, false, true)));
        }

        @Test
        public void jpegFilesOpenAgainAndAnImageThatCannotBeOneIsReported() throws Exception
        {
                File dir = Files.createTempDirectory("jpeg").toFile();
                File jpeg = new File(dir, "page.jpg");
                printer.saveImageToJPEG(printer.getPageImage(1), jpeg.getPath());
                BufferedImage read = ImageIO.read(jpeg);
                assertEquals(612, read.getWidth());
                assertTrue(Pages.darkPixels(read) > 100);

                File alpha = new File(dir, "alpha.jpg");
                printer.saveImageToJPEG(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB), alpha.getPath());
                assertTrue(printer.getException() instanceof IOException);
                assertFalse(alpha.exists());
        }

        @Test
        public void htmlExportWritesEveryPageImageAndOverwritesNothing() throws Exception
        {
                for (String name : new String[] { "", "ab" })
                {
                        File dir = Files.createTempDirectory("html").toFile();
                        printer.printToHTML(dir.getPath(), name, 0.5);
                        for (int page = 1; page <= 4; page++) // three pages and the title page
                        {
                                BufferedImage image = ImageIO.read(new File(dir, name + page));
                                assertNotNull(name + page, image);
                                assertEquals(page < 4 ? 306 : 297, image.getWidth()); // the title page is the printer's A4
                        }
                        String[] files = dir.list();
                        Arrays.sort(files);
                        assertArrayEquals(name.isEmpty() ? new String[] { "1", "2", "3", "4" }
                                : new String[] { "ab", "ab1", "ab2", "ab3", "ab4" }, files);
                }
        }
}
