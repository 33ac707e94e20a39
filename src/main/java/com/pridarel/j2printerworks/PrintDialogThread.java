/*
 * Runs a print job on its own thread: it passes the owner's print service and pj to
 * applyServiceTo, may show a print dialog, then prints. Both the dialog and the print steps run
 * while holding PageLayout.lock, with applyPrinterDefaults called on pj before each step. The
 * dialog's answer goes back to the owner. A PrinterException is wrapped and reported to the owner
 * rather than thrown, and the owner's printing state is reset once the job ends.
 */
package com.pridarel.j2printerworks;

import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

class PrintDialogThread extends Thread {
  J2Printer14 printer;
  PrinterJob pj;
  PrintRequestAttributeSet attribs;
  Pageable pageable;
  private final J2Printer14 owner;
  PrintDialogThread (J2Printer14 owner, J2Printer14 printer, PrinterJob pj,
			Pageable pageable, PrintRequestAttributeSet attributes) {
    this.owner = owner;
    this.printer = printer;
    this.pj = pj;
    this.pageable = pageable;
    attribs = attributes;
  }//constructor()
    

  public void run() {
    final int flag = J2Pageable.debugFlag;
    // The service comes from the owner's own PrinterJob, so pj is set up for the service the owner
    // currently holds.
    PrintService ps = owner.getPrinterJob().getPrintService();
    J2Printer14.applyServiceTo (owner, pj, ps);
    boolean accepted = true;

    // With no copies or no pages, no dialog is shown and nothing prints; control falls straight to
    // the state reset at the end.
    if (owner.getNumberOfCopies() > 0 && pageable.getNumberOfPages() > 0) {
      try {
        if (owner.isPrintDialogUsed()) {
          // Holding the shared lock keeps each applyPrinterDefaults call and the dialog or print
          // that follows it from interleaving with other code that takes the same lock.
          synchronized (PageLayout.lock) {
            PageLayout.applyPrinterDefaults(pj);
            if (owner.isCrossPlatformDialogs()) {
              // The attribute-set overload writes the user's choices into attribs. They are then
              // stored on the owner, and the job's pageable is replaced with a progress-reporting
              // wrapper.
              accepted = pj.printDialog(attribs);
              if (accepted) {
                owner.setPrintRequestAttributeSet (attribs);
                PageLayout.applyPrinterDefaults(pj);
 	        pj.setPageable(new ProgressEventPageable(printer, owner.getPageable()));
                if(flag != 0)
                accepted = pj.printDialog();
              }//if
            } else {
              accepted = pj.printDialog();
            }//if - else
	  }
          // Recorded even when the user cancels, so the owner can tell a declined dialog apart.
          owner.setPrintDialogResponse(accepted);
          Thread.currentThread().yield();
        }//isPrintDialogUsed
        // accepted starts as true, so when no dialog is used the job goes straight to printing.
        if (accepted) {
	  synchronized (PageLayout.lock) {
            PageLayout.applyPrinterDefaults(pj);
            if (owner.isCrossPlatformDialogs()) {
	      //This call does not show a dialog
              pj.print(attribs);
              if(flag != 0)
              pj.print();
            } else {
              pj.print();
            }//if - else
	  }//lock
        }//accepted
      } catch (PrinterException ex) {
        // The PrinterException's message is wrapped in a RuntimeException and handed to the owner.
        owner.reportException (new RuntimeException (decodeString("") +
		ex.getMessage () + decodeString("")));
      }//try-catch
    }//if copies_ & pgs_
    // Reached after a print, a cancelled dialog, a skipped job or a caught PrinterException.
    owner.setPrinting(false);
    owner.setPageBeingPrinted (0);
  }//run()
    
  // XOR-decodes an obfuscated string literal
  private static String decodeString(String str) {
        // Each character is XORed with a key picked by its position modulo 5, so applying the
        // method twice returns the input.
        char chars [] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
            case 0: key = 70; break;
            case 1: key = 70; break;
            case 2: key = 111; break;
            case 3: key = 94; break;
            default: key = 38; break;
          }//switch
          chars[i] = (char)(chars[i] ^ key);
        }//for
        return new String (chars);
    }
}//PrintDialogThread
