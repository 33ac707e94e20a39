/*
 * Forwards an action event to PrintPreviewDialog.zoomOutFrom, passing the one preview dialog this
 * listener was constructed with and never changes.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        ZoomOutListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.zoomOutFrom( preview );
        }
}
