/*
 * Drives printing through the Java Print Service, keeping a PrintRequestAttributeSet in step with
 * the page format held by the J2Printer superclass. Each setter writes the superclass value and
 * the matching attribute; each getter prefers the attribute and falls back to the superclass when
 * the set lacks it, which the private readers signal with -1. Page formats use points (1/72 inch)
 * and attributes use inches, so values are multiplied or divided by 72 at each crossing, and
 * landscape margins are rotated into paper coordinates. Printer lookups first call waitForInit so
 * that the setup thread started by the constructor can finish. Output goes to a printer (printNow,
 * or printInBackground on a new job), to a PostScript stream, or as raw bytes.
 */
package com.pridarel.j2printerworks;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;

public class J2Printer14 extends J2Printer {
    /**
     * The central state. Orientation, media, printable area, copies, job name, page ranges and
     * collation all live here, and the cross-platform dialogs and print calls read and edit it
     * directly. Adding an attribute replaces any earlier one of the same category.
     */
    private PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
    /**
     * Chooses attribute-based dialogs and printing (true) or the native PageFormat dialogs with
     * plain print() (false).
     */
    private boolean crossPlatformDialogs;
    private ResourceBundle resourceBundle;
    /**
     * Refreshed from the current print service on each getMediaSizes or setMediaSize call.
     */
    private Media[] supportedMedia = null;
    /**
     * Looked up once and cached, so getAllPrinterNames and setPrinter do not see printers added
     * later; getPrinterNames queries afresh on every call.
     */
    private PrintService[] printServices = null;
    /**
     * initPending lets startInitThread run only once; initDone stays false from that start until
     * something sets it, such as setReadyFlag or the timeout in waitForInit.
     */
    private boolean initPending = true;
    private boolean initDone = true;
    /**
     * Class objects cached on first use by the "x == null ? (x = X.class) : x" expressions below,
     * shared by every instance.
     */
    static Class mediaPrintableAreaClass;
    static Class orientationClass;
    static Class mediaClass;
    static Class copiesClass;
    static Class jobNameClass;
    static Class pageRangesClass;
    static Class sheetCollateClass;
    /**
     * Table of strings built once at class load and used by index throughout, for the bundle name,
     * event names, message prefixes, and the default file name and suffix.
     */
    private static String[] encodedStrings = new String[]{decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor("")), decryptChars(toCharsXor(""))};

    public J2Printer14() {
        this("", null);
    }

    public J2Printer14(PrinterJob printerJob) {
        this("", printerJob);
    }

    public J2Printer14(String parentTitle) {
        this(parentTitle, null);
    }

    /**
     * Turns cross-platform dialogs on, which fires an event during construction. It seeds the
     * attribute set from the superclass's page format and then starts the setup thread. If the
     * bundle is missing, resourceBundle stays null and mediaLabel falls back to raw media names.
     */
    public J2Printer14(String parentTitle, PrinterJob printerJob) {
        super(parentTitle, printerJob);
        this.setCrossPlatformDialogs(true);
        PageFormat oldPageFormat = super.getPageFormat();
        this.applyPageFormat(this.printAttributes, oldPageFormat);

        try {
            this.resourceBundle = ResourceBundle.getBundle(encodedStrings[5]);
        } catch (MissingResourceException e) {
        }

        this.startInitThread();
    }

    /**
     * A null argument resets to an empty set and leaves the page format untouched, firing nothing.
     * Otherwise the given set is copied, so the caller's later edits have no effect here. The page
     * format is then rebuilt from it, and setPageFormat writes that format back into the copy.
     */
    public void setPrintRequestAttributeSet(PrintRequestAttributeSet attrService) {
        if (attrService == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        } else {
            this.printAttributes = new HashPrintRequestAttributeSet(attrService);
            PageFormat fmt = this.pageFormatFromAttributes(this.printAttributes);
            this.setPageFormat(fmt);
            this.fire(encodedStrings[9]);
        }

    }

    /**
     * Returns the live set, not a copy; changes made to it reach the next dialog and print.
     */
    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return this.printAttributes;
    }

    /**
     * The lookup in getPrinterNames keeps only services supporting every requested attribute.
     * Dropping the printable area keeps a service from being excluded just because it lacks
     * support for that exact area.
     */
    private PrintRequestAttributeSet copyAttributesWithoutMargins() {
        HashPrintRequestAttributeSet attrWithoutMargins = new HashPrintRequestAttributeSet(this.printAttributes);
        attrWithoutMargins.remove(mediaPrintableAreaClass == null ? (mediaPrintableAreaClass = MediaPrintableArea.class) : mediaPrintableAreaClass);
        return attrWithoutMargins;
    }

    public String[] getPrinterNames() {
        this.waitForInit();
        // Only services able to print a Pageable and supporting the remaining attributes are
        // listed.
        PrintService[] pservices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, this.copyAttributesWithoutMargins());
        String[] pnames = new String[pservices.length];
        int i = 0;

        while(true) {
            if (i >= pservices.length) {
                return pnames;
            }

            pnames[i] = pservices[i].getName();
            ++i;
        }
    }

    public String[] getAllPrinterNames() {
        this.waitForInit();
        if (this.printServices == null) {
            this.printServices = PrinterJob.lookupPrintServices();
        }

        String[] pnames = new String[this.printServices.length];
        int i = 0;

        while(true) {
            if (i >= this.printServices.length) {
                return pnames;
            }

            pnames[i] = this.printServices[i].getName();
            ++i;
        }
    }

    public String getDefaultPrinterName() {
        this.waitForInit();
        PrintService pservice = PrintServiceLookup.lookupDefaultPrintService();
        return pservice.getName();
    }

    /**
     * Compares the name exactly against the cached services. On a match it installs that service
     * and reapplies PageLayout's printer defaults, then returns true. Otherwise it falls through
     * to the default printer below.
     */
    public boolean setPrinter(String printer) {
        int flag = J2Pageable.debugFlag;
        this.waitForInit();
        PrinterJob pjob = this.getPrinterJob();
        if (this.printServices == null) {
            this.printServices = PrinterJob.lookupPrintServices();
        }

        int i = 0;

        while(i < this.printServices.length) {
            boolean found = printer.equals(this.printServices[i].getName());
            if (flag != 0) {
                return found;
            }

            if (found) {
                this.applyPrintService(pjob, this.printServices[i]);
                PageLayout.applyPrinterDefaults(pjob);
                return true;
            }

            ++i;
            if (flag != 0) {
                break;
            }
        }

        // no service matched the name: fall back to the default printer
        this.applyPrintService(pjob, PrintServiceLookup.lookupDefaultPrintService());
        PageLayout.applyPrinterDefaults(pjob);
        // Announces the fallback to listeners; callers learn of it from the false return.
        this.fire(encodedStrings[26]);
        return false;
    }

    public String getPrinter() {
        return this.getCurrentPrintService().getName();
    }

    /**
     * setPrintService throws if the service cannot print the job's kinds of documents. That is
     * reported rather than thrown, and the job keeps its previous service.
     */
    private void applyPrintService(PrinterJob job, PrintService pservice) {
        try {
            job.setPrintService(pservice);
        } catch (Exception e) {
            if (verbose) {
                System.err.println(encodedStrings[17] + e);
            }

            this.reportException(e);
        }

    }

    private PrintService getCurrentPrintService() {
        this.waitForInit();
        PrinterJob pjob = this.getPrinterJob();
        return pjob.getPrintService();
    }

    /**
     * Shows the page setup dialog and returns the chosen format, or the old one on cancel. With
     * cross-platform dialogs, a copy of the attributes seeded from the old format is edited, and
     * on OK it becomes printAttributes. The format is rebuilt from it, because pageDialog(attr)
     * returns null on cancel. The native dialog returns its argument unchanged on cancel, which
     * the identity test near the end detects. The result goes to jobPageable, or to
     * PageLayout.defaults when jobPageable is null.
     */
    PageFormat runPageSetup(J2Pageable jobPageable) {
        int flag = J2Pageable.debugFlag;
        PrinterJob pj = this.getPrinterJob();
        PageLayout.applyPrinterDefaults(pj);
        PageFormat oldPageFormat = jobPageable == null ? PageLayout.defaults.createPageFormat() : jobPageable.getPageFormat();
        this.waitForInit();
        PageFormat pageFormat;
        if (this.isCrossPlatformDialogs()) {
            // The dialog edits a copy, so a cancelled dialog leaves printAttributes as it was.
            PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet(this.printAttributes);
            this.applyPageFormat(attr, oldPageFormat);
            pageFormat = pj.pageDialog(attr);
            if (pageFormat != null) {
                pageFormat = this.pageFormatFromAttributes(attr);
            }

            if (pageFormat == null) {
                this.fire(encodedStrings[22]);
                return oldPageFormat;
            }

            this.printAttributes = attr;
            if (flag != 0) {
                pageFormat = pj.pageDialog(oldPageFormat);
                this.applyPrintService(pj, this.getCurrentPrintService());
                this.applyPageFormat(this.printAttributes, pageFormat);
            }
        } else {
            // After the native dialog the service is reapplied and the chosen format is mirrored
            // into the attribute set, keeping both views consistent.
            pageFormat = pj.pageDialog(oldPageFormat);
            this.applyPrintService(pj, this.getCurrentPrintService());
            this.applyPageFormat(this.printAttributes, pageFormat);
        }

        if (jobPageable == null) {
            PageLayout.defaults.applyPageFormat(pageFormat);
            if (flag != 0) {
                jobPageable.setPageFormat(pageFormat);
            }
        } else {
            jobPageable.setPageFormat(pageFormat);
        }

        PageLayout.applyPrinterDefaults(pj);
        // An unchanged object means the native dialog was cancelled; the cancel event fires
        // instead of the change event.
        if (oldPageFormat == pageFormat) {
            this.fire(encodedStrings[22]);
            if (flag == 0) {
                return pageFormat;
            }
        }

        this.fire(encodedStrings[21]);
        return pageFormat;
    }

    /**
     * Prints synchronously on the shared job. The component is moved to the bottom-right screen
     * pixel for the duration and restored at the end, where the printing state is also cleared.
     * Nothing is printed when the copy count is zero or the pageable has no pages. The dialog and
     * the print each run while holding PageLayout.lock, after printer defaults are reapplied. Any
     * exception is reported, not thrown.
     */
    void printNow() {
        int flag = J2Pageable.debugFlag;
        Point savedLocation = this.getLocation();

        try {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setLocation(screenSize.width - 1, screenSize.height - 1);
        } catch (Exception e) {
        }

        PrinterJob pj = this.getPrinterJob();
        Pageable pageable = this.getPageable();
        // The wrapper lets page progress be reported back to this object while pages print.
        Pageable myPageable = new ProgressEventPageable(this, pageable);
        pj.setPageable(myPageable);
        pj.setJobName(this.getPrintJobName());
        this.printAttributes.add(new JobName(this.getPrintJobName(), null));
        pj.setCopies(this.getNumberOfCopies());
        // A Copies attribute needs at least one copy, so zero is not written to the set.
        if (this.getNumberOfCopies() > 0) {
            this.printAttributes.add(new Copies(this.getNumberOfCopies()));
        }
        boolean proceed = true;
        if (this.getNumberOfCopies() > 0 && myPageable.getNumberOfPages() > 0) {
            try {
                if (this.isPrintDialogUsed()) {
                    synchronized(PageLayout.lock) {
                        PageLayout.applyPrinterDefaults(pj);
                        this.waitForInit();
                        if (this.isCrossPlatformDialogs()) {
                            proceed = pj.printDialog(this.printAttributes);
                            if (proceed) {
                                // The dialog may have changed paper, orientation or margins. This
                                // call rebuilds the page format from them, which is why the
                                // pageable is wrapped afresh just below. It also replaces
                                // printAttributes with a copy holding the same values.
                                this.setPrintRequestAttributeSet(this.printAttributes);
                                PageLayout.applyPrinterDefaults(pj);
                                myPageable = new ProgressEventPageable(this, this.getPageable());
                                pj.setPageable(myPageable);
                                // Copies and job name chosen in the dialog are copied back so the
                                // getters report them.
                                this.setNumberOfCopies(this.getCopiesFromSet(this.printAttributes));
                                this.setPrintJobName(this.getJobNameFromSet(this.printAttributes));
                                if (flag != 0) {
                                    proceed = pj.printDialog();
                                    this.setNumberOfCopies(pj.getCopies());
                                    this.setPrintJobName(pj.getJobName());
                                }
                            }
                        } else {
                            proceed = pj.printDialog();
                            this.setNumberOfCopies(pj.getCopies());
                            this.setPrintJobName(pj.getJobName());
                        }
                    }

                    // Records whether the user confirmed, for readers of the dialog response.
                    this.setPrintDialogResponse(proceed);
                    Thread.yield();
                }

                if (proceed) {
                    synchronized(PageLayout.lock) {
                        PageLayout.applyPrinterDefaults(pj);
                        this.waitForInit();
                        if (this.isCrossPlatformDialogs()) {
                            pj.print(this.printAttributes);
                            if (flag != 0) {
                                pj.print();
                            }
                        } else {
                            pj.print();
                        }
                    }
                }
            } catch (Exception e) {
                if (verbose) {
                    System.err.println(encodedStrings[20] + e);
                }

                this.reportException(e);
            }
        }

        this.setLocation(savedLocation);
        this.repaint();
        this.setPrinting(false);
        this.setPageBeingPrinted(0);
    }

    /**
     * Prepares a fresh PrinterJob on the current service and hands it to a minimum-priority
     * CrossPlatformPrintThread, returning without waiting for the print. The thread receives the
     * live printAttributes object, not a copy.
     */
    void printInBackground() {
        Point savedLocation = this.getLocation();

        try {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setLocation(screenSize.width - 1, screenSize.height - 1);
        } catch (Exception e) {
        }

        PrinterJob pj = this.printerJobSeparateThread = PrinterJob.getPrinterJob();
        this.applyPrintService(pj, this.getCurrentPrintService());
        Pageable pageable = this.getPageable();
        ProgressEventPageable myPageable = new ProgressEventPageable(this, pageable);
        pj.setPageable(myPageable);
        pj.setJobName(this.getPrintJobName());
        this.printAttributes.add(new JobName(this.getPrintJobName(), null));
        pj.setCopies(this.getNumberOfCopies());
        if (this.getNumberOfCopies() > 0) {
            this.printAttributes.add(new Copies(this.getNumberOfCopies()));
        }

        try {
            Thread thread = new CrossPlatformPrintThread(this, this, pj, myPageable, this.printAttributes);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        } catch (Exception e) {
            if (verbose) {
                System.err.println(encodedStrings[13] + e);
            }

            this.reportException(e);
        }

        this.setLocation(savedLocation);
        this.repaint();
    }

    /**
     * A null or empty name gets the default file name. Any other name gets the suffix appended
     * unless it already ends with it, ignoring case, so "out.PS" style names are kept. The file
     * stream is passed on, and printPostScriptTo closes it after a successful print.
     */
    public void printToPS(String filename) {
        if (filename == null || filename.equals("")) {
            filename = encodedStrings[25];
        } else if (!filename.toLowerCase().endsWith(encodedStrings[24])) {
            filename = filename + encodedStrings[24];
        }

        try {
            FileOutputStream fileStream = new FileOutputStream(filename);
            this.printToPS(fileStream);
        } catch (IOException e) {
            if (verbose) {
                System.err.println(encodedStrings[23] + e);
            }

            this.reportException(e);
        }

    }

    /**
     * Forces synchronous writing so the buffer is complete before toByteArray. The caller's thread
     * setting is restored afterwards.
     */
    public byte[] printToPS() {
        boolean saveSeparateThread = this.isSeparatePrintThread();
        this.setSeparatePrintThread(false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.printToPS(baos);
        this.setSeparatePrintThread(saveSeparateThread);
        return baos.toByteArray();
    }

    /**
     * In separate-thread mode this returns as soon as the writer thread starts, and the busy
     * cursor is cleared then, not when the writing ends.
     */
    public void printToPS(OutputStream outStream) {
        this.setBusyCursor(this.getParentFrame(), true);
        this.setPrinting(true);
        PageLayout.resetDate();
        if (this.isSeparatePrintThread()) {
            Thread thread = new StreamWriterThread(this, outStream);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
            if (J2Pageable.debugFlag != 0) {
                this.printPostScriptTo(outStream);
            }
        } else {
            this.printPostScriptTo(outStream);
        }

        this.setBusyCursor(this.getParentFrame(), false);
    }

    /**
     * Looks up stream services that turn a Pageable into PostScript and writes with the first one,
     * using the current attribute set. If none exists, the printing state is cleared and a
     * RuntimeException is reported instead of thrown. Printing state and the current page are
     * reset after an attempt, whether it succeeded or failed.
     */
    private void printPostScriptTo(OutputStream outStream) {
        Pageable pageable = this.getPageable();
        ProgressEventPageable myPageable = new ProgressEventPageable(this, pageable);
        DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        String imageMime = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
        this.waitForInit();
        StreamPrintServiceFactory[] psfactories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(docFlavor, imageMime);
        if (psfactories.length == 0) {
            this.setBusyCursor(this.getParentFrame(), false);
            this.setPrinting(false);
            this.setPageBeingPrinted(0);
            this.reportException(new RuntimeException(encodedStrings[15]));
            return;
        }

        try {
            DocPrintJob job = psfactories[0].getPrintService(outStream).createPrintJob();
            job.print(new SimpleDoc(myPageable, docFlavor, null), this.printAttributes);
            outStream.close();
        } catch (PrintException e) {
            if (verbose) {
                System.err.println(encodedStrings[16] + e);
            }

            this.reportException(e);
        } catch (IOException e) {
            if (verbose) {
                System.err.println(encodedStrings[14] + e);
            }

            this.reportException(e);
        }

        this.setPrinting(false);
        this.setPageBeingPrinted(0);
    }

    /**
     * AUTOSENSE leaves it to the current service to detect the data's format. No request
     * attributes are sent, so copies, media and ranges in printAttributes do not apply.
     */
    public void sendBytesToPrinter(byte[] data) {
        PrintService pservice = this.getCurrentPrintService();
        DocFlavor docFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
        DocPrintJob job = pservice.createPrintJob();
        SimpleDoc doc = new SimpleDoc(data, docFlavor, null);

        try {
            job.print(doc, null);
        } catch (Exception e) {
            if (verbose) {
                System.err.println(encodedStrings[12] + e);
            }

            this.reportException(e);
        }

    }

    /**
     * Only the event name is fired; for the one name tested here, another name is fired in its
     * place.
     */
    void fireWithPrinterName(String msg, String evtname) {
        if (evtname.equals(encodedStrings[4])) {
            msg = msg + encodedStrings[2] + this.getCurrentPrintService().getName() + "";
            evtname = encodedStrings[3];
        }

        this.fire(evtname);
    }

    /**
     * Builds a PageFormat from the attributes, taking each missing piece from current state.
     * Orientation falls back to getOrientation, and the paper size falls back to getPaperWidth and
     * getPaperHeight when either dimension is missing. If any printable-area value is missing,
     * margins come from the current page format instead.
     */
    private PageFormat pageFormatFromAttributes(PrintRequestAttributeSet attributes) {
        int orient = this.getOrientationFromSet(attributes);
        if (orient < 0) {
            orient = this.getOrientation();
        }

        double paperWidth = this.getPaperWidthFromSet(attributes);
        double paperHeight = this.getPaperHeightFromSet(attributes);
        if (paperWidth < 0.0 || paperHeight < 0.0) {
            paperWidth = this.getPaperWidth();
            paperHeight = this.getPaperHeight();
        }

        double left = this.getPrintableX(attributes);
        double top = this.getPrintableY(attributes);
        double paperPrintableWidth = this.getPrintableWidth(attributes);
        double paperPrintableHeight = this.getPrintableHeight(attributes);
        if (left < 0.0 || top < 0.0 || paperPrintableWidth < 0.0 || paperPrintableHeight < 0.0) {
            // no printable area in the set: derive it from the current page format's margins
            PageFormat prefFmt = this.getPageFormat();
            double imageableX = prefFmt.getImageableX();
            double imageableY = prefFmt.getImageableY();
            // Example: a 612x792 portrait page with imageable area 72,72,468,648 gives right =
            // 612-468-72 = 72 and bottom = 792-648-72 = 72.
            double right = prefFmt.getWidth() - prefFmt.getImageableWidth() - imageableX;
            double bottom = prefFmt.getHeight() - prefFmt.getImageableHeight() - imageableY;
            left = imageableX;
            top = imageableY;
            paperPrintableWidth = paperWidth - left - right;
            paperPrintableHeight = paperHeight - top - bottom;
            // The PageFormat margins are in rotated page coordinates. For LANDSCAPE the page's top
            // margin becomes the paper's left, and its right margin becomes the paper's top.
            // Example: page margins left 36, top 72, right 18, bottom 54 on 612x792 paper give
            // left 72, top 18, width 612-72-54 = 486, height 792-18-36 = 738.
            if (orient == LANDSCAPE) {
                left = imageableY;
                top = right;
                paperPrintableWidth = paperWidth - left - bottom;
                paperPrintableHeight = paperHeight - top - imageableX;
            }

            // REVERSE_LANDSCAPE maps the other way: the page's bottom margin becomes the paper's
            // left, and its left margin becomes the paper's top.
            if (orient == REVERSE_LANDSCAPE) {
                left = bottom;
                top = imageableX;
                paperPrintableWidth = paperWidth - left - imageableY;
                paperPrintableHeight = paperHeight - top - right;
            }
        }

        PageFormat fmt = new PageFormat();
        Paper paper = new Paper();
        paper.setImageableArea(left, top, paperPrintableWidth, paperPrintableHeight);
        paper.setSize(paperWidth, paperHeight);
        fmt.setPaper(paper);
        fmt.setOrientation(orient);
        return fmt;
    }

    /**
     * Returns -1 when the set has no OrientationRequested, because get returns null and getValue
     * then throws. A value other than landscape or reverse landscape, such as reverse portrait,
     * maps to PORTRAIT.
     */
    private int getOrientationFromSet(PrintRequestAttributeSet s) {
        int orientation = OrientationRequested.PORTRAIT.getValue();

        try {
            OrientationRequested r = (OrientationRequested)s.get(orientationClass == null ? (orientationClass = OrientationRequested.class) : orientationClass);
            orientation = r.getValue();
        } catch (Exception e) {
            return -1;
        }

        if (orientation == OrientationRequested.PORTRAIT.getValue()) {
            return PORTRAIT;
        }

        if (orientation == OrientationRequested.LANDSCAPE.getValue()) {
            return LANDSCAPE;
        }

        if (orientation == OrientationRequested.REVERSE_LANDSCAPE.getValue()) {
            return REVERSE_LANDSCAPE;
        }

        return PORTRAIT;
    }

    /**
     * The media size is converted from inches to points, e.g. 8.5 inches gives 612. The value is
     * -1 when the set has no media or its media has no known size, since ms is then null.
     */
    private double getPaperWidthFromSet(PrintRequestAttributeSet s) {
        MediaSize ms = this.getMediaSizeFromSet(s);

        try {
            return 72.0F * ms.getX(MediaSize.INCH);
        } catch (Exception e) {
            return -1.0;
        }
    }

    private double getPaperHeightFromSet(PrintRequestAttributeSet s) {
        MediaSize ms = this.getMediaSizeFromSet(s);

        try {
            return 72.0F * ms.getY(MediaSize.INCH);
        } catch (Exception e) {
            return -1.0;
        }
    }

    /**
     * Yields null when the set's media is not a MediaSizeName (such as a tray), because the cast
     * throws and is caught. It is also null when no size is registered for that name.
     */
    private MediaSize getMediaSizeFromSet(PrintRequestAttributeSet s) {
        MediaSize m = null;

        try {
            Media med = (Media)s.get(mediaClass == null ? (mediaClass = Media.class) : mediaClass);
            if (med != null) {
                m = MediaSize.getMediaSizeForName((MediaSizeName)med);
            }
        } catch (Exception e) {
        }

        return m;
    }

    /**
     * Each printable-area reader returns points, or -1 when the set holds no MediaPrintableArea.
     */
    private double getPrintableX(PrintRequestAttributeSet s) {
        try {
            MediaPrintableArea area = (MediaPrintableArea)s.get(mediaPrintableAreaClass == null ? (mediaPrintableAreaClass = MediaPrintableArea.class) : mediaPrintableAreaClass);
            return area.getX(MediaPrintableArea.INCH) * 72.0F;
        } catch (Exception e) {
            return -1.0;
        }
    }

    private double getPrintableY(PrintRequestAttributeSet s) {
        try {
            MediaPrintableArea area = (MediaPrintableArea)s.get(mediaPrintableAreaClass == null ? (mediaPrintableAreaClass = MediaPrintableArea.class) : mediaPrintableAreaClass);
            return area.getY(MediaPrintableArea.INCH) * 72.0F;
        } catch (Exception e) {
            return -1.0;
        }
    }

    private double getPrintableWidth(PrintRequestAttributeSet s) {
        try {
            MediaPrintableArea area = (MediaPrintableArea)s.get(mediaPrintableAreaClass == null ? (mediaPrintableAreaClass = MediaPrintableArea.class) : mediaPrintableAreaClass);
            return area.getWidth(MediaPrintableArea.INCH) * 72.0F;
        } catch (Exception e) {
            return -1.0;
        }
    }

    private double getPrintableHeight(PrintRequestAttributeSet s) {
        try {
            MediaPrintableArea area = (MediaPrintableArea)s.get(mediaPrintableAreaClass == null ? (mediaPrintableAreaClass = MediaPrintableArea.class) : mediaPrintableAreaClass);
            return area.getHeight(MediaPrintableArea.INCH) * 72.0F;
        } catch (Exception e) {
            return -1.0;
        }
    }

    /**
     * Returns 1 when the set has no Copies attribute.
     */
    private int getCopiesFromSet(PrintRequestAttributeSet s) {
        try {
            Copies c = (Copies)s.get(copiesClass == null ? (copiesClass = Copies.class) : copiesClass);
            return c.getValue();
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns a default job name when the set has no JobName.
     */
    private String getJobNameFromSet(PrintRequestAttributeSet s) {
        try {
            JobName n = (JobName)s.get(jobNameClass == null ? (jobNameClass = JobName.class) : jobNameClass);
            return n.getValue();
        } catch (Exception e) {
            return encodedStrings[10];
        }
    }

    private PageRanges getPageRangesFromSet(PrintRequestAttributeSet s) {
        PageRanges ppRanges = null;

        try {
            ppRanges = (PageRanges)s.get(pageRangesClass == null ? (pageRangesClass = PageRanges.class) : pageRangesClass);
        } catch (Exception e) {
        }

        return ppRanges;
    }

    /**
     * The set's count wins whenever a set exists. Since getCopiesFromSet yields 1 when Copies is
     * absent, the job's own count is used only when printAttributes is null.
     */
    public int getCopies() {
        int copies = this.getPrinterJob().getCopies();
        if (this.printAttributes == null) {
            return copies;
        } else {
            int copiesInSet = this.getCopiesFromSet(this.printAttributes);
            return copiesInSet < 0 ? copies : copiesInSet;
        }
    }

    public void setCopies(int n) {
        super.setNumberOfCopies(n);
        this.getPrinterJob().setCopies(n);
        if (this.printAttributes == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        }

        this.printAttributes.add(new Copies(n));
    }

    public String getJobName() {
        String jobName = this.getPrinterJob().getJobName();
        return this.printAttributes == null ? jobName : this.getJobNameFromSet(this.printAttributes);
    }

    public void setJobName(String jobName) {
        super.setPrintJobName(jobName);
        this.getPrinterJob().setJobName(jobName);
        if (this.printAttributes == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        }

        this.printAttributes.add(new JobName(jobName, null));
    }

    /**
     * Returns null without a set and "" when no ranges are stored. Otherwise it returns the
     * PageRanges text form, e.g. "1-3,5".
     */
    public String getPageRanges() {
        if (this.printAttributes == null) {
            return null;
        } else {
            PageRanges ppr = this.getPageRangesFromSet(this.printAttributes);
            return ppr == null ? "" : ppr.toString();
        }
    }

    /**
     * A null argument clears the ranges. Other text is parsed by PageRanges, which throws
     * IllegalArgumentException on malformed syntax such as "3-1".
     */
    public void setPageRanges(String ranges) {
        int flag = J2Pageable.debugFlag;
        if (this.printAttributes == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        }

        if (ranges == null) {
            this.printAttributes.remove(pageRangesClass == null ? (pageRangesClass = PageRanges.class) : pageRangesClass);
            if (flag == 0) {
                return;
            }
        }

        this.printAttributes.add(new PageRanges(ranges));
    }

    public boolean getCollate() {
        if (this.printAttributes == null) {
            return false;
        } else {
            try {
                // An absent SheetCollate reads as false; only the COLLATED instance counts as
                // true.
                return this.printAttributes.get(sheetCollateClass == null ? (sheetCollateClass = SheetCollate.class) : sheetCollateClass) == SheetCollate.COLLATED;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public void setCollate(boolean collate) {
        int flag = J2Pageable.debugFlag;
        if (this.printAttributes == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        }

        // SheetCollate attributes share one category, so adding one replaces the other.
        if (collate) {
            this.printAttributes.add(SheetCollate.COLLATED);
            if (flag == 0) {
                return;
            }
        }

        this.printAttributes.add(SheetCollate.UNCOLLATED);
    }

    /**
     * Lists the display labels of the current service's supported paper sizes, without duplicates,
     * dropping trays and other non-size media. A size whose label is missing from the bundle is
     * skipped. If the query fails, e.g. because the service returns null, the error is reported
     * and the array holds a single empty string.
     */
    public String[] getMediaSizes() {
        String[] mediasizes = new String[]{""};

        try {
            this.supportedMedia = (Media[])this.getCurrentPrintService().getSupportedAttributeValues(mediaClass == null ? (mediaClass = Media.class) : mediaClass, null, null);
            Vector nameList = new Vector();

            for (int i = 0; i < this.supportedMedia.length; ++i) {
                Media mm = this.supportedMedia[i];
                if (mm instanceof MediaSizeName) {
                    try {
                        String val = this.mediaLabel(mm);
                        if (!nameList.contains(val)) {
                            nameList.addElement(val);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            mediasizes = new String[nameList.size()];

            for (int i = 0; i < nameList.size(); ++i) {
                mediasizes[i] = (String)nameList.elementAt(i);
            }

            return mediasizes;
        } catch (Exception e) {
            if (verbose) {
                System.err.println(encodedStrings[7] + e);
            }

            this.reportException(e);
        }

        return mediasizes;
    }

    /**
     * Uses the set's media, or the service's default media when the set has none. It returns ""
     * when no label can be made.
     */
    public String getMediaSize() {
        Media currentMedia = null;
        if (this.printAttributes != null) {
            try {
                currentMedia = (Media)this.printAttributes.get(mediaClass == null ? (mediaClass = Media.class) : mediaClass);
            } catch (Exception e) {
            }
        }

        if (currentMedia == null) {
            currentMedia = (Media)this.getCurrentPrintService().getDefaultAttributeValue(mediaClass == null ? (mediaClass = Media.class) : mediaClass);
        }

        try {
            return this.mediaLabel(currentMedia);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Selects the supported size whose label equals msize, exactly as getMediaSizes lists it, and
     * rebuilds the page format from the updated set. A null argument removes the media attribute.
     * An unmatched label leaves the set unchanged.
     */
    public void setMediaSize(String msize) {
        int flag = J2Pageable.debugFlag;
        this.supportedMedia = (Media[])this.getCurrentPrintService().getSupportedAttributeValues(mediaClass == null ? (mediaClass = Media.class) : mediaClass, null, null);
        if (this.printAttributes == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        }

        if (msize == null) {
            this.printAttributes.remove(mediaClass == null ? (mediaClass = Media.class) : mediaClass);
            if (flag == 0) {
                return;
            }
        }

        int i = 0;

        while(true) {
            if (i >= this.supportedMedia.length) {
                return;
            }

            Media mediaObject = this.supportedMedia[i];
            if (mediaObject instanceof MediaSizeName) {
                try {
                    if (msize.equals(this.mediaLabel(mediaObject))) {
                        this.printAttributes.add(this.supportedMedia[i]);
                        this.setPageFormat(this.pageFormatFromAttributes(this.printAttributes));
                        return;
                    }
                } catch (Exception e) {
                    // A label lookup failure clears any media attribute and moves on to the next
                    // candidate.
                    this.printAttributes.remove(mediaClass == null ? (mediaClass = Media.class) : mediaClass);
                }
            }

            ++i;
            if (flag != 0) {
                break;
            }
        }

    }

    // the media's label from the resource bundle, or the media's own name where no bundle loads
    private String mediaLabel(Media media) {
        // resource keys use '-' for spaces and 'n' for '#'
        String key = media.toString().replace(' ', '-').replace('#', 'n');
        // getString throws MissingResourceException for an absent key; each caller catches it.
        return this.resourceBundle == null ? media.toString() : this.resourceBundle.getString(key);
    }

    /**
     * The set's orientation overrides the superclass; -1 from the reader means "not in the set",
     * so the superclass value is used.
     */
    public int getOrientation() {
        int or = super.getOrientation();
        if (this.printAttributes == null) {
            return or;
        } else {
            int orientationInSet = this.getOrientationFromSet(this.printAttributes);
            return orientationInSet < 0 ? or : orientationInSet;
        }
    }

    public double getPaperWidth() {
        double w = super.getPaperWidth();
        if (this.printAttributes == null) {
            return w;
        } else {
            double widthInSet = this.getPaperWidthFromSet(this.printAttributes);
            return widthInSet < 0.0 ? w : widthInSet;
        }
    }

    public double getPaperHeight() {
        double h = super.getPaperHeight();
        if (this.printAttributes == null) {
            return h;
        } else {
            double heightInSet = this.getPaperHeightFromSet(this.printAttributes);
            return heightInSet < 0.0 ? h : heightInSet;
        }
    }

    /**
     * Minimum margins come from PageLayout's shared defaults for the given orientation, not from
     * the current printer's attributes.
     */
    public double getMinimumLeftMargin(int orientation) {
        return PageLayout.defaults.leftInset(orientation);
    }

    public double getMinimumRightMargin(int orientation) {
        return PageLayout.defaults.rightInset(orientation);
    }

    public double getMinimumTopMargin(int orientation) {
        return PageLayout.defaults.topInset(orientation);
    }

    public double getMinimumBottomMargin(int orientation) {
        return PageLayout.defaults.bottomInset(orientation);
    }

    /**
     * Each setter below updates the superclass first and then mirrors the change into the
     * attribute set.
     */
    public void setOrientation(int orientationNumber) {
        super.setOrientation(orientationNumber);
        if (this.printAttributes == null) {
            this.printAttributes = new HashPrintRequestAttributeSet();
        }

        this.applyOrientation(this.printAttributes, orientationNumber);
    }

    public void setPaperSize(double paperWidth, double paperHeight) {
        super.setPaperSize(paperWidth, paperHeight);
        this.applyPaperSize(this.printAttributes, paperWidth, paperHeight);
    }

    /**
     * applyMargins takes inches; the other three margins are read back from the current getters.
     */
    public void setLeftMargin(double lm) {
        super.setLeftMargin(lm);
        this.applyMargins(this.printAttributes, lm, this.getRightMargin(), this.getTopMargin(), this.getBottomMargin());
    }

    public void setRightMargin(double rm) {
        super.setRightMargin(rm);
        this.applyMargins(this.printAttributes, this.getLeftMargin(), rm, this.getTopMargin(), this.getBottomMargin());
    }

    public void setTopMargin(double tm) {
        super.setTopMargin(tm);
        this.applyMargins(this.printAttributes, this.getLeftMargin(), this.getRightMargin(), tm, this.getBottomMargin());
    }

    public void setBottomMargin(double bm) {
        super.setBottomMargin(bm);
        this.applyMargins(this.printAttributes, this.getLeftMargin(), this.getRightMargin(), this.getTopMargin(), bm);
    }

    public void setPageFormat(PageFormat fmt) {
        super.setPageFormat(fmt);
        this.applyPageFormat(this.printAttributes, fmt);
    }

    public void setMargins(double left, double right, double top, double bottom) {
        super.setLeftMargin(left);
        super.setRightMargin(right);
        super.setTopMargin(top);
        super.setBottomMargin(bottom);
        this.applyMargins(this.printAttributes, left, this.getRightMargin(), this.getTopMargin(), this.getBottomMargin());
    }

    /**
     * Mirrors a page format into the set. Margins are computed in rotated page points and
     * converted to inches for applyMargins, which rotates them back into paper coordinates.
     * Example: Letter with a 72,72,468,648 imageable area gives margins of 1.0 inch on each side.
     */
    private void applyPageFormat(PrintRequestAttributeSet s, PageFormat fmt) {
        this.applyOrientation(s, fmt.getOrientation());
        Paper paper = fmt.getPaper();
        this.applyPaperSize(s, paper.getWidth(), paper.getHeight());
        double left = fmt.getImageableX();
        double top = fmt.getImageableY();
        double right = fmt.getWidth() - fmt.getImageableWidth() - left;
        double bottom = fmt.getHeight() - fmt.getImageableHeight() - top;
        this.applyMargins(s, left / 72.0, right / 72.0, top / 72.0, bottom / 72.0);
    }

    private void applyOrientation(PrintRequestAttributeSet s, int orient) {
        int flag = J2Pageable.debugFlag;
        if (orient == LANDSCAPE) {
            s.add(OrientationRequested.LANDSCAPE);
            if (flag == 0) {
                return;
            }
        }

        if (orient == REVERSE_LANDSCAPE) {
            s.add(OrientationRequested.REVERSE_LANDSCAPE);
            if (flag == 0) {
                return;
            }
        }

        s.add(OrientationRequested.PORTRAIT);
    }

    /**
     * Stores the closest standard media for the given points, converting them to inches first. An
     * existing printable area is then adjusted to the new paper. The old size is read before the
     * new media is added, because add replaces it.
     */
    private void applyPaperSize(PrintRequestAttributeSet s, double paperWidth, double paperHeight) {
        double oldPaperWidth = this.getPaperWidthFromSet(s);
        double oldPaperHeight = this.getPaperHeightFromSet(s);
        MediaSizeName ms = MediaSize.findMedia((float)(paperWidth / 72.0), (float)(paperHeight / 72.0), MediaSize.INCH);
        s.add(ms);
        double left = this.getPrintableX(s);
        if (left < 0.0) {
            return;
        } else {
            double top = this.getPrintableY(s);
            if (top < 0.0) {
                return;
            } else {
                double paperPrintableWidth = this.getPrintableWidth(s);
                if (paperPrintableWidth < 0.0) {
                    return;
                } else {
                    double paperPrintableHeight = this.getPrintableHeight(s);
                    if (paperPrintableHeight < 0.0) {
                        return;
                    } else {
                        // Example: old 612x792 with area 72,72,468,648 gives right 72 and bottom
                        // 72. New paper 595x842 keeps both, giving width 595-72-72 = 451 and
                        // height 842-72-72 = 698.
                        if (oldPaperWidth >= 0.0 && oldPaperHeight >= 0.0) {
                            // keep the old right and bottom margins on the new paper
                            double right = oldPaperWidth - paperPrintableWidth - left;
                            double bottom = oldPaperHeight - paperPrintableHeight - top;
                            paperPrintableWidth = paperWidth - left - right;
                            paperPrintableHeight = paperHeight - top - bottom;
                        } else {
                            // Without a known old size, the area is only clipped to fit the new
                            // paper.
                            paperPrintableWidth = Math.min(paperPrintableWidth, paperWidth - left);
                            paperPrintableHeight = Math.min(paperPrintableHeight, paperHeight - top);
                        }

                        MediaPrintableArea printableArea = new MediaPrintableArea((float)(left / 72.0), (float)(top / 72.0), (float)(paperPrintableWidth / 72.0), (float)(paperPrintableHeight / 72.0), MediaPrintableArea.INCH);
                        s.add(printableArea);
                    }
                }
            }
        }
    }

    /**
     * Takes margins in inches and stores a MediaPrintableArea in paper inches. The paper size
     * falls back to the getters when the set lacks it. Example, portrait Letter with left 1, right
     * 1, top 0.5, bottom 0.5: X 1, Y 0.5, width 612-144 = 468 points = 6.5 inches, height 792-72 =
     * 720 points = 10 inches.
     */
    private void applyMargins(PrintRequestAttributeSet s, double left, double right, double top, double bottom) {
        double paperWidth = this.getPaperWidthFromSet(s);
        double paperHeight = this.getPaperHeightFromSet(s);
        if (paperWidth < 0.0) {
            paperWidth = this.getPaperWidth();
            paperHeight = this.getPaperHeight();
        }

        left *= 72.0;
        top *= 72.0;
        right *= 72.0;
        bottom *= 72.0;
        double printableX = left;
        double printableY = top;
        double printableW = paperWidth - left - right;
        double printableH = paperHeight - top - bottom;
        int flag = J2Pageable.debugFlag;
        int orient = this.getOrientationFromSet(s);
        if (orient < 0) {
            orient = this.getOrientation();
        }

        // the printable area is given in paper coordinates, so rotate the margins for landscape
        rotated: {
            // Landscape example, with left 1, right 0.5, top 0.25, bottom 0.75 on 612x792 paper: X
            // = 18 points, Y = 36 points, width 612-18-54 = 540 points, height 792-36-72 = 684
            // points. That is 0.25, 0.5, 7.5 and 9.5 inches.
            if (orient == LANDSCAPE) {
                printableX = top;
                printableY = right;
                printableW = paperWidth - printableX - bottom;
                printableH = paperHeight - printableY - left;
                if (flag == 0) {
                    break rotated;
                }
            }

            if (orient == REVERSE_LANDSCAPE) {
                printableX = bottom;
                printableY = left;
                printableW = paperWidth - printableX - top;
                printableH = paperHeight - printableY - right;
            }
        }

        printableX /= 72.0;
        printableY /= 72.0;
        printableW /= 72.0;
        printableH /= 72.0;
        s.add(new MediaPrintableArea((float)printableX, (float)printableY, (float)printableW, (float)printableH, MediaPrintableArea.INCH));
    }

    /**
     * Runs at most once per instance. initDone stays false from here until the setup thread's work
     * is marked done, and waitForInit blocks on it.
     */
    private void startInitThread() {
        if (this.initPending) {
            this.initDone = false;
            this.initPending = false;
            Thread thread = new PrinterSetupThread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }

    }

    // waits up to 30 seconds for the setup thread to finish
    private void waitForInit() {
        int flag = J2Pageable.debugFlag;

        for(int i = 0; i < 120; ++i) {
            if (this.initDone) {
                break;
            }

            try {
                Thread.sleep(250L);
            } catch (Exception e) {
            }

            if (flag != 0) {
                break;
            }
        }

        // After a finish or the timeout the flag is forced true, so later calls never wait again.
        this.initDone = true;
    }

    public void setCrossPlatformDialogs(boolean enable) {
        this.crossPlatformDialogs = enable;
        this.fire(encodedStrings[19]);
    }

    public synchronized boolean isCrossPlatformDialogs() {
        return this.crossPlatformDialogs;
    }

    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked error, instead of a checked
     * exception.
     */
    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These static methods give other code in the package access to this object's private members.
     */
    static void waitReady(J2Printer14 p) {
        p.waitForInit();
    }

    static int getCopiesOf(J2Printer14 p, PrintRequestAttributeSet a) {
        return p.getCopiesFromSet(a);
    }

    static String getJobNameOf(J2Printer14 p, PrintRequestAttributeSet a) {
        return p.getJobNameFromSet(a);
    }

    static PrintService getCurrentServiceOf(J2Printer14 p) {
        return p.getCurrentPrintService();
    }

    static void applyServiceTo(J2Printer14 p, PrinterJob pj, PrintService ps) {
        p.applyPrintService(pj, ps);
    }

    static void printPostScriptOf(J2Printer14 p, OutputStream os) {
        p.printPostScriptTo(os);
    }

    /**
     * Sets initDone directly and returns the value it was given.
     */
    static boolean setReadyFlag(J2Printer14 p, boolean flag) {
        p.initDone = flag;
        return flag;
    }

    /**
     * A single-character input has its character XORed with 3; longer or empty inputs pass through
     * unchanged to decryptChars.
     */
    private static char[] toCharsXor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 3);
        }

        return chars;
    }

    // XOR each char with a 5-byte repeating key
    private static String decryptChars(char[] chars) {
        int n = chars.length;

        for(int i = 0; i < n; ++i) {
            int mask = 3;
            switch(i % 5) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 95;
                break;
            case 2:
                mask = 41;
                break;
            case 3:
                mask = 70;
            }

            chars[i] = (char)(chars[i] ^ mask);
        }

        // The result is interned, so equal results share one String instance.
        return (new String(chars)).intern();
    }
}
