package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
* A Flowable that takes up a given amount of vertical space between other Flowables.
*/
public class VerticalGap implements Flowable {
    public static final int PPI72 = 72;

  private double gap;
  private int usedX, usedY;
  private boolean doneX, doneY;
 
  private PropertyChangeSupport propertyChangeSupport;

  /**
   * Create a new VerticalGap with the default gap of 0.25 inch.
   */
  public VerticalGap() {
    this(0.25);
  }

  /**
   * Create a new VerticalGap with the specified gap.
   * @param g gap in inches
   */
  public VerticalGap(double g) {
    gap = 0d;
    usedX = 0;
    usedY = 0;
    doneX = false;
    doneY = false;
    propertyChangeSupport = new PropertyChangeSupport(this);
    setGap (g);
  }//constructor()


  /**
   * Record the space used by the gap, limited to the available height. Nothing is drawn.
   * @param g -unused
   * @param x available width
   * @param y available height
   * @param reserveX -unused
   * @param reserveY -unused
   */
  public void printFlowable(Graphics g, int x, int y, int reserveX, int reserveY) {
    usedX = x;
    usedY = Math.min ((int)gap, y);
    doneX = true;
    doneY = true;
  }//printFlowable()
    
  /**
   * @return width used by the last call to printFlowable
   */
  public int usedX() { return usedX; }

  /**
   * @return height used by the last call to printFlowable
   */
  public int usedY() { return usedY; }

  /**
   * @return true once printFlowable has been called since the last reset
   */
  public boolean doneX() { return doneX; }
    
  /**
   * @return true once printFlowable has been called since the last reset
   */
  public boolean doneY() { return doneY; }

  /**
   * Clear the results of the last call to printFlowable.
   */
  public void resetFlowable() {
    doneY = false;
    doneX = false;
    usedY = 0;
    usedX = 0;
  }//resetFlowable()
    
    /**
    * Set the gap value.
    * @param g gap in inches; negative values are treated as 0
    */
    public void setGap (double g) { 
	gap = Math.max (0d, g * PPI72); 
	fireChange(decodeString(""));
    }//setter

    /**
    * Get the gap value in inches.
    */
    public synchronized double getGap() { return gap / PPI72; }//getGap()

    public void addPropertyChangeListener(PropertyChangeListener l) {
	propertyChangeSupport.addPropertyChangeListener(l);
    }//addPropertyChangeListener()
    

    public void removePropertyChangeListener(PropertyChangeListener l) {
	propertyChangeSupport.removePropertyChangeListener(l);
    }//removePropertyChangeListener()
    

    private void fireChange (String prop) {
	propertyChangeSupport.firePropertyChange(prop, null, null);
    }//fireChange()

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String str) {
        char chars [] = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
            case 0: key = 66; break;
            case 1: key = 5; break;
            case 2: key = 3; break;
            case 3: key = 66; break;
            default: key = 116; break;
          }//switch
          chars[i] = (char)(chars[i] ^ key);
        }//for
        return new String (chars);
    }//decodeString
}//VerticalGap
