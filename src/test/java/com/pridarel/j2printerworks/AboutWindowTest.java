package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The library's start: J2Printer.main opens the about window; closing it ends the program. */
public class AboutWindowTest
{
        /** Run in a separate JVM: opens the about window, reports it, and closes it. */
        public static void main(String[] args) throws Exception
        {
                J2Printer.main(new String[0]);
                Frame frame = Frame.getFrames()[0];
                // the window system may report the size a moment after the window shows
                for (int i = 0; i < 50 && !(frame.isShowing() && frame.getWidth() == 225); i++) Thread.sleep(100);
                System.out.println(frame.isShowing() + " " + frame.getBounds());
                SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
                Thread.sleep(5000);
                System.exit(3); // still running: the close was not handled
        }

        @Test
        public void aboutWindowOpensCentredAndClosingEndsTheProgram() throws Exception
        {
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                        System.getProperty("java.class.path"), AboutWindowTest.class.getName())
                        .redirectErrorStream(true).start();
                assertTrue(p.waitFor(20, TimeUnit.SECONDS));
                String out = new String(p.getInputStream().readAllBytes());
                java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                int x = (screen.width - 225) / 2, y = (screen.height - 210) / 2;
                assertTrue(out, out.contains("true java.awt.Rectangle[x=" + x + ",y=" + y + ",width=225,height=210]"));
                assertEquals(out, 0, p.exitValue());
        }
}
