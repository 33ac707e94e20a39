package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the program when the about window of J2Printer.main is closed.
 */
class CloseWindowListener extends WindowAdapter
{
        public void windowClosing( WindowEvent event )
        {
                System.exit(0);
        }
}
