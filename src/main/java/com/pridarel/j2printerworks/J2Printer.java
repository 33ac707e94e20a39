package com.pridarel.j2printerworks;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * J2Printer is a JavaBean-compliant wrapper for a <code>PrinterJob</code>.
 */
public class J2Printer extends JComponent
{
    public static final int FIRST = 1;
    public static final int REST = 0;

    public static final int NONE = 0;
    public static final int LINE = 1;
    public static final int BOX = 2;

    /* Constants for setOrientation */

    public static final int LANDSCAPE         = PageFormat.LANDSCAPE;
    public static final int PORTRAIT          = PageFormat.PORTRAIT;
    public static final int REVERSE_LANDSCAPE = PageFormat.REVERSE_LANDSCAPE;

    /* Constants for setting alignment */

    public static final int CENTER = 0;

    public static final int LEFT   = -1;
    public static final int RIGHT  = 1;

    public static final int TOP    = -1;
    public static final int BOTTOM = 1;

    public static final int PPI72 = 72;
    public static final int GLOBAL = -1;

    /**
     * A <code>Vector</code> of <code>Pageable</code> objects 
     */
    private Vector pageables = new Vector();

    private Vector pendingPageables = new Vector();

    private transient Image designImage;

    private String   printJobName;
    private boolean  printDialogUsed;
    private boolean  separatePrintThread;
    private boolean  printDialogResponse = true;
    private boolean  printPreviewClosed = true;
    private int      pageBeingPrinted = 0;
    private int      numberOfCopies;
    private int      nup = 0;
    private double   printPreviewScale;
    private Dialog   printPreviewPageSetupDialog;
    private int      printPreviewPageNumber;
    private boolean  printPreviewTwoPageDisplay;
    private boolean  printPreviewPageSetupButton;

    private static PrinterJob defaultPrinterJob = null;

    /** The job of the print running in the background, which cancelPrinting also cancels. */
    PrinterJob printerJobSeparateThread = null;

    /** When true, the printing classes write their diagnostics to System.err. */
    public static boolean verbose = false;

    private Exception exception = null;

    private int printPreviewCloseOnPrint = 0;

    private boolean  printing = false;

    private Component   parentFrame = null;

    /**
     * The object used to fire PropertyChangeEvents
     */
    private PropertyChangeSupport
        propertyChangeSupport = new PropertyChangeSupport(this);

    private static String version = decode("");

    private static String aboutInfo = decode("");

    private static String aboutLink = decode("");

    static Class frameClass;

    public static int flowFlag;

    public J2Printer()
    {
        this("", (PrinterJob)null);
    }

    public J2Printer(Pageable pageable)
    {
        this("", (PrinterJob)null);
        setPageable(pageable);
    }

    public J2Printer(PrinterJob printerJob)
    {
        this("", printerJob);
    }

    /**
     * This constructor gets passed two args.  First is the selected <code>PrinterJob</code>, and
     * second is the pageable <code>Book</code>.
     *
     * @param printerJob
     *    the selected <code>PrinterJob</code>
     *
     * @param pageable
     *    the pageable <code>Book</code>
     */
    public J2Printer(PrinterJob printerJob, Pageable pageable)
    {
        this("", printerJob);
        setPageable(pageable);
    }

    public J2Printer(String param)
    {
        this(param, (PrinterJob)null);
    }

    public J2Printer(String param, Pageable pageable)
    {
        this(param, defaultPrinterJob);
        setPageable(pageable);
    }

    /**   
     * This constructor is used mostly to allow a custom PrinterJob object, 
     * and provide a String param.
     *
     * @param param String parameter for printing 
     * @param printerJob The PrinterJob object
     */
    public J2Printer(String param, PrinterJob printerJob)
    {
        setPrinterJob(printerJob);

        printerJob = getPrinterJob();

        // Take the paper size from the printer job's default page

        PageFormat page = printerJob.defaultPage();

        PageLayout.setPageSize(page.getWidth(), page.getHeight());

        PageLayout.applyPrinterDefaults(printerJob);

        Pageable items = new Book();

        initialize(param, items);
    }

    /**   
     * This constructor allows a custom PrinterJob object and the Pageable to print.
     * The String param is not used.
     *
     * @param param - not used
     * @param printerJob - this stores the PrinterJob object to use
     * @param pageable - the Pageable object to print
     */
    public J2Printer(String param, PrinterJob printerJob, Pageable pageable)
    {
        this("", printerJob);
        setPageable(pageable);
    }

    /**   
     * This constructor does not set up a PrinterJob.
     * @param arg - arg is ignored
     */
    J2Printer(String param, boolean arg)
    {
        initialize(param, new Book());
        setPageable(new Book());   // Sets this and fires a propertyChange()
    }

    private void initialize (String param, Pageable items) 
    {
        setParam(param);

        setPageable(items);  // Sets this and fires a propertyChange()

        // If you don't specify the size, it won't show in the GUI Builder

        setSize(32, 32);  // Icon size

        designImage = null;
        setNup(1);

        setStartingPageNumber(1);

        // Preview the document at 50% of actual size 

        setPrintPreviewScale(0.5); 
        setPrintPreviewPageSetupDialog(null);
        setPrintPreviewPageNumber(1);
        setPrintPreviewTwoPageDisplay(false);
        showPrintPreviewPageSetupButton(true);

        // Display the print dialog box before printing

        setPrintDialogUsed(true);

        // Start a separate thread for printing

        setSeparatePrintThread(true);
        setLocale(null);
    }

    /**
     * Sets the parameter string.
     *
     * @param param - the parameter
     */
    public void setParam(String param) {
        PageLayout.logMessage(param);
    }

    /**
     * Set the PrinterJob that this instance will use for printing.
     *
     * @param printerJob
     *    the <code>PrinterJob</code> to set
     */
    public void setPrinterJob(PrinterJob printerJob) {

        if (printerJob == null) {
            defaultPrinterJob = PrinterJob.getPrinterJob();
            setNumberOfCopies(1);
            setPrintJobName(decode(""));
            if (flowFlag != 0) {
                defaultPrinterJob = printerJob;
                setNumberOfCopies(printerJob.getCopies());
                setPrintJobName(printerJob.getJobName());
            }
        }

        else {
            defaultPrinterJob = printerJob;
            setNumberOfCopies(printerJob.getCopies());
            setPrintJobName(printerJob.getJobName());
        }

        fire(decode("")); 
    }

    /**
     * Returns the printer job being used by this instance.
     *
     * @return
     *      the printer job being used
     */
    public synchronized PrinterJob getPrinterJob() {
        return defaultPrinterJob;
    }

    /**
     * Removes all of the pageables.
     */
    public void clearPageable() {
        pageables = new Vector();
    }

    /**
     * Adds a pageable to the end of the pageables that will be merged for printing.
     *
     * @param pageable
     *      The <code>Pageable</code> that will be added to the set of pageables
     *      to be printed
     */
    public void addPageable(Pageable pageable) {
        pageables.addElement(pageable);
    }

    /**
     * Returns a pageable that is the merge of the pageables in this vector
     *
     * @param pageablesParm
     *      A vector of <code>Pageable</code> objects which are to be merged 
     *
     * @return
     *      A <code>Pageable</code> object which contains all the pages
     *      of each of the <code>Pageable</code>s passed in
     */
    public Pageable mergePageables(Vector pageablesParm) {

        int size = pageablesParm.size();

        if (size == 0) { 
            return new Book();
        }

        if (size == 1) {
            return (Pageable)pageablesParm.elementAt(0);
        }

        Book newPageable = new Book();

        for (int i = 0; i < pageablesParm.size(); i++) {
            Pageable pageable = (Pageable)pageablesParm.elementAt(i);
            int  nPages = pageable.getNumberOfPages();

            for (int j = 0; j < nPages; j++) {
                newPageable.append(pageable.getPrintable(j), pageable.getPageFormat(j));
            }
        }

        return newPageable;

    } // end mergePageables

    /**
     * This method is used to add a Pageable to the end of another pageable.
     *
     * @param   mainPageable is the main document to which the other pageable
     *  is to be added
     *
     * @param   pageableToAdd is the document that is added to the mainPageable
     * 
     * @return  A Pageable document with both documents joined together.
     */
    private Pageable concatPageables(Pageable mainPageable, Pageable pageableToAdd) {

        return joinPageables(mainPageable, pageableToAdd);
    }

    /**
     * This method joins two pageable objects for printing.
     */
    public Pageable joinPageables(Pageable mainPageable, Pageable pageableToAdd) {

        if (mainPageable.getNumberOfPages() == 0) {
            return pageableToAdd;
        }
        else if (pageableToAdd.getNumberOfPages() == 0) {
            return mainPageable;
        }

        Book mergePrintables = new Book();
        int nPages = mainPageable.getNumberOfPages();

        for (int i = 0; i < nPages; i++) {
            mergePrintables.append(mainPageable.getPrintable(i), mainPageable.getPageFormat(i));
        }

        nPages = pageableToAdd.getNumberOfPages();

        for (int i = 0; i < nPages; i++) {
            mergePrintables.append(pageableToAdd.getPrintable(i), pageableToAdd.getPageFormat(i));
        }

        return mergePrintables;
    }

    /**
     * Display the Page Setup dialog.
     *
     * @return
     *     The <code>PageFormat</code> object that is set in the page setup
     *     dialog.
     */
    public PageFormat showPageSetupDialog() {
        return showPageSetupDialog(null);
    }

    /**
     * Displays the Page Setup dialog and allows current settings
     * to be obtained and new ones to be set.
     *
     * @param jobPageable
     *      The <code>J2Pageable</code> document that has the page format
     *      that is specific to it.
     *
     * @return
     *     The <code>PageFormat</code> object that is set after the page
     *     setup dialog has been shut down
     */
    public PageFormat showPageSetupDialog(J2Pageable jobPageable) {

        setBusyCursor(getParentFrame(), true);

        PageFormat page = runPageSetup(jobPageable);

        setBusyCursor(getParentFrame(), false);

        return page;

    } // end showPageSetupDialog

    PageFormat runPageSetup(J2Pageable jobPageable) {

        PageLayout.applyPrinterDefaults(getPrinterJob());

        // Start from the default page format or the document's own one

        PageFormat page;

        if (jobPageable == null) {
            page = PageLayout.defaults.createPageFormat();
        }
        else {
            page = jobPageable.getPageFormat();
        }

        // Show the page setup dialog

        page = getPrinterJob().pageDialog(page);

        // Store the chosen page format

        if (jobPageable == null) {
            PageLayout.defaults.applyPageFormat(page);

            if (flowFlag != 0) {
                jobPageable.setPageFormat(page);
            }
        }
        else {
            jobPageable.setPageFormat(page);
        }

        PageLayout.applyPrinterDefaults(getPrinterJob());

        return page;

    } // end runPageSetup

    /** 
     * When this method is called to print, it will first call setPageable to
     * store the passed in pagable object, then it will call print() to generate
     * the printout.
     *
     * @param pageable
     *    the <code>Pageable</code> object that is to be printed
     */
    public void print(Pageable pageable) {
        setPageable(pageable);
        print();
    }

    /**
     * If you have a pageable object set, then you can call this method and it will
     * print out the document.
     */

    public void print() {

        setBusyCursor(getParentFrame(), true);

        setPrinting(true);

        PageLayout.resetDate();

        if (isSeparatePrintThread())
        {
            // Start the print job in a new thread
            printInBackground();

            if (flowFlag != 0) {
                printNow();
            }
        }

        // Perform the print operation in the current thread

        else
        {
            printNow();
        }

        setBusyCursor(getParentFrame(), false);

    } // end print

    public void cancelPrinting() {
        defaultPrinterJob.cancel();
        if (printerJobSeparateThread != null) {
            printerJobSeparateThread.cancel();
        }
    }

    void printNow()
    {
        // Move the component off screen while printing
        Point saveLocation = getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        setLocation(screenSize.width - 1, screenSize.height - 1);

        PrinterJob printerJob = getPrinterJob();
        Pageable printableObject = getPageable();

        Pageable jobPageable = new ProgressEventPageable(this, printableObject);

        printerJob.setPageable(jobPageable);
        printerJob.setJobName(getPrintJobName());
        printerJob.setCopies(getNumberOfCopies());

        boolean doPrint = true;

        if (getNumberOfCopies() > 0 && jobPageable.getNumberOfPages() > 0) { 
            try
            {
                if (isPrintDialogUsed())
                {
                    synchronized (PageLayout.lock) {
                        PageLayout.applyPrinterDefaults(printerJob);

                        doPrint = printerJob.printDialog();
                    }

                    setPrintDialogResponse(doPrint);  // fire

                    Thread.currentThread().yield();
                }

                if (doPrint)
                {

                    synchronized (PageLayout.lock) {
                        PageLayout.applyPrinterDefaults(printerJob);

                        printerJob.print();
                    }
                }

            }

            catch(PrinterException x)
            {
                if (verbose) {
                    System.err.println(decode("") + x.getMessage() + decode(""));
                }
                reportException(x);
            }
        }

        setLocation(saveLocation);
        repaint();

        setPrinting(false);
        setPageBeingPrinted(0);

    } // end printNow

    void printInBackground()
    {
        // Move the component off screen while printing
        Point saveLocation = getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        setLocation(screenSize.width - 1, screenSize.height - 1);
        PrinterJob printerJob = printerJobSeparateThread = PrinterJob.getPrinterJob();
        Pageable printableObject = getPageable();

        ProgressEventPageable printableJob = new ProgressEventPageable(this, printableObject);

        printerJob.setPageable(printableJob);
        printerJob.setJobName(getPrintJobName());
        printerJob.setCopies(getNumberOfCopies());

        try
        {
            printerJob.setPrintService(getPrinterJob().getPrintService());
        }

        catch(PrinterException x) {
            reportException(x);
        }

        try
        {
            new PrintJobThread(this, printerJob, printableJob).start();
        }

        catch(Exception x) {
            System.err.println(decode("") + x);
        }

        setLocation(saveLocation);
        repaint();

    } // end printInBackground

    /**
     * This method will set the Pageable document, and then display the
     * print preview dialog.
     *
     * @param parent
     *    parent component to parent the print preview dialog.
     *
     * @param pageable
     *    the Pageable to preview
     */
    public void showPrintPreviewDialog(Container parent, Pageable pageable) {
        setPageable(pageable);
        showPrintPreviewDialog(parent);
    }

    public void showPrintPreviewDialog(Component parentComponent) {

        setBusyCursor(parentComponent, true);

        Pageable pageable = getPageable();
        showPrintPreview(parentComponent, pageable);

        setBusyCursor(parentComponent, false);

    } // end showPrintPreviewDialog(Component)

    public void showPrintPreviewDialog() {
        showPrintPreviewDialog(getParentFrame());
    }

    public void showPrintPreviewDialog(Pageable pageable) {
        setPageable(pageable);
        showPrintPreviewDialog();
    }

    /**
     * This method displays the modal print preview dialog.
     *
     * @param parentComponent - the parent component
     * @param pageable - the Pageable document
     */
    private void showPrintPreview(Component parentComponent,
                                  Pageable pageable)
    {
        setPrintPreviewClosed(false);

        Frame parentFrame = (parentComponent instanceof Frame) ? (Frame)parentComponent : (Frame)SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = Frame.class) : frameClass, parentComponent);

        if (parentFrame == null)
        {
            parentFrame = new JFrame();
        }

        PrintPreviewDialog dialog = new PrintPreviewDialog(parentFrame, this, pageable);

        // Show the dialog box
        dialog.setVisible(true);
        dialog.releaseResources();
        dialog.dispose();
        parentFrame = null;
        setPrintPreviewClosed(true);

    } // end showPrintPreview

    /**
     * This method will set a boolean that tells the print preview
     * whether to display the button to show the page setup dialog.
     *
     * @param display
     *    boolean to set if we should show the page setup dialog
     *	  button.
     */
    public void showPrintPreviewPageSetupButton(boolean display) {
        printPreviewPageSetupButton = display;
    }

    boolean isPrintPreviewPageSetupButtonShown() {
        return printPreviewPageSetupButton;
    }

    public void setPrintPreviewString(String entry, String replace) {
        PrintPreviewDialog.setString(this, entry, replace);
    }

    public static void setBusyCursor(Component parentComponent, boolean busy) {
        if (parentComponent != null && parentComponent instanceof RootPaneContainer) {
            Component glassPane = ((RootPaneContainer)parentComponent).getGlassPane();
            Cursor cursor = busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            parentComponent.setCursor(cursor);
            glassPane.setCursor(cursor);
            glassPane.setVisible(busy);
        }
    }

    /**
     * Sets the component used as parent for dialogs and for the busy cursor.
     * 
     * @param parentComp    the parent component
     */
    public void setParentFrame(Component parentComp) {
        parentFrame = parentComp;
    }

    public Component getParentFrame() {
        return(parentFrame);
    }

    public BufferedImage getPageImage(int pageNumber) {
        return getPageImage(pageNumber, 1.0, true, false);
    }

    public BufferedImage getPageImage(int pageNumber, double scale, boolean grayScale, boolean displayPageHeaderFooter) {
        return getPageImage(getPageable(), pageNumber, scale, grayScale, displayPageHeaderFooter);
    }

    public BufferedImage getPageImage(Pageable pageable, int pageNumber, 
                                      double scale, boolean grayScale, boolean displayPageHeaderFooter) {

        // The pageable paints its own headers and footers: displayPageHeaderFooter has no
        // counterpart in the renderer.
        boolean monochrome = PageRenderer.grayscale;
        PageRenderer.setGrayscale(monochrome || grayScale);
        BufferedImage image = PageRenderer.renderPage(this, pageable, pageNumber, scale, 0, false);
        PageRenderer.setGrayscale(monochrome);
        return image;

    }

    public void setNumberOfPageImageBuffers(int count) {
        PageRenderer.setCacheSize(count);
    }

    public void setPageImagesMonochrome(boolean setMonochrome) {
        PageRenderer.setGrayscale(setMonochrome);
    }

    public void saveImageToJPEG(BufferedImage img, String jpegFileName) {
        try (FileOutputStream out = new FileOutputStream(jpegFileName)) {
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
            encoder.encode(img);
        }

        catch (java.io.IOException io) {
            io.printStackTrace();
        }
    }

    public void printToHTML(String path, String fileName, double scale) {

        setBusyCursor(parentFrame, true);

        try {
            if (path == null || path.equals("")) {
                path = "";
            }

            if (fileName == null || fileName.equals("")) {
                fileName = decode("");
            }
            else if (!fileName.toLowerCase().endsWith(decode(""))) {
                fileName += decode("");
            }

            Pageable pageable = getPageable();

            int pageableSize = pageable.getNumberOfPages();

            if (pageableSize == 0) {
                setBusyCursor(parentFrame, false);
                return;
            }

            // Base name: the file name without its suffix
            String baseName = fileName.substring(0, fileName.length() - decode("").length());

            if (path.length() > 0 && !path.endsWith(File.separator)) {
                path += File.separator;
            }

            BufferedWriter mainWriter = new BufferedWriter(new FileWriter(path + fileName, false));

            writeLine(mainWriter, decode(""));
            writeLine(mainWriter, decode(""));
            writeLine(mainWriter, decode("") + baseName + decode(""));
            writeLine(mainWriter, decode("") + baseName + decode(""));
            writeLine(mainWriter, decode(""));

            mainWriter.flush();
            mainWriter.close();


            BufferedWriter writer = new BufferedWriter(new FileWriter(path + baseName + decode(""), false));

            writeLine(writer, decode(""));
            writeLine(writer, decode(""));

            for(int pageNumber = 1; pageNumber <= pageableSize; pageNumber++) {
                writeLine(writer, decode(""));
                writeLine(writer, decode("") + baseName + decode("") + pageNumber + decode(""));
                writeLine(writer, decode("") + pageNumber + decode(""));
                writeLine(writer, decode(""));
            }

            writeLine(writer, decode(""));

            writer.flush();
            writer.close();


            for(int pageNumber = 1; pageNumber <= pageableSize; pageNumber++) {
                writer = new BufferedWriter(new FileWriter(path + baseName + decode("") + pageNumber + decode(""), false));

                writeLine(writer, decode("") + pageNumber);
                writeLine(writer, decode(""));

                int nextPageNumber = pageNumber + 1;

                if (nextPageNumber > pageableSize) {
                    nextPageNumber = 1;
                }

                writeLine(writer, decode("") + baseName + decode("") + nextPageNumber + decode(""));
                writeLine(writer, decode("") + baseName + decode("") + pageNumber + decode(""));
                writeLine(writer, decode(""));

                writer.flush();
                writer.close();

                BufferedImage image = getPageImage(pageable, pageNumber, scale, true, true);

                saveImageToJPEG(image, path + baseName + decode("") + pageNumber + decode(""));
            }
        }

        catch (IOException io) {
            io.printStackTrace();
        }

        setBusyCursor(parentFrame, false);

    }

    private void writeLine(BufferedWriter out, String output) throws IOException {
        out.write(output);
        out.newLine();
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //                             Bean stuff
    //
    ////////////////////////////////////////////////////////////////////////


    private Image loadImage(String filename)
    {
        try {
            ImageProducer source = (ImageProducer)this.getClass().getResource(filename).getContent();
            return createImage(source);
        }

        catch (Exception e) {
            return null;
        }
    }

    // Draws an icon when displayed on a form at design time

    public synchronized void paint(Graphics graphics)
    {
        Graphics2D g2D = (Graphics2D)graphics;

        if (designImage == null)
        {
            designImage = loadImage(decode(""));
        }

        if (designImage != null && java.beans.Beans.isDesignTime()) { 
            g2D.drawImage(designImage, 0, 0, this);
        }
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(32, 32);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    private static void waitForKeyPress() {
        System.out.println(decode(""));
        try { 
            System.in.read(); 
        } 
        catch (Exception e) {} 
    }

    public static Object clone(Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(object);
            out.flush();
            byte[] objData = baos.toByteArray();
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(objData));
            Object newObject = in.readObject();
            in.close();
            return newObject;
        }

        catch (Exception ex) {
            throw new CloneException(ex.toString() + decode("") + object.toString() + decode("") + decode(""));
        }
    }

    public void setPageFormat(PageFormat format) {
        PageLayout.defaults.applyPageFormat(format);
    }

    public PageFormat getPageFormat() {
        return PageLayout.defaults.createPageFormat();
    }

    public JPanel makePagePanel(int pageNumber) {
        JPanel panel = new JPanel();
        int width = (int) PageLayout.defaults.getContentWidth();
        int height = (int) PageLayout.defaults.getBodyHeight(pageNumber);
        Dimension size = new Dimension(width, height);
        panel.setSize(size);
        panel.setPreferredSize(size);
        return panel;
    }

    public double getBodyWidth() {
        return PageLayout.defaults.getContentWidth();
    }

    public double getBodyHeight(int pageNumber) {
        return PageLayout.defaults.getBodyHeight(pageNumber);
    }

    /**
     * Use this method if you want to pass a pageable in for printing.
     *
     * @param pageable
     *    the Pageable object
     */
    public void setPageable(Pageable pageable) {
        pageables = new Vector();
        pageables.addElement(pageable);
        fire(decode(""));
    }

    public synchronized Pageable getPageable() { 
        return concatPageables(getCombinedPageable(), new TitlePageable());
    }

    synchronized Pageable getCombinedPageable() {
        Pageable combinedPageable = mergePageables(pageables);
        if (Math.abs(nup) > 1) {
            combinedPageable = new NupPageable(combinedPageable, nup);
        }
        return combinedPageable;
    }

    public void setPrintJobName(String printJobName) {
        this.printJobName = printJobName;
        fire(decode(""));
    }

    public synchronized String getPrintJobName() { 
        return printJobName;
    }

    public void setNumberOfCopies(int numberOfCopies) {
        this.numberOfCopies = numberOfCopies;
        fire(decode(""));
    }

    public synchronized int getNumberOfCopies() { 
        return numberOfCopies;
    }

    public void setPrintDialogUsed(boolean printDialogUsed) {
        this.printDialogUsed = printDialogUsed;
        fire(decode(""));
    }

    public synchronized boolean isPrintDialogUsed() { 
        return printDialogUsed;
    }

    public void setSeparatePrintThread(boolean separatePrintThread) {
        this.separatePrintThread = separatePrintThread;
        fire(decode(""));
    }

    public synchronized boolean isSeparatePrintThread() {
        return separatePrintThread;
    }

    void setPrinting(boolean printing) {
        this.printing = printing;
        fire(decode(""));
        Thread.currentThread().yield();
    }

    public synchronized boolean isPrinting() {
        return printing;
    }

    void setPageBeingPrinted(int pageBeingPrinted) {
        this.pageBeingPrinted = pageBeingPrinted;
        fire(decode(""));
        Thread.currentThread().yield();
    }

    public synchronized int getPageBeingPrinted() {
        return pageBeingPrinted;
    }

    void setPrintDialogResponse(boolean printDialogResponse) {
        this.printDialogResponse = printDialogResponse;
        fire(decode(""));
        Thread.currentThread().yield();
    }

    public synchronized boolean isPrintDialogResponse() { 
        return printDialogResponse;
    }

    void setPrintPreviewClosed(boolean printPreviewClosed) {
        this.printPreviewClosed = printPreviewClosed;
        fire(decode(""));
        Thread.currentThread().yield();
    }

    public synchronized boolean isPrintPreviewClosed() { 
        return printPreviewClosed;
    }

    public void setPrintPreviewScale(double printPreviewScale) {
        this.printPreviewScale = printPreviewScale;
        fire(decode(""));
    }

    public synchronized double getPrintPreviewScale() {
        return printPreviewScale;
    }

    public synchronized double getCurrentPrintPreviewScale() {
        return PrintPreviewDialog.getScale();
    }

    public void setPrintPreviewPageNumber(int printPreviewPageNumber) {
        this.printPreviewPageNumber = printPreviewPageNumber;
        fire(decode(""));
    }

    public synchronized int getPrintPreviewPageNumber() { 
        return printPreviewPageNumber;
    }

    public synchronized int getCurrentPrintPreviewPageNumber() {
        return PrintPreviewDialog.getPageNumber();
    }

    public void setPrintPreviewTwoPageDisplay(boolean printPreviewTwoPageDisplay) {
        this.printPreviewTwoPageDisplay = printPreviewTwoPageDisplay;
        fire(decode(""));
    }

    public synchronized boolean isPrintPreviewTwoPageDisplay() { 
        return printPreviewTwoPageDisplay;
    }

    public synchronized boolean isCurrentPrintPreviewTwoPageDisplay() {
        return PrintPreviewDialog.isTwoPageDisplay();
    }

    public void setPrintPreviewPageSetupDialog(Dialog printPreviewPageSetupDialog) {
        this.printPreviewPageSetupDialog = printPreviewPageSetupDialog;
        fire(decode(""));
    }

    public synchronized Dialog getPrintPreviewPageSetupDialog() {
        return printPreviewPageSetupDialog;
    }

    /**
     * Sets when the print preview closes on its Print button: 0 before printing,
     * 1 (WAIT) after printing, any other value leaves it open.
     */
    public void setPrintPreviewCloseOnPrint(int printPreviewCloseOnPrint) {
        this.printPreviewCloseOnPrint = printPreviewCloseOnPrint;
        fire(decode(""));
    }

    public synchronized int getPrintPreviewCloseOnPrint() {
        return printPreviewCloseOnPrint;
    }

    /** Stores an exception met while printing and tells the listeners. */
    void reportException(Exception exception) {
        this.exception = exception;
        fire(decode(""));
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setStartingPageNumber(int startingPageNumber) {
        PageLayout.setStartPage(startingPageNumber);
        fire(decode(""));
    }

    public synchronized int getStartingPageNumber() {
        return PageLayout.getStartPage();
    }

    public void setNup(int nup) {
        this.nup = nup;
        fire(decode(""));
    }

    public synchronized int getNup() {
        return nup;
    }

    public void setHeaderFooterFont(Font headerFooterFont) {
        setHeaderFont(FIRST, headerFooterFont);
        setHeaderFont(REST, headerFooterFont);
        setFooterFont(FIRST, headerFooterFont);
        setFooterFont(REST, headerFooterFont);
        fire(decode(""));
    }

    public synchronized Font getHeaderFooterFont() {
        return getHeaderFont(FIRST);
    }

    public void setHeaderFont(Font headerFont) {
        setHeaderFont(FIRST, headerFont);
        setHeaderFont(REST, headerFont);
    }

    public synchronized Font getHeaderFont() {
        return getHeaderFont(FIRST);
    }

    public void setHeaderFont(int pageNumberType, Font headerFont) {
        PageLayout.defaults.setHeaderFontAt(pageNumberType, headerFont);
        fire(decode(""));
    }

    public synchronized Font getHeaderFont(int pageNumberType) {
        return PageLayout.defaults.getHeaderFontAt(pageNumberType);
    }

    public void setFooterFont(Font footerFont) {
        setFooterFont(FIRST, footerFont);
        setFooterFont(REST, footerFont);
    }

    public synchronized Font getFooterFont() {
        return getFooterFont(FIRST);
    }

    public void setFooterFont(int pageNumberType, Font footerFont) {
        PageLayout.defaults.setFooterFontAt(pageNumberType, footerFont);
        fire(decode(""));
    }

    public synchronized Font getFooterFont(int pageNumberType) {
        return PageLayout.defaults.getFooterFontAt(pageNumberType);
    }

    public void setLeftFooter(Object leftFooter) {
        setLeftFooter(FIRST, leftFooter);
        setLeftFooter(REST, leftFooter);
    }

    public synchronized Object getLeftFooter() {
        return getLeftFooter(FIRST);
    }

    public void setLeftFooter(int pageNumberType, Object leftFooter) {
        PageLayout.defaults.setFooterLeftItemAt(pageNumberType, leftFooter == null ? decode("") : leftFooter);
        fire(decode(""));
    }

    public synchronized Object getLeftFooter(int pageNumberType) {
        return PageLayout.defaults.getFooterLeftItemAt(pageNumberType);
    }

    public void setCenterFooter(Object centerFooter) {
        setCenterFooter(FIRST, centerFooter);
        setCenterFooter(REST, centerFooter);
    }

    public synchronized Object getCenterFooter() {
        return getCenterFooter(FIRST);
    }

    public void setCenterFooter(int pageNumberType, Object centerFooter) {
        PageLayout.defaults.setFooterCenterItemAt(pageNumberType, centerFooter == null ? decode("") : centerFooter);
        fire(decode(""));
    }

    public synchronized Object getCenterFooter(int pageNumberType) {
        return PageLayout.defaults.getFooterCenterItemAt(pageNumberType);
    }

    public void setRightFooter(Object rightFooter) {
        setRightFooter(FIRST, rightFooter);
        setRightFooter(REST, rightFooter);
    }

    public synchronized Object getRightFooter() {
        return getRightFooter(FIRST);
    }

    public void setRightFooter(int pageNumberType, Object rightFooter) {
        PageLayout.defaults.setFooterRightItemAt(pageNumberType, rightFooter == null ? decode("") : rightFooter);
        fire(decode(""));
    }

    public synchronized Object getRightFooter(int pageNumberType) {
        return PageLayout.defaults.getFooterRightItemAt(pageNumberType);
    }

    public void setLeftHeader(Object leftHeader) {
        setLeftHeader(FIRST, leftHeader);
        setLeftHeader(REST, leftHeader);
    }

    public synchronized Object getLeftHeader() {
        return getLeftHeader(FIRST);
    }

    public void setLeftHeader(int pageNumberType, Object leftHeader) {
        PageLayout.defaults.setHeaderLeftItemAt(pageNumberType, leftHeader == null ? decode("") : leftHeader);
        fire(decode(""));
    }

    public synchronized Object getLeftHeader(int pageNumberType) {
        return PageLayout.defaults.getHeaderLeftItemAt(pageNumberType);
    }

    public void setCenterHeader(Object centerHeader) {
        setCenterHeader(FIRST, centerHeader);
        setCenterHeader(REST, centerHeader);
    }

    public synchronized Object getCenterHeader() {
        return getCenterHeader(FIRST);
    }

    public void setCenterHeader(int pageNumberType, Object centerHeader) {
        PageLayout.defaults.setHeaderCenterItemAt(pageNumberType, centerHeader == null ? "" : centerHeader);
        fire(decode(""));
    }

    public synchronized Object getCenterHeader(int pageNumberType) {
        return PageLayout.defaults.getHeaderCenterItemAt(pageNumberType);
    }

    public void setRightHeader(Object rightHeader) {
        setRightHeader(FIRST, rightHeader);
        setRightHeader(REST, rightHeader);
    }

    public synchronized Object getRightHeader() {
        return getRightHeader(FIRST);
    }

    public void setRightHeader(int pageNumberType, Object rightHeader) {
        PageLayout.defaults.setHeaderRightItemAt(pageNumberType, rightHeader == null ? decode("") : rightHeader);
        fire(decode(""));
    }

    public synchronized Object getRightHeader(int pageNumberType) {
        return PageLayout.defaults.getHeaderRightItemAt(pageNumberType);
    }

    public void setHeaderStyle(int headerStyle) {
        setHeaderStyle(FIRST, headerStyle);
        setHeaderStyle(REST, headerStyle);
    }

    public synchronized int getHeaderStyle() {
        return getHeaderStyle(FIRST);
    }

    public void setHeaderStyle(int pageNumberType, int headerStyle) {
        PageLayout.defaults.setColumnOffsetAt(pageNumberType, headerStyle == GLOBAL ? 2 : headerStyle);
        fire(decode(""));
    }

    public synchronized int getHeaderStyle(int pageNumberType) {
        return PageLayout.defaults.getColumnOffsetAt(pageNumberType);
    }

    public void setFooterStyle(int footerStyle) {
        setFooterStyle(FIRST, footerStyle);
        setFooterStyle(REST, footerStyle);
    }

    public synchronized int getFooterStyle() {
        return getFooterStyle(FIRST);
    }

    public void setFooterStyle(int pageNumberType, int footerStyle) {
        PageLayout.defaults.setLineStyleAt(pageNumberType, footerStyle == GLOBAL ? 2 : footerStyle);
        fire(decode(""));
    }

    public synchronized int getFooterStyle(int pageNumberType) {
        return PageLayout.defaults.getLineStyleAt(pageNumberType);
    }

    public void clearHeaders() {
        clearHeaders(FIRST);
        clearHeaders(REST);
    }

    public void clearHeaders(int pageNumberType) {
        setLeftHeader(pageNumberType, "");
        setCenterHeader(pageNumberType, "");
        setRightHeader(pageNumberType, "");
    }

    public void clearFooters() {
        clearFooters(FIRST);
        clearFooters(REST);
    }

    public void clearFooters(int pageNumberType) {
        setLeftFooter(pageNumberType, "");
        setCenterFooter(pageNumberType, "");
        setRightFooter(pageNumberType, "");
    }

    public void setLeftMargin(double leftMargin) {
        PageLayout.defaults.setLeftMargin(leftMargin);
        fire(decode(""));
    }

    public synchronized double getLeftMargin() {
        return PageLayout.defaults.getLeftMargin();
    }

    public void setRightMargin(double rightMargin) {
        PageLayout.defaults.setRightMargin(rightMargin);
        fire(decode(""));
    }

    public synchronized double getRightMargin() {
        return PageLayout.defaults.getRightMargin();
    }

    public void setTopMargin(double topMargin) {
        PageLayout.defaults.setTopMargin(topMargin);
        fire(decode(""));
    }

    public synchronized double getTopMargin() {
        return PageLayout.defaults.getTopMargin();
    }

    public void setBottomMargin(double bottomMargin) {
        PageLayout.defaults.setBottomMargin(bottomMargin);
        fire(decode(""));
    }

    public synchronized double getBottomMargin() {
        return PageLayout.defaults.getBottomMargin();
    }

    public void setGapBelowHeader(double headerGap) {
        PageLayout.defaults.setHeaderSpacing(headerGap);
        fire(decode(""));
    }

    public synchronized double getGapBelowHeader() {
        return PageLayout.defaults.getHeaderSpacing();
    }

    public void setGapAboveFooter(double footerGap) {
        PageLayout.defaults.setFooterSpacing(footerGap);
        fire(decode(""));
    }

    public synchronized double getGapAboveFooter() {
        return PageLayout.defaults.getFooterSpacing();
    }

    public void setScale(double scale) {
        PageLayout.defaults.setLineSpacing(scale);
        fire(decode(""));
    }

    public synchronized double getScale() {
        return PageLayout.defaults.getLineSpacing();
    }

    public void setOrientation(int orientation) {
        PageLayout.defaults.setOrientation(orientation);
        fire(decode(""));
    }

    public synchronized int getOrientation() {
        return PageLayout.defaults.getOrientation();
    }

    public synchronized void setPaperSize(double width, double height) {
        PageLayout.setPageSize(width, height);
        fire(decode(""));
    }

    public double getPaperWidth() {
        return PageLayout.getPageWidth();
    }

    public double getPaperHeight() {
        return PageLayout.getPageHeight();
    }

    /**
     * Register a listener for the PropertyChange event. The J2Printer class
     * fires a PropertyChange event when a property is changed.
     *
     * @param listener
     *    The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a listener for the PropertyChange event. The J2Printer class
     * fires a PropertyChange event when a property is changed.
     *
     * @param listener
     *    The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * This internal method is used to fire the PropertyChange event with
     * null old and new values.
     *
     * @param propertyName
     *    the name of the property that has changed.
     */
    protected void fire(String propertyName) {
        propertyChangeSupport.firePropertyChange(propertyName, null, null);
    }

    public static String getVersion() { 
        return version;
    }

    public static void main(String args[])
    {
        JFrame frame = new JFrame(decode(""));

        final JLabel aboutLabel = new JLabel();

        aboutLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        aboutLabel.setForeground(Color.black);
        aboutLabel.setText(decode("") + getVersion() + decode("") + decode("") + aboutInfo + decode("") + aboutLink + decode("") + aboutLink + decode("") + decode(""));
        aboutLabel.setBorder(new EmptyBorder(10, 10, 10, 10));

        frame.getContentPane().add(aboutLabel);

        frame.pack();
        frame.setSize(225, 210);

        Dimension frameSize = frame.getSize();
        Dimension screenSize = frame.getToolkit().getScreenSize();

        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        frame.getContentPane().setBackground (Color.white);
        frame.setResizable(false);

        frame.setVisible(true);
        frame.addWindowListener(new CloseWindowListener());
    }

    /** Class.forName ClassNotFoundException wrapper. */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Decodes a scrambled string literal by XOR with a repeating five-value key. */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
