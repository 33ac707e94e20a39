/*
 * Drives the print preview from its own toolbar and checks both the dialog's controls and what
 * J2Printer reports once it closes. Each test calls open, which starts showPrintPreviewDialog on a
 * background thread that stays blocked while the preview is up. The test then works the static
 * buttons and fields of PrintPreviewDialog on the Swing event thread through click and type. Every
 * test ends by closing the preview and calling awaitClosed, which joins that thread so it does not
 * outlive the test.
 */
package com.pridarel.j2printerworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The print preview dialog, driven from its own toolbar under Xvfb. */
public class PrintPreviewTest
{
        /**
         * Fails any test that runs over 90 seconds, for example one stuck in a click whose action
         * never returns.
         */
        @Rule
        public Timeout timeout = Timeout.seconds(90);

        /**
         * JUnit makes a new instance for each test method, so each test gets a fresh printer, and
         * the preview settings put on it before open are what the dialog starts from.
         */
        private final J2Printer printer = new J2Printer();

        /**
         * The thread that called the show method is set by open and joined by awaitClosed, so
         * awaitClosed only makes sense after open.
         */
        private Thread opener;

        /** Opens the preview of a three-page document (and the title page) in the background. */
        private Dialog open(Runnable show) throws Exception
        {
                printer.setPageable(Pages.book(3));
                // The windows already showing are taken before the thread starts, so Dialogs.await
                // is given the state from before the preview could appear.
                List<Window> showing = Dialogs.showing();
                // The show call runs off the test thread because it does not return until the
                // preview is closed; called directly, it would block the test.
                opener = new Thread(show);
                opener.start();
                Dialog dialog = Dialogs.await(showing);
                // Gives the newly shown dialog time to settle before its controls are read.
                Thread.sleep(300);
                return dialog;
        }

        private static void click(JButton button) throws Exception
        {
                // doClick runs the button's action listeners before it returns, so the action has
                // run once invokeAndWait ends; if that action shows a dialog that blocks, this
                // call waits until that dialog closes.
                SwingUtilities.invokeAndWait(button::doClick);
                SwingUtilities.invokeAndWait(() -> { }); // and what the click queued
        }

        private static void type(javax.swing.JTextField field, String text) throws Exception
        {
                // postActionEvent fires the field's action listeners as pressing Enter would, so
                // the text is taken as typed input; the empty task that follows waits out what
                // that event queued, as in click.
                SwingUtilities.invokeAndWait(() -> { field.setText(text); field.postActionEvent(); });
                SwingUtilities.invokeAndWait(() -> { });
        }

        private void awaitClosed() throws Exception
        {
                // Waits up to 20 seconds for the show call to return, which it does only once the
                // preview is closed.
                opener.join(20000);
                assertFalse(opener.isAlive());
                // Read after the join, so the flag reflects the state after the show call has
                // finished.
                assertTrue(printer.isPrintPreviewClosed());
        }

        @Test
        public void opensAtTheAskedPageAndZoomAndReportsItsStateWhenClosed() throws Exception
        {
                printer.setPrintPreviewScale(0.75);
                printer.setPrintPreviewPageNumber(2);
                Dialog dialog = open(printer::showPrintPreviewDialog);
                // The document has the title page besides its three pages, four in all, and the
                // scale 0.75 appears as the percentage 75.
                assertEquals("4", PrintPreviewDialog.pageCountLabel.getText());
                assertEquals("2", PrintPreviewDialog.pageField.getText());
                assertEquals("75", PrintPreviewDialog.zoomField.getText());
                assertFalse(printer.isPrintPreviewClosed());
                click(PrintPreviewDialog.nextPageButton);
                click(PrintPreviewDialog.closeButton);
                awaitClosed();
                assertFalse(dialog.isShowing());
                // Opened at page 2 and moved on once, the preview was left on page 3, and that is
                // the page the printer reports.
                assertEquals(3, printer.getCurrentPrintPreviewPageNumber());
                assertEquals(0.75, printer.getCurrentPrintPreviewScale(), 1e-9);
                assertFalse(printer.isCurrentPrintPreviewTwoPageDisplay());
        }

        @Test
        public void opensOverAFrameOrTheFrameOfAComponentAndClosesByItsCloseBox() throws Exception
        {
                JFrame frame = new JFrame();
                JPanel inside = new JPanel();
                frame.getContentPane().add(inside);
                Dialog dialog = open(() -> printer.showPrintPreviewDialog(frame));
                // Passing a frame makes it the owner of the preview dialog.
                assertSame(frame, dialog.getOwner());
                // A WINDOW_CLOSING event, dispatched on the event thread, acts as a click on the
                // close box.
                SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
                awaitClosed();
                // Given a component, the dialog is owned by the frame that contains it, here the
                // frame around inside, even though that frame was never shown.
                assertSame(frame, open(() -> printer.showPrintPreviewDialog(inside)).getOwner());
                click(PrintPreviewDialog.closeButton);
                awaitClosed();
        }

        @Test
        public void pageButtonsAndThePageFieldTurnThePages() throws Exception
        {
                open(printer::showPrintPreviewDialog);
                click(PrintPreviewDialog.lastPageButton);
                // The last page is 4, the title page after the three pages, and next is disabled
                // there.
                assertEquals(4, PrintPreviewDialog.getPageNumber());
                assertFalse(PrintPreviewDialog.nextPageButton.isEnabled());
                click(PrintPreviewDialog.previousPageButton);
                assertEquals(3, PrintPreviewDialog.getPageNumber());
                click(PrintPreviewDialog.firstPageButton);
                assertEquals(1, PrintPreviewDialog.getPageNumber());
                assertFalse(PrintPreviewDialog.previousPageButton.isEnabled());
                click(PrintPreviewDialog.nextPageButton);
                assertEquals(2, PrintPreviewDialog.getPageNumber());
                type(PrintPreviewDialog.pageField, "3");
                assertEquals(3, PrintPreviewDialog.getPageNumber());
                // A page number past the end is held to the last page: 99 gives 4.
                type(PrintPreviewDialog.pageField, "99");
                assertEquals(4, PrintPreviewDialog.getPageNumber());
                click(PrintPreviewDialog.closeButton);
                awaitClosed();
        }

        @Test
        public void zoomButtonsAndTheZoomFieldZoomAndTheDialogStaysOnScreen() throws Exception
        {
                Dialog dialog = open(printer::showPrintPreviewDialog);
                // With no scale set, the preview opens at 0.5.
                assertEquals(0.5, PrintPreviewDialog.getScale(), 1e-9);
                int width = PrintPreviewDialog.instance.pageImage.getWidth();
                // Zooming out shrinks the drawn page image along with the scale.
                click(PrintPreviewDialog.zoomOutButton);
                assertTrue(PrintPreviewDialog.getScale() < 0.5);
                assertTrue(PrintPreviewDialog.instance.pageImage.getWidth() < width);
                // One step in after one step out lands exactly on 0.5 again.
                click(PrintPreviewDialog.zoomInButton);
                assertEquals(0.5, PrintPreviewDialog.getScale(), 1e-9);
                click(PrintPreviewDialog.zoomInButton);
                assertTrue(PrintPreviewDialog.getScale() > 0.5);
                // Each round drops to 50 percent and jumps to the largest zoom, then checks that
                // the enlarged dialog still lies within the screen; repeating this shows the
                // dialog does not creep off screen over several resizes.
                for (int i = 0; i < 4; i++)
                {
                        type(PrintPreviewDialog.zoomField, "50");
                        assertEquals(0.5, PrintPreviewDialog.getScale(), 1e-9);
                        // 1000 percent is past the limit and is held at the largest scale, 4.0.
                        type(PrintPreviewDialog.zoomField, "1000");
                        assertEquals(4.0, PrintPreviewDialog.getScale(), 1e-9);
                        // The pause lets the dialog's resize and move take effect before its
                        // bounds are read.
                        Thread.sleep(500);
                        assertTrue(dialog.getBounds().toString(), new Rectangle(dialog.getToolkit().getScreenSize()).contains(dialog.getBounds()));
                }
                // At the largest scale, zoom in is disabled.
                assertFalse(PrintPreviewDialog.zoomInButton.isEnabled());
                click(PrintPreviewDialog.closeButton);
                awaitClosed();
        }

        @Test
        public void onePageAndTwoPageButtonsSwitchBackAndForth() throws Exception
        {
                printer.setPrintPreviewTwoPageDisplay(true);
                open(printer::showPrintPreviewDialog);
                // The two-page setting made before opening is applied, so only the single-page
                // button is enabled.
                assertTrue(PrintPreviewDialog.isTwoPageDisplay());
                assertTrue(PrintPreviewDialog.singlePageButton.isEnabled());
                assertFalse(PrintPreviewDialog.twoPageButton.isEnabled());
                click(PrintPreviewDialog.singlePageButton);
                assertFalse(PrintPreviewDialog.isTwoPageDisplay());
                assertTrue(PrintPreviewDialog.twoPageButton.isEnabled());
                click(PrintPreviewDialog.twoPageButton);
                assertTrue(PrintPreviewDialog.isTwoPageDisplay());
                click(PrintPreviewDialog.closeButton);
                awaitClosed();
                // The printer reports the display mode the dialog was closed in, two pages after
                // switching back.
                assertTrue(printer.isCurrentPrintPreviewTwoPageDisplay());
        }

        @Test
        public void pageSetupShowsItsDialogAndRedrawsThePages() throws Exception
        {
                open(printer::showPrintPreviewDialog);
                // The answer is arranged before the click, since the click waits until the setup
                // button's action, which shows the page setup dialog, has ended.
                Dialogs.answer(true, "Landscape");
                click(PrintPreviewDialog.setupButton);
                // The format chosen in the setup dialog is stored on the printer.
                assertEquals(PageFormat.LANDSCAPE, printer.getPageFormat().getOrientation());
                // the title page follows the default page format: it is redrawn landscape
                click(PrintPreviewDialog.lastPageButton);
                assertTrue(PrintPreviewDialog.instance.pageImage.getWidth() > PrintPreviewDialog.instance.pageImage.getHeight());
                click(PrintPreviewDialog.closeButton);
                awaitClosed();
        }

        @Test
        public void printWaitsForThePrintDialogBeforeClosing() throws Exception
        {
                // The job name is handed to Pages.awaitPdf at the end, tying the output checked
                // there to this test.
                String job = Pages.jobName("previewwait");
                printer.setPrintJobName(job);
                // With WAIT, the preview closes only after the print dialog is answered, and, as
                // the steps below show, only when it is answered yes.
                printer.setPrintPreviewCloseOnPrint(Constants.WAIT);
                Dialog preview = open(printer::showPrintPreviewDialog);
                Dialogs.answer(false, null);
                click(PrintPreviewDialog.printButton);
                // Gives the preview time to close, were it going to, before it is checked.
                Thread.sleep(2000);
                // The cancelled print dialog is recorded as a false response.
                assertFalse(printer.isPrintDialogResponse());
                assertTrue(preview.isShowing()); // a cancelled print leaves the preview open
                Dialogs.answer(true, null);
                click(PrintPreviewDialog.printButton);
                awaitClosed();
                // Waits for the printed output under this test's job name.
                Pages.awaitPdf(job);
        }
}
