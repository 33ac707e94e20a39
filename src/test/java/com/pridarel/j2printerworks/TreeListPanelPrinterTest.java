/*
 * Prints trees, lists, panels, images and a label footer through J2Printer, and checks the results
 * by their extracted text, page counts and whether page images hold colour. The tree and list
 * printers are tested at the exact size where one page is full, where a last row could be lost at
 * the page break, and at a size that spans many pages. Every generated text ends in q, so a search
 * for one item such as Node1q cannot match a longer one such as Node10q.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.util.function.IntFunction;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** J2TreePrinter, J2ListPrinter, J2PanelPrinter and J2Label, printed through J2Printer. */
public class TreeListPanelPrinterTest
{
        /**
         * Each test must finish within 120 seconds.
         */
        @Rule
        public Timeout timeout = Timeout.seconds(120);

        /**
         * A new printer for each test; a footer set on it carries over to every print made later
         * in the same test.
         */
        private final J2Printer printer = new J2Printer();

        /** The text of the printed document, white space left out. */
        private String print(Pageable document) throws Exception
        {
                // White space is removed so that a match does not depend on how the extracted text
                // is spaced or broken into lines.
                return Pages.text(Pages.print(printer, document)).replaceAll("\\s+", "");
        }

        private static JTree tree(int nodes)
        {
                DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
                for (int i = 0; i < nodes; i++) root.add(new DefaultMutableTreeNode("Node" + i + "q"));
                return new JTree(root);
        }

        private static JList<String> list(int items)
        {
                String[] names = new String[items];
                for (int i = 0; i < items; i++) names[i] = "Item" + i + "q";
                return new JList<>(names);
        }

        /**
         * The most rows that one page takes: one more begins a second page. A printer that
         * dropped a last row beginning a page would still make one page of one more row.
         */
        private static int rowsOfOnePage(IntFunction<J2Pageable> make)
        {
                // The search starts at two rows and grows until one more row would need a second
                // page: if 41 rows make two pages and 40 do not, it returns 40.
                int rows = 2;
                while (make.apply(rows + 1).getNumberOfPages() < 2) rows++;
                return rows;
        }

        @Test
        public void everyTreeRowPrintsAlsoTheOneThatBeginsAPage() throws Exception
        {
                int nodes = rowsOfOnePage(n -> new J2TreePrinter(tree(n)));
                // At that size the last node, index nodes - 1, must appear in the print.
                assertTrue(print(new J2TreePrinter(tree(nodes))).contains("Node" + (nodes - 1) + "q"));
                J2TreePrinter large = new J2TreePrinter(tree(120));
                String all = print(large);
                for (int i = 0; i < 120; i++) assertTrue("Node" + i, all.contains("Node" + i + "q"));
                // A limit of one page cuts the 120-node tree down to a single page.
                large.setMaximumPages(1);
                assertEquals(1, large.getNumberOfPages());
                large.setOutsideLines(true);
                large.setOutsideLineColor(Color.red);
                // Red outside lines must show as colour in the image of page 1 drawn at scale 1.0.
                assertTrue(Pages.coloured(printer.getPageImage(large, 1, 1.0, false, false)));
                // A model with a null root has nothing to print, so it has no pages.
                assertEquals(0, new J2TreePrinter(new JTree(new DefaultTreeModel(null))).getNumberOfPages()); // an empty tree
        }

        @Test
        public void everyListItemPrintsAlsoTheLast() throws Exception
        {
                // The list goes through the same steps as the tree: one full page, 150 items over
                // several pages, a one-page limit, outside lines and an empty list.
                int items = rowsOfOnePage(n -> new J2ListPrinter(list(n)));
                assertTrue(print(new J2ListPrinter(list(items))).contains("Item" + (items - 1) + "q"));
                J2ListPrinter large = new J2ListPrinter(list(150));
                String all = print(large);
                for (int i = 0; i < 150; i++) assertTrue("Item" + i, all.contains("Item" + i + "q"));
                large.setMaximumPages(1);
                assertEquals(1, large.getNumberOfPages());
                large.setOutsideLines(true);
                large.setOutsideLineColor(Color.red);
                assertTrue(Pages.coloured(printer.getPageImage(large, 1, 1.0, false, false)));
                assertEquals(0, new J2ListPrinter(new JList<String>()).getNumberOfPages()); // an empty list
        }

        private static JPanel buttons(int count)
        {
                JPanel panel = new JPanel(new GridLayout(count, 1));
                for (int i = 0; i < count; i++) panel.add(new JButton("Button" + i + "q"));
                // Each button gets 40 pixels of height, so 40 buttons make a panel 400 by 1600,
                // and doLayout places them at that size without a window.
                panel.setSize(new Dimension(400, 40 * count));
                panel.doLayout();
                return panel;
        }

        @Test
        public void aPanelPrintsEveryPartUnderEachPageRule() throws Exception
        {
                J2PanelPrinter panelPrinter = new J2PanelPrinter(buttons(40));
                int[] rules = { J2PanelPrinter.SHRINK_TO_FIT, J2PanelPrinter.TILE, J2PanelPrinter.BREAK_ON_COMPONENTS, J2PanelPrinter.SHRINK_TO_WIDTH };
                for (int rule : rules)
                {
                        panelPrinter.setPageRule(rule);
                        // Only SHRINK_TO_FIT puts the 1600-pixel panel on one page; each of the
                        // other rules must spread it over more than one.
                        assertEquals("rule " + rule, rule == J2PanelPrinter.SHRINK_TO_FIT, panelPrinter.getNumberOfPages() == 1);
                        String all = print(panelPrinter);
                        // Under every rule, all 40 buttons must still appear in the text.
                        for (int i = 0; i < 40; i++) assertTrue("rule " + rule + " button " + i, all.contains("Button" + i + "q"));
                }
                panelPrinter.setOutsideLines(true);
                panelPrinter.setOutsideLineColor(Color.red);
                assertTrue(Pages.coloured(printer.getPageImage(panelPrinter, 1, 1.0, false, false)));
                JPanel page = panelPrinter.makePagePanel(2); // a later page
                // The panel for a later page is as tall as a page body, taken here from
                // getBodyHeight(0).
                assertEquals((int)panelPrinter.getBodyHeight(0), page.getHeight());
                JPanel later = new JPanel(new GridLayout(2, 1)); // not laid out yet
                later.add(new JButton("LaterFirstq"));
                later.add(new JButton("LaterSecondq"));
                // A panel swapped in before it was ever laid out must still print both of its
                // buttons.
                panelPrinter.setComponent(later);
                String all = print(panelPrinter);
                assertTrue(all, all.contains("LaterFirstq") && all.contains("LaterSecondq"));
        }

        @Test
        public void aPanelShownInAWindowIsSizedForThePageWhereItIs() throws Exception
        {
                JPanel shown = flowOfButtons(), alone = flowOfButtons();
                JFrame frame = new JFrame();
                frame.getContentPane().add(shown, BorderLayout.NORTH);
                frame.pack();
                frame.setVisible(true);
                // Both panels are sized for a width of 150, one inside a showing frame and one
                // with no parent.
                J2PanelPrinter.setSizeForWidth(150, shown);
                J2PanelPrinter.setSizeForWidth(150, alone);
                // Sizing leaves the panel in the content pane it was added to.
                assertSame(frame.getContentPane(), shown.getParent());
                // Where the panel sits does not change the result: both get the same preferred
                // size, and at 150 wide the six buttons of the flow layout wrap to a height over
                // 60.
                assertEquals(alone.getPreferredSize(), shown.getPreferredSize());
                assertTrue(shown.getPreferredSize().height > 60); // the buttons wrap onto more rows
                frame.dispose();
        }

        private static JPanel flowOfButtons()
        {
                JPanel panel = new JPanel();
                for (int i = 0; i < 6; i++) panel.add(new JButton("B" + i));
                return panel;
        }

        @Test
        public void whatFollowsAShrunkPanelGoesOnUnderItsLastPiece() throws Exception
        {
                JPanel panel = buttons(30);
                // The body height of a page is measured first, so the panel's preferred height can
                // be set to one and a half times it.
                int pageHeight = (int)new J2PanelPrinter(panel).getBodyHeight(0);
                panel.setPreferredSize(new Dimension(400, pageHeight * 3 / 2));
                J2PanelPrinter panelPrinter = new J2PanelPrinter(panel);
                panelPrinter.setPageRule(J2PanelPrinter.SHRINK_TO_WIDTH);
                J2FlowPrinter flow = new J2FlowPrinter();
                flow.addFlowable(panelPrinter);
                flow.addFlowable(new J2TextPrinter("AfterThePanel"));
                // A count of two means the text goes on under the panel's last piece instead of
                // starting a page of its own after it.
                assertEquals(2, flow.getNumberOfPages());
        }

        @Test
        public void imagesPrint()
        {
                // A 200 by 100 image filled with red, so a coloured page image shows the image was
                // drawn.
                BufferedImage red = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = red.getGraphics();
                g.setColor(Color.red);
                g.fillRect(0, 0, 200, 100);
                J2PanelPrinter imagePrinter = new J2PanelPrinter(red);
                assertTrue(Pages.coloured(printer.getPageImage(imagePrinter, 1, 1.0, false, false)));
                // An image set after construction must print just like one passed to the
                // constructor.
                J2PanelPrinter later = new J2PanelPrinter();
                later.setImage(red);
                assertTrue(Pages.coloured(printer.getPageImage(later, 1, 1.0, false, false)));
        }

        @Test
        public void aLabelPrintsAsAFooter() throws Exception
        {
                // A J2Label set as the left footer must show up in the printed text of a one-word
                // body.
                printer.setLeftFooter(new J2Label("LabelFooter"));
                assertTrue(print(new J2TextPrinter("body")).contains("LabelFooter"));
        }
}
