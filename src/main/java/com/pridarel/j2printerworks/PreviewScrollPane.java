/*
 * Scroll pane whose preferred size is the page panel's preferred size plus a gap on every side. It
 * remembers the last panel size it saw, and while that size stays the same it reports its own
 * current size.
 */
package com.pridarel.j2printerworks;

import java.awt.Dimension;

import javax.swing.JScrollPane;

class PreviewScrollPane extends JScrollPane
{
        /**
         * Last panel preferred size seen; null until the first call.
         */
        Dimension cachedPreferredSize;
        private final PrintPreviewDialog preview;

        PreviewScrollPane(PrintPreviewDialog preview)
        {
                super();

                this.preview = preview;

                cachedPreferredSize = null;
        }

        public Dimension getPreferredSize() {

                int debugFlag = J2Pageable.debugFlag;

                // First call: remembers the panel's size and asks for it plus two gaps each way,
                // so 622×412 with a gap of 5 gives 632×422.
                if( cachedPreferredSize == null ) {
                        cachedPreferredSize = preview.pagePreviewPanel.getPreferredSize();
                        if( debugFlag == 0 ) {
                                return new Dimension(cachedPreferredSize.width + 2 * preview.pagePreviewPanel.gap,
                                                         cachedPreferredSize.height + 2 * preview.pagePreviewPanel.gap);
                        }
                }

                Dimension panelPrefSize = preview.pagePreviewPanel.getPreferredSize();

                // An unchanged panel size returns the pane's current size, so the pane keeps the
                // size layout gave it instead of asking for a new one.
                if( cachedPreferredSize.equals(panelPrefSize) ) {
                        return getSize();
                }

                // After a page or zoom change, the new panel size is remembered and the padded
                // size is requested again.
                cachedPreferredSize = panelPrefSize;

                // leave a gap around the panel
                int gap = preview.pagePreviewPanel.gap;
                return new Dimension(cachedPreferredSize.width + 2 * gap,
                                                         cachedPreferredSize.height + 2 * gap);
        }

}
