/*
 * Builds J2FlowPrinter flows from text, table, line and gap parts, then checks page counts,
 * printed text, and where red line pixels land in page images rendered at scale 1.0. One J2Printer
 * serves each test, and the helpers make predictable text and cells to search for.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2FlowPrinter: printers, lines and gaps one after another on shared pages. */
public class J2FlowPrinterTest
{
        @Rule
        public Timeout timeout = Timeout.seconds(120);

        /**
         * A fresh printer per test instance, used both to print to PDF and to render page images.
         */
        private final J2Printer printer = new J2Printer();

        private static J2TextPrinter paragraphs(int lines)
        {
                StringBuilder text = new StringBuilder();
                for (int i = 1; i <= lines; i++) text.append("Paragraph line ").append(i).append('\n');
                return new J2TextPrinter(text.toString());
        }

        private static JTable smallTable()
        {
                // Every cell reads "x", row, "y", column, "z"; row 2, column 1 gives "x2y1z", the
                // last cell.
                DefaultTableModel model = new DefaultTableModel(3, 2);
                for (int r = 0; r < 3; r++)
                        for (int c = 0; c < 2; c++) model.setValueAt("x" + r + "y" + c + "z", r, c);
                return new JTable(model);
        }

        @Test
        public void partsPrintInOrderContinuingOntoASecondPage() throws Exception
        {
                // Forty-five text lines plus two lines, a one-inch gap and a table are enough to
                // push the table onto a second page.
                J2FlowPrinter flow = new J2FlowPrinter(paragraphs(45));
                flow.addFlowable(new HorizontalLine());
                flow.addFlowable(new VerticalGap(1.0));
                flow.addFlowable(new HorizontalLine(4, 2, 0));
                flow.addFlowable(new J2TablePrinter(smallTable()));
                assertEquals(2, flow.getNumberOfPages());
                List<String> pages = Pages.pageTexts(Pages.print(printer, flow));
                String first = pages.get(0), second = pages.get(1);
                assertTrue(first.contains("Paragraphline1P") && first.contains("Paragraphline45"));
                // The table's first and last cells both landing on page two shows that the table
                // moved whole to the next page.
                assertTrue(second, second.contains("x0y0z") && second.contains("x2y1z"));
        }

        @Test
        public void linesAndGapsShowWhereAndHowTheyAreSet()
        {
                HorizontalLine line = new HorizontalLine();
                line.setGap(10);
                line.setHeight(3);
                line.setWidth(0);
                line.setColor(Color.red);
                VerticalGap gap = new VerticalGap(); // a quarter inch
                J2FlowPrinter flow = new J2FlowPrinter();
                flow.addFlowable(new J2TextPrinter("Above"));
                flow.addFlowable(gap);
                flow.addFlowable(line);
                // Renders page 1 of the flow at scale 1.0, so one pixel equals one point.
                BufferedImage page = printer.getPageImage(flow, 1, 1.0, false, false);
                int[] full = redRow(page);
                // A line width of 0 spans the body width; the 10 point slack allows for
                // antialiased edges.
                assertTrue(full[1] > (int)flow.getBodyWidth() - 10); // width 0: the full body width
                gap.setGap(1.25);
                line.setWidth(-50);
                page = printer.getPageImage(flow, 1, 1.0, false, false);
                int[] inset = redRow(page);
                // The gap grows from a quarter inch to 1.25 inches, one inch more, which is 72
                // points at this scale.
                assertEquals(full[0] + 72, inset[0], 2); // one inch further down
                // A width of -50 insets the line at both ends, so its longest red run is 100
                // pixels shorter.
                assertEquals(full[1] - 100, inset[1], 2); // inset 50 points on each side
        }

        /** The first row with red pixels, and the most red pixels in a row. */
        private static int[] redRow(BufferedImage page)
        {
                // found[0] stays -1 until a red row appears; found[1] keeps the longest red count
                // over all rows.
                int[] found = { -1, 0 };
                for (int y = 0; y < page.getHeight(); y++)
                {
                        int red = 0;
                        for (int x = 0; x < page.getWidth(); x++)
                        {
                                Color c = new Color(page.getRGB(x, y));
                                // Counts strongly red, weakly green pixels as red, which leaves
                                // out black text and the white background.
                                if (c.getRed() > 200 && c.getGreen() < 80) red++;
                        }
                        // Records only the first red row, the line's top edge.
                        if (red > 0 && found[0] < 0) found[0] = y;
                        found[1] = Math.max(found[1], red);
                }
                return found;
        }

        @Test
        public void aPartThatUsesNoHeightKeepsTheNextOnTheSamePage() throws Exception
        {
                J2FlowPrinter flow = new J2FlowPrinter(new J2TextPrinter("Before"));
                // A negative gap takes no height, so both text parts share the first page.
                flow.addFlowable(new VerticalGap(-1));
                flow.addFlowable(new J2TextPrinter("After"));
                List<String> pages = Pages.pageTexts(Pages.print(printer, flow));
                assertEquals(2, pages.size()); // the flow's page and the title page
                assertTrue(pages.get(0), pages.get(0).contains("Before") && pages.get(0).contains("After"));
                // With no parts, the flow has no pages at all.
                assertEquals(0, new J2FlowPrinter().getNumberOfPages()); // an empty flow prints nothing
        }
}
