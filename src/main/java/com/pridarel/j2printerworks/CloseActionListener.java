/*
 * Forwards an action event to PrintPreviewDialog.closeFrom, passing the one preview dialog this
 * listener was constructed with and never changes afterwards.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        CloseActionListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.closeFrom( preview );
        }
}
