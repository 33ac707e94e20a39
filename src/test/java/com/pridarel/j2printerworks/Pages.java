package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;

/** Test helpers: a small document, and the PDFs that the PDF printer writes. */
class Pages
{
        static final File PDF_DIR = new File(System.getProperty("user.home"), "PDF");

        /** A Book of n pages, each drawing "Page k" of its own index k. */
        static Book book(int n)
        {
                return book("Page ", n);
        }

        /** A Book of n pages, each drawing the prefix and its own number k. */
        static Book book(String prefix, int n)
        {
                Book book = new Book();
                for (int i = 0; i < n; i++)
                {
                        final int number = i + 1;
                        Printable page = (g, pf, index) -> {
                                g.setFont(new Font("Serif", Font.PLAIN, 36));
                                g.drawString(prefix + number, 100, 200);
                                return Printable.PAGE_EXISTS;
                        };
                        book.append(page, new PageFormat());
                }
                return book;
        }

        /** A job name of its own, by which the PDF of the job is found. */
        static String jobName(String name)
        {
                return name + System.nanoTime() + "x";
        }

        /** Waits for the PDF of the job to be written in full, and returns it. */
        static File awaitPdf(String jobName) throws Exception
        {
                for (int i = 0; i < 300; i++)
                {
                        File f = find(jobName);
                        if (f != null && run("pdfinfo", f.getPath()).contains("Pages:")) return f;
                        Thread.sleep(100);
                }
                throw new AssertionError("no PDF came out of the printer for " + jobName);
        }

        /** Waits a little and tells whether a PDF of the job came. */
        static boolean pdfCame(String jobName) throws Exception
        {
                Thread.sleep(4000);
                return find(jobName) != null;
        }

        private static File find(String jobName)
        {
                for (String name : pdfs())
                        if (name.startsWith(jobName)) return new File(PDF_DIR, name);
                return null;
        }

        /** The names of the PDFs that the printer wrote so far. */
        static java.util.List<String> pdfs()
        {
                String[] names = PDF_DIR.list();
                return java.util.Arrays.asList(names == null ? new String[0] : names);
        }

        /** Waits for a PDF that is not one of before, for jobs whose name the test cannot set. */
        static File awaitNewPdf(java.util.List<String> before) throws Exception
        {
                for (int i = 0; i < 300; i++)
                {
                        for (String name : pdfs())
                                if (!before.contains(name)) return awaitPdf(name);
                        Thread.sleep(100);
                }
                throw new AssertionError("no PDF came out of the printer");
        }

        /** Prints the document with no dialog in the caller's thread and returns its PDF. */
        static File print(J2Printer printer, java.awt.print.Pageable document) throws Exception
        {
                String job = jobName("doc");
                printer.setPrintJobName(job);
                printer.setPrintDialogUsed(false);
                printer.setSeparatePrintThread(false);
                printer.print(document);
                return awaitPdf(job);
        }

        /** The text of each page, white space left out: text components space their glyphs. */
        static java.util.List<String> pageTexts(File pdf) throws Exception
        {
                java.util.List<String> pages = new java.util.ArrayList<>();
                for (int i = 1; i <= pageCount(pdf); i++)
                        pages.add(run("pdftotext", "-f", "" + i, "-l", "" + i, pdf.getPath(), "-").replaceAll("\\s+", ""));
                return pages;
        }

        /** Waits for the printer to finish printing. */
        static void awaitIdle(J2Printer printer) throws InterruptedException
        {
                for (int i = 0; i < 300 && printer.isPrinting(); i++) Thread.sleep(100);
                org.junit.Assert.assertFalse(printer.isPrinting());
        }

        /** A Book of n blank pages that each take half a second to print. */
        static Book slowBook(int n)
        {
                Book slow = new Book();
                Printable page = (g, pf, index) -> {
                        try { Thread.sleep(500); } catch (InterruptedException e) { }
                        return Printable.PAGE_EXISTS;
                };
                slow.append(page, new PageFormat(), n);
                return slow;
        }

        static String text(File pdf) throws Exception
        {
                return run("pdftotext", "-layout", pdf.getPath(), "-");
        }

        static int pageCount(File pdf) throws Exception
        {
                String info = run("pdfinfo", pdf.getPath());
                return Integer.parseInt(info.replaceAll("(?s).*Pages:\\s*(\\d+).*", "$1"));
        }

        static String run(String... command) throws Exception
        {
                Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                p.waitFor();
                return out;
        }

        /** The number of dark pixels of an image. */
        static int darkPixels(BufferedImage image)
        {
                int dark = 0;
                for (int y = 0; y < image.getHeight(); y++)
                        for (int x = 0; x < image.getWidth(); x++)
                                if (new Color(image.getRGB(x, y)).getRed() < 100) dark++;
                return dark;
        }

        /** Whether the image has any pixel that is not grey. */
        static boolean coloured(BufferedImage image)
        {
                for (int y = 0; y < image.getHeight(); y++)
                        for (int x = 0; x < image.getWidth(); x++)
                        {
                                Color c = new Color(image.getRGB(x, y));
                                if (c.getRed() != c.getGreen() || c.getGreen() != c.getBlue()) return true;
                        }
                return false;
        }
}
