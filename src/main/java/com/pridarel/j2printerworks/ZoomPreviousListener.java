package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomPreviousListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        ZoomPreviousListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.zoomToPreviousFrom( preview );
        }
}
