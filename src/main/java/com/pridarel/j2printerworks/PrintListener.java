/*
 * Forwards a print button or menu action to the preview dialog's static print handler, for the
 * dialog given at construction.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        PrintListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.printFrom( preview );
        }
}
