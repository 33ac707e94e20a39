package com.pridarel.j2printerworks;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Answers the next modal dialog that shows, as a person would, so no test waits on one. */
class Dialogs
{
        /**
         * In the background: waits for a showing dialog other than except, clicks the button
         * labelled click first (if any) and then its default button (approve), or closes it.
         */
        static Thread answer(boolean approve, String click, Window except)
        {
                Thread t = new Thread(() -> {
                        try
                        {
                                Dialog dialog = await(except);
                                Thread.sleep(300);
                                SwingUtilities.invokeAndWait(() -> {
                                        if (click != null) find(dialog, click).doClick();
                                        if (approve) ((JDialog)dialog).getRootPane().getDefaultButton().doClick();
                                        else dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                                });
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                        }
                });
                t.start();
                return t;
        }

        static Dialog await(Window except) throws InterruptedException
        {
                for (int i = 0; i < 200; i++)
                {
                        for (Window w : Window.getWindows())
                                if (w instanceof Dialog && w != except && w.isShowing()) return (Dialog)w;
                        Thread.sleep(100);
                }
                throw new AssertionError("no dialog showed");
        }

        /** The button of the given text in a container. */
        static AbstractButton find(Container c, String text)
        {
                for (Component k : c.getComponents())
                {
                        if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText())) return (AbstractButton)k;
                        if (k instanceof Container)
                        {
                                AbstractButton b = find((Container)k, text);
                                if (b != null) return b;
                        }
                }
                return null;
        }
}
