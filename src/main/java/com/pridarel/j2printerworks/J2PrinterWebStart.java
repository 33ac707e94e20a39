/*
 * Runs J2Printer's page setup and printing through the JNLP PrintService instead of a PrinterJob.
 * One PrintService, found through ServiceManager, is cached in a static field that all instances
 * share. The constructor copies that service's default page size and orientation into the printer.
 * printNow prints in the calling thread and printInBackground hands the work to a
 * WebStartPrintThread. While either one runs, the window is moved to the bottom-right corner of
 * the screen. The PrinterJob, job-name, copies and dialog properties are fixed, because the
 * service handles those itself.
 */
package com.pridarel.j2printerworks;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;

import javax.jnlp.PrintService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

public class J2PrinterWebStart extends J2Printer{

  /**
   * Static, so one lookup serves every instance; a failed lookup leaves it null, and the next call
   * tries again.
   */
  private static PrintService printService = null;

  /**
   * Set by printInBackground and through setPrintThread; cancelPrinting stops it and clears it.
   */
  private WebStartPrintThread printThread = null;

  private static String[] messages = {
          decrypt(toKeyedChars("")),
          decrypt(toKeyedChars("")),
          decrypt(toKeyedChars(""))
  };

  /**
   * Creates a new <code>J2PrinterWebStart</code> object with an empty string.
   */
  public J2PrinterWebStart() {
    this("");
  }

  /**
   * Creates a new <code>J2PrinterWebStart</code> object and takes the default
   * page of the JNLP print service, if one is available.
   */
  public J2PrinterWebStart(String param) {
    // The second argument selects a constructor that is not shown here; the page defaults below
    // are applied only after it returns.
    super(param, true);
    printService = lookupPrintService();
    // If no service is available, the page settings from the superclass stay as they are.
    if (printService!=null) {
      PageFormat pf = printService.getDefaultPage();
      setPaperSize(
        pf.getWidth(),
        pf.getHeight());
      setOrientation(pf.getOrientation());
      // Runs only after the paper size and orientation have been copied from the service's default
      // page.
      PageLayout.applyPrinterDefaults(null);
    }
  }

  private PrintService lookupPrintService() {
    if (printService != null) {
      return printService;
    }
    PrintService ps = null;
    try {
      // Looks up the service by a name from messages; a failure is handled below.
      ps = (PrintService)ServiceManager.lookup(messages[0x01]);
    }
    catch (UnavailableServiceException e) {
      // A missing service is logged only in verbose mode but is always passed to reportException.
      ps = null;
      if (verbose) {
        System.err.println(messages[0x00] + e);
      }
      reportException(e);
    }
    return printService = ps;
  }

  /**
   * Shows the page setup dialog of the JNLP print service.
   */
  PageFormat runPageSetup(J2Pageable page) {
    // Assumes a service is present; with none, ps is null and the call below throws
    // NullPointerException.
    PrintService ps = lookupPrintService();
    PageFormat p = ps.showPageFormatDialog(
      (page==null)?PageLayout.defaults.createPageFormat(): page.getPageFormat() );
    // Without a page, the dialog starts from the shared defaults and its result goes back into
    // PageLayout.defaults rather than into a pageable.
    if (page == null) {
      PageLayout.defaults.applyPageFormat(p);
      return p;
    }
    page.setPageFormat(p);
    return p;
  }

  /**
   * Prints the pageable through the JNLP print service, with the window moved off screen.
   */
  void printNow() {
    Point loc = getLocation();
    try {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Parks the window at the bottom-right corner of the screen while printing; if the screen
      // size cannot be read, the window stays where it is.
      setLocation((int)(d.getWidth() - 1), (int)(d.getHeight() - 1));
    }
    catch (Exception e) {
    }
    PrintService ps = lookupPrintService();
    Pageable pageable = getPageable();
    // Wraps the pageable so that progress can be reported while the service prints it.
    ProgressEventPageable progressPageable = new ProgressEventPageable(this, pageable);
    int pageCount = progressPageable.getNumberOfPages();
    // An empty pageable skips the print call, but the window and printing state are still restored
    // below.
    if (pageCount > 0) {
      // Holding PageLayout.lock keeps other code that locks it from changing the layout in the
      // middle of a print.
      synchronized (PageLayout.lock) {
        ps.print(progressPageable);
      }
    }
    // Runs only after ps.print returns, because the print happens in this thread.
    setLocation(loc);
    repaint();
    setPrinting(false);
    setPageBeingPrinted(0);
  }

  /**
   * Cancels the print job.
   */
  public void cancelPrinting() {
    // Has no effect unless a background print was started and not yet cleared.
    if (printThread != null) {
      printThread.stop();
      printThread = null;
    }
  }

  /**
   * Starts a thread to do the printing.
   */
  void printInBackground() {
    Point loc = getLocation();
    try {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((int)(d.getWidth() - 1), (int)(d.getHeight() - 1));
    }
    catch (Exception e) {
    }
    try {
      // The instance is passed twice, so the thread receives this printer in two roles.
      printThread = new WebStartPrintThread(this, this);
      printThread.start();
    } catch (Exception e) {
      if (verbose) {
        System.err.println(messages[0x02] + e);
      }
      e.printStackTrace();
    }
    // The window comes back as soon as the thread starts, not when printing ends.
    setLocation(loc);
    repaint();
  }

  /**
   * Setters for the PrinterJob, job name, copies and dialog flag do nothing, and their getters
   * return fixed values: no job, no name, one copy, and the dialog always on.
   */
  public void setPrinterJob(PrinterJob newPrinterJob) {
  }

  public synchronized PrinterJob getPrinterJob() {
    return null;
  }

  public void setPrintJobName(String newPrintJobName) {
  }

  public synchronized String getPrintJobName() {
    return null;
  }

  public void setNumberOfCopies(int newNumberOfCopies) {
  }

  public synchronized int getNumberOfCopies() {
    return 1;
  }

  public void setPrintDialogUsed(boolean newPrintDialogUsed) {
  }

  public synchronized boolean isPrintDialogUsed() {
    return true;
  }


  /**
   * Static access to the private lookup for callers that hold an instance.
   */
  static PrintService findPrintService(J2PrinterWebStart j) {
    return j.lookupPrintService();
  }

  /**
   * Stores the thread in the instance's private field and returns it, so later cancelPrinting
   * calls can stop it.
   */
  static WebStartPrintThread setPrintThread(J2PrinterWebStart j, WebStartPrintThread webStartPrintThread) {
    return j.printThread = webStartPrintThread;
  }


/**
 * XORs a single-character string with 91, the key that decrypt uses at positions 4, 9 and so on.
 */
private static char[] toKeyedChars(String str) {
  char[] jchars = str.toCharArray();
  if (jchars.length == 1) {
    jchars[0] ^= 91;
  }
  return jchars;
}
/**
 * Decodes the messages table by XOR with keys 97, 108, 57, 65, 91 in a repeating cycle of five;
 * the input array is overwritten and the interned result is returned.
 */
private static String decrypt(char[] pwd) {
  int len = pwd.length;
  for (int x = 0; x < len; x++) {
    char c = pwd[x];
    switch (x % 5) {
      case 0:
        pwd[x] = (char)(c ^ (char)97); // xor
        break;
      case 1:
        pwd[x] = (char)(c ^ (char)108); // xor
        break;
      case 2:
        pwd[x] = (char)(c ^ (char)57); // xor
        break;
      case 3:
        pwd[x] = (char)(c ^ (char)65); // xor
        break;
      default:
        pwd[x] = (char)(c ^ (char)91); // xor
    }
  }
  return new String(pwd).intern();
}

}
