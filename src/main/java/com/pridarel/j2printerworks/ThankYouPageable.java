/*
 * Supplies a one-page Pageable that draws a centred image and four lines of text on a white page,
 * using the current PageSetup J2Printer's page format. The look depends on the target: on printer
 * graphics a larger image is drawn at quarter scale, on screen a smaller one at full size. Images
 * come from class resources, and everything is placed at fixed offsets from the page's vertical
 * centre.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;
import java.net.URL;

import javax.swing.ImageIcon;

class ThankYouPageable implements Pageable {
    /**
     * Shared by every instance; the larger italic face is for the two greeting lines, the plain
     * one for the two lines after them.
     */
    static Font serifItalic16 = new Font("Serif", Font.ITALIC, 16);
    static Font serifPlain14 = new Font("Serif", Font.PLAIN, 14);

    public int getNumberOfPages() {
        return 1;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return PageSetup.j2printer.getPageFormat();
    }

    public Printable getPrintable(int pageIndex) {
        // Every index yields the same page; the index is not kept.
        return new ThankYouPrintable(pageIndex);
    }

    private class ThankYouPrintable implements Printable {
        ThankYouPrintable(int pageIndex) {
        } 

        public int print(Graphics g, PageFormat pf, int pageIndex) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(Color.white);
            g2d.fillRect(0,0,(int)pf.getWidth(),
                (int)pf.getHeight());
            g2d.setColor(Color.black);

            int width = (int)pf.getWidth();
            int height = (int)pf.getHeight();
            // printer output uses the high resolution logo at quarter scale
            if(g instanceof PrinterGraphics){
                Image image = loadImage("WAstacked640.gif");
                if (image != null) {
                    // Under the 0.25 scale, drawing units are a quarter of page units. So 2*width
                    // minus half the image width centres the image horizontally, and
                    // 2*height-imageHeight+10 puts its bottom edge 2.5 page units below the
                    // centre.
                    g2d.scale(.25, .25);
                    g2d.drawImage(image, 2*width-(image.getWidth(null)/2),
                        2*height-image.getHeight(null)+10, null);
                    // Scaling by 4 undoes the quarter scale so the text below is placed in page
                    // units.
                    g2d.scale(4, 4);
                }
            } else {
                Image image = loadImage("WAstacked160.gif");
                // On screen the image is centred horizontally with its bottom edge 10 units below
                // the vertical centre.
                g2d.drawImage(image, (width-
                    image.getWidth(null))/2, 
                    height/2-image.getHeight(null)+10, null);
            }

            // Write greeting
            g2d.setFont(serifItalic16);
            FontMetrics fm = g2d.getFontMetrics(serifItalic16);
            String greeting = "Thank you for trying J2PrinterWorks";
            int gsw = fm.stringWidth(greeting);
            // Each line is centred by subtracting its measured width from the page width; the four
            // lines sit 25, 42, 66 and 81 units below the centre.
            g2d.drawString(greeting, (width-gsw)/2,
                height/2+25);
            String greeting2 = "from Acme Print Labs!";
            gsw = fm.stringWidth(greeting2);
            g2d.drawString(greeting2, (width-gsw)/2,
                height/2+42);

            // write website string
            g2d.setFont(serifPlain14);
            fm = g2d.getFontMetrics(serifPlain14);
                String line1 = "For more information, "+
                               "please visit our";
                gsw = fm.stringWidth(line1);
                g2d.drawString(line1, (width-gsw)/2,
                    height/2+66);
                String line2 = "web site at "+
                          "http://www.acme-print.example";
                gsw = fm.stringWidth(line2);
                g2d.drawString(line2, (width-gsw)/2,
                    height/2+81);

            return Printable.PAGE_EXISTS;
        } 
    }

    private Image loadImage(String imageName) {
        try {
            // The name is resolved relative to this class's package; any exception during loading
            // yields null.
            URL url = this.getClass().getResource(imageName);
            Image img = new ImageIcon(url).getImage();
            return img;
        } catch (Exception e) {
            return null;
        }
    }
}
