/*
 * Listens for property change events from a J2Printer and turns them into callbacks for printing
 * start and done, page start and done, print and page setup dialog results, preview start and
 * done, and exceptions. Copies of the printer's last preview, printing, page and exception state
 * are kept. For the preview, printing, page and exception keys, a callback runs when the event has
 * a non-empty name or when the printer's state differs from the kept copy; the dialog keys need a
 * non-empty name.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PrintingEventHandler implements PropertyChangeListener {
    /**
     * The page most recently passed to pageStart, or 0 before any page, used to close that page
     * with pageDone.
     */
    private int currentPage;
    /**
     * Starting as closed and not printing means the first event that reports an open preview or
     * active printing counts as a change.
     */
    private boolean previewClosed = true;
    private boolean printing = false;
    private Exception lastException = null;
    
    /**
     * These callbacks have empty bodies, so they have an effect only when a subclass overrides
     * them.
     */
    public void printingStart() {
    }
    
    public void printingDone() {
    }
    
    public void printDialogOK() {
    }
    
    public void printDialogCanceled() {
    }
    
    public void pageSetupDialogOK() {
    }
    
    public void pageSetupDialogCanceled() {
    }
    
    public void pageStart(int inPageIndex) {
    }
    
    public void pageDone(int inPageIndex) {
    }

    public void printPreviewStart() {
    }
    
    public void printPreviewDone() {
    }
    
    public void exceptionThrown(Exception inException) {
    	inException.printStackTrace();
    }
    
    public void propertyChange(java.beans.PropertyChangeEvent inPropertyChangeEvent) {
    	handlePropertyChange(inPropertyChangeEvent);	
    }
    
    private void handlePropertyChange(PropertyChangeEvent inPropertyChangeEvent) {
    	int debug = J2Pageable.debugFlag;
      int pageBeingPrinted;

    	// The event source must be a J2Printer; any other source throws ClassCastException.
    	J2Printer printer = (J2Printer)inPropertyChangeEvent.getSource();

    	// An event named "" (the names are hidden and empty) is taken for a property only
    	// where that property's state changed since the last event.
    	boolean named = inPropertyChangeEvent.getPropertyName().length() > 0;
    	boolean previewChanged = printer.isPrintPreviewClosed() != previewClosed;
    	boolean printingChanged = printer.isPrinting() != printing;
    	boolean pageChanged = printer.getPageBeingPrinted() != currentPage;
    	boolean newException = printer.getException() != null && printer.getException() != lastException;
    	// The copies are refreshed before any callback runs, so a state change is acted on once;
    	// currentPage is instead updated inside the branches below.
    	previewClosed = printer.isPrintPreviewClosed();
    	printing = printer.isPrinting();
    	lastException = printer.getException();

    	if(inPropertyChangeEvent.getPropertyName().equals(strings[6]) && (named || previewChanged)) {
    		if(printer.isPrintPreviewClosed()) {
    			printPreviewDone();
    			if(debug != 0) printPreviewStart();
    		} else {
    			printPreviewStart();
    		}
    	}

      if(inPropertyChangeEvent.getPropertyName().equals(strings[1]) && (named || printingChanged)) {
          // Starting resets the page counter; on stop, only when isPrintDialogResponse is true,
          // the open page is closed before printingDone.
          if(printer.isPrinting()) {
          	printingStart();
            currentPage = 0;
          }
          else if(printer.isPrintDialogResponse()) {
          	if(currentPage > 0) pageDone(currentPage);
          	printingDone();
          }
      }

      if(inPropertyChangeEvent.getPropertyName().equals(strings[5]) && named) {
          if(printer.isPrintDialogResponse()) {
          	printDialogOK();
          	if(debug != 0) printDialogCanceled();
         } else {
					printDialogCanceled();
         }
      }
      if(inPropertyChangeEvent.getPropertyName().equals(strings[3]) && named){
          pageSetupDialogOK();
      }
      if(inPropertyChangeEvent.getPropertyName().equals(strings[2]) && named){
          pageSetupDialogCanceled();
      }
      // Page events are ignored unless the printer is currently printing.
      if(inPropertyChangeEvent.getPropertyName().equals(strings[0]) && (named || pageChanged)){
          if(printer.isPrinting()) {
          	pageBeingPrinted = printer.getPageBeingPrinted();
              // With currentPage 2 and page 3 reported, pageDone(2) and then pageStart(3) run and
              // currentPage becomes 3; a repeated 3 calls neither, and a reported 0 only closes
              // the current page.
              if(currentPage > 0 && pageBeingPrinted != currentPage)
              	pageDone(currentPage);
              if(pageBeingPrinted > 0 && pageBeingPrinted != currentPage)
              	pageStart(pageBeingPrinted);
              currentPage = pageBeingPrinted;
          }
      }
      if(inPropertyChangeEvent.getPropertyName().equals(strings[4]) && (named || newException)){
          exceptionThrown(printer.getException());
      }      
    }
    
    private static String[] strings = {
    decode(encodeChars("")),
    decode(encodeChars("")),
    decode(encodeChars("")),
    decode(encodeChars("")),
    decode(encodeChars("")),
    decode(encodeChars("")),
    decode(encodeChars("")),
    };
    
    private static char[] encodeChars(String s) {
			char[] chars = s.toCharArray();
			if (chars.length == 1)
				chars[0] ^= 0x28;
			return chars;
		}

		/**
		 * Each character is XORed with a pad chosen by its index modulo 5, and the interned string
		 * is returned.
		 */
		private static String decode(char[] chars) {
			for (int idx = 0, len = chars.length; idx < len; idx++) {
				int pad;
				switch (idx % 5) {
					case 0:
						pad = 106;
						break;
					case 1:
						pad = 125;
						break;
					case 2:
						pad = 83;
						break;
					case 3:
						pad = 108;
						break;
					default:
						pad = 40;
						break;
				}
				chars[idx] = (char) (chars[idx] ^ pad);
			}
			return new String(chars).intern();
		}
}
