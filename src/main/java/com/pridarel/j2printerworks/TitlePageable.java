/*
 * Supplies a one-page Pageable whose page is drawn by TitlePagePrintable, with its PageFormat
 * taken from PageLayout's shared defaults. It also holds the two fonts the printable uses, and
 * loads class-path images on the printable's behalf.
 */
package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.ImageIcon;

class TitlePageable implements Pageable {
    

    /**
     * Created once at class load and shared by every title page: an italic 16-point title font and
     * a plain 14-point subtitle font.
     */
    static Font titleFont = new Font(decodeString(""), Font.ITALIC, 16);
    static Font subtitleFont = new Font(decodeString(""), Font.PLAIN, 14);
 
    /**
     * @return the number of pages in this Pageable
     */
    public int getNumberOfPages() {
	return 1;
    }//getNumberOfPages()
    

    public PageFormat getPageFormat(int index) {
	// Built from the shared defaults whatever the index, so every page gets the same layout.
	return PageLayout.defaults.createPageFormat();
    }//getPageFormat()
    

    public Printable getPrintable(int index) {
	return new TitlePagePrintable (this, index);
    }//getPrintable()
    

    private Image loadImage (String path) {
	try {
	    // The path is resolved against this class. A missing resource or any other load failure
	    // returns null, which the caller checks before drawing.
	    return new ImageIcon(getClass().getResource(path)).getImage();
	} catch (Exception ex) {
	    return null;
	}//try-catch
    }//loadImage()
    

    /*package*/ static Image loadPageImage (TitlePageable instance, String path) {
	// Gives TitlePagePrintable access to the private loader through an instance.
	return instance.loadImage(path);
    }//loadPageImage()
    
    // XOR-decodes an obfuscated string literal
    private static String decodeString(String str) {
        // Each character is XORed with a key picked by its position modulo 5, so the method undoes
        // itself when applied twice.
        char chars [] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
            case 0: key = 63; break;
            case 1: key = 115; break;
            case 2: key = 19; break;
            case 3: key = 56; break;
            default: key = 119; break;
          }//switch
          chars[i] = (char)(chars[i] ^ key);
        }//for
        return new String (chars);
    }//decodeString
}//TitlePageable
