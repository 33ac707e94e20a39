/*
 * Checks how J2TablePrinter lays JTables out over pages. Each job is printed to PDF through a
 * shared J2Printer, and each page's text is read back with whitespace removed. table() gives every
 * cell unique text xRyCz, so a single cell can be found on a page. The tests cover splitting
 * across and down, header repetition rules, print areas, column-first page order, and alignment
 * seen in page images.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.print.Pageable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2TablePrinter: a JTable over pages, across and down, with its headers. */
public class J2TablePrinterTest
{
        @Rule
        public Timeout timeout = Timeout.seconds(120);

        /**
         * Shared by print() and the page image calls within one test.
         */
        private final J2Printer printer = new J2Printer();

        /** A table of rows x columns whose cells read xRyCz and whose columns are HeadC. */
        private static JTable table(int rows, int columns)
        {
                DefaultTableModel model = new DefaultTableModel(rows, columns);
                Object[] names = new Object[columns];
                for (int c = 0; c < columns; c++) names[c] = "Head" + c;
                model.setColumnIdentifiers(names);
                for (int r = 0; r < rows; r++)
                        for (int c = 0; c < columns; c++) model.setValueAt("x" + r + "y" + c + "z", r, c);
                JTable table = new JTable(model);
                // With auto-resize off, columns keep their own widths, so twelve of them can run
                // past one page's width.
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                return table;
        }

        /** Prints the document on the PDF printer: the text of each page but the title page. */
        private List<String> print(Pageable document) throws Exception
        {
                List<String> pages = Pages.pageTexts(Pages.print(printer, document));
                // The last page, the title page, is dropped, so list indexes match the document's
                // own pages.
                return pages.subList(0, pages.size() - 1);
        }

        @Test
        public void aLargeTableGoesAcrossAndDownWithEveryCell() throws Exception
        {
                J2TablePrinter tablePrinter = new J2TablePrinter(table(120, 12));
                int wide = tablePrinter.getNumberOfPagesWide(), high = tablePrinter.getNumberOfPagesHigh();
                assertTrue(wide >= 2 && high >= 2);
                // The page count is pages across times pages down.
                assertEquals(wide * high, tablePrinter.getNumberOfPages());
                List<String> pages = print(tablePrinter);
                assertEquals(wide * high, pages.size());
                String all = String.join("", pages);
                for (int r = 0; r < 120; r++)
                        for (int c = 0; c < 12; c++) assertTrue("x" + r + "y" + c + "z", all.contains("x" + r + "y" + c + "z"));
                // Page 0 holds the top-left cell but not the bottom-right one, so printing starts
                // at the top left.
                assertTrue(pages.get(0).contains("x0y0z") && !pages.get(0).contains("x119y11z"));
                tablePrinter.setTable(table(3, 2)); // a new table is laid out in place of the printed one
                String page = print(tablePrinter).get(0);
                // A 3 × 2 table fits on one page. Its last row is 2, so x3y0z from the old table
                // must not appear.
                assertTrue(page, page.contains("Head1") && page.contains("x2y1z") && !page.contains("x3y0z"));
        }

        @Test
        public void columnAndRowHeadersRepeatAsAsked() throws Exception
        {
                JTable table = table(120, 12);
                JList<String> rowNames = new JList<>(new String[120]);
                // Matching the table's row height keeps each row name level with its row.
                rowNames.setFixedCellHeight(table.getRowHeight());
                // This model replaces the array of nulls, so entry i reads RowNq.
                rowNames.setModel(new javax.swing.AbstractListModel<String>() {
                        public int getSize() { return 120; }
                        public String getElementAt(int i) { return "Row" + i + "q"; }
                });
                JScrollPane scroll = new JScrollPane(table);
                scroll.setRowHeaderView(rowNames);
                JFrame frame = new JFrame();
                frame.getContentPane().add(scroll);
                // Packing lays the scroll pane out, with its row header, before the table printer
                // is built.
                frame.pack();
                J2TablePrinter tablePrinter = new J2TablePrinter(table);
                int wide = tablePrinter.getNumberOfPagesWide();
                // The assertions compare rule with 0 and 1, so they assume NO_PAGES, TOP_PAGES and
                // ALL_PAGES have those values.
                for (int rule : new int[] { J2TablePrinter.NO_PAGES, J2TablePrinter.TOP_PAGES, J2TablePrinter.ALL_PAGES })
                {
                        tablePrinter.setColumnHeaderPrinting(rule);
                        tablePrinter.setRowHeaderPrinting(rule);
                        List<String> pages = print(tablePrinter);
                        int withColumnHeader = 0, withRowHeader = 0;
                        for (String page : pages)
                        {
                                if (page.contains("Head")) withColumnHeader++;
                                if (page.contains("Row")) withRowHeader++;
                        }
                        // Pages across times pages down gives the total, so dividing by wide gives
                        // the pages down.
                        int high = pages.size() / wide;
                        // With TOP_PAGES the column header is only on the top row of pages and the
                        // row header only on the leftmost column of pages. For example, with 2
                        // pages across and 5 down, the counts are 2 and 5 out of 10.
                        assertEquals("rule " + rule, rule == 0 ? 0 : rule == 1 ? wide : pages.size(), withColumnHeader);
                        assertEquals("rule " + rule, rule == 0 ? 0 : rule == 1 ? high : pages.size(), withRowHeader);
                }
        }

        @Test
        public void aPrintAreaPrintsOnlyItsCells() throws Exception
        {
                J2TablePrinter tablePrinter = new J2TablePrinter(table(120, 12));
                // The loops below read the area as column 2, row 3, two columns wide and four rows
                // high: rows 3–6 and columns 2–3.
                tablePrinter.setPrintArea(2, 3, 2, 4);
                assertEquals(1, tablePrinter.getNumberOfPages());
                String page = print(tablePrinter).get(0);
                for (int r = 3; r < 7; r++)
                        for (int c = 2; c < 4; c++) assertTrue(page.contains("x" + r + "y" + c + "z"));
                // cells next to the area may stand clipped in the PDF; those further off do not
                for (String far : new String[] { "x0y0z", "x9y2z", "x3y6z", "x50y10z" }) assertFalse(far, page.contains(far));
                // A rectangle of x, y, width and height covering all 12 columns and 120 rows
                // brings back several pages.
                tablePrinter.setPrintArea(new Rectangle(0, 0, 12, 120));
                assertTrue(tablePrinter.getNumberOfPages() > 1);
        }

        @Test
        public void withRowOrderOffTheColumnsGoDownFirst() throws Exception
        {
                J2TablePrinter tablePrinter = new J2TablePrinter(table(120, 12));
                // With row order off, pages go down a column of pages before moving right. The
                // bottom-left cell's page then comes before the top-right one's, and page 1 holds
                // a later block of rows, from row 60, in the first columns.
                tablePrinter.setRowOrderPrinting(false);
                List<String> pages = print(tablePrinter);
                assertEquals(tablePrinter.getNumberOfPages(), pages.size());
                int bottomLeft = -1, topRight = -1;
                for (int i = 0; i < pages.size(); i++)
                {
                        if (pages.get(i).contains("x119y0z")) bottomLeft = i;
                        if (pages.get(i).contains("x0y11z")) topRight = i;
                }
                assertTrue(bottomLeft > 0 && bottomLeft < topRight);
                assertTrue(pages.get(1).contains("x60y0z") && !pages.get(1).contains("x0y0z"));
        }

        @Test
        public void centringShowsOnThePage()
        {
                J2TablePrinter tablePrinter = new J2TablePrinter(table(10, 2));
                tablePrinter.setHorizontalAlignment(J2Pageable.LEFT);
                // The same page at scale 1.0 is drawn before and after centring. Centring must
                // move the first dark column more than 100 pixels right of the left-aligned one.
                int left = firstDarkColumn(printer.getPageImage(tablePrinter, 1, 1.0, false, false));
                tablePrinter.setCenteredHorizontally(true);
                assertTrue(firstDarkColumn(printer.getPageImage(tablePrinter, 1, 1.0, false, false)) > left + 100);
                assertEquals(0, new J2TablePrinter(new JTable()).getNumberOfPages()); // an empty table
        }

        /** The leftmost column with a dark pixel between the header and footer boxes. */
        static int firstDarkColumn(java.awt.image.BufferedImage page)
        {
                // Scans column by column, skipping 2 pixels at each side, 22 rows at the top and
                // 40 at the bottom. A red value below 100 counts as dark, and -1 means no dark
                // pixel was found.
                for (int x = 2; x < page.getWidth() - 2; x++)
                        for (int y = 22; y < page.getHeight() - 40; y++)
                                if (new java.awt.Color(page.getRGB(x, y)).getRed() < 100) return x;
                return -1;
        }
}
