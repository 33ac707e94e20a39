/*
 * Forwards an action to the preview dialog's static handler that switches the preview to showing
 * one page at a time.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePageListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        SinglePageListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.enableSinglePageFrom( preview );
        }
}
