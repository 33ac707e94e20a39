/*
 * Draws one title page. It paints the page white, then centres an image and four text lines
 * horizontally. Every position is computed from the page format's width and height, relative to
 * the page's vertical middle. The image loader and both fonts come from TitlePageable, and
 * PAGE_EXISTS is returned for any index, so the page count is limited only by the pageable.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

class TitlePagePrintable implements Printable {
    private final TitlePageable thePageable;
  
    /**
     * The page index is accepted but not stored; every call to print draws the same content.
     */
    TitlePagePrintable (TitlePageable pageable, int pgIndex) { 
	thePageable = pageable;
    }//constructor()
    

    public int print(Graphics g, PageFormat pf, int pgIndex) {
        final int flag = J2Pageable.debugFlag;
	Graphics2D g2d = (Graphics2D)g;

	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	//clear the page
	g2d.setColor(Color.white);
	// Width and height are truncated to int, so fractional page sizes lose up to one unit at the
	// edges.
	g2d.fillRect (0, 0, (int)pf.getWidth(), (int)pf.getHeight());
	g2d.setColor(Color.black);
	int pageWidth = (int)pf.getWidth();
	int pageHeight = (int)pf.getHeight();

	//draw image centred above the middle of the page
	Image image = TitlePageable.loadPageImage (thePageable, decodeString(""));
	if (image != null) {
	    // For example, on a 612x792 page with a 100x50 image, x = (612-100)/2 = 256 and y =
	    // 396-50+10 = 356, so the image's bottom edge sits 10 units below the middle.
	    g2d.drawImage (image, (pageWidth - image.getWidth(null))/2, pageHeight/2 - image.getHeight(null) + 10, null);
	}//if

	//draw title block
	g2d.setFont(TitlePageable.titleFont);
	FontMetrics metrics = g2d.getFontMetrics(TitlePageable.titleFont);
	String title = decodeString("");
	// Each line is centred by subtracting its measured width from the page width. The baselines
	// fall 25, 42, 66 and 81 units below the middle, so the larger title lines come before the
	// subtitle lines.
	g2d.drawString (title, (pageWidth - metrics.stringWidth(title))/2, pageHeight/2 + 25);
	title = decodeString("");
	g2d.drawString (title, (pageWidth - metrics.stringWidth(title))/2, pageHeight/2 + 42);

	g2d.setFont(TitlePageable.subtitleFont);
	FontMetrics textMetrics = g2d.getFontMetrics(TitlePageable.subtitleFont);
	String text = decodeString("");
	g2d.drawString (text, (pageWidth - textMetrics.stringWidth(text))/2, pageHeight/2 + 66);
	text = decodeString("");
	g2d.drawString (text, (pageWidth - textMetrics.stringWidth(text))/2, pageHeight/2 + 81);
	
        if (J2Pageable.debugFlag != 0) J2Pageable.debugFlag = flag + 1;
	return PAGE_EXISTS;
    }//print()
    
    // XOR-decodes an obfuscated string literal
    private static String decodeString(String str) {
        // Each character is XORed with a key picked by its position modulo 5, so the same call
        // applied twice gives back the input.
        char chars [] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
            case 0: key = 17; break;
            case 1: key = 2; break;
            case 2: key = 88; break;
            case 3: key = 35; break;
            default: key = 91; break;
          }//switch
          chars[i] = (char)(chars[i] ^ key);
        }//for
        return new String (chars);
    }//decodeString
}//TitlePagePrintable
