package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**

com.pridarel.j2printerworks.J2FlowPrinter accepts a Vector of Flowables or a single Flowable and prints them one after another.
A J2Pageable in the sequence is printed at its own scale.

@see Flowable

*/

public class J2FlowPrinter extends J2Pageable
{

    private Vector flowables = new Vector();
    private int currentIndex = 0;
    private boolean resetPending = true;

    // FLOWABLE SUPPORT

    private int usedHorizontal = 0;
    private int usedVertical = 0;
    private boolean horizontalDone = false;
    private boolean verticalDone = false;

    private PropertyChangeSupport changeSupport =
            new PropertyChangeSupport( this );

    /**
     * bean prop.
     */

    public void setFlowables(Vector value) {
        flowables = value;

        fireChange(xorText(""));

    }

    public synchronized Vector getFlowables() {
        return flowables;
    }

    /**
     * convenience method - replaces our flowables with a new empty vector.
     */

    public void clearFlowables() {

        Vector newflowables = new Vector();
        setFlowables( newflowables );
    }

    synchronized public Vector addFlowable( Flowable f )
                      {
        if ( flowables.contains( f )) {
            // already present - warn and leave the vector unchanged
            System.err.println(xorText(""));
        }
        else {
            flowables.addElement( f );
            setFlowables( flowables );
        }
        return flowables;
    }

    /**
     * explicity - replace our vector of flowables with one holding just the new one
     */

    synchronized public Vector setFlowable( Flowable f )
    {
        Vector flows = new Vector();
        flows.addElement( f );
        setFlowables( flows );
        return flows;
    }

    /**
     * Convenience constructor
     */

    public J2FlowPrinter( Vector arg ) {
        this();
        setFlowables( arg );
    }

    /**
     * Convenience constructor
     */

    public J2FlowPrinter( Flowable arg ) {
        this();
        setFlowable( arg );
    }

    /**
     * The bean no args constructor - also our default use case
     */

    public J2FlowPrinter() {
        clearFlowables();
    }

    public void dispose() {
        super.dispose();
        flowables = null;
    }

    //
    // INTERFACE METHODS
    //

    /**
     * This is the core rendering routine of the Flow printer.
     * Before we do anything else, we present all Flowables with a 'reset' message, just in case it was reused.
     */

    public void printFlowable(Graphics g,
                              int width,
                              int height,
                              int fitwidth,
                              int fitheight)
        {

    if ( resetPending )
          {
        Enumeration e = flowables.elements();
        while (e.hasMoreElements()) {
            Flowable f = (Flowable) e.nextElement();
            f.resetFlowable();
            }
        resetPending = false;
      }

    if ( currentIndex >= flowables.size() ) {
        usedVertical = 0;
        usedHorizontal = 0;
        verticalDone = true;
        horizontalDone = true;
        return;
    }

        Flowable f = (Flowable)flowables.elementAt( currentIndex );

    double scale = ( f instanceof J2Pageable
                     ) ? ( ( J2Pageable ) f ).getScale()
                      : -1.0;
        boolean scaleFlag = scale > 0.0;

    if ( scaleFlag ) {
      Graphics2D g2d = ( Graphics2D ) g;
      AffineTransform at = saveTransform2(g2d);
      Shape ao = saveClip2(g2d);
        scaleGraphics2(g2d, scale, scale);

      f.printFlowable(g2d,
                      (int)(width / scale),
                      (int)(height / scale),
                      (int)(fitwidth / scale),
                      (int)(fitheight / scale));
      usedHorizontal = f.usedX();
      usedVertical = f.usedY();
      horizontalDone = f.doneX();
      verticalDone = f.doneY();

      // Scale the used extents back to the caller's units.

        usedHorizontal = (int)Math.ceil(usedHorizontal * scale);
      usedVertical = (int)Math.ceil(usedVertical * scale);
      restoreTransform2(g2d, at);
        restoreClip2(g2d, ao);
    }

    else {
      f.printFlowable(g,
                      width,
                      height,
                      fitwidth,
                      fitheight);
      usedHorizontal = f.usedX();
      usedVertical = f.usedY();
      horizontalDone = f.doneX();
      verticalDone = f.doneY();
    }
    if ( horizontalDone && verticalDone)
      currentIndex++;

    if ( horizontalDone && verticalDone && usedVertical == 0 && currentIndex < flowables.size() ) {
      // a part that is done having used no height: the next part goes on here
      printFlowable(g, width, height, fitwidth, fitheight);
      return;
    }

    if ( currentIndex < flowables.size() )
              verticalDone = false; // done with this one but more to follow
            }

    private void scaleGraphics2(Graphics2D g2, double x, double y) {
            if (g2 != null)
                 g2.scale(x, y);
    }

    private void restoreTransform2(Graphics2D g2, AffineTransform at)
    {
        if (g2 != null)
          g2.setTransform(at);
    }

    private AffineTransform saveTransform2(Graphics2D g2d)
    {
        AffineTransform at = null;
      if (g2d != null)
          at = g2d.getTransform();
      return at;
    }

        private void restoreClip2(Graphics2D g2d, Shape ao)
    {
        if (g2d != null)
          g2d.setClip(ao);
    }

        private Shape saveClip2(Graphics2D g2d)
    {
        Shape ao = null;
        if (g2d != null) {
          ao = g2d.getClip();
      }
      return ao;
    }

    // FLOWABLE SUPPORT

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
        currentIndex = 0; // start again from the first flowable
        resetPending = true; // pass reset to all elements on the next print
      }

    final long getKeyCode() {
        return 2943723732452240L;
    }

    final Object getPlaceholder(int mode) {
        return xorText("");
    }

    final Object getBlank(int mode) {
        return xorText("");
    }

    final Object getEmptyText(int mode) {
        return xorText("");
    }

    final Font createDefaultFont(int mode) {

        return new Font(xorText(""), Font.PLAIN, 10);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
        super.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
                    {
        changeSupport.removePropertyChangeListener(listener);
        super.removePropertyChangeListener(listener);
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
                    c[i] = (char)(c[i] ^ 'c');
                    break;
                case 1:
                    c[i] = (char)(c[i] ^ '\\');
                    break;
                case 2:
                    c[i] = (char)(c[i] ^ 29);
                    break;
                case 3:
                    c[i] = (char)(c[i] ^ 59);
                    break;
                default:
                    c[i] = (char)(c[i] ^ 27);
                    break;
            }
            }
            return new String(c);
        }
  }
