/*
 * Paints the preview dialog's current page image, and the next page's image in two-page mode,
 * centred in the panel. It takes the images, page number, count and scale from the
 * PrintPreviewDialog. Its preferred size is derived from those page sizes and is also reported as
 * its minimum and maximum size.
 */
package com.pridarel.j2printerworks;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JDialog;
import javax.swing.JPanel;

class PagePreviewPanel extends JPanel
{
        /**
         * Margin in pixels around the pages and between two pages; PreviewScrollPane also reads
         * it.
         */
        int gap;

        JDialog dialog;

        private final PrintPreviewDialog preview;

        PagePreviewPanel(PrintPreviewDialog preview, JDialog dialog)
        {
                super();

                this.preview = preview;

                gap = 5;

                this.dialog = dialog;
        }

        public void paint(Graphics g)
        {
                // Wait cursor on the whole dialog while painting; the default cursor is restored
                // when painting ends.
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                Graphics2D g2d = (Graphics2D)g;

                // The whole panel is cleared with the background colour first, so nothing from an
                // earlier, larger page stays visible.
                g2d.setColor(getBackground());

                Dimension d = getSize();
                g2d.fillRect(0, 0, d.width, d.height);
                g2d.setColor(getForeground());

                Dimension pd = getPreferredSize();
                Dimension imgDim = preview.getPreviewSize(
                        preview.printer,
                        preview.pageable,
                        preview.pageNumber,
                        preview.scale);

                // x centres the preferred width in the panel, shifted right by the gap: a panel
                // 700 wide with a preferred width of 610 gives x = 5 + 45 = 50; y centres the
                // first page's own height.
                int x = gap + (d.width - pd.width) / 2,
                        y = (d.height - imgDim.height) / 2;
                g2d.drawImage(preview.pageImage, x, y, this);

                // The second page is drawn only while pageNumber is below pageCount, so there is a
                // following page.
                if( preview.twoPageDisplay && preview.pageNumber < preview.pageCount )
                {
                        Dimension secondDim = preview.getPreviewSize(
                                preview.printer,
                                preview.pageable,
                                preview.pageNumber + 1,
                                preview.scale);
                        // The second page starts one gap to the right of the first and is centred
                        // vertically on its own height.
                        x += imgDim.width + gap;
                        y = (d.height - secondDim.height) / 2;
                        g2d.drawImage(preview.secondPageImage, x, y, this);
                }

                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        public Dimension getPreferredSize()
        {
                int w, h;

                Dimension imgDim = preview.getPreviewSize(
                        preview.printer,
                        preview.pageable,
                        preview.pageNumber,
                        preview.scale);

                // One gap on each side of the single page: a 306×396 image gives 316×406.
                w = imgDim.width + 2 * gap;
                h = imgDim.height + 2 * gap;

                if( preview.twoPageDisplay )
                {
                        // On the last page, Math.min sizes the second slot from the last page
                        // itself, so the panel keeps a two-page width.
                        Dimension sDim =
                                preview.getPreviewSize(
                                        preview.printer,
                                        preview.pageable,
                                        Math.min(preview.pageNumber + 1, preview.pageCount),
                                        preview.scale );
                        w += sDim.width + gap;
                        h = Math.max(h, sDim.height + 2 * gap);
                }

                return new Dimension(w, h);
        }

        /**
         * Minimum and maximum both equal the preferred size, so layout managers can neither
         * stretch nor shrink the panel.
         */
        public Dimension getMinimumSize()
        {
                return getPreferredSize();
        }

        public Dimension getMaximumSize()
        {
                return getPreferredSize();
        }
}
