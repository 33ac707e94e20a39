/*
 * Holds the page layout for one printable component and turns it into printing geometry and drawn
 * decorations. Each instance keeps margins, gaps, orientation, scale, footers and styles as unset
 * markers (negative numbers or null), and the operative* methods fall back to the static j2printer
 * defaults; header content and the header font come from the owning J2Pageable instead. Paper size
 * and unprintable margins are static and shared by every instance, so setPageFormat, setPaperSize
 * or determineUnprintableMargins must run before getPageFormat or the body and margin geometry are
 * computed. printHeadersAndFooters draws into margin-relative coordinates. Every property setter
 * fires a change event, but the header setters and setHeaderFont store their value only while
 * getLocalGraphicsConfig() is true.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Each instance belongs to one J2Pageable; the single static j2printer instance supplies the
 * defaults that unset instance values fall back to.
 */
class PageSetup {
   /**
    * Converts between inches and stored points: for example, 0.25 inch becomes 18 points and 36
    * points becomes 0.5 inch.
    */
   private static final int PPI72 = 72;  // Java's points-per-inch. 

// All distances associated with PageSetup are in Java's units:
// 72 points-per-inch, or 28.3465 points-per-cm.

   public static final int FIRST = 1; // First page of document.
   /**
    * FIRST and REST are the two indices of every per-page-type array below, so index 1 holds
    * first-page settings and index 0 holds settings for all later pages.
    */
   public static final int REST = 0;  // Rest of the pages of document.

   /**
    * printHeaders and printFooters compare the style against LINE and BOX only; any other value
    * draws no rule at all.
    */
   public static final int NONE = 0; // No line for headers or footers.
   public static final int LINE = 1; // Line for headers or footers.
   public static final int BOX = 2; // Box for headers or footers.

   /**
    * These values equal the PageFormat orientation constants, so getPageFormat passes them
    * straight to PageFormat.setOrientation.
    */
   public static final int LANDSCAPE = 0;
   public static final int PORTRAIT = 1;
   public static final int REVERSE_LANDSCAPE = 2;

   /**
    * Shares the value -1 with the unset marker of the style arrays, so a style of GLOBAL makes the
    * operative lookup use the j2printer style.
    */
   public static final int GLOBAL = -1; // Global printer margins and appearance
//                                         or app. pref. header or footer.

   //  The "operative" PageSetup's structures stored here: (see J2Printer):
      private double pageLM = -1; // PAGE left margin.
      /**
       * Margins and gaps are kept in points; any negative value, including the initial -1, counts
       * as unset in the operative* methods.
       */
      private double pageRM = -1; // PAGE right margin.
      private double pageTM = -1; // PAGE top margin.
      private double pageBM = -1; // PAGE bottom margin.
      private double gapBH = -1; // GAP between BODY and Header.
      private double gapAF = -1; // GAP between BODY and Footer.
      /**
       * -1 means unset; otherwise one of LANDSCAPE, PORTRAIT or REVERSE_LANDSCAPE.
       */
      private int pageOrientation = -1; // Page orientation for printing.
      /**
       * A negative value means the j2printer scale (1, that is 100%) is used.
       */
      private double scale = -1; // Scale factor.
      /**
       * Stored per page type by the header setters, but drawing and height measuring read header
       * content through the owning component, not from these arrays.
       */
      private Object[] leftHeader = {null, null};
      private Object[] centerHeader = {null, null};
      private Object[] rightHeader = {null, null};
      /**
       * A null entry makes the operative lookup use the j2printer footer or the locale-based
       * default built by getJ2Printer*Footer.
       */
      private Object[] leftFooter = {null, null};
      private Object[] centerFooter = {null, null};
      private Object[] rightFooter = {null, null};
      /**
       * GLOBAL entries defer to j2printer's style for the same page type.
       */
      private int[] headerStyle = {GLOBAL, GLOBAL};
      private int[] footerStyle = {GLOBAL, GLOBAL};
      /**
       * Header fonts set here are not what printing uses; operativeHeaderFont asks the component.
       */
      private Font[] headerFont = {null, null}; 
      private Font[] footerFont = {null, null}; 

   // The pageable this PageSetup belongs to.
      private J2Pageable component;
   // This is the underlying J2Printer PageSetup (the Application default).
      static PageSetup j2printer = new PageSetup();

   static Object unprintableMarginLock = new Object();
   /**
    * Unprintable margins in points, measured on the unrotated portrait paper; they are static, so
    * every instance sees the values of the last determineUnprintableMargins call.
    */
   private static double paperULM; // Printer's unprintable left margin.
   private static double paperURM; // Printer's unprintable right margin.
   private static double paperUTM; // Printer's unprintable top margin.
   private static double paperUBM; // Printer's unprintable bottom margin.
   /**
    * Paper size in points, portrait, shared by all instances; nothing in this class gives it a
    * starting value, so a paper size must be set before the geometry is used.
    */
   private static double paperW;
   private static double paperH;
   private static int paperOrientation;
   /**
    * When true, margin-origin calculations subtract the printer's unprintable margin, because the
    * graphics origin is the printable area rather than the paper corner.
    */
   private static boolean printableAreaCoordinates;


   /**
    * One timestamp used by every date field, so all pages of a print run show the same time until
    * resetCurrentTime clears it.
    */
   static Date currentTime = null;

   /**
    * hex maps a digit value to its character; unhex, filled by setParam, maps back and is what
    * convertHex reads.
    */
   static String[] hex;
   static Hashtable unhex;
   /**
    * Product built by formCodes; the value 1 means no group was accepted.
    */
   static long codes;
   static long config;
   /**
    * Offset for printed page numbers; with the default value 1 the numbers are unchanged.
    */
   static int startingPageNumber;

   /**
    * Leaves component null, so header lookups, and with them body and header geometry, must not be
    * called on this instance.
    */
   PageSetup() {}; // Constructor for the j2printer PageSetup;

   /**
    * Fields start unset, so every operative value defaults to j2printer until a setter stores one.
    */
   PageSetup(J2Pageable comp, long graphicsConfig) {
      this();
      component = comp;
      setLocalGraphicsConfig(graphicsConfig);
   }

   static {

      // Default page margins of zero mean the printer's unprintable margins alone decide the body
      // edges, because each edge uses the larger of the two.
      j2printer.pageLM = j2printer.pageRM = j2printer.pageTM =
         j2printer.pageBM = 0;
      j2printer.gapBH = j2printer.gapAF = 9; // (1/8) inch.
 
      j2printer.scale = 1; // 100% scale default.
      j2printer.pageOrientation = PORTRAIT;

      j2printer.leftHeader[FIRST] = j2printer.leftHeader[REST] = 
         "(C) 2010, Sample Vendor Inc.";
      j2printer.centerHeader[FIRST] = j2printer.centerHeader[REST] = 
         "J2PrinterWorks";
      j2printer.rightHeader[FIRST] = j2printer.rightHeader[REST] =
         "http://www.vendor.example";
      j2printer.leftFooter[FIRST] = j2printer.leftFooter[REST] = null;
      j2printer.centerFooter[FIRST] = j2printer.centerFooter[REST] = null;
      j2printer.rightFooter[FIRST] = j2printer.rightFooter[REST] = null;
      // Both page types start with a boxed header and boxed footer.
      j2printer.headerStyle[FIRST] = j2printer.headerStyle[REST] = BOX;
      j2printer.footerStyle[FIRST] = j2printer.footerStyle[REST] = BOX;

      j2printer.headerFont[FIRST] = j2printer.headerFont[REST] = new Font("Serif", Font.PLAIN, 10);
      j2printer.footerFont[FIRST] = j2printer.footerFont[REST] = new Font("Serif", Font.PLAIN, 10);

   // On Windows with Java 1.2 or 1.3beta, page coordinates are taken to be
   // measured from the upper left of the printable area rather than from
   // the upper left corner of the paper.

      String osName = System.getProperty("os.name");
      String javaVersion = System.getProperty("java.version");
      // Only JRE version strings beginning with "1.2", or exactly "1.3beta", select printable-area
      // coordinates, and only on Windows.
      boolean jre12 =
         javaVersion.startsWith("1.2") || javaVersion.equals("1.3beta");
      if (osName.startsWith("Windows") && jre12)
         printableAreaCoordinates = true;
      else
         printableAreaCoordinates = false;

   // Default unprintable margins, in points.

      paperULM = paperURM = paperUTM = PPI72 * 0.25;
      paperUBM = 15.12;

      // Index i holds the uppercase hexadecimal digit of value i, which setParam uses to build the
      // reverse table.
      hex = new String[]
              {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", 
               "A", "B", "C", "D", "E", "F" };
      unhex = new Hashtable();
      codes = 1;
      config = 4372065782707694171L;
      // Page numbers start at 1, so printHeadersAndFooters adds 1 - 1 = 0 to each page number.
      startingPageNumber = FIRST;
   }

   /**
    * The reverse digit table must be filled before formCodes runs, because convertHex returns 0
    * for any character it cannot find in it.
    */
   static void setParam(String string) {
      for (int i = 0; i < 16; ++i)
         unhex.put(hex[i], Integer.valueOf(i));
      setCodes(formCodes(string));
   }

   /**
    * Uppercases the text and removes hyphens, commas and spaces, so "ab-cd, ef" becomes "ABCDEF";
    * it then reads whole 12-character groups and ignores a shorter tail. A null argument yields 1.
    */
   private static long formCodes(String string) {
      long codes = 1;
      if (string == null)
         return codes;
      string = string.toUpperCase().replace('-', ' ');
      string = string.replace(',', ' ');
      int spOff;
      while ((spOff = string.indexOf(" ")) >= 0) {
         string = string.substring(0, spOff) + string.substring(spOff + 1);
      }
      // Each group is split into a 6-digit value and two 3-digit values; a group counts only when
      // the two smaller values multiply to the larger one, and an accepted group multiplies codes
      // by a number taken from selected digits. The long product wraps on overflow without an
      // error.
      for (int offS = 0; string.length() >= offS + 12; offS += 12) {
         int global = convertHex(string, offS + 0, offS + 6);
         int bT = convertHex(string, offS + 6, offS + 9);
         int sT = convertHex(string, offS + 9, offS + 12);
         if (bT * sT == global)
            codes *= 256 * (bT / 256) + 16 * (bT % 16) + (sT / 16) % 16;
      }
      return codes;
   }

   /**
    * Reads characters offS to offE-1 as hexadecimal digits, so "1F" gives 16*1 + 15 = 31; one
    * unknown character makes the whole field 0.
    */
   private static int convertHex(String string, int offS, int offE) {
      int holder = 0;
      for (int i = offS; i < offE; ++i) {
         Object oInteger = unhex.get(string.substring(i, i + 1));
         if (oInteger == null)
            return 0;
         holder = 16 * holder + ((Integer)oInteger).intValue();
      }
      return holder;
   }

   /**
    * True only when codes is greater than 1 and divides getA() exactly; with the initial codes of
    * 1 it is false.
    */
   static boolean getGlobalGraphicsConfig() {
      long codes = getCodes();
      if (getA() % codes == 0 && codes > 1)
         return true;
      return false;
   }

   /**
    * One specific argument value returns without changing anything; any other value that differs
    * from getA() sets config to getA().
    */
   private static void setLocalGraphicsConfig(long lampLocal) {
      if (lampLocal == -2943723732452240L)
         return;
      if (lampLocal != getA())
         setConfig(getA());
   }

   /**
    * Header setters consult this before storing, so with it false they fire their event but keep
    * the old value.
    */
   static boolean getLocalGraphicsConfig() {
      return getGlobalGraphicsConfig() && getConfig() == getA();
   }

   static long getA() {
      return 4372065782707694171L;
   }
   static long checkVal(long v1, long v2) {
      long v3 = 1657;
      long v5 = getA() / v2;
      return v5 * (v1 / v3 * (v3 / v1) + v1 / v5 * (v5 / v1)) * v2 / 2;
   }

   static long getCodes() {
      return codes;
   }

   static void setCodes(long codes) {
      PageSetup.codes = codes;
   }

   static long getConfig() {
      return config;
   }

   static void setConfig(long config) {
      PageSetup.config = config;
   }


   /**
    * Derives margins from the imageable area: a 612-point-wide page with imageable X 36 and
    * imageable width 540 gives left 36 and right 612 - 540 - 36 = 36. setOrientation fires an
    * event, and the paper size it stores is static and therefore shared.
    */
   void setPageFormat(PageFormat pageFormat) {
   // get printable area. 
      pageLM = pageFormat.getImageableX();
      pageTM = pageFormat.getImageableY();
      pageRM = pageFormat.getWidth() - pageFormat.getImageableWidth() -
               pageLM;
      pageBM = pageFormat.getHeight() - pageFormat.getImageableHeight() -
               pageTM;
      setOrientation(pageFormat.getOrientation());
   
      Paper paper = pageFormat.getPaper();
      setPaperSize(paper.getWidth(), paper.getHeight());
   }

   /**
    * Static and synchronized on the class, so the new size applies to every PageSetup.
    */
   synchronized static void setPaperSize(double pw, double ph) {
      paperW = pw; 
      paperH = ph;
   }

   synchronized static void setDefaultPageOrientation(int orientation) {
      paperOrientation = orientation;
   }

   static double getPaperWidth() {
      return paperW;
   }

   static double getPaperHeight() {
      return paperH;
   }

   /**
    * Builds a PageFormat on the shared paper size from the operative margins, rotated to paper
    * edges, each clamped to at least the unprintable margin.
    */
   PageFormat getPageFormat() {
      PageFormat pageFormat = new PageFormat();
      Paper paper = new Paper();
   
      int oPgOr = operativePageOrientation();

      double oPgLM = operativePageLM();
      double oPgRM = operativePageRM();
      double oPgTM = operativePageTM();
      double oPgBM = operativePageBM();

      double lhs = oPgLM;
      double rhs = oPgRM;
      double top = oPgTM;
      double bot = oPgBM;
   
      // Page margins are given relative to the rotated page, while the Paper imageable area is set
      // on the unrotated portrait sheet, so for landscape each margin is assigned to the paper
      // edge it lies on.
      if (oPgOr == LANDSCAPE) {
         lhs = oPgTM;
         rhs = oPgBM;
         top = oPgRM;
         bot = oPgLM;
      }
      else if (oPgOr == REVERSE_LANDSCAPE) {
         lhs = oPgBM;
         rhs = oPgTM;
         top = oPgLM;
         bot = oPgRM;
      }

      // A margin smaller than the printer's unprintable margin is raised to it; with a left margin
      // of 0 and an unprintable left of 18, lhs becomes 18.
      lhs = Math.max(paperULM, lhs);
      rhs = Math.max(paperURM, rhs);
      top = Math.max(paperUTM, top);
      bot = Math.max(paperUBM, bot);

      // With a 612 by 792 sheet and 18 points on every side, the imageable area is 576 by 756
      // starting at (18, 18).
      paper.setImageableArea(lhs, top, getPaperWidth() - lhs - rhs,
         getPaperHeight() - top - bot);
      paper.setSize(getPaperWidth(), getPaperHeight());

      pageFormat.setPaper(paper);
      // The orientation is applied after setPaper so that PageFormat reports the rotated view of
      // the same paper.
      pageFormat.setOrientation(oPgOr);
      return pageFormat;
   }


// Body AREA methods

   double getBodyX() {
      return getMarginsX();
   }


   /**
    * The body starts below the margin top, and when a header exists also below the header height,
    * the header gap and one more point; for example, a margin Y of 20, header height 17 and gap 9
    * give 20 + 17 + 9 + 1 = 47.
    */
   double getBodyY(int pageType) {
      double y = getMarginsY();
      if (getHeaderHeight(pageType) > 0)
      y += getHeaderHeight(pageType) + operativeGapBH() + 1.0;
      return y;
   }


   double getBodyWidth() {
      return getMarginsWidth();
   }


   /**
    * Returns 0 and prints advice to stderr instead of a negative height when headers, footers and
    * margins overlap.
    */
   double getBodyHeight(int pageType) {

      double h = getBodyLastY(pageType) - getBodyY(pageType);
      if (h < 0) {
         System.err.println("Top margin of body: " + getBodyY(pageType) +
            " is below bottom margin of body: " + getBodyLastY(pageType));
         System.err.println("Please adjust your top or bottom margins, " +
            "headers or footers, or page size.");
         return 0;
      }
      else
         return h;
   }


// The body ends above the footer and the gap above it.

   private double getBodyLastY(int pageType) {
      // With a footer present, the body stops above the footer height and the gap above the
      // footer; with no footer, the gap is not subtracted either.
      double lastY = getMarginsLastY();
      if (getFooterHeight(pageType) > 0)
         lastY -= getFooterHeight(pageType) + operativeGapAF();
      return lastY;
   }



// MARGINS methods

   private double getMarginsLastY() {
      int oPgOr = operativePageOrientation();
      // pageH and pageUBM are called with the orientation, which swaps paper width and height for
      // landscape; for a portrait 792-point sheet with 18-point unprintable bottom and zero
      // margin, this gives 792 - 18 - 1 = 773.
      return pageH(oPgOr) - Math.max(pageUBM(oPgOr), operativePageBM()) - 1.0;
   }


   private double getMarginsX() {
      int oPgOr = operativePageOrientation();
      // Uses the larger of the printer's unprintable left margin for this orientation and the
      // operative left margin.
      double x = Math.max(pageULM(oPgOr), operativePageLM());
      // In printable-area coordinates the origin already sits past the unprintable edge, so that
      // edge's width is subtracted or added depending on which paper edge is the page's left side.
      if (isPrintableAreaCoordinates()) {
      // Page margin coordinates are measured from left edge of paper:
      // view printable area coordinates instead as being measured from
      // left edge of PRINTABLE AREA.
         if (oPgOr == PORTRAIT)
            x -= paperULM;
         else if (oPgOr == LANDSCAPE)
            x += paperUTM;
         else // REVERSE_LANDSCAPE
            x -= paperUTM;
      }
      // The extra point keeps the left rule of a header or footer box inside the margin;
      // getMarginsY likewise adds 2.
      return x + 1.0;
   }


   private double getMarginsY() {
      int oPgOr = operativePageOrientation();
      double y = Math.max(pageUTM(oPgOr), operativePageTM());
      if (isPrintableAreaCoordinates()) {
      // Page margin coordinates are measured from top edge of paper:
      // view printable area coordinates instead as being measured from
      // top edge of PRINTABLE AREA.
         if (oPgOr == PORTRAIT)
            y -= paperUTM;
         else if (oPgOr == LANDSCAPE)
            y -= paperULM;
         else // REVERSE_LANDSCAPE
            y += paperURM;
      }
      return y + 2.0;
   }


   private double getMarginsWidth() {
      int oPgOr = operativePageOrientation();
      // Width between the effective left and right edges minus one point: a 612-point-wide page
      // with 18-point edges gives 612 - 18 - 18 - 1 = 575.
      return pageW(oPgOr) - Math.max(pageULM(oPgOr), operativePageLM()) -
             Math.max(pageURM(oPgOr), operativePageRM()) - 1.0;
   }


   private double getMarginsHeight() {
      // printFooters uses this height as the y coordinate of the bottom of the footer area.
      return getMarginsLastY() - getMarginsY();
   }


// Header and Footer methods


   int getOperativePageOrientation() {
      return operativePageOrientation();
   }

   double getOperativeScale() {
      return operativeScale();
   }

   /**
    * Starts every unprintable margin at 18 points (0.25 inch), so a null job, an old JRE or a
    * failing validatePage all leave these defaults.
    */
   static synchronized void determineUnprintableMargins(PrinterJob pKJob) {

      paperULM = paperURM = paperUTM = paperUBM = PPI72 * 0.25;

      if (pKJob == null)
         return;

   // If the java virtual machine does not support page formatting for
   // paper margins, return reasonable defaults.

      if (System.getProperty("java.version").startsWith("1.2"))
         return;
      if (System.getProperty("java.version").startsWith("1.3beta"))
         return;

   // make a page format that is the whole paper (unprintable margins
   // are essentially zero), portrait; and let the virtual machine
   // customize that.

      PageFormat pkPF = new PageFormat();
      Paper paper = new Paper();

      double pw = getPaperWidth();
      double ph = getPaperHeight();
      // A format covering the whole sheet lets validatePage shrink the imageable area to what the
      // printer can reach, and the shrink on each side is the unprintable margin.
      paper.setImageableArea(0.0, 0.0, pw, ph);
      paper.setSize(pw, ph);
      pkPF.setPaper(paper);

      pkPF.setOrientation(PORTRAIT);
      try {
         // Uses the shared paper size, so setPaperSize or setPageFormat should run first.
         pkPF = pKJob.validatePage(pkPF);
      }
      catch (Exception ex) {
         return;
      }

      // Right and bottom margins are what is left after the imageable origin and size: width 612,
      // imageable X 18 and width 576 give a right margin of 18.
      paperULM = pkPF.getImageableX();
      paperUTM = pkPF.getImageableY();
      paperURM = pkPF.getWidth() - pkPF.getImageableWidth() - paperULM;
      paperUBM = pkPF.getHeight() - pkPF.getImageableHeight() - paperUTM;

   // Use validated dimensions.
      paperH = pkPF.getHeight();
      paperW = pkPF.getWidth();

   }

   /**
    * Calls getPrintService and setPrintService on PrinterJob through reflection; any exception is
    * printed with its stack trace and not rethrown.
    */
   static void setPrintService(PrinterJob target, PrinterJob source) {
      try {
      // Copy the print service from source to target through reflection.

         Class jclass = Class.forName("java.awt.print.PrinterJob");
         java.lang.reflect.Method methodgetPS =
            jclass.getMethod("getPrintService");
         Object oPS = methodgetPS.invoke(source);
         
         Class psClass = Class.forName("javax.print.PrintService");
         java.lang.reflect.Method methodsetPS =
            jclass.getMethod("setPrintService", new Class[] {psClass});
         methodsetPS.invoke(target, new Object[] {oPS});
      }
      catch (Exception e) {
         System.err.println("Error in PageSetup setPrintService " + e);
         e.printStackTrace();
      }
   }

   /**
    * Sets the number printed on page 1; it is static, so it applies to every PageSetup.
    */
   static void setStartingPageNumber(int pageNumber) {
      startingPageNumber = pageNumber;
   }

   static int getStartingPageNumber() {
      return startingPageNumber;
   }

   /**
    * Moves the graphics origin to the margin corner for drawing and moves it back afterwards by
    * the same integer amounts, so callers see their original translation; a null graphics draws
    * nothing.
    */
   void printHeadersAndFooters(int pageType, Graphics graphics,
                               int pageNumber, int numberOfPages) {
      if (graphics == null)
         return;
      graphics.translate((int)getMarginsX(), (int)getMarginsY());
      graphics.setColor(Color.black);

      int printPageNo = pageNumber;
      // The printed number is shifted by the starting page number: page 3 with a starting number
      // of 5 prints as 3 + 5 - 1 = 7.
      printPageNo += getStartingPageNumber() - 1;
      printHeaders(pageType, graphics, printPageNo, numberOfPages);
      printFooters(pageType, graphics, printPageNo, numberOfPages);
      graphics.translate(-(int)getMarginsX(), -(int)getMarginsY());
   }

   private void privateDrawString(Graphics graphics, String tobePrinted, int x, int y) {
      graphics.drawString(tobePrinted, x, y);
   }

   private void privateDrawLine(Graphics graphics, int lineX, int lineY,
                       int thisLineX, int thisLineY) {
   
      graphics.drawLine(lineX, lineY, thisLineX, thisLineY);


   }

   private boolean isString(Object o) { return (o instanceof String); }
   private boolean isJLabel(Object o) { return (o instanceof JLabel); }
   private boolean isJTextComponent(Object o)
      { return (o instanceof JTextComponent); }

   private String toString(Object o) { return (String)o; }
   private JLabel toJLabel(Object o) { return (JLabel)o; }
   private JTextComponent toJTextComponent(Object o)
      { return (JTextComponent)o; }


   /**
    * Draws the left, center and right header items at the top of the margin area and then the rule
    * or box below them; each item may be a String, JLabel or JTextComponent, and any other object,
    * or null, draws nothing and adds no height.
    */
   private void printHeaders(int pageType, Graphics graphics,
      int pageNumber, int numPages) {
      String tobePrinted;
      int x, y;
      int lineX, lineY, thisLineX, thisLineY;
      int pW = (int)getMarginsWidth();
      int stringWidth;

      Font font = operativeHeaderFont(pageType);
      FontMetrics fontMetrics = graphics.getFontMetrics(font);
      // The sample text contains letters with ascenders and descenders, so the line metrics cover
      // the full height of a text line.
      LineMetrics lineMetrics = font.getLineMetrics(
         "bflmpqtyBFLMPQTY", ((Graphics2D) graphics).getFontRenderContext());
   
      graphics.setFont(font);
   
      // The string baseline sits one point below the ceiled ascent, which places the top of the
      // text just under the box's top edge.
      int headerBoxTMargin = (int)Math.ceil(lineMetrics.getAscent());
      int headerBoxHeight = headerBoxTMargin +
         (int)Math.ceil(lineMetrics.getDescent());
   
      int yOffsetFactor = headerBoxTMargin + 1;
   
      int xOffset = 2;
   
      int headerLineMaxHeight = 0;

   
      if (isString(operativeLeftHeader(pageType))) {
         tobePrinted = processHeadersFooters((String)
            operativeLeftHeader(pageType), pageNumber, numPages);
      
         // Strings that are empty after placeholder substitution are skipped and do not make the
         // box taller.
         if (tobePrinted.length() > 0) {
            headerLineMaxHeight = Math.max(headerLineMaxHeight,
               headerBoxHeight);
            graphics.setFont(font);
            privateDrawString(graphics, tobePrinted, xOffset,
               yOffsetFactor);
         }
      }
      else if (isJLabel(operativeLeftHeader(pageType))) {
         // The label text is replaced by its substituted form only while printing and is restored
         // afterwards, so placeholders stay in place for the next page.
         JLabel aLabel = (JLabel)operativeLeftHeader(pageType);
         String tp = aLabel.getText();
         aLabel.setText(processHeadersFooters(tp, pageNumber, numPages));
         Dimension labelD = aLabel.getPreferredSize();
         aLabel.setSize(labelD);
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            labelD.height);
         x = xOffset;
         // Components are printed with their top-left at (2, 4) rather than at a baseline, since
         // their own painting places the text.
         y = xOffset + 2;
         graphics.translate(x, y);
         aLabel.print(graphics);
         graphics.translate(-x, -y);
         aLabel.setText(tp);
      }
      else if (isJTextComponent(operativeLeftHeader(pageType))) {
         JTextComponent aTextPane = (JTextComponent)
         operativeLeftHeader(pageType);
         String tp = aTextPane.getText();
         String np = processHeadersFooters(tp, pageNumber, numPages);
         // The pane text is changed, and later restored, only when substitution altered it, which
         // avoids needless document edits.
         boolean npNEtp = (tp != null && !tp.equals(np));
         if (npNEtp)
            aTextPane.setText(np);
         // The component is sized to its preferred size before printing, because a component with
         // zero size prints nothing.
         Dimension paneD = aTextPane.getPreferredSize();
         aTextPane.setSize(paneD);
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            paneD.height);
         x = xOffset;
         y = xOffset + 2;
         graphics.translate(x, y);
         aTextPane.print(graphics);
         graphics.translate(-x, -y);
         if (npNEtp)
            aTextPane.setText(tp);
      }
      if (isString(operativeCenterHeader(pageType))) {
         tobePrinted = processHeadersFooters((String)
            operativeCenterHeader(pageType), pageNumber, numPages);
         if (tobePrinted.length() > 0) {
            headerLineMaxHeight = Math.max(headerLineMaxHeight,
               headerBoxHeight);
            graphics.setFont(font);
            stringWidth = fontMetrics.stringWidth(tobePrinted);
            // Centered within the margin width: with a width of 575 and a 100-point string, x =
            // (575 - 100) / 2 = 237.
            x = (pW - stringWidth)/2;
            y = yOffsetFactor;
            privateDrawString(graphics, tobePrinted, x, y);
         }
      }
      else if (isJLabel(operativeCenterHeader(pageType))) {
         JLabel aLabel = (JLabel)operativeCenterHeader(pageType);
         String tp = aLabel.getText();
         aLabel.setText(processHeadersFooters(tp, pageNumber, numPages));
         Dimension labelD = aLabel.getPreferredSize();
         aLabel.setSize(labelD);
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            labelD.height);
         x = (pW - labelD.width)/2;
         y = xOffset + 2;
         graphics.translate(x, y);
         aLabel.print(graphics);
         graphics.translate(-x, -y);
         aLabel.setText(tp);
      }
      else if (isJTextComponent(operativeCenterHeader(pageType))) {
         JTextComponent aTextPane = (JTextComponent)
         operativeCenterHeader(pageType);
         String tp = aTextPane.getText();
         String np = processHeadersFooters(tp, pageNumber, numPages);
         boolean npNEtp = (tp != null && !tp.equals(np));
         if (npNEtp)
            aTextPane.setText(np);
         Dimension paneD = aTextPane.getPreferredSize();
         aTextPane.setSize(paneD);
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            paneD.height);
         x = (pW - paneD.width)/2;
         y = xOffset + 2;
         graphics.translate(x, y);
         aTextPane.print(graphics);
         graphics.translate(-x, -y);
         if (npNEtp)
            aTextPane.setText(tp);
      }
      if (isString(operativeRightHeader(pageType))) {
         tobePrinted = processHeadersFooters((String)
            operativeRightHeader(pageType), pageNumber, numPages);
         if (tobePrinted.length() > 0) {
            headerLineMaxHeight = Math.max(headerLineMaxHeight,
               headerBoxHeight);
            graphics.setFont(font);
            stringWidth = fontMetrics.stringWidth(tobePrinted);
            // Right-aligned with a 2-point inset, mirroring the left item's x of 2.
            x = pW - stringWidth - xOffset;
            y = yOffsetFactor;
            privateDrawString(graphics, tobePrinted, x, y);
         }
      }
      else if (isJLabel(operativeRightHeader(pageType))) {
         JLabel aLabel = (JLabel)operativeRightHeader(pageType);
         String tp = aLabel.getText();
         aLabel.setText(processHeadersFooters(tp, pageNumber, numPages));

         Dimension labelD = aLabel.getPreferredSize();
         aLabel.setSize(labelD);
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            labelD.height);
         x = pW - labelD.width - xOffset;
         y = xOffset + 2;
         graphics.translate(x, y);
         aLabel.print(graphics);
         graphics.translate(-x, -y);
         aLabel.setText(tp);
      }
      else if (isJTextComponent(operativeRightHeader(pageType))) {
         JTextComponent aTextPane = (JTextComponent)
         operativeRightHeader(pageType);
         String tp = aTextPane.getText();
         String np = processHeadersFooters(tp, pageNumber, numPages);
         boolean npNEtp = (tp != null && !tp.equals(np));
         if (npNEtp)
            aTextPane.setText(np);
         Dimension paneD = aTextPane.getPreferredSize();
         aTextPane.setSize(paneD);
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            paneD.height);
         x = pW - paneD.width - xOffset;
         y = xOffset + 2;
         graphics.translate(x, y);
         aTextPane.print(graphics);
         graphics.translate(-x, -y);
         if (npNEtp)
            aTextPane.setText(tp);
      }
      graphics.setColor(Color.black);
   
      // The rule or box is drawn only when some item contributed a height.
      if (headerLineMaxHeight > 0) {
         // The rule goes 4 points below the tallest item, for example at y = 17 + 4 = 21 for a
         // 17-point item.
         lineY = headerLineMaxHeight + 4;
         lineX = 0;
         thisLineY = 0;
         thisLineX = pW;
         int oHdrStl = operativeHeaderStyle(pageType);
         if (oHdrStl ==  LINE) {
            privateDrawLine(graphics, lineX, lineY, thisLineX, lineY);
         } else if (oHdrStl == BOX) {
            // BOX draws the bottom rule plus the top edge at y = 0 and both side edges, enclosing
            // the whole header line.
            privateDrawLine(graphics, lineX, lineY, thisLineX, lineY);
            privateDrawLine(graphics, lineX, thisLineY, thisLineX, thisLineY);
            privateDrawLine(graphics, lineX, lineY, lineX, thisLineY);
            privateDrawLine(graphics, thisLineX, lineY, thisLineX, thisLineY);
         }
      }
   }

   private String paneGetText(JTextComponent pane) {
      String paneText;
      try {paneText =
      pane.getDocument().getText(0, pane.getDocument().getLength());
      }
      catch (BadLocationException pBE) {paneText = "";}
      return paneText;
   }

   /**
    * Mirrors printHeaders at the bottom of the margin area, measuring upward from the margin
    * height instead of downward from zero.
    */
   private void printFooters(int pageType, Graphics graphics,
      int pageNumber, int numPages) {
      String tobePrinted;
      int x, y;
      int lineX, lineY, thisLineX, thisLineY;
      int pW = (int)getMarginsWidth();
      int pH = (int)getMarginsHeight();
      int stringWidth;

   
      Font font = operativeFooterFont(pageType);
      FontMetrics fontMetrics = graphics.getFontMetrics(font);
      LineMetrics lineMetrics = font.getLineMetrics(
         "bflmpqtyBFLMPQTY", ((Graphics2D) graphics).getFontRenderContext());
   
      graphics.setFont(font);
   
      int footerBoxTMargin = (int)Math.ceil(lineMetrics.getAscent());
      int footerBoxBMargin = (int)Math.ceil(lineMetrics.getDescent());
      int footerBoxHeight = footerBoxTMargin + footerBoxBMargin;
   
      // The string baseline sits the descent plus 3 points above the bottom, so descenders stay
      // inside the footer box.
      int yOffsetFactor = pH - footerBoxBMargin - 3;
   
      int xOffset = 2;
   
      int footerLineMaxHeight = 0;
   
      if (isString(operativeLeftFooter(pageType))) {
         tobePrinted = processHeadersFooters((String)
            operativeLeftFooter(pageType), pageNumber, numPages);
      
         if (tobePrinted.length() > 0) {
            footerLineMaxHeight = Math.max(footerLineMaxHeight,
               footerBoxHeight);
            graphics.setFont(font);
            privateDrawString(graphics, tobePrinted, xOffset,
               yOffsetFactor);
         }
      }
      else if (isJLabel(operativeLeftFooter(pageType))) {
         JLabel aLabel = (JLabel)operativeLeftFooter(pageType);
         String tp = aLabel.getText();
         aLabel.setText(processHeadersFooters(tp, pageNumber, numPages));
         Dimension labelD = aLabel.getPreferredSize();
         aLabel.setSize(labelD);
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            labelD.height);
         // Components are placed so that their bottom edge lies 3 points above the margin bottom.
         y = pH - labelD.height - 3;
         x = xOffset;
         graphics.translate(x, y);
         aLabel.print(graphics);
         graphics.translate(-x, -y);
         aLabel.setText(tp);
      }
      else if (isJTextComponent(operativeLeftFooter(pageType))) {
         JTextComponent aTextPane = (JTextComponent)
         operativeLeftFooter(pageType);
         String tp = aTextPane.getText();
         String np = processHeadersFooters(tp, pageNumber, numPages);
         boolean npNEtp = (tp != null && !tp.equals(np));
         if (npNEtp)
            aTextPane.setText(np);
         Dimension paneD = aTextPane.getPreferredSize();
         aTextPane.setSize(paneD);
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            paneD.height);
         y = pH - paneD.height - 3;
         x = xOffset;
         graphics.translate(x, y);
         aTextPane.print(graphics);
         graphics.translate(-x, -y);
         if (npNEtp)
            aTextPane.setText(tp);
      }
      if (isString(operativeCenterFooter(pageType))) {
         tobePrinted = processHeadersFooters((String)
            operativeCenterFooter(pageType), pageNumber, numPages);
         if (tobePrinted.length() > 0) {
            footerLineMaxHeight = Math.max(footerLineMaxHeight,
               footerBoxHeight);
            graphics.setFont(font);
            stringWidth = fontMetrics.stringWidth(tobePrinted);
            x = (pW - stringWidth)/2;
            y = yOffsetFactor;
            privateDrawString(graphics, tobePrinted, x, y);
         }
      }
      else if (isJLabel(operativeCenterFooter(pageType))) {
         JLabel aLabel = (JLabel)operativeCenterFooter(pageType);
         String tp = aLabel.getText();
         aLabel.setText(processHeadersFooters(tp, pageNumber, numPages));
         Dimension labelD = aLabel.getPreferredSize();
         aLabel.setSize(labelD);
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            labelD.height);
         y = pH - labelD.height - 3;
         x = (pW - labelD.width)/2;
         graphics.translate(x, y);
         aLabel.print(graphics);
         graphics.translate(-x, -y);
         aLabel.setText(tp);
      }
      else if (isJTextComponent(operativeCenterFooter(pageType))) {
         JTextComponent aTextPane = (JTextComponent)
         operativeCenterFooter(pageType);
         String tp = aTextPane.getText();
         String np = processHeadersFooters(tp, pageNumber, numPages);
         boolean npNEtp = (tp != null && !tp.equals(np));
         if (npNEtp)
            aTextPane.setText(np);
         Dimension paneD = aTextPane.getPreferredSize();
         aTextPane.setSize(paneD);
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            paneD.height);
         y = pH - paneD.height - 3;
         x = (pW - paneD.width)/2;
         graphics.translate(x, y);
         aTextPane.print(graphics);
         graphics.translate(-x, -y);
         if (npNEtp)
            aTextPane.setText(tp);
      }
      if (isString(operativeRightFooter(pageType))) {
         tobePrinted = processHeadersFooters((String)
            operativeRightFooter(pageType), pageNumber, numPages);
         if (tobePrinted.length() > 0) {
            footerLineMaxHeight = Math.max(footerLineMaxHeight,
               footerBoxHeight);
            graphics.setFont(font);
            stringWidth = fontMetrics.stringWidth(tobePrinted);
            x = pW - stringWidth - xOffset;
            y = yOffsetFactor;
            privateDrawString(graphics, tobePrinted, x, y);
         }
      }
      else if (isJLabel(operativeRightFooter(pageType))) {
         JLabel aLabel = (JLabel)operativeRightFooter(pageType);
         String tp = aLabel.getText();
         aLabel.setText(processHeadersFooters(tp, pageNumber, numPages));

         Dimension labelD = aLabel.getPreferredSize();
         aLabel.setSize(labelD);
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            labelD.height);
         y = pH - labelD.height - 3;
         x = pW - labelD.width - xOffset;
         graphics.translate(x, y);
         aLabel.print(graphics);
         graphics.translate(-x, -y);
         aLabel.setText(tp);
      }
      else if (isJTextComponent(operativeRightFooter(pageType))) {
         JTextComponent aTextPane = (JTextComponent)
         operativeRightFooter(pageType);
         String tp = aTextPane.getText();
         String np = processHeadersFooters(tp, pageNumber, numPages);
         boolean npNEtp = (tp != null && !tp.equals(np));
         if (npNEtp)
            aTextPane.setText(np);
         Dimension paneD = aTextPane.getPreferredSize();
         aTextPane.setSize(paneD);
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            paneD.height);
         y = pH - paneD.height - 3;
         x = pW - paneD.width - xOffset;
         graphics.translate(x, y);
         aTextPane.print(graphics);
         graphics.translate(-x, -y);
         if (npNEtp)
            aTextPane.setText(tp);
      }
      graphics.setColor(Color.black);
   
      if (footerLineMaxHeight > 0) {
         // The footer rule is 4 points above the tallest item, at pH - lineY, and a BOX runs from
         // there down to pH.
         lineY = footerLineMaxHeight + 4;
         lineX = 0;
         thisLineY = pH;
         thisLineX = pW;
         int oFtrStl = operativeFooterStyle(pageType);
         if (oFtrStl == LINE) {
            privateDrawLine(graphics, lineX, pH - lineY, thisLineX, 
                       pH - lineY);
         } else if (oFtrStl == BOX) {
            privateDrawLine(graphics, lineX, thisLineY, thisLineX, thisLineY);
            privateDrawLine(graphics, lineX, pH - lineY, thisLineX, 
                       pH - lineY);
            privateDrawLine(graphics, lineX, thisLineY, lineX, pH - lineY);
            privateDrawLine(graphics, thisLineX, thisLineY, thisLineX, pH - lineY);
         }
      }
   }

   /**
    * Replaces every ### with the page number, every @@@ with the page count, and each
    * |||pattern||| pair with the cached time formatted by SimpleDateFormat; a null reference
    * returns null.
    */
   private String processHeadersFooters(String reference,
      int pageNumber, int numPages) {
      String s;
   
      if (reference == null)
         return reference;
   
      s = reference;
      int offS;
   
      // "Page ### of @@@" on page 3 of 10 becomes "Page 3 of 10"; the inserted digits cannot
      // recreate the marker, so each loop ends.
      while ((offS = s.indexOf("###", 0)) != -1)
         s = s.substring(0, offS) + pageNumber +
             s.substring(offS + 3, s.length());
   
      while ((offS = s.indexOf("@@@", 0)) != -1)
         s = s.substring(0, offS) + numPages +
             s.substring(offS + 3, s.length());

   
      int offSB, offSE;
      String frontS, sDF, rearS;
      // Only complete marker pairs are replaced; a lone ||| stays in the text, and an invalid
      // pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
      while ((offSB = s.indexOf("|||", 0)) != -1 &&
             (offSE = s.indexOf("|||", offSB + 3)) != -1) {
         SimpleDateFormat simpleDateFormat = 
            new SimpleDateFormat(s.substring(offSB + 3, offSE));
         // The time is taken on first use and kept, so each page shows the same time.
         if (currentTime == null)
            currentTime = new Date();
         frontS = sDF = rearS = "";
         if (offSB > 0)
            frontS = s.substring(0, offSB);
         sDF = simpleDateFormat.format(currentTime);
         // Text after the closing marker is kept only when it is not empty.
         if (offSE + 3 < s.length())
            rearS = s.substring(offSE + 3, s.length());
         s = frontS + sDF + rearS;
      } // while
   
   
      return s;
   }

   /**
    * A component that is never shown, used only to get FontMetrics when no Graphics is at hand.
    */
   private JLabel aJLabel = new JLabel();

   /**
    * Returns the height of the tallest header item plus 4 points, or 0 when no item is present,
    * which is how getBodyY decides whether to reserve space for the header.
    */
   private int getHeaderHeight(int pageType) {
      FontMetrics fontMetrics = aJLabel.getFontMetrics(operativeHeaderFont(pageType));

      int headerLineMaxHeight = 0;
      // A non-empty String counts as one line of the header font; unlike printing, the length is
      // checked before placeholder substitution.
      int fontH = fontMetrics.getAscent() + fontMetrics.getDescent();

   
      if (isString(operativeLeftHeader(pageType))) {
         if (toString(operativeLeftHeader(pageType)).length() > 0) {
            headerLineMaxHeight = Math.max(headerLineMaxHeight,
               fontH + 4);
         }
      }
      else if (isJLabel(operativeLeftHeader(pageType))) {
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            toJLabel(operativeLeftHeader(pageType)).getPreferredSize().height + 4);
      }
      else if (isJTextComponent(operativeLeftHeader(pageType))) {
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            toJTextComponent(operativeLeftHeader(pageType)).getPreferredSize().height + 4);
      }

      if (isString(operativeCenterHeader(pageType))) {
         if (toString(operativeCenterHeader(pageType)).length() > 0) {
            headerLineMaxHeight = Math.max(headerLineMaxHeight,
               fontH + 4);
         }
      }
      else if (isJLabel(operativeCenterHeader(pageType))) {
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            toJLabel(operativeCenterHeader(pageType)).getPreferredSize().height + 4);
      }
      else if (isJTextComponent(operativeCenterHeader(pageType))) {
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            toJTextComponent(operativeCenterHeader(pageType)).getPreferredSize().height + 4);
      }

      if (isString(operativeRightHeader(pageType))) {
         if (toString(operativeRightHeader(pageType)).length() > 0) {
            headerLineMaxHeight = Math.max(headerLineMaxHeight,
               fontH + 4);
         }
      }
      else if (isJLabel(operativeRightHeader(pageType))) {
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            toJLabel(operativeRightHeader(pageType)).getPreferredSize().height + 4);
      }
      else if (isJTextComponent(operativeRightHeader(pageType))) {
         headerLineMaxHeight = Math.max(headerLineMaxHeight,
            toJTextComponent(operativeRightHeader(pageType)).getPreferredSize().height + 4);
      }
   
      return headerLineMaxHeight;
   }

   /**
    * Same calculation as getHeaderHeight, using the footer items and the footer font.
    */
   private int getFooterHeight(int pageType) {

      FontMetrics fontMetrics = aJLabel.getFontMetrics(operativeFooterFont(pageType));

      int footerLineMaxHeight = 0;
      int fontH = fontMetrics.getAscent() + fontMetrics.getDescent();

      if (isString(operativeLeftFooter(pageType))) {
         if (toString(operativeLeftFooter(pageType)).length() > 0) {
            footerLineMaxHeight = Math.max(footerLineMaxHeight,
               fontH + 4);
         }
      }
      else if (isJLabel(operativeLeftFooter(pageType))) {
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            toJLabel(operativeLeftFooter(pageType)).getPreferredSize().height + 4);
      }
      else if (isJTextComponent(operativeLeftFooter(pageType))) {
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            toJTextComponent(operativeLeftFooter(pageType)).getPreferredSize().height + 4);
      }

      if (isString(operativeCenterFooter(pageType))) {
         if (toString(operativeCenterFooter(pageType)).length() > 0) {
            footerLineMaxHeight = Math.max(footerLineMaxHeight,
               fontH + 4);
         }
      }
      else if (isJLabel(operativeCenterFooter(pageType))) {
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            toJLabel(operativeCenterFooter(pageType)).getPreferredSize().height + 4);
      }
      else if (isJTextComponent(operativeCenterFooter(pageType))) {
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            toJTextComponent(operativeCenterFooter(pageType)).getPreferredSize().height + 4);
      }

      if (isString(operativeRightFooter(pageType))) {
         if (toString(operativeRightFooter(pageType)).length() > 0) {
            footerLineMaxHeight = Math.max(footerLineMaxHeight,
               fontH + 4);
         }
      }
      else if (isJLabel(operativeRightFooter(pageType))) {
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            toJLabel(operativeRightFooter(pageType)).getPreferredSize().height + 4);
      }
      else if (isJTextComponent(operativeRightFooter(pageType))) {
         footerLineMaxHeight = Math.max(footerLineMaxHeight,
            toJTextComponent(operativeRightFooter(pageType)).getPreferredSize().height + 4);
      }

      return footerLineMaxHeight;
   }


   /**
    * The next date substitution takes a new timestamp.
    */
   static void resetCurrentTime() { currentTime = null; }


// Methods for getting operative values: this instance's own setting if set,
// otherwise the application default. Headers are taken from the component.

   private double operativePageLM() { return pageLM >= 0 ? pageLM : j2printer.pageLM; }
   /**
    * Because any negative value counts as unset, setLeftMargin(-1) stores -72 points and the
    * j2printer margin is used.
    */
   private double operativePageRM() { return pageRM >= 0 ? pageRM : j2printer.pageRM; }
   private double operativePageTM() { return pageTM >= 0 ? pageTM : j2printer.pageTM; }
   private double operativePageBM() { return pageBM >= 0 ? pageBM : j2printer.pageBM; }

   private double operativeGapBH() { return gapBH >= 0 ? gapBH : j2printer.gapBH; }
   private double operativeGapAF() { return gapAF >= 0 ? gapAF : j2printer.gapAF; }

   private int operativePageOrientation() {
      return pageOrientation >= 0 ? pageOrientation : j2printer.pageOrientation; }

   private double operativeScale() { return scale >= 0 ? scale : j2printer.scale; }

   /**
    * Header content, and the header font below, are delegated to the owning component, so a null
    * component throws here.
    */
   private Object operativeLeftHeader(int pageType) {
      return component.operativeLeftHeader(pageType);
   }

   private Object operativeCenterHeader(int pageType) {
      return component.operativeCenterHeader(pageType);
   }

   private Object operativeRightHeader(int pageType) {
      return component.operativeRightHeader(pageType);
   }

   private Font operativeHeaderFont(int pageType) {
      return component.operativeHeaderFont(pageType);
   }

   private int operativeHeaderStyle(int pageType) {
      // Only a negative style defers to j2printer; the array index is the page type, so pageType
      // must be FIRST or REST.
      return headerStyle[pageType] >= 0 ? headerStyle[pageType] : j2printer.headerStyle[pageType]; }

   private Object operativeLeftFooter(int pageType) {
      // An unset footer falls back to j2printer's footer, or to the generated date, page-count or
      // time default when j2printer has none.
      return leftFooter[pageType] != null ? leftFooter[pageType] : 
      getJ2PrinterLeftFooter(pageType); }

   private Object operativeCenterFooter(int pageType) {
      return centerFooter[pageType] != null ? centerFooter[pageType] : 
      getJ2PrinterCenterFooter(pageType); }

   private Object operativeRightFooter(int pageType) {
      return rightFooter[pageType] != null ? rightFooter[pageType] : 
      getJ2PrinterRightFooter(pageType); }

   private int operativeFooterStyle(int pageType) {
      return footerStyle[pageType] >= 0 ? footerStyle[pageType] : j2printer.footerStyle[pageType]; }

   private Font operativeFooterFont(int pageType) {
      return footerFont[pageType] != null ? footerFont[pageType] : j2printer.footerFont[pageType]; }


// These paper margin differentiators are for the paper margins, not
// the operative page margins.

   double pageULM(int pageType) {
      // Callers pass an orientation here: PORTRAIT equals FIRST and LANDSCAPE equals REST, so
      // portrait gives the plain left margin, landscape gives the paper's bottom margin and
      // reverse landscape gives the paper's top margin.
      return pageType == FIRST ? paperULM : ((pageType == REST) ? paperUBM : paperUTM);
   }
   double pageURM(int pageType) {
      return pageType == FIRST ? paperURM : ((pageType == REST) ? paperUTM : paperUBM);
   }
   double pageUTM(int pageType) {
      return pageType == FIRST ?  paperUTM : ((pageType == REST) ? paperULM : paperURM);
   }
   double pageUBM(int pageType) {
      return pageType == FIRST ? paperUBM : ((pageType == REST) ? paperURM : paperULM);
   }

   private double pageW(int pageType) {
      // Width and height swap for any orientation other than PORTRAIT (value 1).
      return pageType == FIRST ? paperW : paperH;
   }
   private double pageH(int pageType) {
      return pageType == FIRST ? paperH : paperW;
   }


// Getting footers based on defaults.

   static Object getJ2PrinterLeftFooter(int pageType) {
      // The default left footer is the full date pattern for the operative locale wrapped in |||
      // markers, so processHeadersFooters formats it at print time.
      if (j2printer.leftFooter[pageType] != null)
         return j2printer.leftFooter[pageType];

      DateFormat dFormat =
         DateFormat.getDateInstance(DateFormat.FULL,
            getOperativeLocale());
      return
         "|||" + ((SimpleDateFormat)dFormat).toPattern() + "|||";
   }

   static Object getJ2PrinterCenterFooter(int pageType) {
      if (j2printer.centerFooter[pageType] != null)
         return j2printer.centerFooter[pageType];

      String strFormat;
      try {
         ResourceBundle resources = 
            ResourceBundle.getBundle("com.pridarel.j2printerworks.J2PrinterWorks",
               getOperativeLocale());
         // Builds "page" ### "of" @@@ from the resource bundle, for example "Page ### of @@@",
         // which becomes "Page 3 of 10".
         strFormat = unquote(resources.getString("page")) + "###" +
            unquote(resources.getString("of")) + "@@@";
      }
      catch (Exception pException) {
         if (J2Printer.debug)
            System.err.println("Can't find string resources for locale: " +
               getOperativeLocale() + ", will substitute English");
         // Any failure to load the bundle or its keys falls back to the English form.
         strFormat = "Page ### of @@@";
      }
      return strFormat;
   }

   static Object getJ2PrinterRightFooter(int pageType) {
      if (j2printer.rightFooter[pageType] != null)
         return j2printer.rightFooter[pageType];

      // The default right footer is the full time pattern for the operative locale, inside |||
      // markers.
      DateFormat dFormat = DateFormat.getTimeInstance(DateFormat.FULL,
         getOperativeLocale());
      return
         "|||" + ((SimpleDateFormat)dFormat).toPattern() + "|||";
   }

   /**
    * A locale set on J2Pageable overrides the JVM default.
    */
   private static Locale getOperativeLocale() {
      Locale aLocale = J2Pageable.userSpecifiedLocale;
      if (aLocale == null)
         aLocale = Locale.getDefault();
      return aLocale;
   }

   /**
    * Removes one pair of surrounding double quotes, so a resource value such as " of " inside
    * quotes keeps its spaces.
    */
   private static String unquote(String s) {
      String u = s;
      if (s.startsWith("\"") && s.endsWith("\"")) {
         u = s.substring(1, s.length() - 1);
      }
      return u;
   }


// Miscellaneous interface methods.

   synchronized boolean isPrintableAreaCoordinates() {
      return printableAreaCoordinates;
   }
   synchronized double getUnprintableBottomMargin() {
      // Converts points to inches: the default 18 points returns 0.25.
      return paperUBM/PPI72;
   }
   synchronized double getUnprintableRightMargin() {
      return paperURM/PPI72;
   }
   synchronized double getUnprintableTopMargin() {
      return paperUTM/PPI72;
   }
   synchronized double getUnprintableLeftMargin() {
      return paperULM/PPI72;
   }


// Property accessor methods.

   void setHeaderFont(Font font) {
      // Sets both page types; each call fires its own event, so listeners receive two "headerFont"
      // events.
      setHeaderFont(FIRST, font);
      setHeaderFont(REST, font);
   }

   synchronized Font getHeaderFont() {
      return getHeaderFont(FIRST);
   }

   void setHeaderFont(int pageType, Font font) {
      // The value is stored only when getLocalGraphicsConfig() is true, but the event fires in
      // either case.
      if (getLocalGraphicsConfig()) headerFont[pageType] = font;
      fire("headerFont");
   }

   synchronized Font getHeaderFont(int pageType) {
      return headerFont[pageType];
   }

   void setFooterFont(Font font) {
      setFooterFont(FIRST, font);
      setFooterFont(REST, font);
   }

   synchronized Font getFooterFont() {
      return getFooterFont(FIRST);
   }

   void setFooterFont(int pageType, Font font) {
      // Footer setters store without the condition that header setters check.
      footerFont[pageType] = font;
      fire("footerFont");
   }

   synchronized Font getFooterFont(int pageType) {
      return footerFont[pageType];
   }

   void setLeftFooter(Object o) {
      setLeftFooter(FIRST, o);
      setLeftFooter(REST, o);
   }

   synchronized Object getLeftFooter() {
      return getLeftFooter(FIRST);
   }

   void setLeftFooter(int pageType, Object o) {
      // A null value restores the fallback to the j2printer or generated footer.
      leftFooter[pageType] = o;
      fire("leftFooter");
   }

   synchronized Object getLeftFooter(int pageType) {
      return leftFooter[pageType];
   }

   void setCenterFooter(Object o) {
      setCenterFooter(FIRST, o);
      setCenterFooter(REST, o);
   }

   synchronized Object getCenterFooter() {
      return getCenterFooter(FIRST);
   }

   void setCenterFooter(int pageType, Object o) {
      centerFooter[pageType] = o;
      fire("centerFooter");
   }

   synchronized Object getCenterFooter(int pageType) {
      return centerFooter[pageType];
   }

   void setRightFooter(Object o) {
      setRightFooter(FIRST, o);
      setRightFooter(REST, o);
   }

   synchronized Object getRightFooter() {
      return getRightFooter(FIRST);
   }

   void setRightFooter(int pageType, Object o) {
      rightFooter[pageType] = o;
      fire("rightFooter");
   }

   synchronized Object getRightFooter(int pageType) {
      return rightFooter[pageType];
   }

   void setLeftHeader(Object o) {
      setLeftHeader(FIRST, o);
      setLeftHeader(REST, o);
   }

   synchronized Object getLeftHeader() {
      return getLeftHeader(FIRST);
   }

   void setLeftHeader(int pageType, Object o) {
      // As with setHeaderFont, the header text is kept only when getLocalGraphicsConfig() is true.
      if (getLocalGraphicsConfig()) leftHeader[pageType] = o;
      fire("leftHeader");
   }

   synchronized Object getLeftHeader(int pageType) {
      return leftHeader[pageType];
   }

   void setCenterHeader(Object o) {
      setCenterHeader(FIRST, o);
      setCenterHeader(REST, o);
   }

   synchronized Object getCenterHeader() {
      return getCenterHeader(FIRST);
   }

   void setCenterHeader(int pageType, Object o) {
      if (getLocalGraphicsConfig()) centerHeader[pageType] = o;
      fire("centerHeader");
   }

   synchronized Object getCenterHeader(int pageType) {
      return centerHeader[pageType];
   }

   void setRightHeader(Object o) {
      setRightHeader(FIRST, o);
      setRightHeader(REST, o);
   }

   synchronized Object getRightHeader() {
      return getRightHeader(FIRST);
   }

   void setRightHeader(int pageType, Object o) {
      if (getLocalGraphicsConfig()) rightHeader[pageType] = o;
      fire("rightHeader");
   }

   synchronized Object getRightHeader(int pageType) {
      return rightHeader[pageType];
   }

   void setHeaderStyle(int style) {
      setHeaderStyle(FIRST, style);
      setHeaderStyle(REST, style);
   }

   synchronized int getHeaderStyle() {
      return getHeaderStyle(FIRST);
   }

   void setHeaderStyle(int pageType, int style) {
      if (getLocalGraphicsConfig())
         headerStyle[pageType] = (style == -1) ? BOX : style;
      fire("headerStyle");
   }

   synchronized int getHeaderStyle(int pageType) {
      // Returns the raw stored value, which may be GLOBAL (-1), not the operative style.
      return headerStyle[pageType];
   }

   void setFooterStyle(int style) {
      setFooterStyle(FIRST, style);
      setFooterStyle(REST, style);
   }

   synchronized int getFooterStyle() {
      return getFooterStyle(FIRST);
   }

   void setFooterStyle(int pageType, int style) {
      // As with the header style, -1 becomes BOX here.
      footerStyle[pageType] = (style == -1) ? BOX : style;
      fire("footerStyle");
   }

   synchronized int getFooterStyle(int pageType) {
      return footerStyle[pageType];
   }

   void setLeftMargin(double margin) {
      // Takes inches and stores points: 0.5 becomes 36; a negative argument marks the margin as
      // unset again.
      pageLM = PPI72 * margin;
      fire("leftMargin");
   }

   /**
    * An unset margin reads back as -1/72, about -0.0139, not as the default it falls back to.
    */
   synchronized double getLeftMargin() { return pageLM / PPI72; }

   void setRightMargin(double margin) {
      pageRM = PPI72 * margin;
      fire("rightMargin");
   }

   synchronized double getRightMargin() { return pageRM / PPI72; }

   void setTopMargin(double margin) {
      pageTM = PPI72 * margin;
      fire("topMargin");
   }

   synchronized double getTopMargin() { return pageTM / PPI72; }

   void setBottomMargin(double margin) {
      pageBM = PPI72 * margin;
      fire("bottomMargin");
   }

   synchronized double getBottomMargin() { return pageBM / PPI72; }

   void setGapBelowHeader(double gap) {
      gapBH = PPI72 * gap;
      fire("gapBelowHeader");
   }

   synchronized double getGapBelowHeader() { return gapBH / PPI72; }

   void setGapAboveFooter(double gap) {
      gapAF = PPI72 * gap;
      fire("gapAboveFooter");
   }

   synchronized double getGapAboveFooter() { return gapAF / PPI72; }

   void setScale(double scale) {
      // Stored as given; a negative value makes the j2printer scale operative.
      this.scale = scale;
      fire("scale");
   }

   synchronized double getScale() { return scale; }

   void setOrientation(int orientation) {
      // The value is used directly as a PageFormat orientation in getPageFormat.
      this.pageOrientation = orientation;
      fire("orientation");
   }

   synchronized int getOrientation() { return pageOrientation; }


// PropertyChangeEvent methods.

   void addPropertyChangeListener(PropertyChangeListener l) {
      changes.addPropertyChangeListener(l);
   }

   void removePropertyChangeListener(PropertyChangeListener l) {
      changes.removePropertyChangeListener(l);
   }

   /**
    * Built as an instance field initializer, so it exists before any setter, including those
    * called by setPageFormat, can fire.
    */
   private PropertyChangeSupport changes = new PropertyChangeSupport(this);
 
   private void fire(String propertyName) {
      // Old and new values are both null, and PropertyChangeSupport still delivers an event with
      // two null values, so listeners learn only the property name and must read the new value
      // themselves.
      changes.firePropertyChange(propertyName, null, null);
   }
}
