/*
 * Waits about 100 ms on its own thread, then queues a PreviewRunnable on the Swing event thread,
 * which starts printing from the preview's printer.
 */
package com.pridarel.j2printerworks;

import javax.swing.SwingUtilities;

class PreviewDelayThread extends Thread
{
        private final PrintPreviewDialog preview;

        PreviewDelayThread(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void run()
        {
                try
                {
                        // An interrupted sleep is ignored, and the runnable is queued anyway.
                        sleep( 100 );
                }
                catch( Exception e )
                {
                }

                SwingUtilities.invokeLater( new PreviewRunnable(this) );
        }

        /**
         * Static accessor that lets PreviewRunnable reach the private preview.
         */
        static PrintPreviewDialog getPreview(PreviewDelayThread delayThread)
        {
                return delayThread.preview;
        }
}
