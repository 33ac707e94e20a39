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

class PrintPreviewDialog extends JDialog {
  J2Printer printer;
  Pageable pageable;
  Frame owner;
  static PrintPreviewDialog instance;
  private static String osKey = xorDecode(toXorChars(""));
  // a hidden, empty key names no property: the platform test is false
  private static boolean isMac = osKey.length() > 0 && (
      System.getProperty(osKey)
          .startsWith(xorDecode(toXorChars("")))
          || System.getProperty(osKey)
          .startsWith(xorDecode(toXorChars(""))));
  private static JToolBar toolBar = null;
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
  static JTextField pageField;
  static JTextField zoomField;
  static JLabel pageLabel;
  static JLabel zoomLabel;
  static JLabel pageCountLabel;
  static JSeparator firstSeparator;
  static JSeparator secondSeparator;
  static JSeparator thirdSeparator;
  static JSeparator fourthSeparator;
  static JSeparator fifthSeparator;
  PagePreviewPanel pagePreviewPanel;
  PreviewScrollPane scrollPane;
  BufferedImage pageImage;
  BufferedImage secondPageImage;
  static Locale locale = null;
  int pageCount;
  int spareCount;
  int spareIndex;
  static boolean twoPageDisplay;
  static double scale;
  static int pageNumber;
  static Image dialogIcon = null;
  private static boolean crossPlatformDialogs;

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
    applyLocale(locale = Locale.getDefault());
  }

  private Dimension screenSize = null;

  private int taskbarHeight = 32;
  static int[] zoomLevels = new int[]{10, 25, 50, 75, 100, 150, 200, 300, 400};
  static Class resourceClass;
  static Class imageClass;

  static double getScale() {
    return scale;
  }

  static int getPageNumber() {
    return pageNumber;
  }

  static boolean isTwoPageDisplay() {
    return twoPageDisplay;
  }

  private static boolean lookAndFeelEnabled = true;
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

  PrintPreviewDialog(Frame paramFrame, J2Printer paramJ2Printer,
                     Pageable paramPageable) {
    super(paramFrame, lookupStrings[8], true);
    this.printer = paramJ2Printer;
    this.pageable = paramPageable;
    this.owner = paramFrame;
    instance = this;
    init();
  }

  private static void applyLocale(Locale paramLocale) {
    try {
      ResourceBundle localResourceBundle = ResourceBundle.getBundle(lookupStrings[18],
          paramLocale);
      printTip = stripQuotes(localResourceBundle.getString(lookupStrings[23]));
      previousTip = stripQuotes(localResourceBundle
          .getString(lookupStrings[28]));
      nextTip = stripQuotes(localResourceBundle.getString(lookupStrings[15]));
      setupTip = stripQuotes(localResourceBundle.getString(lookupStrings[5]));
      closeTip = stripQuotes(localResourceBundle.getString(lookupStrings[10]));
      pageLabelText = stripQuotes(localResourceBundle
          .getString(lookupStrings[26]));
      zoomLabelText = stripQuotes(localResourceBundle.getString(lookupStrings[1]));
      firstTip = stripQuotes(localResourceBundle.getString(lookupStrings[3]));
      lastTip = stripQuotes(localResourceBundle.getString(lookupStrings[11]));
      zoomOutTip = stripQuotes(localResourceBundle.getString(lookupStrings[0]));
      zoomInTip = stripQuotes(localResourceBundle.getString(lookupStrings[20]));
      singlePageTip = stripQuotes(localResourceBundle
          .getString(lookupStrings[24]));
      twoPageTip = stripQuotes(localResourceBundle.getString(lookupStrings[27]));
      title = stripQuotes(localResourceBundle.getString(lookupStrings[21]));
    } catch (Exception localException) {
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

  private static String stripQuotes(String paramString) {
    String str = paramString;
    if ((paramString.startsWith("")) &&
        (paramString.endsWith(""))) {
      str = paramString.substring(1, paramString.length() - 1);
    }
    return str;
  }

  static void setLookAndFeelEnabled(boolean paramBoolean) {
    lookAndFeelEnabled = paramBoolean;
  }

  private static void refreshToolBar() {
    LookAndFeel localLookAndFeel = UIManager.getLookAndFeel();
    if (lookAndFeelEnabled) {
      try {
        if (crossPlatformDialogs) {
          UIManager.setLookAndFeel(UIManager
              .getCrossPlatformLookAndFeelClassName());
          if (J2Pageable.debugFlag != 0) {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          }
        }
        else {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
      } catch (Exception localException1) {
      }
    }
    boolean bool1 = UIManager.getLookAndFeel() instanceof WindowsLookAndFeel;
    boolean bool2 = lookupStrings[69].length() > 0 && UIManager.getLookAndFeel().toString()
        .indexOf(lookupStrings[69]) >= 0;
    toolBar = new JToolBar();
    toolBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    if (crossPlatformDialogs) {
      Color localColor = new Color(new JButton().getBackground().getRGB());
      toolBar.setBackground(localColor);
    }
    printButton = new JButton();
    setupButton = new JButton();
    firstPageButton = new JButton();
    previousPageButton = new JButton();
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

    ImageIcon localImageIcon1 = loadIcon(lookupStrings[58]);
    ImageIcon localImageIcon2 = loadIcon(lookupStrings[67]);
    ImageIcon localImageIcon3 = loadIcon(lookupStrings[71]);
    ImageIcon localImageIcon4 = loadIcon(lookupStrings[66]);
    ImageIcon localImageIcon5 = loadIcon(lookupStrings[65]);
    ImageIcon localImageIcon6 = loadIcon(lookupStrings[72]);
    ImageIcon localImageIcon7 = loadIcon(lookupStrings[70]);
    ImageIcon localImageIcon8 = loadIcon(lookupStrings[62]);
    ImageIcon localImageIcon9 = loadIcon(lookupStrings[60]);
    ImageIcon localImageIcon10 = loadIcon(lookupStrings[57]);

    printButton.setIcon(localImageIcon1);
    printButton.setText(printTip);
    printButton.setToolTipText(printTip);
    setupButton.setIcon(localImageIcon2);
    setupButton.setText(setupTip);
    setupButton.setToolTipText(setupTip);
    firstPageButton.setIcon(localImageIcon3);
    firstPageButton.setToolTipText(firstTip);
    previousPageButton.setIcon(localImageIcon4);
    previousPageButton.setToolTipText(previousTip);
    nextPageButton.setIcon(localImageIcon5);
    nextPageButton.setToolTipText(nextTip);
    lastPageButton.setIcon(localImageIcon6);
    lastPageButton.setToolTipText(lastTip);
    zoomOutButton.setIcon(localImageIcon7);
    zoomOutButton.setToolTipText(zoomOutTip);
    zoomInButton.setIcon(localImageIcon8);
    zoomInButton.setToolTipText(zoomInTip);
    twoPageButton.setIcon(localImageIcon9);
    twoPageButton.setToolTipText(twoPageTip);
    singlePageButton.setIcon(localImageIcon10);
    singlePageButton.setToolTipText(singlePageTip);
    closeButton.setText(closeTip);
    closeButton.setToolTipText(closeTip);
    pageLabel.setText(pageLabelText);
    zoomLabel.setText(zoomLabelText);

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
    try {
      Method localMethod = toolBar.getClass().getMethod(lookupStrings[59], new Class[]{Boolean.TYPE});
      localMethod.invoke(toolBar, new Object[]{new Boolean(true)});
    } catch (Exception localException2) {
    }
    if ((crossPlatformDialogs) || (bool1) || (bool2)) {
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
    toolBarPanel = new JPanel();
    toolBarPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    toolBarPanel.add(toolBar);
    toolBarPanel.setBackground(toolBar.getBackground());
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

    if (lookAndFeelEnabled) {
      try {
        UIManager.setLookAndFeel(localLookAndFeel);
      } catch (Exception localException3) {
      }
    }
  }

  // an icon with a hidden, empty name is a blank placeholder
  private static ImageIcon loadIcon(String paramString) {
    if (paramString.length() == 0) {
      return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
    return new ImageIcon((resourceClass == null ? (resourceClass = PrintPreviewDialog.class)
        : resourceClass).getResource(paramString));
  }

  private static void configureButton(JButton paramJButton) {
    if (lookupStrings[30].length() > 0 && (System.getProperty(lookupStrings[30]).toLowerCase()
        .startsWith(lookupStrings[29])) && (crossPlatformDialogs)) {
      paramJButton.setContentAreaFilled(false);
    }
    if (paramJButton.getText().length() == 0) {
      paramJButton.setPreferredSize(paramJButton.getPreferredSize());
    }
  }

  static JToolBar getToolBar(J2Printer paramJ2Printer) {
    Locale localLocale = getPrinterLocale(paramJ2Printer);
    if (!localLocale.equals(locale)) {
      locale = localLocale;
      applyLocale(locale);
      refreshToolBar();
      return toolBar;
    }
    boolean bool = crossPlatformDialogs;
    crossPlatformDialogs = isCrossPlatform(paramJ2Printer);
    if ((crossPlatformDialogs != bool) || (toolBar == null)) {
      refreshToolBar();
    }
    return toolBar;
  }

  static boolean isCrossPlatform(J2Printer paramJ2Printer) {
    boolean bool = false;
    try {
      bool = paramJ2Printer instanceof J2Printer14 && ((J2Printer14) paramJ2Printer).isCrossPlatformDialogs();
    } catch (Exception localException) {
    }
    return bool;
  }

  private void init() {
    int i = J2Pageable.debugFlag;
    getToolBar(this.printer);
    pageNumber = this.printer.getPrintPreviewPageNumber();
    twoPageDisplay = this.printer.isPrintPreviewTwoPageDisplay();
    scale = this.printer.getPrintPreviewScale();
    setTitle(title);
    if (dialogIcon != null) {
      try {
        Method localMethod = getClass().getMethod(lookupStrings[31],
            new Class[]{(imageClass == null ? (imageClass = Image.class)
                : imageClass)});
        localMethod.invoke(this, new Object[]{dialogIcon});
      } catch (Exception localException) {
      }
    }
    JPanel localJPanel = new JPanel();
    localJPanel.setLayout(new BorderLayout());
    this.pageCount = this.pageable.getNumberOfPages();
    if ((pageNumber > this.pageCount) || (pageNumber < 1)) {
      pageNumber = 1;
    }
    boolean bool = this.pageCount > 0;
    if (bool) {
      this.pagePreviewPanel = new PagePreviewPanel(this, this);
      this.scrollPane = new PreviewScrollPane(this, null);
      this.scrollPane.setVisible(true);
      this.scrollPane.setSize(this.pagePreviewPanel.getPreferredSize());
      this.scrollPane.getViewport().add(this.pagePreviewPanel);
      localJPanel.add(this.scrollPane, BorderLayout.CENTER);
      localJPanel.add(toolBarPanel, BorderLayout.NORTH);
    }
    this.printButton.setFocusPainted(false);
    setComponentFlag(this.printButton, false);
    this.printListener = new PrintListener(this);
    this.printButton.addActionListener(this.printListener);
    this.printButton.registerKeyboardAction(this.printListener,
        KeyStroke.getKeyStroke(lookupStrings[32]), 2);
    this.printButton.setEnabled(bool);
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
        KeyStroke.getKeyStroke(lookupStrings[34]), 2);
    this.closeButton.setEnabled(false);
    this.closeButton.setEnabled(true);
    addWindowListener(new WindowCloseListener(this));
    this.firstPageButton.setFocusPainted(false);
    setComponentFlag(this.firstPageButton, false);
    this.firstPageListener = new FirstPageActionListener(this);
    this.firstPageButton.addActionListener(this.firstPageListener);
    this.firstPageButton.registerKeyboardAction(this.firstPageListener,
        KeyStroke.getKeyStroke(lookupStrings[40]), 2);
    this.previousPageButton.setFocusPainted(false);
    setComponentFlag(this.previousPageButton, false);
    this.previousPageListener = new PreviousPageActionListener(this);
    this.previousPageButton.addActionListener(this.previousPageListener);
    this.previousPageButton.registerKeyboardAction(this.previousPageListener,
        KeyStroke.getKeyStroke(lookupStrings[33]), 2);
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
        KeyStroke.getKeyStroke(lookupStrings[35]), 2);
    this.lastPageButton.setFocusPainted(false);
    setComponentFlag(this.lastPageButton, false);
    this.lastPageListener = new LastPageActionListener(this);
    this.lastPageButton.addActionListener(this.lastPageListener);
    this.lastPageButton.registerKeyboardAction(this.lastPageListener,
        KeyStroke.getKeyStroke(lookupStrings[37]), 2);
    this.zoomOutButton.setFocusPainted(false);
    setComponentFlag(this.zoomOutButton, false);
    this.zoomOutListener = new ZoomNextListener(this);
    this.zoomOutButton.addActionListener(this.zoomOutListener);
    String str = (int) (100.0D * scale) + "";
    this.zoomField.setText(str);
    this.zoomField.setColumns(5);
    this.zoomField.setHorizontalAlignment(SwingConstants.CENTER);
    this.zoomFieldListener = new ApplyZoomListener(this);
    this.zoomField.addActionListener(this.zoomFieldListener);
    this.zoomInButton.setFocusPainted(false);
    setComponentFlag(this.zoomInButton, false);
    this.zoomInListener = new ZoomPreviousListener(this);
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
    this.twoPageButton.setEnabled(this.pageCount > 1);
    this.singlePageButton.setEnabled(this.pageCount > 1);
    if (twoPageDisplay) {
      enableTwoPage();
      if (i != 0) {
        enableSinglePage();
      }
    }
    else {
      enableSinglePage();
    }
    updateNavButtons();
    getContentPane().add(localJPanel);
    if (bool) {
      refreshPages(true);
    }
    pack();
    centerDialog();
    focusToolBar();
    if (bool) {
      try {
        Thread.currentThread();
        Thread.sleep(100L);
      } catch (Exception localException1) {
      }
      refreshPages(true);
      if (i == 0) {
        return;
      }
    }
    setSize(600, 400);
  }

  private void setComponentFlag(Component paramComponent, boolean paramBoolean) {
    try {
      Class localClass = Class.forName(lookupStrings[55]);
      Method localMethod = localClass.getMethod(lookupStrings[56],
          new Class[]{Boolean.TYPE});
      Boolean localBoolean = new Boolean(paramBoolean);
      localMethod.invoke(paramComponent, new Object[]{localBoolean});
    } catch (Exception localException) {
    }
  }

  private void refreshPages(boolean paramBoolean) {
    this.pageImage = PageRenderer.renderPage(this.printer, this.pageable, pageNumber, scale,
        Constants.SHADOW, true);
    if (twoPageDisplay) {
      this.secondPageImage = PageRenderer.renderPage(this.printer, this.pageable, Math.min(
          pageNumber + 1, this.pageCount), scale, Constants.SHADOW, true);
    }
    this.pageField.setText(pageNumber + "");
    this.pagePreviewPanel.repaint();
    Dimension localDimension1 = getSize();
    Point localPoint = getLocation();
    if (paramBoolean) {
      pack();
    }
    Dimension localDimension2 = getSize();
    if (localDimension2.equals(localDimension1)) {
      validate();
      return;
    }
    Dimension localDimension3 = getToolkit().getScreenSize();
    localDimension3.height -= this.taskbarHeight;
    if (localDimension2.width > localDimension3.width) {
      localDimension2.width = localDimension3.width;
    }
    if (localDimension2.height > localDimension3.height) {
      localDimension2.height = localDimension3.height;
    }
    setBounds(localPoint.x - (localDimension2.width - localDimension1.width)
            / 2, getLocation().y, localDimension2.width,
        localDimension2.height);

    validate();
    Dimension localDimension4 = new Dimension(localDimension2);
    if (this.scrollPane.getVerticalScrollBar().isVisible()) {
      localDimension2.width += this.scrollPane.getVerticalScrollBar().getSize().width;
    }
    if (this.scrollPane.getHorizontalScrollBar().isVisible()) {
      localDimension2.height += this.scrollPane.getHorizontalScrollBar()
          .getSize().height;
    }
    if (localDimension2.width > localDimension3.width) {
      localDimension2.width = localDimension3.width;
    }
    if (localDimension2.height > localDimension3.height) {
      localDimension2.height = localDimension3.height;
    }
    if (!localDimension2.equals(localDimension4)) {
      setBounds(localPoint.x - (localDimension2.width - localDimension1.width)
              / 2, getLocation().y, localDimension2.width,
          localDimension2.height);

      validate();
    }
  }

  private static Dimension computePreviewSize(J2Printer paramJ2Printer,
                                              Pageable paramPageable, int paramInt, double paramDouble) {
    PageFormat localPageFormat = paramPageable.getPageFormat(paramInt - 1);
    int i = (int) localPageFormat.getWidth();
    int j = (int) localPageFormat.getHeight();
    return new Dimension((int) (i * paramDouble), (int) (j * paramDouble));
  }

  private void centerDialog() {
    if (this.screenSize == null) {
      this.screenSize = getToolkit().getScreenSize();
      this.screenSize.height -= this.taskbarHeight;
    }
    Dimension localDimension = getSize();
    localDimension.height = Math.min(localDimension.height,
        this.screenSize.height);
    localDimension.width = Math
        .min(localDimension.width, this.screenSize.width);
    int i = (this.screenSize.height - localDimension.height) / 2;
    setBounds((this.screenSize.width - localDimension.width) / 2, i,
        localDimension.width, localDimension.height);
  }

  private void keepOnScreen() {
    int i = J2Pageable.debugFlag;
    if (this.screenSize == null) {
      this.screenSize = getToolkit().getScreenSize();
      this.screenSize.height -= this.taskbarHeight;
    }
    Dimension localDimension = getSize();
    localDimension.height = Math.min(localDimension.height, this.screenSize.height);
    localDimension.width = Math.min(localDimension.width, this.screenSize.width);
    Point localPoint = getLocation();
    int j = localPoint.x;
    int k = localPoint.y;
    int m = 10;
    int n = (this.screenSize.width - localDimension.width) / 2;
    if (n < 0) {
      n = 0;
    }
    if (n > m) {
      n = m;
    }
    if (j < 0) {
      j = 0 + n;
      if (i != 0 && j + localDimension.width > this.screenSize.width) {
        j = this.screenSize.width - localDimension.width - n;
      }
    }
    else if (j + localDimension.width > this.screenSize.width) {
      j = this.screenSize.width - localDimension.width - n;
    }
    int i1 = (this.screenSize.height - localDimension.height) / 2;
    if (i1 < 0) {
      i1 = 0;
    }
    if (i1 > m) {
      i1 = m;
    }
    if (k < 0) {
      k = 0 + i1;
      if (i != 0 && k + localDimension.height > this.screenSize.height) {
        k = this.screenSize.height - localDimension.height - i1;
      }
    }
    else if (k + localDimension.height > this.screenSize.height) {
      k = this.screenSize.height - localDimension.height - i1;
    }
    setBounds(j, k, localDimension.width, localDimension.height);
  }

  static void setDialogIcon(Image paramImage) {
    dialogIcon = paramImage;
  }

  static void setZoomLevels(int[] paramArrayOfInt) {
    zoomLevels = paramArrayOfInt;
  }

  private void zoomToNextLevel() {
    int j = readZoomField();
    int k = zoomLevels[0];
    for (int m = 1; m < zoomLevels.length; m++) {
      if (zoomLevels[m] < j) {
        k = zoomLevels[m];
      }
    }
    setZoomPercent(k);
  }

  private void zoomToPreviousLevel() {
    int j = readZoomField();
    int k = zoomLevels[(zoomLevels.length - 1)];
    for (int m = zoomLevels.length - 2; m >= 0; m--) {
      if (zoomLevels[m] > j) {
        k = zoomLevels[m];
      }
    }
    setZoomPercent(k);
  }

  private void applyZoomFromField() {
    int i = readZoomField();
    if (i < 1) {
      i = 1;
    }
    if (i > 400) {
      i = 400;
    }
    setZoomPercent(i);
  }

  private void setZoomPercent(int paramInt) {
    this.zoomField.setText(paramInt + "");
    scale = paramInt / 100.0D;
    refreshPages(true);
    keepOnScreen();
    updateZoomButtons();
  }

  private void updateZoomButtons() {
    this.zoomOutButton.setEnabled(100.0D * scale > zoomLevels[0]);
    this.zoomInButton.setEnabled(100.0D * scale < zoomLevels[(zoomLevels.length - 1)]);
    focusToolBar();
  }

  private void focusToolBar() {
    setComponentFlag(toolBar, true);
    toolBar.requestFocus();
    toolBar.getParent().transferFocus();
  }

  private int readZoomField() {
    String str = this.zoomField.getText();
    try {
      return Integer.parseInt(str);
    } catch (Exception localException) {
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

  private void gotoPageFromField() {
    pageNumber = Integer.parseInt(this.pageField.getText());
    setPage(pageNumber);
  }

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

  private void setPage(int paramInt) {
    pageNumber = paramInt;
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

  private void print() {
    if (this.printer.getPrintPreviewCloseOnPrint() == 0) {
      closePreview();
      this.printer.print();
      return;
    }
    setBusy(true);
    this.printer.addPropertyChangeListener(new PreviewPropertyListener(this));
    PreviewDelayThread localPreviewDelayThread = new PreviewDelayThread(this);
    localPreviewDelayThread.start();
  }

  private void setBusy(boolean paramBoolean) {
    J2Printer.setBusyCursor(this, paramBoolean);
    J2Printer.setBusyCursor(this.owner, paramBoolean);
  }

  private void closePreview() {
    closeDialog();
  }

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

  static void setString(J2Printer paramJ2Printer, String paramString1,
                        String paramString2) {
    Locale localLocale = getPrinterLocale(paramJ2Printer);
    if (!localLocale.equals(locale)) {
      locale = localLocale;
      applyLocale(locale);
    }
    crossPlatformDialogs = isCrossPlatform(paramJ2Printer);
    if (lookupStrings[41].equalsIgnoreCase(paramString1)) {
      printTip = paramString2;
    }
    else if (lookupStrings[50].equalsIgnoreCase(paramString1)) {
      previousTip = paramString2;
    }
    else if (lookupStrings[48].equalsIgnoreCase(paramString1)) {
      nextTip = paramString2;
    }
    else if (lookupStrings[52].equalsIgnoreCase(paramString1)) {
      setupTip = paramString2;
    }
    else if (lookupStrings[42].equalsIgnoreCase(paramString1)) {
      closeTip = paramString2;
    }
    else if (lookupStrings[54].equalsIgnoreCase(paramString1)) {
      firstTip = paramString2;
    }
    else if (lookupStrings[44].equalsIgnoreCase(paramString1)) {
      lastTip = paramString2;
    }
    else if (lookupStrings[51].equalsIgnoreCase(paramString1)) {
      zoomOutTip = paramString2;
    }
    else if (lookupStrings[45].equalsIgnoreCase(paramString1)) {
      zoomInTip = paramString2;
    }
    else if (lookupStrings[46].equalsIgnoreCase(paramString1)) {
      singlePageTip = paramString2;
    }
    else if (lookupStrings[49].equalsIgnoreCase(paramString1)) {
      twoPageTip = paramString2;
    }
    else if (lookupStrings[53].equalsIgnoreCase(paramString1)) {
      pageLabelText = paramString2;
    }
    else if (lookupStrings[47].equalsIgnoreCase(paramString1)) {
      zoomLabelText = paramString2;
    }
    else if (lookupStrings[43].equalsIgnoreCase(paramString1)) {
      title = paramString2;
    }
    refreshToolBar();
  }

  static String getString(J2Printer paramJ2Printer, String paramString) {
    boolean bool1 = false;
    Locale localLocale = getPrinterLocale(paramJ2Printer);
    if (!localLocale.equals(locale)) {
      locale = localLocale;
      applyLocale(locale);
      bool1 = true;
    }
    boolean bool2 = crossPlatformDialogs;
    crossPlatformDialogs = isCrossPlatform(paramJ2Printer);
    if ((bool1) || (crossPlatformDialogs != bool2)) {
      refreshToolBar();
    }
    if (lookupStrings[41].equalsIgnoreCase(paramString)) {
      return printTip;
    }
    if (lookupStrings[50].equalsIgnoreCase(paramString)) {
      return previousTip;
    }
    if (lookupStrings[48].equalsIgnoreCase(paramString)) {
      return nextTip;
    }
    if (lookupStrings[52].equalsIgnoreCase(paramString)) {
      return setupTip;
    }
    if (lookupStrings[42].equalsIgnoreCase(paramString)) {
      return closeTip;
    }
    if (lookupStrings[54].equalsIgnoreCase(paramString)) {
      return firstTip;
    }
    if (lookupStrings[44].equalsIgnoreCase(paramString)) {
      return lastTip;
    }
    if (lookupStrings[51].equalsIgnoreCase(paramString)) {
      return zoomOutTip;
    }
    if (lookupStrings[45].equalsIgnoreCase(paramString)) {
      return zoomInTip;
    }
    if (lookupStrings[46].equalsIgnoreCase(paramString)) {
      return singlePageTip;
    }
    if (lookupStrings[49].equalsIgnoreCase(paramString)) {
      return twoPageTip;
    }
    if (lookupStrings[53].equalsIgnoreCase(paramString)) {
      return pageLabelText;
    }
    if (lookupStrings[47].equalsIgnoreCase(paramString)) {
      return zoomLabelText;
    }
    if (lookupStrings[43].equalsIgnoreCase(paramString)) {
      return title;
    }
    return "";
  }

  private static Locale getPrinterLocale(J2Printer paramJ2Printer) {
    Locale localLocale;
    try {
      localLocale = paramJ2Printer.getLocale();
    } catch (IllegalComponentStateException localIllegalComponentStateException) {
      localLocale = Locale.getDefault();
    }
    return localLocale;
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  static void printFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.print();
  }

  static void pageSetupFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.pageSetup();
  }

  static void closeFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.closeDialog();
  }

  static void firstPageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.firstPage();
  }

  static void previousPageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.previousPage();
  }

  static void gotoPageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.gotoPageFromField();
  }

  static void nextPageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.nextPage();
  }

  static void lastPageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.lastPage();
  }

  static void zoomToNextFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.zoomToNextLevel();
  }

  static void applyZoomFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.applyZoomFromField();
  }

  static void zoomToPreviousFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.zoomToPreviousLevel();
  }

  static void enableSinglePageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.enableSinglePage();
  }

  static void enableTwoPageFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.enableTwoPage();
  }

  static Dimension getPreviewSize(J2Printer paramJ2Printer,
                                  Pageable paramPageable, int paramInt, double paramDouble) {
    return computePreviewSize(paramJ2Printer, paramPageable, paramInt,
        paramDouble);
  }

  static void setBusyFrom(PrintPreviewDialog paramPrintPreviewDialog,
                          boolean paramBoolean) {
    paramPrintPreviewDialog.setBusy(paramBoolean);
  }

  static void closePreviewFrom(PrintPreviewDialog paramPrintPreviewDialog) {
    paramPrintPreviewDialog.closePreview();
  }

  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char) (arrayOfChar[0] ^ 0x3A));
    }
    return arrayOfChar;
  }

  // Decodes an obfuscated string constant with a repeating five-value XOR key.
  private static String xorDecode(char[] paramArrayOfChar) {
    for (int i = 0; i < paramArrayOfChar.length; i++) {
      int n;
      switch (i % 5) {
        case 0:
          n = 93;
          break;
        case 1:
          n = 35;
          break;
        case 2:
          n = 7;
          break;
        case 3:
          n = 104;
          break;
        default:
          n = 58;
      }
      paramArrayOfChar[i] = ((char) (paramArrayOfChar[i] ^ n));
    }
    return new String(paramArrayOfChar).intern();
  }
}
