/*
 * Writes the printer's PostScript output to the given stream on its own thread, by calling the
 * static J2Printer14.printPostScriptOf with both.
 */
package com.pridarel.j2printerworks;

import java.io.OutputStream;

class StreamWriterThread extends Thread
{
        private final OutputStream stream;

        private final J2Printer14 printer;

        StreamWriterThread(J2Printer14 printer, OutputStream stream)
        {
                this.printer = printer;

                this.stream = stream;
        }

        public void run()
        {
                J2Printer14.printPostScriptOf(printer, stream);
        }
}
