package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomNextListener implements ActionListener
{
        private final PrintPreviewDialog preview;

        ZoomNextListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void actionPerformed( ActionEvent action )
        {
                PrintPreviewDialog.zoomToNextFrom( preview );
        }
}
