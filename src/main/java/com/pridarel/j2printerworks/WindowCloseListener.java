/*
 * Forwards a window-closing event to PrintPreviewDialog.closeFrom, passing the one preview dialog
 * this listener was constructed with and never changes.
 */
package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
        private final PrintPreviewDialog preview;

        WindowCloseListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void windowClosing( WindowEvent event )
        {
                PrintPreviewDialog.closeFrom( preview );
        }
}
