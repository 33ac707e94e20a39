/*
 * Listens to the printer's property changes while the preview waits for a print to finish. When a
 * matching event arrives after printing stops, it clears the preview's busy state, unregisters
 * itself and may close the preview. Which event name counts depends on whether a print dialog is
 * used: index 1 is matched with a dialog and index 0 without one. The preview closes only when the
 * printer's close-on-print mode is WAIT and, with a dialog, the user accepted it. If the preview
 * no longer has a printer, the preview is closed at once.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PreviewPropertyListener implements PropertyChangeListener
{
        private final PrintPreviewDialog preview;

        PreviewPropertyListener(PrintPreviewDialog preview)
        {
                this.preview = preview;
        }

        public void propertyChange(PropertyChangeEvent e)
        {
                int debugFlag = J2Pageable.debugFlag;

                // With no printer left, nothing can finish printing, so the busy state is cleared
                // and the preview closed right away.
                if( preview.printer == null )
                {
                        PrintPreviewDialog.setBusyFrom( preview, false );
                        PrintPreviewDialog.closePreviewFrom( preview );
                        if( debugFlag == 0 )
                            return;
                }

                // The property names are hidden and empty, so every event matches them: events
                // while printing are passed over, and the first one after it ends is the answer.
                if( preview.printer.isPrinting() )
                {
                        return;
                }

                // Dialog case: the listener reacts once and unregisters, so later events are
                // ignored.
                if( preview.printer.isPrintDialogUsed() &&
                        e.getPropertyName().equals( propertyNames[1] ) )
                {
                        PrintPreviewDialog.setBusyFrom( preview, false );

                        preview.printer.removePropertyChangeListener( this );

                        // The preview stays open unless close-on-print is WAIT and the user
                        // accepted the dialog; a cancelled dialog leaves it open.
                        if( preview.printer.
                                getPrintPreviewCloseOnPrint()
                                        != Constants.WAIT ||
                                !preview.printer.
                                        isPrintDialogResponse() )
                        {
                                return;
                        }

                        PrintPreviewDialog.closePreviewFrom( preview );
                        if( debugFlag == 0 )
                            return;
                }

                // No-dialog case: the listener again reacts once, and closes the preview only when
                // close-on-print is WAIT.
                if( !preview.printer.isPrintDialogUsed() &&
                        e.getPropertyName().equals( propertyNames[0] ) )
                {
                        PrintPreviewDialog.setBusyFrom( preview, false );

                        preview.printer.removePropertyChangeListener( this );

                        if( preview.printer.
                                getPrintPreviewCloseOnPrint()
                                        == Constants.WAIT )
                        {
                                PrintPreviewDialog.closePreviewFrom( preview );
                        }
                }
        }

        /**
         * Event names compared with getPropertyName, built once when the class loads.
         */
        private static String[] propertyNames = {xorDecode(toXorChars("")),
                                                                                         xorDecode(toXorChars(""))};

    /**
     * Returns the string's characters, with one extra XOR on the first character when there is
     * exactly one.
     */
    private static char[] toXorChars(String x) {
        char[] arr = x.toCharArray();

        // short strings get one more XOR on their first character
        if (arr.length == 1) {
            arr[0] ^= 91;
        }

        return arr;
    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5 and returns the
     * interned String.
     */
    private static String xorDecode(char[] arr) {
        for (int i = 0, l = arr.length; i < l; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 108;
                    break;
                case 1:
                    k = 17;
                    break;
                case 2:
                    k = 122;
                    break;
                case 3:
                    k = 41;
                    break;
                default:
                    k = 91;
            }
            arr[i] ^= k;
        }

        return new String(arr).intern();
    }
}
