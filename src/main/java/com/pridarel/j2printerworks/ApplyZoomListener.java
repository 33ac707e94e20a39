/*
 * Forwards a button or menu action to the preview dialog's static zoom handler, for the dialog
 * given at construction.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyZoomListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        ApplyZoomListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.applyZoomFrom( preview );
        }
}
