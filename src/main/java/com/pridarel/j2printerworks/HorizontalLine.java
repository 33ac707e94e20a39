package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**

com.pridarel.j2printerworks.HorizontalLine is similar to an HTML &lt;hr&gt; element. (It renders a line with whitespace above and below.)

@see J2Printer
@see J2Pageable

*/

public class HorizontalLine implements Flowable {

    private int gap = 0;
    private int height = 0;
    private int width = 0;
    private Color color = Color.lightGray;
    private int usedHorizontal = 0;
    private int usedVertical = 0;
    private boolean horizontalDone = false;
    private boolean verticalDone = false;
    private PropertyChangeSupport changeSupport =
            new PropertyChangeSupport( this );

    /**
     * Default constructor: gap of 16, height of 4, width inset by 72 on each side, light gray.
     */

    public HorizontalLine() {
        this(16, 4, -POINTS_PER_INCH);
    }

    /**
     * Constructor allows caller to specify the gap above and below the line, its height and its width.
     * A width of 0 uses the full available width; a negative width is an inset on each side.
     */

    public HorizontalLine(int gap, int height, int width) {
        this(gap, height, width, Color.lightGray);
    }

    /**
     * Constructor allows caller to specify the gap above and below the line, its height and its width, plus the
     * color.
     */

    public HorizontalLine(int gap, int height, int width,
                          Color color) {
        setGap(gap);
        setHeight(height);
        setWidth(width);
        setColor(color);
    }

    /**
     * Prints the line, scaled down if it does not fit.
     *
     * @param g          the graphics
     * @param width      the width
     * @param height     the height
     * @param fitwidth   the fitwidth
     * @param fitheight  the fitheight
     */
            public void printFlowable(Graphics g,
                                      int width,
                                      int height,
                                      int fitwidth,
                                      int fitheight)
                          {
                int gap = getGap();
                int logicalheight = getHeight();
                int logicalwidth = getWidth();
                Color color = getColor();
                int myheight = gap + gap + logicalheight;
                int usewidth = logicalwidth;
                if (logicalwidth == 0)
                  {
                    usewidth = width;
                  }
                else
                  {
                    if (logicalwidth < 0)
                      {
                        usewidth = width - -logicalwidth - -logicalwidth;
                      }
                  }
                if (usewidth < 0)
                  usewidth = 0;
                int checkheight = gap + logicalheight;
                double coef = Math.min(fitRatio(usewidth, width), fitRatio(checkheight, height));
                double fitcoef = Math.min(fitRatio(usewidth, fitwidth), fitRatio(checkheight, fitheight));
                if (coef < fitcoef)
                  {
                    usedHorizontal = 0;
                    usedVertical = 0;
                    horizontalDone = false;
                    verticalDone = false;
                  }
                else {
                int xoffset = (width - usewidth) / 2;
                if (g != null)
                  {
                    Graphics2D g2 = (Graphics2D) g;
                    Color oldcolor = g2.getColor();
                    g2.setColor(color);
                    g2.setClip(0, 0, width, height);
                    g2.scale(coef, coef);
                    g2.fillRect(xoffset, gap, usewidth, logicalheight);
                    g2.scale(1/coef, 1/coef);
                    g2.setColor(oldcolor);
                  }
                usedHorizontal = (int) (coef * width);
                usedVertical = (int) (coef * Math.min(myheight, height));
                horizontalDone = true;
                verticalDone = true;
              }
          }

          public int usedX() {
              return usedHorizontal;
          }

          public int usedY() {
              return usedVertical;
          }

          public boolean doneX() {
              return horizontalDone;
          }

          public boolean doneY() {
              return verticalDone;
          }

          public void resetFlowable()
                          {
                verticalDone = false;
                horizontalDone = false;
                usedVertical = 0;
                usedHorizontal = 0;

            }
          private static final int POINTS_PER_INCH = 72;

          private double fitRatio(int value, int limit)
                          {
                return (value < limit) ? 1.0 : (double)limit / value;
            }

        /**
     * Bean prop.
     */

    public void setGap(int gap) {
        this.gap = gap;
        fireChange(xorText(""));
    }

    public synchronized int getGap() {
        return gap;
    }

    /**
     * Bean prop.
     */

    public void setHeight(int height) {
        // Height can't be negative.
        this.height = Math.max(0, height);
        fireChange(xorText(""));
    }

    public synchronized int getHeight() {
        return height;
    }

    /**
     * Bean prop.
     */

    public void setWidth(int width) {
        this.width = width;
        fireChange(xorText(""));
    }

    public synchronized int getWidth() {
        return width;
    }

    /**
     * Bean prop.
     */

    public void setColor(Color color) {
        this.color = color;
        fireChange(xorText(""));
    }

    public synchronized Color getColor() {
        return color;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    private void fireChange(String name)
                  {
        changeSupport.firePropertyChange(name, null, null);
      }

      /**
       * Decodes an obfuscated string with a five-value XOR key.
       */
    private static String xorText(String str)
        {
            char c[] = str.toCharArray();
            int len = c.length;
            for (int i = 0; i < len; i++) {
                    switch (i % 5)  {
                case 0:
                    c[i] = (char)(c[i] ^ 15);
                    break;
                case 1:
                    c[i] = (char)(c[i] ^ 123);
                    break;
                case 2:
                    c[i] = (char)(c[i] ^ 14);
                    break;
                case 3:
                    c[i] = (char)(c[i] ^ 44);
                    break;
                default:
                    c[i] = (char)(c[i] ^ 84);
                    break;
            }
            }
            return new String(c);
        }
  }
