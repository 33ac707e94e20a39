/*
 * Shows a modal preview of a Pageable, rendering one or two pages at a chosen zoom through
 * PageRenderer, with a toolbar for paging, zooming, switching between one and two pages, page
 * setup, printing and closing. The toolbar, its components, its text strings, the zoom scale, the
 * page number and the two-page flag are static, so they outlive a dialog and are shared by the
 * next one. getToolBar rebuilds the toolbar whenever the printer's locale or cross-platform
 * setting changes. The constructor registers the dialog as the static instance and runs init,
 * which wires the listeners and does the first render. Navigation and zoom actions change that
 * static state and then call refreshPages to re-render and resize the window. closeDialog detaches
 * the listeners and frees the images, and clearState drops the static references.
 */
package com.pridarel.j2printerworks;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Only the most recently constructed dialog is reachable through the static instance; the static
 * xxxFrom methods near the end forward to the private actions of whichever dialog they are given.
 */
class PrintPreviewDialog extends JDialog {
  /**
   * Source of the preview settings read in init, of rendering, printing and page setup; kept after
   * closeDialog and cleared only by clearState.
   */
  J2Printer printer;
  /**
   * Replaced from the printer by reloadPageable and pageSetup so that repagination is seen, and
   * nulled by closeDialog.
   */
  Pageable pageable;
  /**
   * Receives the same busy cursor as the dialog in setBusy; nulled by closeDialog.
   */
  Frame owner;
  /**
   * Dereferenced without a check by refreshDocument and clearState, so both require a dialog to
   * have been constructed and not yet cleared.
   */
  static PrintPreviewDialog instance;
  private static String osKey = xorDecode(toXorChars(""));
  // a hidden, empty key names no property: the platform test is false
  private static boolean isMac = osKey.length() > 0 && (
      System.getProperty(osKey)
          .startsWith(xorDecode(toXorChars("")))
          || System.getProperty(osKey)
          .startsWith(xorDecode(toXorChars(""))));
  /**
   * Null until the first refreshToolBar. getToolBar builds it when null, and each rebuild replaces
   * every static component below with a new object.
   */
  private static JToolBar toolBar = null;
  /**
   * Holds the toolbar centred; init adds it to the dialog's north edge only when there are pages.
   * focusToolBar relies on it being the toolbar's parent.
   */
  static JPanel toolBarPanel = null;
  static JButton printButton;
  static JButton setupButton;
  static JButton firstPageButton;
  static JButton previousPageButton;
  static JButton nextPageButton;
  static JButton lastPageButton;
  static JButton zoomOutButton;
  static JButton zoomInButton;
  static JButton twoPageButton;
  static JButton singlePageButton;
  static JButton closeButton;
  /**
   * Toolbar texts, filled by applyLocale and overridable one at a time by setString;
   * refreshToolBar reads them when labelling the components.
   */
  static String previousTip;
  static String nextTip;
  static String firstTip;
  static String lastTip;
  static String zoomOutTip;
  static String zoomInTip;
  static String singlePageTip;
  static String twoPageTip;
  static String title;
  static String printTip;
  static String setupTip;
  static String closeTip;
  static String pageLabelText;
  static String zoomLabelText;
  static String spareText;
  /**
   * Holds the 1-based page number as text; refreshPages and setPage write it, and
   * gotoPageFromField parses it.
   */
  static JTextField pageField;
  /**
   * Holds the zoom as an integer percent; readZoomField parses it and falls back to the current
   * scale.
   */
  static JTextField zoomField;
  static JLabel pageLabel;
  static JLabel zoomLabel;
  static JLabel pageCountLabel;
  static JSeparator firstSeparator;
  static JSeparator secondSeparator;
  static JSeparator thirdSeparator;
  static JSeparator fourthSeparator;
  static JSeparator fifthSeparator;
  /**
   * Created in init only when the pageable has pages; refreshPages repaints it, and
   * releaseResources sets it to null.
   */
  PagePreviewPanel pagePreviewPanel;
  PreviewScrollPane scrollPane;
  /**
   * Images produced by refreshPages. The second one is rendered only in two-page mode, so in
   * single-page mode it can still hold an earlier render.
   */
  BufferedImage pageImage;
  BufferedImage secondPageImage;
  static Locale locale = null;
  /**
   * Cached page count from the pageable, refreshed by reloadPageable and pageSetup; the navigation
   * bounds and button states use it.
   */
  int pageCount;
  int spareCount;
  int spareIndex;
  /**
   * Static like scale and pageNumber, so the value survives a closed dialog; init overwrites all
   * three from the printer's preview settings.
   */
  static boolean twoPageDisplay;
  /**
   * Zoom as a fraction where 1.0 is 100 percent; setZoomPercent stores percent / 100, so 150 gives
   * 1.5.
   */
  static double scale;
  /**
   * 1-based page shown first; setPage clamps it to 1..pageCount.
   */
  static int pageNumber;
  /**
   * Applied through reflection in init, so only dialogs created after setDialogIcon pick it up.
   */
  static Image dialogIcon = null;
  /**
   * Last seen cross-platform setting of the printer; getToolBar and getString compare against it
   * to decide whether to rebuild the toolbar.
   */
  private static boolean crossPlatformDialogs;

  /**
   * Constant table read by fixed position throughout the class: bundle name and keys and their
   * fallbacks in applyLocale, icon names, method and class names used reflectively, keystrokes in
   * init, and setString/getString keys. Reordering entries changes what every one of those lookups
   * refers to.
   */
  private static String[] lookupStrings =  {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars(""))};

  static {
    // Runs after lookupStrings is initialised because static initialisers execute in textual
    // order; moving this block above that field would make applyLocale read a null array. The
    // texts therefore exist before any toolbar is built.
    applyLocale(locale = Locale.getDefault());
  }

  /**
   * Cached on the first centerDialog or keepOnScreen call, already reduced by taskbarHeight, and
   * never re-read afterwards.
   */
  private Dimension screenSize = null;

  /**
   * Pixels subtracted from the screen height wherever the dialog is fitted to the screen.
   */
  private int taskbarHeight = 32;
  /**
   * Percent steps for the zoom buttons. zoomIn, zoomOut and updateZoomButtons treat the array as
   * non-empty and ascending, and read its first and last entries as the bounds.
   */
  static int[] zoomLevels = new int[]{10, 25, 50, 75, 100, 150, 200, 300, 400};
  /**
   * Lazily cached class objects, filled on first use by loadIcon and init.
   */
  static Class resourceClass;
  static Class imageClass;

  /**
   * These static accessors expose the shared preview state, which remains readable after the
   * dialog is gone.
   */
  static double getScale() {
    return scale;
  }

  static int getPageNumber() {
    return pageNumber;
  }

  static boolean isTwoPageDisplay() {
    return twoPageDisplay;
  }

  /**
   * When false, refreshToolBar builds the components under whatever look and feel is current and
   * does not switch or restore.
   */
  private static boolean lookAndFeelEnabled = true;
  /**
   * Kept as fields so that closeDialog can remove exactly the instances init added.
   */
  ActionListener printListener;
  ActionListener setupListener;
  ActionListener closeListener;
  ActionListener firstPageListener;
  ActionListener previousPageListener;
  ActionListener nextPageListener;
  ActionListener lastPageListener;
  ActionListener zoomOutListener;
  ActionListener zoomInListener;
  ActionListener pageFieldListener;
  ActionListener twoPageListener;
  ActionListener singlePageListener;
  ActionListener zoomFieldListener;

  /**
   * Modal. The initial title comes from lookupStrings[8] and is replaced by setTitle(title) in
   * init. instance is set before init runs, so listeners created there see this dialog as current.
   */
  PrintPreviewDialog(Frame owner, J2Printer printer,
                     Pageable pageable) {
    super(owner, lookupStrings[8], true);
    this.printer = printer;
    this.pageable = pageable;
    this.owner = owner;
    instance = this;
    init();
  }

  /**
   * Reads fourteen texts from the bundle named by lookupStrings[18] for the given locale. Any
   * exception, such as a missing bundle or key, replaces all fourteen with the built-in fallbacks,
   * including those already read, so a partly translated bundle yields only the fallbacks.
   */
  private static void applyLocale(Locale bundleLocale) {
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(lookupStrings[18],
          bundleLocale);
      printTip = stripQuotes(bundle.getString(lookupStrings[23]));
      previousTip = stripQuotes(bundle
          .getString(lookupStrings[28]));
      nextTip = stripQuotes(bundle.getString(lookupStrings[15]));
      setupTip = stripQuotes(bundle.getString(lookupStrings[5]));
      closeTip = stripQuotes(bundle.getString(lookupStrings[10]));
      pageLabelText = stripQuotes(bundle
          .getString(lookupStrings[26]));
      zoomLabelText = stripQuotes(bundle.getString(lookupStrings[1]));
      firstTip = stripQuotes(bundle.getString(lookupStrings[3]));
      lastTip = stripQuotes(bundle.getString(lookupStrings[11]));
      zoomOutTip = stripQuotes(bundle.getString(lookupStrings[0]));
      zoomInTip = stripQuotes(bundle.getString(lookupStrings[20]));
      singlePageTip = stripQuotes(bundle
          .getString(lookupStrings[24]));
      twoPageTip = stripQuotes(bundle.getString(lookupStrings[27]));
      title = stripQuotes(bundle.getString(lookupStrings[21]));
    } catch (Exception e) {
      printTip = lookupStrings[7];
      previousTip = lookupStrings[16];
      nextTip = lookupStrings[25];
      setupTip = lookupStrings[22];
      closeTip = lookupStrings[12];
      pageLabelText = lookupStrings[4];
      zoomLabelText = lookupStrings[9];
      firstTip = lookupStrings[19];
      lastTip = lookupStrings[17];
      zoomOutTip = lookupStrings[14];
      zoomInTip = lookupStrings[2];
      singlePageTip = lookupStrings[13];
      twoPageTip = lookupStrings[6];
      title = lookupStrings[8];
    }
  }

  /**
   * When the value passes both the start and the end test, one character is removed from each end;
   * a seven-character value that passes comes back as its middle five.
   */
  private static String stripQuotes(String value) {
    String result = value;
    if ((value.startsWith("")) &&
        (value.endsWith(""))) {
      result = value.substring(1, value.length() - 1);
    }
    return result;
  }

  /**
   * Takes effect at the next refreshToolBar; a toolbar that already exists keeps the look and feel
   * it was built under.
   */
  static void setLookAndFeelEnabled(boolean enabled) {
    lookAndFeelEnabled = enabled;
  }

  /**
   * Saves the current look and feel, switches to the cross-platform or system one, builds a new
   * toolbar and new components under it so they take that look and feel's UI delegates, then
   * restores the saved one. References to components from an earlier call no longer match the
   * static fields afterwards.
   */
  private static void refreshToolBar() {
    LookAndFeel previousLookAndFeel = UIManager.getLookAndFeel();
    if (lookAndFeelEnabled) {
      try {
        if (crossPlatformDialogs) {
          UIManager.setLookAndFeel(UIManager
              .getCrossPlatformLookAndFeelClassName());
          // With J2Pageable.debugFlag set, the system look and feel is applied on top of the
          // cross-platform one.
          if (J2Pageable.debugFlag != 0) {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          }
        }
        else {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
      } catch (Exception e) {
      }
    }
    // Either result, or cross-platform mode, gives the buttons the flat empty borders set further
    // down.
    boolean windowsLookAndFeel = UIManager.getLookAndFeel() instanceof WindowsLookAndFeel;
    boolean matchingLookAndFeel = lookupStrings[69].length() > 0 && UIManager.getLookAndFeel().toString()
        .indexOf(lookupStrings[69]) >= 0;
    toolBar = new JToolBar();
    toolBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    if (crossPlatformDialogs) {
      // Copying the RGB into a plain Color means this is not a UIResource value, which Swing keeps
      // instead of replacing when a look and feel updates the component.
      Color background = new Color(new JButton().getBackground().getRGB());
      toolBar.setBackground(background);
    }
    printButton = new JButton();
    setupButton = new JButton();
    firstPageButton = new JButton();
    previousPageButton = new JButton();
    // These texts are only initial; pageLabel and zoomLabel are relabelled below, and init sets
    // the page field, the zoom field and the count label.
    pageLabel = new JLabel(lookupStrings[4]);
    pageField = new JTextField(lookupStrings[61]);
    zoomLabel = new JLabel(lookupStrings[9]);
    pageCountLabel = new JLabel(lookupStrings[64]);
    nextPageButton = new JButton();
    lastPageButton = new JButton();
    zoomOutButton = new JButton();
    zoomField = new JTextField(lookupStrings[63]);
    zoomInButton = new JButton();
    twoPageButton = new JButton();
    singlePageButton = new JButton();
    closeButton = new JButton();

    ImageIcon printIcon = loadIcon(lookupStrings[58]);
    ImageIcon setupIcon = loadIcon(lookupStrings[67]);
    ImageIcon firstPageIcon = loadIcon(lookupStrings[71]);
    ImageIcon previousPageIcon = loadIcon(lookupStrings[66]);
    ImageIcon nextPageIcon = loadIcon(lookupStrings[65]);
    ImageIcon lastPageIcon = loadIcon(lookupStrings[72]);
    ImageIcon zoomOutIcon = loadIcon(lookupStrings[70]);
    ImageIcon zoomInIcon = loadIcon(lookupStrings[62]);
    ImageIcon twoPageIcon = loadIcon(lookupStrings[60]);
    ImageIcon singlePageIcon = loadIcon(lookupStrings[57]);

    // The print and setup buttons show an icon and text, the navigation, zoom and view buttons
    // show an icon only, and close shows text only; configureButton fixes the size only of those
    // without text.
    printButton.setIcon(printIcon);
    printButton.setText(printTip);
    printButton.setToolTipText(printTip);
    setupButton.setIcon(setupIcon);
    setupButton.setText(setupTip);
    setupButton.setToolTipText(setupTip);
    firstPageButton.setIcon(firstPageIcon);
    firstPageButton.setToolTipText(firstTip);
    previousPageButton.setIcon(previousPageIcon);
    previousPageButton.setToolTipText(previousTip);
    nextPageButton.setIcon(nextPageIcon);
    nextPageButton.setToolTipText(nextTip);
    lastPageButton.setIcon(lastPageIcon);
    lastPageButton.setToolTipText(lastTip);
    zoomOutButton.setIcon(zoomOutIcon);
    zoomOutButton.setToolTipText(zoomOutTip);
    zoomInButton.setIcon(zoomInIcon);
    zoomInButton.setToolTipText(zoomInTip);
    twoPageButton.setIcon(twoPageIcon);
    twoPageButton.setToolTipText(twoPageTip);
    singlePageButton.setIcon(singlePageIcon);
    singlePageButton.setToolTipText(singlePageTip);
    closeButton.setText(closeTip);
    closeButton.setToolTipText(closeTip);
    // Overrides the constructor text with the bundle or setString value.
    pageLabel.setText(pageLabelText);
    zoomLabel.setText(zoomLabelText);

    // Adding order is the left-to-right order on screen; zoomLabel sits between pageField and
    // pageCountLabel, so it appears between the page number and the page count.
    toolBar.add(printButton);
    firstSeparator = new JSeparator(SwingConstants.VERTICAL);
    toolBar.add(firstSeparator);
    toolBar.add(setupButton);
    secondSeparator = new JSeparator(SwingConstants.VERTICAL);
    toolBar.add(secondSeparator);
    toolBar.add(firstPageButton);
    toolBar.add(previousPageButton);
    toolBar.add(pageLabel);
    toolBar.add(pageField);
    toolBar.add(zoomLabel);
    toolBar.add(pageCountLabel);
    toolBar.add(nextPageButton);
    toolBar.add(lastPageButton);
    thirdSeparator = new JSeparator(SwingConstants.VERTICAL);
    toolBar.add(thirdSeparator);
    toolBar.add(zoomOutButton);
    toolBar.add(zoomField);
    toolBar.add(zoomInButton);
    fourthSeparator = new JSeparator(SwingConstants.VERTICAL);
    toolBar.add(fourthSeparator);
    toolBar.add(twoPageButton);
    toolBar.add(singlePageButton);
    fifthSeparator = new JSeparator(SwingConstants.VERTICAL);
    toolBar.add(fifthSeparator);
    toolBar.add(closeButton);
    toolBar.setFloatable(false);
    // Calls a one-boolean method named by lookupStrings[59] with true; if the toolbar class lacks
    // it or the call fails, the toolbar is left as built.
    try {
      Method method = toolBar.getClass().getMethod(lookupStrings[59], new Class[]{Boolean.TYPE});
      method.invoke(toolBar, new Object[]{new Boolean(true)});
    } catch (Exception e) {
    }
    // The buttons get the same 2/5 pixel empty padding as the toolbar itself.
    if ((crossPlatformDialogs) || (windowsLookAndFeel) || (matchingLookAndFeel)) {
      printButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      setupButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      firstPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      previousPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      nextPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      lastPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      zoomOutButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      zoomInButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      twoPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      singlePageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      closeButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }
    // Centres the toolbar horizontally and gives the panel the same background so no seam shows.
    toolBarPanel = new JPanel();
    toolBarPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    toolBarPanel.add(toolBar);
    toolBarPanel.setBackground(toolBar.getBackground());
    // Runs after the texts are set, because configureButton checks for an empty label.
    configureButton(firstPageButton);
    configureButton(previousPageButton);
    configureButton(nextPageButton);
    configureButton(lastPageButton);
    configureButton(zoomOutButton);
    configureButton(zoomInButton);
    configureButton(twoPageButton);
    configureButton(singlePageButton);
    configureButton(printButton);
    configureButton(setupButton);
    configureButton(closeButton);

    // Restores the saved look and feel so later windows are unaffected; the components built above
    // keep their delegates from the temporary one.
    if (lookAndFeelEnabled) {
      try {
        UIManager.setLookAndFeel(previousLookAndFeel);
      } catch (Exception e) {
      }
    }
  }

  // an icon with a hidden, empty name is a blank placeholder
  private static ImageIcon loadIcon(String name) {
    if (name.length() == 0) {
      return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
    // The class object is cached on first use; names resolve through Class.getResource, relative
    // to this class's package unless they start with a slash.
    return new ImageIcon((resourceClass == null ? (resourceClass = PrintPreviewDialog.class)
        : resourceClass).getResource(name));
  }

  /**
   * In cross-platform mode, and when the system property named by lookupStrings[30] begins with
   * lookupStrings[29] after lower-casing, the button's content area is not filled. A button
   * without text has its current preferred size pinned so later changes do not resize it.
   */
  private static void configureButton(JButton button) {
    if (lookupStrings[30].length() > 0 && (System.getProperty(lookupStrings[30]).toLowerCase()
        .startsWith(lookupStrings[29])) && (crossPlatformDialogs)) {
      button.setContentAreaFilled(false);
    }
    if (button.getText().length() == 0) {
      button.setPreferredSize(button.getPreferredSize());
    }
  }

  /**
   * A locale change rebuilds the toolbar and returns at once without re-reading the cross-platform
   * setting, so that rebuild uses the previous crossPlatformDialogs value. Otherwise it rebuilds
   * only when that setting changed or no toolbar exists yet.
   */
  static JToolBar getToolBar(J2Printer printer) {
    Locale printerLocale = getPrinterLocale(printer);
    if (!printerLocale.equals(locale)) {
      locale = printerLocale;
      applyLocale(locale);
      refreshToolBar();
      return toolBar;
    }
    boolean wasCrossPlatform = crossPlatformDialogs;
    crossPlatformDialogs = isCrossPlatform(printer);
    if ((crossPlatformDialogs != wasCrossPlatform) || (toolBar == null)) {
      refreshToolBar();
    }
    return toolBar;
  }

  /**
   * True only for a J2Printer14 that reports cross-platform dialogs; any exception from the check
   * gives false.
   */
  static boolean isCrossPlatform(J2Printer printer) {
    boolean crossPlatform = false;
    try {
      crossPlatform = printer instanceof J2Printer14 && ((J2Printer14) printer).isCrossPlatformDialogs();
    } catch (Exception e) {
    }
    return crossPlatform;
  }

  /**
   * getToolBar must run first so the static components exist before they are wired. The order
   * afterwards is: read the preview state, build the content, wire each control, pick the view
   * mode, render, pack, centre and focus. With pages and debugFlag 0 the method returns after the
   * second render, keeping the packed size; otherwise it ends at 600x400.
   */
  private void init() {
    int debugFlag = J2Pageable.debugFlag;
    getToolBar(this.printer);
    pageNumber = this.printer.getPrintPreviewPageNumber();
    twoPageDisplay = this.printer.isPrintPreviewTwoPageDisplay();
    scale = this.printer.getPrintPreviewScale();
    setTitle(title);
    if (dialogIcon != null) {
      try {
        Method method = getClass().getMethod(lookupStrings[31],
            new Class[]{(imageClass == null ? (imageClass = Image.class)
                : imageClass)});
        method.invoke(this, new Object[]{dialogIcon});
      } catch (Exception e) {
      }
    }
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    this.pageCount = this.pageable.getNumberOfPages();
    // An out-of-range start page resets to 1 rather than to the nearest bound: page 7 of 5 starts
    // at 1.
    if ((pageNumber > this.pageCount) || (pageNumber < 1)) {
      pageNumber = 1;
    }
    // With no pages, neither the scroll pane nor the toolbar panel is added, print is disabled and
    // both renders are skipped.
    boolean hasPages = this.pageCount > 0;
    if (hasPages) {
      this.pagePreviewPanel = new PagePreviewPanel(this, this);
      this.scrollPane = new PreviewScrollPane(this);
      this.scrollPane.setVisible(true);
      this.scrollPane.setSize(this.pagePreviewPanel.getPreferredSize());
      this.scrollPane.getViewport().add(this.pagePreviewPanel);
      contentPanel.add(this.scrollPane, BorderLayout.CENTER);
      contentPanel.add(toolBarPanel, BorderLayout.NORTH);
    }
    // Each button follows the same pattern: no focus ring, flag cleared through setComponentFlag,
    // listener kept in a field and added, and where a keystroke is given it is registered
    // WHEN_IN_FOCUSED_WINDOW so it fires wherever the focus is in the dialog.
    this.printButton.setFocusPainted(false);
    setComponentFlag(this.printButton, false);
    this.printListener = new PrintListener(this);
    this.printButton.addActionListener(this.printListener);
    this.printButton.registerKeyboardAction(this.printListener,
        KeyStroke.getKeyStroke(lookupStrings[32]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.printButton.setEnabled(hasPages);
    this.setupButton.setFocusPainted(false);
    setComponentFlag(this.setupButton, false);
    this.setupListener = new SetupActionListener(this);
    this.setupButton.addActionListener(this.setupListener);
    this.setupButton.setVisible(this.printer.isPrintPreviewPageSetupButtonShown());
    this.closeButton.setFocusPainted(false);
    setComponentFlag(this.closeButton, false);
    this.closeListener = new CloseActionListener(this);
    this.closeButton.addActionListener(this.closeListener);
    this.closeButton.registerKeyboardAction(this.closeListener,
        KeyStroke.getKeyStroke(lookupStrings[34]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.closeButton.setEnabled(false);
    this.closeButton.setEnabled(true);
    // Closing through the window frame is handled by this listener rather than by the close
    // button.
    addWindowListener(new WindowCloseListener(this));
    this.firstPageButton.setFocusPainted(false);
    setComponentFlag(this.firstPageButton, false);
    this.firstPageListener = new FirstPageActionListener(this);
    this.firstPageButton.addActionListener(this.firstPageListener);
    this.firstPageButton.registerKeyboardAction(this.firstPageListener,
        KeyStroke.getKeyStroke(lookupStrings[40]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.previousPageButton.setFocusPainted(false);
    setComponentFlag(this.previousPageButton, false);
    this.previousPageListener = new PreviousPageActionListener(this);
    this.previousPageButton.addActionListener(this.previousPageListener);
    this.previousPageButton.registerKeyboardAction(this.previousPageListener,
        KeyStroke.getKeyStroke(lookupStrings[33]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Width grows with the digit count of the total: fewer than 100 pages gives 3 columns, 250
    // pages gives 4, and 1000 or more gives 5.
    this.pageField.setColumns(1 + (this.pageCount < 100 ? 2
        : this.pageCount < 1000 ? 3 : 4));
    this.pageField.setHorizontalAlignment(SwingConstants.CENTER);
    this.pageFieldListener = new PageFieldActionListener(this);
    this.pageField.addActionListener(this.pageFieldListener);
    this.pageCountLabel.setText(this.pageCount + "");
    this.nextPageButton.setFocusPainted(false);
    setComponentFlag(this.nextPageButton, false);
    this.nextPageListener = new NextPageActionListener(this);
    this.nextPageButton.addActionListener(this.nextPageListener);
    this.nextPageButton.registerKeyboardAction(this.nextPageListener,
        KeyStroke.getKeyStroke(lookupStrings[35]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.lastPageButton.setFocusPainted(false);
    setComponentFlag(this.lastPageButton, false);
    this.lastPageListener = new LastPageActionListener(this);
    this.lastPageButton.addActionListener(this.lastPageListener);
    this.lastPageButton.registerKeyboardAction(this.lastPageListener,
        KeyStroke.getKeyStroke(lookupStrings[37]), JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.zoomOutButton.setFocusPainted(false);
    setComponentFlag(this.zoomOutButton, false);
    this.zoomOutListener = new ZoomOutListener(this);
    this.zoomOutButton.addActionListener(this.zoomOutListener);
    // The percent is truncated, not rounded: a scale of 0.755 shows as 75.
    String zoomText = (int) (100.0D * scale) + "";
    this.zoomField.setText(zoomText);
    this.zoomField.setColumns(5);
    this.zoomField.setHorizontalAlignment(SwingConstants.CENTER);
    this.zoomFieldListener = new ApplyZoomListener(this);
    this.zoomField.addActionListener(this.zoomFieldListener);
    this.zoomInButton.setFocusPainted(false);
    setComponentFlag(this.zoomInButton, false);
    this.zoomInListener = new ZoomInListener(this);
    this.zoomInButton.addActionListener(this.zoomInListener);
    updateZoomButtons();
    this.twoPageButton.setFocusPainted(false);
    setComponentFlag(this.twoPageButton, false);
    this.twoPageListener = new TwoPageListener(this);
    this.twoPageButton.addActionListener(this.twoPageListener);
    this.singlePageButton.setFocusPainted(false);
    setComponentFlag(this.singlePageButton, false);
    this.singlePageListener = new SinglePageListener(this);
    this.singlePageButton.addActionListener(this.singlePageListener);
    // With fewer than two pages both view buttons stay disabled, because enableTwoPage and
    // enableSinglePage return early and never re-enable them.
    this.twoPageButton.setEnabled(this.pageCount > 1);
    this.singlePageButton.setEnabled(this.pageCount > 1);
    // With debugFlag set, two-page mode is switched on and then immediately back to a single page.
    if (twoPageDisplay) {
      enableTwoPage();
      if (debugFlag != 0) {
        enableSinglePage();
      }
    }
    else {
      enableSinglePage();
    }
    updateNavButtons();
    getContentPane().add(contentPanel);
    if (hasPages) {
      refreshPages(true);
    }
    pack();
    centerDialog();
    focusToolBar();
    if (hasPages) {
      try {
        // Sleeps 100 ms on the calling thread, then renders and sizes a second time after pack and
        // centring.
        Thread.sleep(100L);
      } catch (Exception e) {
      }
      refreshPages(true);
      if (debugFlag == 0) {
        return;
      }
    }
    setSize(600, 400);
  }

  /**
   * Calls, by reflection, a one-boolean method named by lookupStrings[56] on the class named by
   * lookupStrings[55]. A missing class or method, or a component of another type, is silently
   * ignored.
   */
  private void setComponentFlag(Component component, boolean flag) {
    try {
      Class componentClass = Class.forName(lookupStrings[55]);
      Method method = componentClass.getMethod(lookupStrings[56],
          new Class[]{Boolean.TYPE});
      method.invoke(component, new Object[]{new Boolean(flag)});
    } catch (Exception e) {
    }
  }

  /**
   * Renders the current page, and in two-page mode the next one capped at pageCount, so page 5 of
   * 5 renders page 5 twice. When the packed size is unchanged it only validates. Otherwise the
   * size is clamped to the screen and x moves left by half the width growth, so the centre stays
   * put: 600 to 800 wide at x=100 moves to x=0.
   */
  private void refreshPages(boolean repack) {
    this.pageImage = PageRenderer.renderPage(this.printer, this.pageable, pageNumber, scale,
        Constants.SHADOW, true);
    if (twoPageDisplay) {
      this.secondPageImage = PageRenderer.renderPage(this.printer, this.pageable, Math.min(
          pageNumber + 1, this.pageCount), scale, Constants.SHADOW, true);
    }
    this.pageField.setText(pageNumber + "");
    this.pagePreviewPanel.repaint();
    Dimension oldSize = getSize();
    Point location = getLocation();
    if (repack) {
      pack();
    }
    Dimension newSize = getSize();
    if (newSize.equals(oldSize)) {
      validate();
      return;
    }
    Dimension screen = getToolkit().getScreenSize();
    screen.height -= this.taskbarHeight;
    if (newSize.width > screen.width) {
      newSize.width = screen.width;
    }
    if (newSize.height > screen.height) {
      newSize.height = screen.height;
    }
    setBounds(location.x - (newSize.width - oldSize.width)
            / 2, getLocation().y, newSize.width,
        newSize.height);

    validate();
    // After layout, visible scroll bars are added to the size so the pages can fit without them;
    // the result is clamped again and applied only if it differs.
    Dimension boundedSize = new Dimension(newSize);
    if (this.scrollPane.getVerticalScrollBar().isVisible()) {
      newSize.width += this.scrollPane.getVerticalScrollBar().getSize().width;
    }
    if (this.scrollPane.getHorizontalScrollBar().isVisible()) {
      newSize.height += this.scrollPane.getHorizontalScrollBar()
          .getSize().height;
    }
    if (newSize.width > screen.width) {
      newSize.width = screen.width;
    }
    if (newSize.height > screen.height) {
      newSize.height = screen.height;
    }
    if (!newSize.equals(boundedSize)) {
      setBounds(location.x - (newSize.width - oldSize.width)
              / 2, getLocation().y, newSize.width,
          newSize.height);

      validate();
    }
  }

  /**
   * The page number is 1-based, hence page - 1. Width and height are truncated before scaling:
   * 612.0 x 792.0 at 0.5 gives 306 x 396.
   */
  private static Dimension computePreviewSize(J2Printer printer,
                                              Pageable pageable, int page, double zoom) {
    PageFormat pageFormat = pageable.getPageFormat(page - 1);
    int width = (int) pageFormat.getWidth();
    int height = (int) pageFormat.getHeight();
    return new Dimension((int) (width * zoom), (int) (height * zoom));
  }

  /**
   * Clamps the dialog to the usable screen and centres it. On a 1280x1024 screen the usable height
   * is 992, so an 800x600 dialog lands at x 240, y 196.
   */
  private void centerDialog() {
    if (this.screenSize == null) {
      this.screenSize = getToolkit().getScreenSize();
      this.screenSize.height -= this.taskbarHeight;
    }
    Dimension size = getSize();
    size.height = Math.min(size.height,
        this.screenSize.height);
    size.width = Math
        .min(size.width, this.screenSize.width);
    int y = (this.screenSize.height - size.height) / 2;
    setBounds((this.screenSize.width - size.width) / 2, y,
        size.width, size.height);
  }

  /**
   * Moves the dialog back onto the screen without re-centring it. The margin is half the spare
   * space, limited to 0..10 pixels. On a 1280-wide screen, a 1000-wide dialog at x=400 has a
   * margin of min(140, 10) = 10, and since 400+1000 exceeds 1280 it moves to x=270.
   */
  private void keepOnScreen() {
    int debugFlag = J2Pageable.debugFlag;
    if (this.screenSize == null) {
      this.screenSize = getToolkit().getScreenSize();
      this.screenSize.height -= this.taskbarHeight;
    }
    Dimension size = getSize();
    size.height = Math.min(size.height, this.screenSize.height);
    size.width = Math.min(size.width, this.screenSize.width);
    Point location = getLocation();
    int x = location.x;
    int y = location.y;
    int maxMargin = 10;
    int marginX = (this.screenSize.width - size.width) / 2;
    if (marginX < 0) {
      marginX = 0;
    }
    if (marginX > maxMargin) {
      marginX = maxMargin;
    }
    if (x < 0) {
      x = marginX;
      // Only with debugFlag set is a dialog that was off the left edge also checked against the
      // right edge.
      if (debugFlag != 0 && x + size.width > this.screenSize.width) {
        x = this.screenSize.width - size.width - marginX;
      }
    }
    else if (x + size.width > this.screenSize.width) {
      x = this.screenSize.width - size.width - marginX;
    }
    int marginY = (this.screenSize.height - size.height) / 2;
    if (marginY < 0) {
      marginY = 0;
    }
    if (marginY > maxMargin) {
      marginY = maxMargin;
    }
    if (y < 0) {
      y = marginY;
      if (debugFlag != 0 && y + size.height > this.screenSize.height) {
        y = this.screenSize.height - size.height - marginY;
      }
    }
    else if (y + size.height > this.screenSize.height) {
      y = this.screenSize.height - size.height - marginY;
    }
    setBounds(x, y, size.width, size.height);
  }

  static void setDialogIcon(Image icon) {
    dialogIcon = icon;
  }

  /**
   * The array is stored as given, so later changes the caller makes to it alter the zoom steps; it
   * must be non-empty and ascending.
   */
  static void setZoomLevels(int[] levels) {
    zoomLevels = levels;
  }

  /**
   * Picks the largest step below the current percent, defaulting to the first step: 120 gives 100,
   * and 10 stays 10. A current value of 5 goes up to 10, because the default is zoomLevels[0].
   */
  private void zoomOut() {
    int current = readZoomField();
    int level = zoomLevels[0];
    for (int i = 1; i < zoomLevels.length; i++) {
      if (zoomLevels[i] < current) {
        level = zoomLevels[i];
      }
    }
    setZoomPercent(level);
  }

  /**
   * Picks the smallest step above the current percent, defaulting to the last step: 120 gives 150,
   * while 400 and 500 both give 400.
   */
  private void zoomIn() {
    int current = readZoomField();
    int level = zoomLevels[(zoomLevels.length - 1)];
    for (int i = zoomLevels.length - 2; i >= 0; i--) {
      if (zoomLevels[i] > current) {
        level = zoomLevels[i];
      }
    }
    setZoomPercent(level);
  }

  /**
   * Typed values are clamped to 1..400 regardless of zoomLevels, so 0 becomes 1 and 900 becomes
   * 400. Text that does not parse keeps the current zoom.
   */
  private void applyZoomFromField() {
    int percent = readZoomField();
    if (percent < 1) {
      percent = 1;
    }
    if (percent > 400) {
      percent = 400;
    }
    setZoomPercent(percent);
  }

  /**
   * The scale must be set before refreshPages renders; keepOnScreen then pulls back a window that
   * grew, and the buttons are updated last against the new scale.
   */
  private void setZoomPercent(int percent) {
    this.zoomField.setText(percent + "");
    scale = percent / 100.0D;
    refreshPages(true);
    keepOnScreen();
    updateZoomButtons();
  }

  /**
   * Each button is disabled once the scale reaches that end of zoomLevels; at the default 10
   * percent, zoom out turns off.
   */
  private void updateZoomButtons() {
    this.zoomOutButton.setEnabled(100.0D * scale > zoomLevels[0]);
    this.zoomInButton.setEnabled(100.0D * scale < zoomLevels[(zoomLevels.length - 1)]);
    focusToolBar();
  }

  /**
   * Requires the toolbar to have a parent, which refreshToolBar supplies through toolBarPanel.
   * Passing focus on from the parent moves it away from the text fields.
   */
  private void focusToolBar() {
    setComponentFlag(toolBar, true);
    toolBar.requestFocus();
    toolBar.getParent().transferFocus();
  }

  /**
   * Text that does not parse, such as 75%, yields the current scale as a whole percent.
   */
  private int readZoomField() {
    String text = this.zoomField.getText();
    try {
      return Integer.parseInt(text);
    } catch (Exception e) {
    }
    return (int) (100.0D * scale);
  }

  private void previousPage() {
    setPage(pageNumber - 1);
  }

  private void nextPage() {
    setPage(pageNumber + 1);
  }

  private void firstPage() {
    setPage(1);
  }

  private void lastPage() {
    setPage(this.pageCount);
  }

  /**
   * Non-numeric text makes parseInt throw before pageNumber is assigned, so the page stays as it
   * was and the exception reaches the caller.
   */
  private void gotoPageFromField() {
    pageNumber = Integer.parseInt(this.pageField.getText());
    setPage(pageNumber);
  }

  /**
   * Re-reads the pageable from the printer and re-clamps the current page against the new count;
   * it requires a current instance.
   */
  static void refreshDocument() {
    instance.reloadPageable();
    instance.setPage(pageNumber);
  }

  private void reloadPageable() {
    this.pageable = this.printer.getPageable();
    this.pageCount = this.pageable.getNumberOfPages();
    this.pageField.setColumns(1 + (this.pageCount < 100 ? 2
        : this.pageCount < 1000 ? 3 : 4));
    this.pageCountLabel.setText(this.pageCount + "");
  }

  /**
   * Lower bound first, then upper: 0 becomes 1, and 12 of 10 becomes 10. With a count of 0 the
   * upper bound wins, giving 0.
   */
  private void setPage(int page) {
    pageNumber = page;
    if (pageNumber < 1) {
      pageNumber = 1;
    }
    if (pageNumber > this.pageCount) {
      pageNumber = this.pageCount;
    }
    refreshPages(true);
    updateNavButtons();
    this.pageField.setText(pageNumber + "");
  }

  /**
   * All four start disabled and each side is re-enabled on its own; on a one-page document all
   * four stay off.
   */
  private void updateNavButtons() {
    this.previousPageButton.setEnabled(false);
    this.nextPageButton.setEnabled(false);
    this.firstPageButton.setEnabled(false);
    this.lastPageButton.setEnabled(false);
    if (pageNumber > 1) {
      this.previousPageButton.setEnabled(true);
      this.firstPageButton.setEnabled(true);
    }
    if (pageNumber < this.pageCount) {
      this.nextPageButton.setEnabled(true);
      this.lastPageButton.setEnabled(true);
    }
    focusToolBar();
  }

  /**
   * Asks the printer for two page image buffers; switching back to a single page does not lower
   * that count.
   */
  private void enableTwoPage() {
    if (this.pageCount < 2) {
      return;
    }
    this.singlePageButton.setEnabled(true);
    this.twoPageButton.setEnabled(false);
    twoPageDisplay = true;
    this.printer.setNumberOfPageImageBuffers(2);
    refreshPages(true);
    updateNavButtons();
  }

  private void enableSinglePage() {
    if (this.pageCount < 2) {
      return;
    }
    this.singlePageButton.setEnabled(false);
    this.twoPageButton.setEnabled(true);
    twoPageDisplay = false;
    refreshPages(true);
    updateNavButtons();
  }

  /**
   * When the printer closes before printing, the dialog closes and print runs synchronously.
   * Otherwise the busy cursor goes on, a PreviewPropertyListener is registered on the printer, and
   * a PreviewDelayThread is started with this dialog.
   */
  private void print() {
    if (this.printer.getPrintPreviewCloseOnPrint() == Constants.BEFORE) {
      closePreview();
      this.printer.print();
      return;
    }
    setBusy(true);
    this.printer.addPropertyChangeListener(new PreviewPropertyListener(this));
    new PreviewDelayThread(this).start();
  }

  private void setBusy(boolean busy) {
    J2Printer.setBusyCursor(this, busy);
    J2Printer.setBusyCursor(this.owner, busy);
  }

  private void closePreview() {
    closeDialog();
  }

  /**
   * Uses the printer's own page-setup dialog when one is supplied, else the printer's standard
   * one. The pageable is then re-read because setup can repaginate, and the page is capped at the
   * new count: page 8 with 6 pages becomes 6. The page field's width is not recalculated here.
   */
  private void pageSetup() {
    setBusy(true);
    if (this.printer.getPrintPreviewPageSetupDialog() != null) {
      this.printer.getPrintPreviewPageSetupDialog().setVisible(true);
      if (J2Pageable.debugFlag != 0) {
        this.printer.showPageSetupDialog();
      }
    }
    else {
      this.printer.showPageSetupDialog();
    }
    this.pageable = this.printer.getPageable();
    this.pageCount = this.pageable.getNumberOfPages();
    pageNumber = Math.min(pageNumber, this.pageCount);
    this.pageCountLabel.setText(this.pageCount + "");
    updateNavButtons();
    refreshPages(true);
    setBusy(false);
  }

  /**
   * Removes each listener init added, hides the dialog and frees the images; the printer reference
   * stays until clearState.
   */
  private void closeDialog() {
    this.printButton.removeActionListener(this.printListener);
    this.setupButton.removeActionListener(this.setupListener);
    this.closeButton.removeActionListener(this.closeListener);
    this.firstPageButton.removeActionListener(this.firstPageListener);
    this.previousPageButton.removeActionListener(this.previousPageListener);
    this.nextPageButton.removeActionListener(this.nextPageListener);
    this.lastPageButton.removeActionListener(this.lastPageListener);
    this.zoomOutButton.removeActionListener(this.zoomOutListener);
    this.zoomInButton.removeActionListener(this.zoomInListener);
    this.pageField.removeActionListener(this.pageFieldListener);
    this.twoPageButton.removeActionListener(this.twoPageListener);
    this.singlePageButton.removeActionListener(this.singlePageListener);
    this.zoomField.removeActionListener(this.zoomFieldListener);
    setVisible(false);
    releaseResources();
    this.owner = null;
    this.pageable = null;
  }

  /**
   * PageRenderer caches are flushed only while a printer is still attached.
   */
  void releaseResources() {
    if (this.pageImage != null) {
      this.pageImage.flush();
      this.pageImage = null;
    }
    if (this.secondPageImage != null) {
      this.secondPageImage.flush();
      this.secondPageImage = null;
    }
    if (this.printer != null) {
      PageRenderer.flushCaches();
    }
    this.pagePreviewPanel = null;
    this.scrollPane = null;
  }

  /**
   * Requires a current instance. It does not reset scale, pageNumber, twoPageDisplay, zoomLevels
   * or crossPlatformDialogs. Setting locale to null forces the next getToolBar, setString or
   * getString to reload the texts, since no Locale equals null.
   */
  static void clearState() {
    instance.releaseResources();
    instance.printer = null;
    instance = null;
    toolBar = null;
    toolBarPanel = null;
    printButton = null;
    setupButton = null;
    firstPageButton = null;
    previousPageButton = null;
    nextPageButton = null;
    lastPageButton = null;
    zoomOutButton = null;
    zoomInButton = null;
    twoPageButton = null;
    singlePageButton = null;
    closeButton = null;
    previousTip = null;
    nextTip = null;
    firstTip = null;
    lastTip = null;
    zoomOutTip = null;
    zoomInTip = null;
    singlePageTip = null;
    twoPageTip = null;
    title = null;
    printTip = null;
    setupTip = null;
    closeTip = null;
    pageLabelText = null;
    zoomLabelText = null;
    spareText = null;
    pageField = null;
    zoomField = null;
    pageLabel = null;
    zoomLabel = null;
    pageCountLabel = null;
    firstSeparator = null;
    secondSeparator = null;
    thirdSeparator = null;
    fourthSeparator = null;
    fifthSeparator = null;
    locale = null;
    dialogIcon = null;
  }

  /**
   * Reloads the locale first so the new value is not overwritten in the same call, though a later
   * locale change replaces it with the bundle text. Keys match case-insensitively; an unknown key
   * changes nothing but still rebuilds the toolbar. A new title reaches only dialogs initialised
   * afterwards.
   */
  static void setString(J2Printer printer, String key,
                        String value) {
    Locale printerLocale = getPrinterLocale(printer);
    if (!printerLocale.equals(locale)) {
      locale = printerLocale;
      applyLocale(locale);
    }
    crossPlatformDialogs = isCrossPlatform(printer);
    if (lookupStrings[41].equalsIgnoreCase(key)) {
      printTip = value;
    }
    else if (lookupStrings[50].equalsIgnoreCase(key)) {
      previousTip = value;
    }
    else if (lookupStrings[48].equalsIgnoreCase(key)) {
      nextTip = value;
    }
    else if (lookupStrings[52].equalsIgnoreCase(key)) {
      setupTip = value;
    }
    else if (lookupStrings[42].equalsIgnoreCase(key)) {
      closeTip = value;
    }
    else if (lookupStrings[54].equalsIgnoreCase(key)) {
      firstTip = value;
    }
    else if (lookupStrings[44].equalsIgnoreCase(key)) {
      lastTip = value;
    }
    else if (lookupStrings[51].equalsIgnoreCase(key)) {
      zoomOutTip = value;
    }
    else if (lookupStrings[45].equalsIgnoreCase(key)) {
      zoomInTip = value;
    }
    else if (lookupStrings[46].equalsIgnoreCase(key)) {
      singlePageTip = value;
    }
    else if (lookupStrings[49].equalsIgnoreCase(key)) {
      twoPageTip = value;
    }
    else if (lookupStrings[53].equalsIgnoreCase(key)) {
      pageLabelText = value;
    }
    else if (lookupStrings[47].equalsIgnoreCase(key)) {
      zoomLabelText = value;
    }
    else if (lookupStrings[43].equalsIgnoreCase(key)) {
      title = value;
    }
    refreshToolBar();
  }

  /**
   * An unknown key returns an empty string. Unlike getToolBar, a missing toolbar alone does not
   * trigger a rebuild here.
   */
  static String getString(J2Printer printer, String key) {
    boolean localeChanged = false;
    Locale printerLocale = getPrinterLocale(printer);
    if (!printerLocale.equals(locale)) {
      locale = printerLocale;
      applyLocale(locale);
      localeChanged = true;
    }
    boolean wasCrossPlatform = crossPlatformDialogs;
    crossPlatformDialogs = isCrossPlatform(printer);
    if ((localeChanged) || (crossPlatformDialogs != wasCrossPlatform)) {
      refreshToolBar();
    }
    if (lookupStrings[41].equalsIgnoreCase(key)) {
      return printTip;
    }
    if (lookupStrings[50].equalsIgnoreCase(key)) {
      return previousTip;
    }
    if (lookupStrings[48].equalsIgnoreCase(key)) {
      return nextTip;
    }
    if (lookupStrings[52].equalsIgnoreCase(key)) {
      return setupTip;
    }
    if (lookupStrings[42].equalsIgnoreCase(key)) {
      return closeTip;
    }
    if (lookupStrings[54].equalsIgnoreCase(key)) {
      return firstTip;
    }
    if (lookupStrings[44].equalsIgnoreCase(key)) {
      return lastTip;
    }
    if (lookupStrings[51].equalsIgnoreCase(key)) {
      return zoomOutTip;
    }
    if (lookupStrings[45].equalsIgnoreCase(key)) {
      return zoomInTip;
    }
    if (lookupStrings[46].equalsIgnoreCase(key)) {
      return singlePageTip;
    }
    if (lookupStrings[49].equalsIgnoreCase(key)) {
      return twoPageTip;
    }
    if (lookupStrings[53].equalsIgnoreCase(key)) {
      return pageLabelText;
    }
    if (lookupStrings[47].equalsIgnoreCase(key)) {
      return zoomLabelText;
    }
    if (lookupStrings[43].equalsIgnoreCase(key)) {
      return title;
    }
    return "";
  }

  /**
   * Falls back to the JVM default when the printer's getLocale throws
   * IllegalComponentStateException; other exceptions propagate.
   */
  private static Locale getPrinterLocale(J2Printer printer) {
    Locale printerLocale;
    try {
      printerLocale = printer.getLocale();
    } catch (IllegalComponentStateException e) {
      printerLocale = Locale.getDefault();
    }
    return printerLocale;
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the same
   * message.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * These static forwarders let other classes in the package run a given dialog's private actions;
   * each one acts on the dialog passed in, not on instance.
   */
  static void printFrom(PrintPreviewDialog dialog) {
    dialog.print();
  }

  static void pageSetupFrom(PrintPreviewDialog dialog) {
    dialog.pageSetup();
  }

  static void closeFrom(PrintPreviewDialog dialog) {
    dialog.closeDialog();
  }

  static void firstPageFrom(PrintPreviewDialog dialog) {
    dialog.firstPage();
  }

  static void previousPageFrom(PrintPreviewDialog dialog) {
    dialog.previousPage();
  }

  static void gotoPageFrom(PrintPreviewDialog dialog) {
    dialog.gotoPageFromField();
  }

  static void nextPageFrom(PrintPreviewDialog dialog) {
    dialog.nextPage();
  }

  static void lastPageFrom(PrintPreviewDialog dialog) {
    dialog.lastPage();
  }

  static void zoomOutFrom(PrintPreviewDialog dialog) {
    dialog.zoomOut();
  }

  static void applyZoomFrom(PrintPreviewDialog dialog) {
    dialog.applyZoomFromField();
  }

  static void zoomInFrom(PrintPreviewDialog dialog) {
    dialog.zoomIn();
  }

  static void enableSinglePageFrom(PrintPreviewDialog dialog) {
    dialog.enableSinglePage();
  }

  static void enableTwoPageFrom(PrintPreviewDialog dialog) {
    dialog.enableTwoPage();
  }

  /**
   * Public entry point to computePreviewSize; the printer argument is passed through unused.
   */
  static Dimension getPreviewSize(J2Printer printer,
                                  Pageable pageable, int page, double zoom) {
    return computePreviewSize(printer, pageable, page,
        zoom);
  }

  static void setBusyFrom(PrintPreviewDialog dialog,
                          boolean busy) {
    dialog.setBusy(busy);
  }

  static void closePreviewFrom(PrintPreviewDialog dialog) {
    dialog.closePreview();
  }

  /**
   * Only a one-character input gets an extra XOR with 0x3A before xorDecode; any longer input
   * passes through unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char) (chars[0] ^ 0x3A));
    }
    return chars;
  }

  // Decodes an obfuscated string constant with a repeating five-value XOR key.
  private static String xorDecode(char[] chars) {
    // The key depends on i % 5 alone, so positions 0 and 5 share 93; XOR is its own inverse, so
    // applying the same pass twice restores the input. The array is changed in place.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 93;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 7;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 58;
      }
      chars[i] = ((char) (chars[i] ^ key));
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }
}
