package com.pridarel.j2printerworks;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Answers the next modal dialog that shows, as a person would, so no test waits on one. */
class Dialogs
{
        /**
         * In the background: waits for a dialog that is not showing yet, clicks the button
         * labelled click first (if any) and then its default button (approve), or closes it.
         */
        static Thread answer(boolean approve, String click)
        {
                List<Window> showing = showing();
                Thread t = new Thread(() -> {
                        try
                        {
                                Dialog dialog = await(showing);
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

        static List<Window> showing()
        {
                List<Window> showing = new ArrayList<>();
                for (Window w : Window.getWindows())
                        if (w.isShowing()) showing.add(w);
                return showing;
        }

        /** Waits for a dialog to show that is not one of those given. */
        static Dialog await(List<Window> except) throws InterruptedException
        {
                for (int i = 0; i < 200; i++)
                {
                        for (Window w : showing())
                                if (w instanceof Dialog && !except.contains(w)) return (Dialog)w;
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
