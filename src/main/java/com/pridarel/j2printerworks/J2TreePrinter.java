package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 *  J2TreePrinter
 */
public class J2TreePrinter extends J2Pageable {

  private JTree tree = null;
  private int horizontalAlignment;
  private int verticalAlignment;
  private boolean outsideLines;
  private Color outsideLineColor;
  private double maximumPaginationGap;

  private JFrame frame = null;
  private boolean layoutPending = true;

  private int lastRow;
  private int rowOffset;
  private int usedX = 0;
  private int usedY = 0;
  private boolean doneX = false;
  private boolean doneY = false;

  // 1. Having our list of registered listeners
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);


  /**
	   *  Constructor for the J2TreePrinter object
	   */
  public J2TreePrinter() {
    setTree(new JTree());
    applyDefaults();
  }

  /**
	   *  Constructor for the J2TreePrinter object
	   *
	   * @param  inTree  the tree to print
	   */
  public J2TreePrinter(JTree inTree) {
    setTree(inTree);
    applyDefaults();
  }

  private void applyDefaults() {
    setHorizontalAlignment(CENTER);
    setVerticalAlignment(TOP);
    setOutsideLines(false);
    setOutsideLineColor(Color.black);
    setMaximumPaginationGap(0.2);
  }

  public void dispose() {
    super.dispose();

    tree = null;
    outsideLineColor = null;

    if (frame != null) {
      frame.setVisible(false);
      frame.dispose();
      frame = null;
    }

    layoutPending = true;
  }

  public void printFlowable(Graphics g, int availableX, int availableY,
      int nextWidth, int nextHeight) {
    boolean saveEditable;
    int psw;
    int psh;

    int width;
    int height;
    int wrappedRow;
    int wrappedY;
    int nextY;
    int printHeight;
    Rectangle cellRect;
    double scale;
    int scaledX;
    int scaledY;
    double x;
    double y;
    AffineTransform tr;

    if (layoutPending && !isInFrame(tree)) {
      if (frame == null) {
        try {
          frame = new JFrame(strings[8]);

          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          frame.setLocation(screenSize.width - 1, screenSize.height - 1);

          frame.getContentPane().removeAll();
          frame.getContentPane().add(new JScrollPane(tree), java.awt.BorderLayout.CENTER);
          frame.pack();
        } catch (Exception e) {
        }
      }

      tree.setSize(tree.getPreferredSize());
      layoutPending = false;
    }

    Color table_bg = Color.white;

    cellRect = tree.getRowBounds(tree.getRowCount() - 1);
    // a tree without visible rows has no bounds and is treated as empty
    psh = cellRect == null ? 0 : (int) (cellRect.y + cellRect.height);

    psw = tree.getPreferredScrollableViewportSize().width; //use preferred width
    tree.setSize(psw, psh);

    if (psw == 0 || psh == 0) {
      usedX = 0;
      usedY = 0;
      doneX = true;
      doneY = true;
      return;
    }

    width = psw;
    height = psh;

    if (outsideLines) {
      width += 2;
      height += 2;
    }

    scale = computeScale(width, availableX);

    if (scale < computeScale(width, nextWidth)) {
      usedX = 0;
      usedY = 0;
      doneX = false;
      doneY = false;

      return;
    }

    scaledX = (int) (availableX / scale);
    scaledY = (int) (availableY / scale);

    wrappedY = rowOffset;

    wrappedRow = tree.getClosestRowForLocation(0, wrappedY + scaledY);

    if (wrappedRow == -1) {
      usedX = 0;
      usedY = 0;
      doneX = true;
      doneY = true;
      return;
    }

    cellRect = tree.getRowBounds(wrappedRow);

    // a single row taller than the page is split across pages
    if ((lastRow == wrappedRow) &&
        (cellRect.y + cellRect.height - wrappedY > scaledY)) {
      if (scaledY >= nextHeight) {
        printHeight = scaledY;
        nextY = wrappedY + printHeight;
        wrappedRow++;
      }
      else if (scaledY > (int) (getMaximumPaginationGap() * nextHeight)) {
        printHeight = scaledY;
        nextY = wrappedY + printHeight;
        wrappedRow++;
      }
      else {
        doneY = false;
        doneX = false;
        usedY = 0;
        usedX = 0;
        return;
      }
    }
    else {
      nextY = cellRect.y;
      if (nextY + cellRect.height - wrappedY <= scaledY) {
        wrappedRow++;
        nextY += cellRect.height;
      }
      printHeight = nextY - wrappedY;
    }

    x = horizontalAlignment == CENTER ? (scaledX - width) / 2.0 : 0;

    x = horizontalAlignment == RIGHT ?
        scaledX - width :
        x;

    y = verticalAlignment == CENTER ? (scaledY - printHeight) / 2.0 : 0;
    y = verticalAlignment == BOTTOM ? scaledY - printHeight : y;

    if (g != null) {
      saveEditable = tree.isEditable();
      tree.setEditable(false);

      Graphics2D g2 = (Graphics2D) g;
      tr = g2.getTransform();
      g2.scale(scale, scale);
      g2.translate(x, y);

      if (outsideLines) {
        g2.translate(1, 1);
      }

      g2.translate(0, -wrappedY);
      g2.setClip(0, wrappedY, psw, printHeight);

      try {
        tree.print(g2);
      }
      catch (Exception e) {
        System.err.println(strings[7] + e);
        e.printStackTrace();
      }

      if (outsideLines) {
        g2.setColor(outsideLineColor);
        g2.translate(-1, -1);
        g2.setClip(0, wrappedY, width, printHeight + 2);
        g2.drawRect(0, 0, width - 1, height - 1);
      }

      g2.setTransform(tr);
      tree.setEditable(saveEditable);
    }

    usedX = horizontalAlignment == LEFT ? width : scaledX;
    usedY = verticalAlignment == TOP ? Math.min(printHeight, height - rowOffset) :
        scaledY;

    usedX = (int) (usedX * scale);
    usedY = (int) (usedY * scale);

    doneX = true;
    doneY = wrappedRow >= tree.getRowCount();
    lastRow = wrappedRow;
    rowOffset = nextY;
  }

  /**
	   *  Scale factor that fits the given width into the available width,
	   *  never enlarging.
	   */
  private double computeScale(int width, int availableX) {
    return width < availableX ? 1.0 : (double) (availableX) / width;
  }

  public int usedX() {
    return usedX;
  }

  public int usedY() {
    return usedY;
  }

  public boolean doneX() {
    return doneX;
  }

  public boolean doneY() {
    return doneY;
  }

  public void resetFlowable() {
    lastRow = 0;
    rowOffset = 0;
    doneX = doneY = false;
    usedX = usedY = 0;
  }

  public void setMaximumPages(int n) {
    setMaximumPages(1, n);
  }

  /**
	   *  Gets the serialVersionId attribute of the J2TreePrinter object
	   *
	   * @return    The serialVersionId value
	   */
  final long getSerialVersionId() {
    return 2943723732452240l;
  }

  /**
	   *  Gets the serialVersionId attribute of the J2TreePrinter object
	   *
	   * @return    The serialVersionId value
	   */
  private final long getSerialVersionIdCopy() {
    return 2943723732452240l;
  }

  /**
	   *  Gets the default left header of the J2TreePrinter object
	   *
	   * @return            The default left header
	   */
  final Object getDefaultHeaderLeft(int pageIndex) {
    return strings[5];
  }

  /**
	   *  Gets the default center header of the J2TreePrinter object
	   *
	   * @return            The default center header
	   */
  final Object getDefaultHeaderCenter(int pageIndex) {
    return strings[1];
  }

  /**
	   *  Gets the default right header of the J2TreePrinter object
	   *
	   * @return           The default right header
	   */
  final Object getDefaultHeaderRight(int page) {
    return strings[11];
  }

  /**
	   *  Gets the default header font of the J2TreePrinter object
	   *
	   * @return              The default header font
	   */
  final Font getDefaultHeaderFont(int page) {
    return new Font(strings[10], Font.PLAIN, 10);
  }

  /*
   * --------------------------------------------------
   *   Get/set methods
   */

  /**
	   *  Sets the tree attribute of the J2TreePrinter object
	   *
	   * @param  inValue  The new tree value
	   */
  public void setTree(JTree inValue) {

    if (inValue == null) {
      tree = new JTree();
      if (J2Pageable.debugFlag != 0) {
        tree = inValue;
      }
    }
    else {
      tree = inValue;
    }
    layoutPending = true;

    notifyChange(strings[12]);
  }

  /**
	   *  Gets the tree attribute of the J2TreePrinter object
	   *
	   * @return    The tree value
	   */
  public synchronized JTree getTree() {
    return tree;
  }

  /**
	   *  Sets the horizontalAlignment attribute of the J2TreePrinter object
	   *
	   * @param  inValue  The new horizontalAlignment value
	   */
  public void setHorizontalAlignment(int inValue) {
    horizontalAlignment = inValue;

    notifyChange(strings[3]);
  }

  /**
	   *  Gets the horizontalAlignment attribute of the J2TreePrinter object
	   *
	   * @return    The horizontalAlignment value
	   */
  public synchronized int getHorizontalAlignment() {
    return horizontalAlignment;
  }

  /**
	   *  Sets the verticalAlignment attribute of the J2TreePrinter object
	   *
	   * @param  inValue  The new verticalAlignment value
	   */
  public void setVerticalAlignment(int inValue) {
    verticalAlignment = inValue;

    notifyChange(strings[2]);
  }

  /**
	   *  Gets the verticalAlignment attribute of the J2TreePrinter object
	   *
	   * @return    The verticalAlignment value
	   */
  public synchronized int getVerticalAlignment() {
    return verticalAlignment;
  }

  /**
	   *  Sets the outsideLines attribute of the J2TreePrinter object
	   *
	   * @param  inValue  The new outsideLines value
	   */
  public void setOutsideLines(boolean inValue) {
    outsideLines = inValue;

    notifyChange(strings[9]);
  }

  /**
	   *  Gets the outsideLines attribute of the J2TreePrinter object
	   *
	   * @return    The outsideLines value
	   */
  public synchronized boolean isOutsideLines() {
    return outsideLines;
  }

  /**
	   *  Sets the outsideLineColor attribute of the J2TreePrinter object
	   *
	   * @param  inValue  The new outsideLineColor value
	   */
  public void setOutsideLineColor(Color inValue) {
    outsideLineColor = inValue;

    notifyChange(strings[4]);
  }

  /**
	   *  Gets the outsideLineColor attribute of the J2TreePrinter object
	   *
	   * @return    The outsideLineColor value
	   */
  public synchronized Color getOutsideLineColor() {
    return outsideLineColor;
  }

  /**
	   *  Sets the maximumPaginationGap attribute of the J2TreePrinter object
	   *
	   * @param  inValue  The new maximumPaginationGap value
	   */
  public synchronized void setMaximumPaginationGap(double inValue) {
    maximumPaginationGap = inValue;

    if (maximumPaginationGap >= 1.0) {
      maximumPaginationGap = 0.99;
    }

    notifyChange(strings[0]);
  }

  /**
	   *  Gets the maximumPaginationGap attribute of the J2TreePrinter object
	   *
	   * @return    The maximumPaginationGap value
	   */
  public synchronized double getMaximumPaginationGap() {
    return maximumPaginationGap;
  }

  // 2. Implementing methods for adding and removing listeners
  /**
	   *  Adds a PropertyChangeListener to the J2TreePrinter object
	   *
	   * @param  inListener  The listener to be added
	   */
  public void addPropertyChangeListener(PropertyChangeListener inListener) {
    changeSupport.addPropertyChangeListener(inListener);
    super.addPropertyChangeListener(inListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener inListener) {
    changeSupport.removePropertyChangeListener(inListener);
    super.removePropertyChangeListener(inListener);
  }

  // 3. Implementing the method that fires events to listeners

  private void notifyChange(String inPropertyName) {
    changeSupport.firePropertyChange(inPropertyName, null, null);
  }
  
  private static String[] strings = {
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars(""))};

private static char[] encodeChars(String s) {
	char[] ac = s.toCharArray();
	if (ac.length == 1)
		ac[0] ^= 0x5d;
	return ac;
}

private static String decode(char ac[]) {
	int k = ac.length;
	for (int j = 0; j < k; j++) {
		char c = ac[j];
		char c1;
		switch (j % 5) {
			case 0: // '\0'
				c1 = 'r';
				break;

			case 1: // '\001'
				c1 = 85;
				break;

			case 2: // '\002'
				c1 = 93;
				break;

			case 3: // '\003'
				c1 = 59;
				break;

			default:
				c1 = 93;
				break;
		}
		ac[j] = (char) (c ^ c1);
	}

	return new String(ac).intern();
}
}
