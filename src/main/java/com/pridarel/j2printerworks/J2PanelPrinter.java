package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 J2PanelPrinter is a |J2Pageable| that prints a component, panel or image.

 */

public class J2PanelPrinter extends J2Pageable
{

  private int pageRule;

  /** Scale the entire panel to fit onto the page- this may mean that
   components are too small for a person to read/use. */

  public final static int SHRINK_TO_FIT        = 0;

  /** Tile the panel across pages- it is possible for a component
   to be split across pages, however. */

  public final static int TILE                 = 1;

  /** Break on component boundaries where possible. */

  public final static int BREAK_ON_COMPONENTS  = 2;

  /** Scale the panel to fit onto the page width, splitting it vertically
   across pages if necessary. */

  public final static int SHRINK_TO_WIDTH      = 3;

  /** The |Component| that is printed. */
  
  private Component component = null;

  /** Should the background of the |Component| be set to white while printing? */
  
  private boolean whiteBackground = true;

  /** The horizontal alignment on the page: -1 left, 0 center, 1 right. */
  
  private int horizontalAlignment;

  /** The vertical alignment on the page: -1 top, 0 center, 1 bottom. */
  
  private int verticalAlignment;

  /** Should we draw a box around the outside of the component? */
  private boolean outsideLines;

  /** The color of the outside line box if |outsideLines| is |true|. */
  
  private Color outsideLineColor;

  /** Fraction of the available page size below which the remaining space
      on a page is left empty instead of starting a piece there. */
  private double maximumPaginationGap;

  private JFrame pageFrame;
  
  private boolean needsRelayout;

  private Point origin;

  private int usedWidth;
  private int usedHeight;

  private boolean doneX;
  private boolean doneY;

  private PropertyChangeSupport changeSupport;

  /** Creates a new printer for an empty |JPanel|. */
  
  public J2PanelPrinter()
    {
    
    this.pageFrame = null;
    this.needsRelayout = true;

    this.usedWidth = 0;
    this.usedHeight = 0;

    this.doneX = false;
    this.doneY = false;

    this.changeSupport = new PropertyChangeSupport(this);
    
    this.setComponent(new JPanel());
    applyDefaults();
    }

  /** Creates a new J2PanelPrinter for a |Component|.
   @param component the component to be printed */

  public J2PanelPrinter(Component component)
    {

    this.pageFrame = null;
    this.needsRelayout = true;

    this.usedWidth = 0;
    this.usedHeight = 0;

    this.doneX = false;
    this.doneY = false;

    this.changeSupport = new PropertyChangeSupport(this);
    
    this.setComponent(component);
    applyDefaults();
    }

  /** Creates a new J2PanelPrinter using an |ImagePanel| to display an image.
   @param image the image to be printed */

  public J2PanelPrinter(Image image)
    {

    this.pageFrame = null;
    this.needsRelayout = true;

    this.usedWidth = 0;
    this.usedHeight = 0;

    this.doneX = false;
    this.doneY = false;

    this.changeSupport = new PropertyChangeSupport(this);
    
    this.setComponent(new ImagePanel(image));
    applyDefaults();
    }

  /** Applies the default settings. */

  private void applyDefaults()
    {
    this.setWhiteBackground(true);
    this.setHorizontalAlignment(CENTER);
    this.setVerticalAlignment(TOP);
    this.setOutsideLines(false);
    this.setOutsideLineColor(Color.black);
    this.setMaximumPaginationGap(0.2);
    this.setPageRule(J2PanelPrinter.SHRINK_TO_FIT);
    }

  /** Releases the resources held by this printer. */

  public void dispose()
    {
    super.dispose();
    this.component = null;
    this.outsideLineColor = null;

    if (pageFrame != null)
      {
      pageFrame.setVisible(false);
      pageFrame.dispose();
      pageFrame = null;
      }
    
    this.needsRelayout = true;

    this.origin = null;
    }

  /** Returns the size a |JComponent| needs when laid out at the given width.
   */

  public static Dimension getPreferredSizeForWidth(
    int width, JComponent jc)
    {
    JFrame tempRender = new JFrame();

    // No layout, since we might be rendering a single component
  
    tempRender.getContentPane().setLayout(null);

    Dimension initSize = jc.getPreferredSize();
    Dimension useSize = new Dimension(
      width, Integer.MAX_VALUE/2);

    Dimension size = jc.getSize();

    // a component that has a parent is laid out where it is, so that it stays there
    if (jc.getParent() == null)
      {
      tempRender.getContentPane().add(jc);
      }
  
    jc.setSize(
      width, Integer.MAX_VALUE/2);

    tempRender.pack();
    jc.doLayout();
  
    // height is the bottom of the lowest child, if there are children

    int yBot = -1;

    if (jc instanceof Container && jc.getComponents().length > 0)
      {
      Component[] cs = jc.getComponents();
      for (int i=0; i<cs.length; i++)
        {
        Rectangle b = cs[i].getBounds();
        int bot = b.y + b.height;
        if (bot > yBot)
          {
          yBot = bot;
          }
        }
      }
    else
      {
      jc.getPreferredSize();
      yBot = jc.getMinimumSize().height;
      }
    
    jc.setPreferredSize(initSize);
    jc.setSize(size);

    tempRender.dispose();
    tempRender = null;

    return new Dimension(useSize.width, yBot);
    }

  /** Resets the preferred size of a |JComponent|
   to fit in a specific width.*/

  public static void setSizeForWidth(int width, JComponent jc)
    {
    Dimension pSize = J2PanelPrinter.getPreferredSizeForWidth(width, jc);

    jc.setPreferredSize(pSize);
    jc.setSize(pSize);
    }

  /** Sizes a |Container| to the union of its children's bounds,
      optionally including its own bounds. */

  public static void setSizeToFit(
    Container container, boolean includeOrigin)
    {
    Rectangle bounds = null;
    
    if (includeOrigin)
      {
      bounds = container.getBounds();
      }
    else
      {
      bounds = new Rectangle(0, 0, 0, 0);
      }

    for (int i=0; i<container.getComponentCount(); i++)
      {
      Component comp = container.getComponent(i);
      bounds = bounds.union(comp.getBounds());
      }

    Dimension newDim = new Dimension(
      bounds.width, bounds.height);
    
    container.setSize(newDim);

    if (container instanceof JComponent)
      {
      ((JComponent)container).setPreferredSize(newDim);
      }
    }

    /** Returns an empty |JPanel| sized to the body of the given page. */

  public JPanel makePagePanel(int pageNumber)
    {
    JPanel jp = new JPanel();

    int w = (int) this.getBodyWidth();
    int h = (int) this.getBodyHeight(pageNumber);

    Dimension pd = new Dimension(w, h);
    jp.setSize(pd);
    jp.setPreferredSize(pd);

    return jp;
    }

  /** Prints the next piece of the component into the given area. The
      results are reported by |usedX|, |usedY|, |doneX| and |doneY|.
      With a |null| graphics context only the measuring is done.

      @param g the graphics context, or null
      @param paperWidth the width available on this page
      @param paperHeight the height available on this page
      @param availableWidth the full width of a page body
      @param availableHeight the full height of a page body
      */

  public void printFlowable(Graphics g,
                            int paperWidth, int paperHeight,
                            int availableWidth, int availableHeight)
    {
    // A component without a window has to be laid out in a hidden frame

    if (this.needsRelayout &&
        !isInFrame(this.component) && !(this.component instanceof Frame))
      {
      try
        {
        if (this.pageFrame == null)
          {
          this.pageFrame = new JFrame(
            J2PanelPrinter.strings[7]);
          }
                
        Dimension ps = Toolkit.getDefaultToolkit().getScreenSize();
        pageFrame.setLocation(ps.width-1, ps.height-1);
        this.pageFrame.getContentPane().removeAll();
        this.pageFrame.getContentPane().add(
          new JScrollPane(this.component));
        this.pageFrame.pack();
        }
      catch (Exception ex) {/* ignored, e.g. when headless */}

      Dimension psd = this.component.getPreferredSize();

      this.component.setSize(psd);
      }

    this.needsRelayout = false;

    Color bkcolor = Color.white;
    
    if (this.pageRule == J2PanelPrinter.SHRINK_TO_FIT ||
        this.pageRule == J2PanelPrinter.SHRINK_TO_WIDTH)
      {
      int width = this.component.getSize().width;
      int height = this.component.getSize().height;
      
      if (width == 0 || height == 0)
        {
        this.usedWidth = 0;
        this.usedHeight = 0;
        this.doneX = true;
        this.doneY = true;

        return;
        }
      
      if (this.outsideLines)
        {
        height += 2 ;
        width += 2 ;
        }

      double gainStretch = 1.0;
      
      int drawHeight = height;
      int drawWidth = width;
    
      if (this.pageRule == J2PanelPrinter.SHRINK_TO_FIT)
        {
        // scale factor for the entire panel

        double stretchX = this.fitRatio(width, paperWidth);
        double stretchY = this.fitRatio (height, paperHeight

      ) ;
        double pageStretch = Math.min (stretchX, stretchY

      ) ;
        double fullPageStretch = Math.min (fitRatio (width,
                                                  availableWidth), fitRatio (height, availableHeight)) ;

        // If a full page would give a larger scale, wait for the next page
            
        if (pageStretch < fullPageStretch)
          {
          this.usedWidth = 0;
          this.usedHeight = 0;
          this.doneX = false;
          this.doneY = false;
          return;
          }

        gainStretch = pageStretch;
      
        paperWidth /= gainStretch;
        paperHeight /= gainStretch;
        }
      else if (this.pageRule == J2PanelPrinter.SHRINK_TO_WIDTH)
        {
        // scale factor for the panel width

        double stretchX = fitRatio (width, paperWidth);

        if (drawHeight > (int)(paperHeight/stretchX))
          {
          if (paperHeight <
              (int)(this.getMaximumPaginationGap()*availableHeight))
            {
            this.doneY = false;
            this.doneX = false;
            this.usedHeight = 0;
            this.usedWidth = 0;

            return;
            }
          }

        gainStretch = stretchX;
      
        paperWidth /= gainStretch;
        paperHeight /= gainStretch;

        // cut the draw box to what fits on the paper

        drawHeight = Math.min (
          height - this.origin.y, paperHeight);
        }
    
      // offset from the alignment
      double x=0, y=0;
      
      if (this.horizontalAlignment == CENTER)
        {
        x = (paperWidth-drawWidth)/2.;
        }
      
      else if (this.horizontalAlignment == RIGHT)
        {
        x = paperWidth-drawWidth;
        }

      if (this.verticalAlignment == CENTER)
        {
        y = (paperHeight-drawHeight)/2.;
        }
      
      else if (this.verticalAlignment == BOTTOM)
        {
        y = paperHeight-drawHeight;
        }

      if (g != null)
        {
        Graphics2D ag2d = (Graphics2D)g;
        AffineTransform oldTrans = ag2d.getTransform();
      
        ag2d.scale(gainStretch, gainStretch);
        ag2d.translate(x, y);
        if (this.outsideLines)
          {
          ag2d.translate(1,1);
          }
        
        ag2d.translate(-this.origin.x, -this.origin.y);
        
        ag2d.setClip(
          this.origin.x, this.origin.y, drawWidth, drawHeight);

        if (this.whiteBackground) // white background
          {
          bkcolor = this.component.getBackground();
          this.component.setBackground(Color.white);
          }

        try
          {
          this.component.print(ag2d);
          }
        catch (Exception ex)
          {
          System.err.println (
            J2PanelPrinter.strings[8]);
          ex.printStackTrace();
          }
        
        if (this.whiteBackground) // restore the component color
          {
          this.component.setBackground(bkcolor);
          }

        // draw the outside line box
        if (this.outsideLines)
          {
          ag2d.setColor(this.outsideLineColor);
          ag2d.translate (-1, -1) ;
          ag2d.setClip (
            this.origin.x-1, this.origin.y-1, drawWidth+1, drawHeight+1);
          ag2d.drawRect (0, 0, width-1, height-1);
          }
      
        ag2d.setTransform(oldTrans);
        }
    
      this.doneX = this.origin.x+drawWidth >= width;
      this.doneY = this.origin.y+drawHeight >= height;

      this.usedWidth = (
        this.horizontalAlignment == LEFT) ?
        drawWidth : paperWidth;
    
      this.usedHeight = (
        this.verticalAlignment == TOP) ?
        drawHeight : paperHeight;

      this.origin.y += drawHeight;

      this.usedWidth *= gainStretch;
      this.usedHeight *= gainStretch;

      return;
      }

    if (this.pageRule == J2PanelPrinter.TILE || 
        this.pageRule == J2PanelPrinter.BREAK_ON_COMPONENTS)
      // tile or break on components
      {
      int width = this.component.getSize().width;
      int height = this.component.getSize().height;
      
      if (width == 0 || height == 0)
        {
        this.usedWidth = 0;
        this.usedHeight = 0;
        this.doneX = true;
        this.doneY = true;

        return;
        }
      
      if (this.outsideLines)
        {
        height += 2 ;
        width += 2 ;
        }

      // the part of the component not printed yet

      int drawHeight = height - this.origin.y;
      int drawWidth = width - this.origin.x;
    
      if (this.pageRule == J2PanelPrinter.TILE)
        {
        if (drawHeight > paperHeight)
          {
          if (paperHeight <
              (int)(this.getMaximumPaginationGap()*availableHeight))
            {
            this.doneY = false;
            this.doneX = false;
            this.usedHeight = 0;
            this.usedWidth = 0;

            return;
            }

          drawHeight = paperHeight;
          }

        if (drawWidth > paperWidth)
          {
          if (paperWidth <
              (int)(this.getMaximumPaginationGap()*availableWidth))
            {
            this.doneY = false;
            this.doneX = false;
            this.usedHeight = 0;
            this.usedWidth = 0;

            return;
            }

          drawWidth = paperWidth;
          }
        }
      else if (this.pageRule == J2PanelPrinter.BREAK_ON_COMPONENTS)
        {
        if (drawHeight > paperHeight)
          {
          if (paperHeight <
              (int)(this.getMaximumPaginationGap()*availableHeight))
            {
            this.doneY = false;
            this.doneX = false;
            this.usedHeight = 0;
            this.usedWidth = 0;

            return;
            }

          drawHeight = paperHeight;

          if (this.component instanceof Container)
            {
            Component[] comps = ((Container)this.component).getComponents();
            for (int i=0; i<comps.length; i++)
              {
              Rectangle b = comps[i].getBounds();
              int yBot = b.y - this.origin.y;

              // move the cut above a component it would split

              if (drawHeight >= yBot && drawHeight < yBot + b.height)
                {
                if (drawHeight == yBot + b.height -1)
                  {
                  break;
                  }
                
                drawHeight = yBot-1;

                // rescan from the first component
                i = -1;
                }
              }
            }

          if (drawHeight < 0)
            {
            drawHeight = paperHeight;
            }
          }
        
        if (drawWidth > paperWidth)
          {
          if (paperWidth <
              (int)(this.getMaximumPaginationGap()*availableWidth))
            {
            this.doneY = false;
            this.doneX = false;
            this.usedHeight = 0;
            this.usedWidth = 0;

            return;
            }

          drawWidth = paperWidth;

          if (this.component instanceof Container)
            {
            Component[] comps = ((Container)this.component).getComponents();
            for (int i=0; i<comps.length; i++)
              {
              Rectangle b = comps[i].getBounds();
              int xBot = b.x - this.origin.x;

              // move the cut left of a component it would split

              if (drawWidth >= xBot && drawWidth < xBot + b.width)
                {
                if(drawWidth == xBot + b.width - 1)
                  {
                  break;
                  }
                
                drawWidth = xBot-1;

                // rescan from the first component
                i = -1;
                }
              }
            }

          if (drawWidth < 0)
            {
            drawWidth = paperWidth;
            }
          }
        }

      // offset from the alignment
      double x=0, y=0;
      
      if (this.horizontalAlignment == CENTER)
        {
        x = (paperWidth-drawWidth)/2.;
        }
      
      else if (this.horizontalAlignment == RIGHT)
        {
        x = paperWidth-drawWidth;
        }

      if (this.verticalAlignment == CENTER)
        {
        y = (paperHeight-drawHeight)/2.;
        }
      
      else if (this.verticalAlignment == BOTTOM)
        {
        y = paperHeight-drawHeight;
        }

      if (g != null)
        {
        Graphics2D ag2d = (Graphics2D)g;
        AffineTransform oldTrans = ag2d.getTransform();
      
        ag2d.translate(x, y);
        if (this.outsideLines)
          {
          ag2d.translate(1,1);
          }
        
        ag2d.translate(-this.origin.x, -this.origin.y);
        
        ag2d.setClip(
          this.origin.x, this.origin.y, drawWidth, drawHeight);

        if (this.whiteBackground) // white background
          {
          bkcolor = this.component.getBackground();
          this.component.setBackground(Color.white);
          }

        try
          {
          this.component.print(ag2d);
          }
        catch (Exception ex)
          {
          System.err.println (
            J2PanelPrinter.strings[9]);
          ex.printStackTrace();
          }
        
        if (this.whiteBackground) // restore the component color
          {
          this.component.setBackground(bkcolor);
          }

        // draw the outside line box
        if (this.outsideLines)
          {
          ag2d.setColor(this.outsideLineColor);
          ag2d.translate (-1, -1) ;
          ag2d.setClip (
            this.origin.x-1, this.origin.y-1, drawWidth+1, drawHeight+1);
          ag2d.drawRect (0, 0, width-1, height-1);
          }
      
        ag2d.setTransform(oldTrans);
        }

      if (drawWidth <= 0 || drawHeight <= 0)
        {
        // nothing could be placed on this page
        this.doneY = false;
        this.doneX = false;

        this.usedHeight = 0;
        this.usedWidth = 0;

        return;
        }
    
      this.doneX = this.origin.x+drawWidth >= width;
      this.doneY = this.origin.y+drawHeight >= height;

      this.usedWidth = (
        this.horizontalAlignment == LEFT) ?
        drawWidth : paperWidth;
    
      this.usedHeight = (
        this.verticalAlignment == TOP) ?
        drawHeight : paperHeight;
    
      // move to the next row when the current one is done

      this.origin.x += drawWidth;
      if (this.origin.x < width)
        {
        return;
        }
    
      this.origin.x = 0;
      this.origin.y += drawHeight;
      }
    }

  private double fitRatio(int fullLength, int availableLength)
    {
    if (fullLength < availableLength)
      {
      return 1.;
      }
    
    return availableLength/ (double) fullLength ;
    }
  
  /** Returns the width used by the last call to |printFlowable|. */

  public int usedX()
    {
    return this.usedWidth;
    }

  /** Returns the height used by the last call to |printFlowable|. */

  public int usedY()
    {
    return this.usedHeight;
    }

  /**
   * Returns true when the last printed piece reached the right edge
   * of the component.
   */

  public boolean doneX()
    {
    return this.doneX;
    }

  /**
   * Returns true when the last printed piece reached the bottom edge
   * of the component.
   */

  public boolean doneY()
    {
    return this.doneY;
    }

  /**
   * Resets the printing position to the top left of the component.
   */

  public void resetFlowable()
    {
    this.origin = new Point(0,0);
    this.doneY = false;
    this.doneX = false;
    
    this.usedHeight = 0;
    this.usedWidth = 0;
    }

  final long getSerialVersionId()
    {
    return(2943723732452240L);
    }

  /* Default left header. */
  
  final Object getDefaultHeaderLeft(int pageNumber)
    {
    return J2PanelPrinter.strings[6];
    }

  /* Default center header. */

  final Object getDefaultHeaderCenter(int pageNumber)
    {
    return J2PanelPrinter.strings[10];
    }

  /* Default right header. */

  final Object getDefaultHeaderRight(int pageNumber)
    {
    return J2PanelPrinter.strings[2];
    }

  /* Default header font. */

  final Font getDefaultHeaderFont(int pageNumber)
    {
    return new Font(J2PanelPrinter.strings[11], Font.PLAIN, 10);
    }

  /** Sets the component that is printed; null is replaced by an
      empty |JPanel|. */
  
  public void setComponent(Component component)
    {
    if (component == null)
      {
      this.component = new JPanel();
      }
    else
      {
      this.component = component;
      }

    this.needsRelayout = true;
    
    this.firePropertyChanged(J2PanelPrinter.strings[1]);
    }

  /** Returns the component currently used for printing. */
      
  public synchronized Component getComponent()
    {
    return this.component;
    }

  /** Sets the |JPanel| that is printed. This is a convenience method
      that produces the same result as |setComponent|. */

  public void setPanel(JPanel jpanel)
    {
    this.setComponent(jpanel);
    }

  /* Sets an image to be printed. */

  public void setImage(Image image)
    {
    this.setComponent(new ImagePanel(image));
    }

  /** Sets the horizontal alignment on the page:
      -1 left, 0 center, 1 right. */

  public void setHorizontalAlignment(int horizontalAlignment)
    {
    this.horizontalAlignment = horizontalAlignment;
    this.firePropertyChanged(J2PanelPrinter.strings[0]);
    }

  /** Gets the horizontal alignment on the page. */

  public synchronized int getHorizontalAlignment()
    {
    return this.horizontalAlignment;
    }

  /** Sets the vertical alignment on the page:
      -1 top, 0 center, 1 bottom. */

  public void setVerticalAlignment(int verticalAlignment)
    {
    this.verticalAlignment = verticalAlignment;
    this.firePropertyChanged(J2PanelPrinter.strings[5]);
    }

  /** Gets the vertical alignment on the page. */

  public synchronized int getVerticalAlignment()
    {
    return this.verticalAlignment;
    }

  /** Sets the page rule (|SHRINK_TO_FIT|, |TILE|,
      |BREAK_ON_COMPONENTS| or |SHRINK_TO_WIDTH|). */

  public void setPageRule(int pageRule)
    {
    this.pageRule = pageRule;
    this.firePropertyChanged(J2PanelPrinter.strings[12]);
    }

  /** Gets the page rule currently used for printing. */

  public synchronized int getPageRule()
    {
    return this.pageRule;
    }

  /** Sets whether the component background is made white while printing. */

  public void setWhiteBackground(boolean whiteBack)
    {
    this.whiteBackground = whiteBack;
    this.firePropertyChanged(J2PanelPrinter.strings[3]);
    }

  /** Returns whether the component background is made white while printing. */
  
  public synchronized boolean isWhiteBackground()
    {
    return this.whiteBackground;
    }

  /** Sets whether a box is drawn around the component. */

  public void setOutsideLines(boolean outsideLineSet)
    {
    this.outsideLines = outsideLineSet;
    this.firePropertyChanged(J2PanelPrinter.strings[13]);
    }

  /** Returns whether a box is drawn around the component. */

  public synchronized boolean isOutsideLines()
    {
    return this.outsideLines;
    }

  /** The color to draw the outside line with, if <code>isOutsideLines()</code>
      is true. */

  public void setOutsideLineColor(Color outsideLineColorParam)
    {
    this.outsideLineColor = outsideLineColorParam;
    this.firePropertyChanged(J2PanelPrinter.strings[14]);
    }

  public synchronized Color getOutsideLineColor()
    {
    return this.outsideLineColor;
    }

  /** Sets the maximum pagination gap as a fraction of the page;
      values of 1.0 or more are limited to 0.99. */

  public synchronized void setMaximumPaginationGap(double maximumPaginationGap)
    {
    this.maximumPaginationGap = maximumPaginationGap;

    if (this.maximumPaginationGap >= 1.0)
      {
      this.maximumPaginationGap = 0.99;
      }
    
    this.firePropertyChanged(J2PanelPrinter.strings[4]);
    }

  /** Returns the maximum pagination gap. */
  
  public synchronized double getMaximumPaginationGap()
    {
    return this.maximumPaginationGap;
    }

  /** Adds a listener for changes of the printer's properties.

      @param listener the listener to add
      */

  public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    this.changeSupport.addPropertyChangeListener(listener);
    super.addPropertyChangeListener(listener);
    }

  /** Removes a listener for changes of the printer's properties.

      @param listener the listener to remove
      */

  public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    this.changeSupport.removePropertyChangeListener(listener);
    super.removePropertyChangeListener(listener);
    }
  
  private void firePropertyChanged(String propertyToSet)
    {
    this.changeSupport.firePropertyChange(propertyToSet, null, null);
    }

  private static String[] strings = {
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode("")),
    decode(encode(""))
  };

  private static char[] encode(String stringParam)
    {
    char[] charParam = stringParam.toCharArray();

    if (charParam.length == 1)
      {
      charParam[0] ^= 19; 
      }
    
    return charParam;
    }

  private static String decode(char[] charParam)
    {
    for (int i=0, length=charParam.length; i<length; i++)
      {
      switch (i%5)
        {
        case(0):
          charParam[i] ^= 23; break;
        case(1):
          charParam[i] ^= 85; break;
        case(2):
          charParam[i] ^= 105; break;
        case(3):
          charParam[i] ^= 24; break;
        default:
          charParam[i] ^= 19; break;
        }
      };
    
    return new String(charParam).intern();
    }
}
