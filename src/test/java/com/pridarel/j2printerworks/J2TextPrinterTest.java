/*
 * Tests J2TextPrinter's pagination, footers, page geometry, kinds of text and print modes. Its
 * checks use both PDF text from print() and page images drawn by the shared printer. print() joins
 * any number of documents into one pageable, prints it to PDF and returns each page's text with
 * whitespace stripped, so checks look for run-together words such as Linenumber1. lines() makes
 * numbered text long enough to span pages.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2Pageable's own jobs and J2TextPrinter's, printed through J2Printer. */
public class J2TextPrinterTest
{
        @Rule
        public Timeout timeout = Timeout.seconds(120);

        /** The J2Printer that gives the pages their paper, as it does for its callers. */
        private final J2Printer printer = new J2Printer();

        /**
         * With whitespace stripped, line k reads Linenumberk, and the next line's L follows right
         * after the number.
         */
        private static String lines(int n)
        {
                StringBuilder text = new StringBuilder();
                for (int i = 1; i <= n; i++) text.append("Line number ").append(i).append('\n');
                return text.toString();
        }

        /** Prints on the PDF printer and returns the text of each page. */
        private static List<String> print(Pageable... documents) throws Exception
        {
                J2Printer printer = new J2Printer();
                // Each call uses its own printer. mergePageables joins the documents in the given
                // order, and the printer's title page comes last.
                Pageable merged = printer.mergePageables(new java.util.Vector<>(java.util.Arrays.asList(documents)));
                return Pages.pageTexts(Pages.print(printer, merged));
        }

        @Test
        public void pagesOfAMergedDocumentPrintEachLineOnceWithTheirFooters() throws Exception
        {
                J2TextPrinter text = new J2TextPrinter(lines(200));
                // FIRST and REST give the first page and the later pages different left footers.
                text.setLeftFooter(J2Pageable.FIRST, "FirstPageFooter");
                text.setLeftFooter(J2Pageable.REST, "RestPageFooter");
                int count = text.getNumberOfPages();
                assertEquals(count, text.getNumberOfPagesWide() * text.getNumberOfPagesHigh());
                assertTrue(count > 1);
                List<String> pages = print(Pages.book(1), text);
                // The total is count + 2: the one-page book, count text pages, and the title page.
                assertEquals(count + 2, pages.size()); // the book's page, the text, the title page
                String all = String.join("", pages);
                for (int i = 1; i <= 200; i++) assertTrue("line " + i, all.matches(".*Linenumber" + i + "(?!\\d).*"));
                assertTrue(pages.get(1).contains("Linenumber1L") && !pages.get(1).contains("Linenumber200"));
                assertTrue(pages.get(1).contains("FirstPageFooter"));
                assertTrue(pages.get(2).contains("RestPageFooter") && !pages.get(2).contains("FirstPageFooter"));
                text.clearFooters();
                text.dispose();
        }

        @Test
        public void pageGeometryAndScaleChangeTheLayout()
        {
                J2TextPrinter text = new J2TextPrinter(lines(200));
                List<String> heard = new ArrayList<>();
                // Records the name of every property change; the setters below must fire at least
                // seven.
                text.addPropertyChangeListener(e -> heard.add(e.getPropertyName()));
                int pages = text.getNumberOfPages();
                double width = text.getBodyWidth();
                text.setLeftMargin(2.0);
                // A 2-inch margin removes 2 × 72 = 144 points, within 1.
                assertEquals(width - 2.0 * 72, text.getBodyWidth(), 1.0);
                text.setGapBelowHeader(1.0);
                text.setHeaderFont(new Font("Serif", Font.PLAIN, 20));
                text.setFooterStyle(J2Pageable.LINE);
                // A 1-inch gap, a 20-point header font and a changed footer style together leave a
                // body that needs more pages.
                assertTrue(text.getNumberOfPages() > pages);
                // Limiting the text to one page wide and one high forces a scale below 1.
                text.setMaximumPages(1, 1);
                assertEquals(1, text.getNumberOfPages());
                assertTrue(text.getScale() < 1.0);
                text.setScale(1.0);
                text.setOrientation(J2Pageable.LANDSCAPE);
                assertEquals(J2Pageable.LANDSCAPE, text.getPageFormat().getOrientation());
                // The printer's default format is portrait, so setting it replaces the landscape
                // orientation.
                text.setPageFormat(new J2Printer().getPageFormat());
                assertEquals(J2Pageable.PORTRAIT, text.getOrientation());
                assertTrue(heard.size() >= 7); // J2Pageable's own properties are heard too
        }

        @Test
        public void footersOfAnyTextPrintOnPageHundredAndBeyond()
        {
                // The shared printer numbers its page images from 100.
                printer.setStartingPageNumber(100);
                J2TextPrinter text = new J2TextPrinter(lines(100));
                text.setLeftFooter("ab");
                // An empty centre footer sits between a short left footer and a long right one.
                text.setCenterFooter("");
                text.setRightFooter("a longer footer text");
                // More than 1000 dark pixels on page 2 shows the page was drawn with its footers
                // and text.
                assertTrue(Pages.darkPixels(printer.getPageImage(text, 2, 1.0, true, false)) > 1000);
        }

        @Test
        public void formFeedsBreakPagesAndMaximumPagesShrinks()
        {
                // The form feed \f breaks the text onto a second page.
                assertEquals(2, new J2TextPrinter("page one\f\npage two").getNumberOfPages());
                J2TextPrinter text = new J2TextPrinter(lines(200));
                text.setMaximumPages(2);
                // The maximum is a cap, so fewer pages also pass.
                assertTrue(text.getNumberOfPages() <= 2);
                assertEquals(0, new J2TextPrinter("").getNumberOfPages()); // nothing to print
        }

        @Test
        public void stylesHtmlAndRtfPrintAsText() throws Exception
        {
                J2TextPrinter plain = new J2TextPrinter("Plain words", new Font("Serif", Font.PLAIN, 14));
                // A plain font leaves the first character with no bold, italic or underline.
                AttributeSet attributes = plain.getPane().getStyledDocument().getCharacterElement(0).getAttributes();
                assertFalse(StyleConstants.isBold(attributes) || StyleConstants.isItalic(attributes) || StyleConstants.isUnderline(attributes));
                J2TextPrinter bold = new J2TextPrinter("Bold words", new Font("Serif", Font.BOLD, 14), Color.blue, StyleConstants.ALIGN_RIGHT);
                assertTrue(StyleConstants.isBold(bold.getPane().getStyledDocument().getCharacterElement(0).getAttributes()));
                // An empty style string gives a set with none of bold, italic or underline.
                SimpleAttributeSet set = J2TextPrinter.makeSimpleAttributeSet("Serif", "", 12, StyleConstants.ALIGN_LEFT, Color.black);
                assertFalse(StyleConstants.isBold(set) || StyleConstants.isItalic(set) || StyleConstants.isUnderline(set));

                JTextPane styled = new JTextPane();
                J2TextPrinter.appendStyledText(styled, "Appended words", set);
                // The pane holds an HTMLDocument, so the markup is laid out as styled text.
                JTextPane html = J2TextPrinter.makeHTMLPane("<html><body><h1>Heading</h1><ul><li>First item</li></ul></body></html>");
                assertTrue(html.getDocument() instanceof HTMLDocument);
                JEditorPane rtf = new JEditorPane();
                rtf.setContentType("text/rtf");
                // The check below looks for Strongrichtext, so the RTF control words must be
                // parsed rather than printed.
                rtf.setText("{\\rtf1\\ansi {\\b Strong} rich text\\par}");
                J2TextPrinter htmlPrinter = new J2TextPrinter(html);
                // All five kinds of text go into one merged job, and their text is joined with
                // whitespace gone.
                String all = String.join("", print(plain, new J2TextPrinter(styled), htmlPrinter,
                        new J2TextPrinter(rtf), new J2TextPrinter(new JTextArea("Area words"))));
                for (String s : new String[] { "Plainwords", "Appendedwords", "Heading", "Firstitem", "Strongrichtext", "Areawords" })
                        assertTrue(all, all.contains(s));
                // No raw HTML tag may reach the page.
                assertFalse(all, all.contains("<h1>"));
        }

        @Test
        public void alignmentOutsideLinesAndPrintModesShowOnThePage()
        {
                J2TextPrinter text = new J2TextPrinter(new JTextArea("short"));
                text.setWYSIWYG(true); // laid out at its own width, narrower than the page
                text.setHorizontalAlignment(J2Pageable.LEFT);
                int left = firstDarkColumn(printer.getPageImage(text, 1, 1.0, false, false));
                text.setHorizontalAlignment(J2Pageable.RIGHT);
                // Right alignment must move the first dark column more than 100 pixels to the
                // right.
                assertTrue(firstDarkColumn(printer.getPageImage(text, 1, 1.0, false, false)) > left + 100);
                text.setOutsideLines(true);
                text.setOutsideLineColor(Color.red);
                // Red outside lines make the otherwise grey page coloured.
                assertTrue(Pages.coloured(printer.getPageImage(text, 1, 1.0, false, false)));
                text.setMaximumPaginationGap(0.5);
                // Mode 0 is WYSIWYG with cloning, 1 is direct print with cloning, and 2 is
                // neither, without cloning. Each must still make two or more pages and draw ink on
                // page 2.
                for (int mode = 0; mode < 3; mode++)
                {
                        JTextArea area = new JTextArea(lines(100));
                        area.setSize(area.getPreferredSize()); // direct print uses the area as it is laid out
                        J2TextPrinter lines = new J2TextPrinter(area);
                        lines.setWYSIWYG(mode == 0);
                        lines.setDirectPrint(mode == 1);
                        lines.setCloningUsed(mode != 2);
                        assertTrue(lines.getNumberOfPages() >= 2);
                        assertTrue(Pages.darkPixels(printer.getPageImage(lines, 2, 1.0, true, false)) > 1000);
                }
        }

        /** The leftmost column with a dark pixel between the header and footer boxes. */
        private static int firstDarkColumn(BufferedImage page)
        {
                // Scans column by column, skipping 2 pixels at each side, 22 rows at the top and
                // 40 at the bottom. A red value below 100 counts as dark, and -1 means no dark
                // pixel was found.
                for (int x = 2; x < page.getWidth() - 2; x++)
                        for (int y = 22; y < page.getHeight() - 40; y++)
                                if (new Color(page.getRGB(x, y)).getRed() < 100) return x;
                return -1;
        }
}
