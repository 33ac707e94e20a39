/*
 * Called on the Swing event thread after the delay, and starts printing from the preview's
 * printer.
 */
package com.pridarel.j2printerworks;

class PreviewRunnable implements Runnable
{
        private final PreviewDelayThread owner;

        PreviewRunnable(PreviewDelayThread owner)
        {
                this.owner = owner;
        }

        public void run()
        {
                PreviewDelayThread.getPreview(owner).printer.print();
        }
}
