/*
 * Prints a JList as a flowable that may span several pages. Each printFlowable call gets the
 * current area and the size of the next one. It scales the list down to fit the width, picks the
 * rows that fit the remaining height starting at offset, and paints that slice through a
 * translated, clipped Graphics2D. It then records usedX/usedY and doneX/doneY for the caller.
 * Progress is held in lastIndex and offset between calls, and resetFlowable clears it. Every
 * setter fires a property change through propertySupport.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class J2ListPrinter extends J2Pageable
{
   private int horizontalAlign;
   private int verticalAlign;
   private boolean outsideLines;
   private Color outsideLineColor;
   
   /**
    * Fraction of the next area's height; a row taller than the space left is deferred when the
    * current space is at or below that share. setMaximumPaginationGap keeps it below 1.
    */
   private double maximumPaginationGap;
   /**
    * One past the last fully printed row, or the split row itself; it is compared with the row at
    * the slice bottom to detect a single row taller than the space.
    */
   private int lastIndex;
   
   /**
    * Y position, in list coordinates, where the next slice starts.
    */
   private int offset;
   /**
    * Size of the last printed slice in device units, returned by usedY and usedX.
    */
   private int usedHeight;
   private int usedWidth;
   
   private boolean doneYFlag;
   private boolean doneXFlag;
   private PropertyChangeSupport propertySupport;
   
 
 
    private static String[] strings =
	{
	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

	    decode(prepare("")),

     };

    private JList list = null;
    private JFrame frame = null;
    
    /**
     * Set by setList and dispose so that the next printFlowable lays the list out again, once.
     */
    private boolean layoutDirty = true;
    
    /**
     * propertySupport must exist before setList and initDefaults run, because their setters fire
     * through it.
     */
    public J2ListPrinter()
    {
	super();
	propertySupport = new PropertyChangeSupport(this);
	setList(new JList());
	initDefaults();
    } //J2ListPrinter

    public J2ListPrinter(JList listInstance)
    {
	super();
	propertySupport = new PropertyChangeSupport(this);
	setList(listInstance);
	initDefaults();
    } //J2ListPrinter

    /**
     * A gap of 0.2 defers a too-tall row when at most a fifth of the next area's height is left on
     * this page.
     */
    private void initDefaults()
    {
	//default settings
	setHorizontalAlignment(J2Label.CENTER);
	setVerticalAlignment(TOP);
	setOutsideLines(false);
	setOutsideLineColor(Color.black);

	setMaximumPaginationGap(0.2);
    } //initDefaults

    /**
     * Hides and disposes the layout frame and marks the layout dirty, so a later print lays the
     * list out afresh.
     */
    public void dispose()
    {
	super.dispose();
	list = null;
	outsideLineColor = null;

	if (frame != null)
	{
	    frame.setVisible(false);
	    frame.dispose();
	    frame = null;
	} //endif

	layoutDirty = true;
    } //dispose

   
   public void printFlowable(Graphics g, 
                               int areaWidth, int areaHeight,
                               int nextWidth, 
                               int nextHeight) 
   {
      // When isInFrame reports false, the list is packed inside a scroll pane in a frame placed at
      // the screen's bottom-right corner and never shown. Any exception here is swallowed, and
      // printing goes on with the list sized to its preferred size.
      if (layoutDirty && !isInFrame(list))
      {
		if (frame == null)
		{
		    try
		    {
			frame = new JFrame(strings[7]);

			int width, height;

			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			width = dim.width - 1;
			height = dim.height - 1;

			frame.setLocation(width, height);

			frame.getContentPane().removeAll();
			frame.getContentPane().add(new JScrollPane(list), java.awt.BorderLayout.CENTER);
			frame.pack();
		    } catch (Exception err) {
		    }
		}
		
		// Fixing the size at the preferred size makes locationToIndex and getCellBounds match the
		// painted geometry.
		list.setSize(list.getPreferredSize());

		layoutDirty = false;
	} //endif
      
        Color saveColor = Color.white;
        double origX;  //horizontal start position for embedded component
        int origWidth, origHeight; //initial width and height for embedded component

        //obtain the size of the embedded component
	Dimension dim = list.getPreferredSize();
	origWidth = dim.width;   
	origHeight = dim.height;
	
	int width, height;

	origX = 0;
	// A list with zero width or height reports itself done with nothing used.
	if (origWidth == 0 || origHeight == 0) 
        {
         //nothing to print
	      usedWidth = 0;
	      usedHeight = 0;
	      doneXFlag = true;
	      doneYFlag = true;
			
	    return;
      } //endif

	width = origWidth; 
	height = origHeight; 

	// The outline takes one extra pixel on each side.
	if (outsideLines) {
	    width += 2; 
	    height += 2;
	} //endif

	// If this area would shrink the list more than the next area would, nothing is printed, so the
	// list waits for the wider area. For example, width 500 on area 400 gives 0.8, while next
	// width 600 gives 1, so the method returns.
	double scaleFactor = scaleFactor(width,areaWidth);
	double minScaleFactor = scaleFactor(width, nextWidth);
      
        if (scaleFactor < minScaleFactor)
        {
	    //print dims must be >= minimum dims
	    usedWidth = 0;
	    usedHeight = 0;
	    doneXFlag = false;
	    doneYFlag = false;
	    
	    return;
        } //endif

	// Converts the area into list coordinates; areaHeight 300 at scale 0.8 gives 375.
	int physicalWidth = (int) (areaWidth / scaleFactor);
	int physicalHeight = (int) (areaHeight / scaleFactor);
	int segmentHeight =-1;
      
      int topY = offset;

      //do these steps to get the actual height used by the list
      int listStart = topY + physicalHeight;
      // Finds the row at the bottom edge of the slice. A slice that reaches past the list's end
      // uses the last row, and -1 means no row, so the list is treated as done.
      int index = list.locationToIndex(new Point(0, listStart)) ;
      if (listStart >= dim.height)
	  index = list.getModel().getSize()-1;

      int finalIndex;

      if (index == -1)  { 
	usedWidth = 0;
	usedHeight = 0;
	doneXFlag = true;
	doneYFlag = true;

	return;
      } //endif

      Rectangle bounds = list.getCellBounds(index,index) ;

      // A single row is taller than the space. With nextHeight 500 and gap 0.2 the threshold is
      // 100: a space of 80 defers the row, and a space of 150 fills the page with part of it.
      if (lastIndex == index && bounds.y+bounds.height-offset > physicalHeight)
      {
	  // a single cell is taller than the remaining space
	if (physicalHeight >= nextHeight)  { //fillup for entire page
				    finalIndex = index+1;
				    segmentHeight = physicalHeight;
				    topY+=segmentHeight;
				}else if (physicalHeight > (int) (getMaximumPaginationGap()*nextHeight)) {
				//stop at physicalHeight because could not reasonably fill the maximum pagination gap
				    finalIndex = index+1;
				    segmentHeight = physicalHeight;
				    topY+=segmentHeight;
				}else {
				//nothing printed on this page
				    doneYFlag = false;
				    doneXFlag = false;
				    usedWidth = 0;
				    usedHeight = 0;

				    return;
				} //endif
      } else { //endif
	  // The slice normally ends after the bottom row. If that row overruns, the slice ends at the
	  // row's top and the row starts the next slice. For example, with topY 0, height 375 and a
	  // row at y 360 of height 30, 390 > 375, so the segment is 360 and the row is left
	  // unfinished.
	  segmentHeight = (bounds.y + bounds.height) - topY;

	  if (segmentHeight > physicalHeight) //need to split
	  {
	      segmentHeight = (bounds.y) - topY;
	      finalIndex = index; //not totally drawn
	      topY+=segmentHeight;
	  }else //not splitting here
	  {
	      segmentHeight = (bounds.y + bounds.height) - topY;
	      Border b = list.getBorder();
	      if (b != null) {
		  // When the slice ends on a whole row, the bottom border inset is added so it is painted
		  // too.
		  segmentHeight+=b.getBorderInsets(list).bottom; //borders accounted for
	      } //endif

	      finalIndex = index+1;
	      topY+=segmentHeight;
	  } //endelse
      } //endelse
      
      
      origX = 0;
      double dy=0;
      
      // Alignment offsets are in list coordinates, inside the scaled area.
      if (horizontalAlign == CENTER) {
	  origX = (physicalWidth-width)/2.0; 
      }else if (horizontalAlign == RIGHT) {
	  origX = physicalWidth-width;
      } //end if-elseif
 
      dy = 0.0d;
      if (verticalAlign == CENTER) 
      {
	  dy = (physicalHeight-segmentHeight)/2.0;		
      }else if (verticalAlign == BOTTOM) 
      {
	  dy = (physicalHeight-segmentHeight);
      } //endif
      
      if (g != null) {
	  Graphics2D g2 = (Graphics2D)g;
	  
	  AffineTransform oldTransform = g2.getTransform();

          // The order matters: scale first, then align, then the outline inset, then shift by
          // -offset so list y = offset lands at the slice top. The clip, given in list
          // coordinates, limits painting to the slice.
          g2.scale(scaleFactor, scaleFactor);
          
          g2.translate(origX, dy);
      
          if (outsideLines) {
              g2.translate(1,1);
          } //endif
 
          
   	   //only make a small print region at a time
          g2.translate(0,-offset);
          // Only the rows of this slice are painted, even though list.print draws the whole list.
          g2.setClip(0, offset, origWidth, segmentHeight);
	  
	  try {
	      list.print(g2);
	  } catch (Exception exc) {
	      // Print failures are logged and not thrown; the usage values below are still recorded.
	      System.err.println(strings[8]);
	      exc.printStackTrace();  // it has a print exception
	  } //end catch
 
	  if (outsideLines) {
	      g2.setColor(outsideLineColor);
	      g2.translate(-1,-1);
              
              // The outline rectangle spans the whole list but is clipped to this slice, widened
              // by 2 to include its line pixels.
              g2.setClip(0, offset, width, segmentHeight+2);
	      g2.drawRect(0,0,width-1, height-1);
	  } //endif
              
 	  g2.setTransform(oldTransform);
      } //endif
      
     // LEFT reports the list width and the other alignments the full area width. TOP reports the
     // slice height capped by the list height left, and other alignments the full area height.
     // Both are then scaled to device units, so 360 at 0.8 gives 288.
     usedWidth = horizontalAlign == LEFT ? width : physicalWidth;
     usedHeight =  verticalAlign == TOP ? Math.min(segmentHeight,height-offset) : physicalHeight;
    
     usedWidth =  (int)(usedWidth * scaleFactor);
     usedHeight = (int)(usedHeight * scaleFactor);

                         
     doneXFlag = true;
     // Vertical printing is done once finalIndex reaches the row count; otherwise the next call
     // resumes at topY.
     doneYFlag = finalIndex >= list.getModel().getSize();
     this.lastIndex = finalIndex;
     this.offset = topY ;  
     
  } //printFlowable

   /**
    * Returns 1 when the size fits, so lists are never enlarged, and otherwise available/size; for
    * example, 800 into 600 gives 0.75.
    */
   private double scaleFactor(int size, int available) 
   {
      double result = 0 ; 
      
      if (size < available)
         result = 1 ; //clip on borders instead
      else
         result = (double)available/(double)size ;
      
      return (result) ;
   } //scaleFactor
  
   public int usedX()
   {
      return (usedWidth) ;
   } //usedX
   
   public int usedY()
   {
      return (usedHeight);
   } //usedY
   
   public boolean doneX()
   {
      return (doneXFlag);
   } //doneX
   
   public boolean doneY()
   {
      return (doneYFlag);
   } //doneY
   
   /**
    * Restarts printing from the top of the list; call it before printing the list again.
    */
   public void resetFlowable()
   {
      lastIndex = 0;
      offset = 0;
      doneYFlag = false;
      doneXFlag = false;
      usedHeight = 0;
      usedWidth = 0;
   } //resetFlowable

   /**
    * Forwards to the two-argument overload with 1 as its first argument.
    */
   public void setMaximumPages(int maximumPages) {
	setMaximumPages(1, maximumPages);
   } //setMaximumPages 

   
   final long getSerialVersionId()
   {   
      return (getSerialKey());
   } //getSerialVersionId
   
   private final long getSerialKey()
   {
      return (2943723732452240L);
   } //getSerialKey
   
   /**
    * The default header parts come from the string table and do not vary with pageNumber.
    */
   final Object getDefaultHeaderLeft(int pageNumber)
   {
      return (strings[3]);
   } //getDefaultHeaderLeft
   
   final Object getDefaultHeaderCenter(int pageNumber)
   {
      return (strings[11]);
   } //getDefaultHeaderCenter
   
   final Object getDefaultHeaderRight(int pageNumber)
   {
      return (strings[1]);
   } //getDefaultHeaderRight
   
   final Font getDefaultHeaderFont(int pageNumber)
   {
      return (new Font(strings[9], Font.PLAIN, 10));
   } //getDefaultHeaderFont
   
   /**
    * With debugFlag zero, a null argument is replaced by a new empty JList; any change marks the
    * layout dirty.
    */
   public void setList(JList listInstance)
   {
	if (listInstance == null) 
	{
	    this.list = new JList();
	    boolean debugCond0 = J2Pageable.debugFlag != 0;
	    boolean debugCond1 = !(debugCond0);
	    if ((debugCond1 = !debugCond1))
	    {
		this.list = listInstance;
	    } //endif
	}else {
	    this.list = listInstance;
	} //endif
	layoutDirty = true;
	this.firePropertyChanged(strings[12]);
   } //setList
   
   public synchronized JList getList()
   {
      return (list);
   } //getList
   
   public void setHorizontalAlignment(int alignment)
   {
      this.horizontalAlign = alignment;
      this.firePropertyChanged(strings[5]);
   } //setHorizontalAlignment
   
   public synchronized int getHorizontalAlignment()
   {
      return (horizontalAlign);
   } //getHorizontalAlignment
   
   public void setVerticalAlignment(int alignment)
   {
      this.verticalAlign = alignment;
      this.firePropertyChanged(strings[2]);
   } //setVerticalAlignment
   
   public synchronized int getVerticalAlignment()
   {
      return (verticalAlign);
   } //getVerticalAlignment
   
   public void setOutsideLines(boolean outsideLines) 
   {
      this.outsideLines = outsideLines;
      this.firePropertyChanged(strings[0]);
   } //setOutsideLines
   
   public synchronized boolean isOutsideLines()
   {
      return (outsideLines);
   } //isOutsideLines
   
   public void setOutsideLineColor(Color outsideLineColor)
   {
      this.outsideLineColor = outsideLineColor;
      this.firePropertyChanged(strings[10]);
   } //setOutsideLineColor
   
   public synchronized Color getOutsideLineColor()
   {
      return (outsideLineColor);
   } //getOutsideLineColor
   
   /**
    * Values at or above 1 become 0.99, so the deferral threshold in printFlowable stays below the
    * next area's height.
    */
   public synchronized void setMaximumPaginationGap(double maxPaginationGap)
   {
      this.maximumPaginationGap = maxPaginationGap;
      if (this.maximumPaginationGap >= 1.0d)
	  this.maximumPaginationGap = 0.99d;
      this.firePropertyChanged(strings[4]);
   } //setMaximumPaginationGap
   
   public synchronized double getMaximumPaginationGap()
   {
      return (maximumPaginationGap);
   } //getMaximumPaginationGap
   
   /**
    * Listeners are registered both here, for this class's properties, and on the superclass.
    */
   public void addPropertyChangeListener(PropertyChangeListener propListener)
   {
      propertySupport.addPropertyChangeListener(propListener);
      super.addPropertyChangeListener(propListener);
   }  //addPropertyChangeListener
   
   public void removePropertyChangeListener(PropertyChangeListener propListener)
   {
      propertySupport.removePropertyChangeListener(propListener);
      super.removePropertyChangeListener(propListener);
   }  //removePropertyChangeListener
   
   /**
    * Old and new values are both null, so PropertyChangeSupport fires on every call rather than
    * suppressing equal values.
    */
   private void firePropertyChanged(String propName)
   {
      propertySupport.firePropertyChange(propName, null, null);
   } //firePropertyChanged
   
   /**
    * Only a one-character input has that character XORed with 62; any other length passes through
    * unchanged.
    */
   private static char[] prepare(String str)
   {
      char[] rStrChars = str.toCharArray() ;
      
      if (rStrChars.length == 1)
         rStrChars[0]^=62;

      return (rStrChars);
   } //prepare

   /**
    * XORs each character in place with a five-entry key cycled by index % 5, then interns the
    * resulting string.
    */
   private static String decode(char[] rStrChars)
   {
      int limit = (rStrChars.length);
      int index;
         
      for (index = 0; index < limit ; index++) 
      {   
         rStrChars[index] ^= 
                (int)(new int[]{0x19,0x05,0x40,0x1f,0x3e})[index%5];      
      } 
         
      return (new String(rStrChars).intern());                
   } //decode 

} //J2ListPrinter
