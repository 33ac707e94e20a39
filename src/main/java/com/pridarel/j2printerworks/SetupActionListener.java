/*
 * Forwards an action event to PrintPreviewDialog.pageSetupFrom, passing the one preview dialog
 * this listener was constructed with and never changes.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupActionListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        SetupActionListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.pageSetupFrom( preview );
        }
}
