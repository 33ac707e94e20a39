/*
 * Forwards an action to the preview dialog's static handler that switches the preview to showing
 * two pages side by side.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TwoPageListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        TwoPageListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed(ActionEvent action)
        {
                PrintPreviewDialog.enableTwoPageFrom(preview);
        }
}
