/*
 * Prints a Swing text component as a series of page-sized horizontal strips. The constructors
 * choose or build the component, and initialize then sets the defaults. Each call to printFlowable
 * lays out a working component at a fixed width in an off-screen frame. It then finds how much of
 * the model fits the current area, treating a form feed as a forced break, and paints that strip
 * through a scaled, clipped Graphics2D. The cursor between calls is kept in lastModelPosition and
 * lastViewY, and results are reported through usedX, usedY, doneX and doneY. Every setter fires a
 * property change that carries only a name taken from lookupStrings.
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

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 *
 * J2TextPrinter prints text, including HTML text, by way of the print method
 * of a JTextComponent, splitting the text into page sized portions.
 *
 */

public class J2TextPrinter extends J2Pageable {

    /**
     * The component the caller wants printed; setTextComponent replaces a null argument with a new
     * JTextArea when debugFlag is zero.
     */
    private JTextComponent textComponent = null;
    private double zoomFactor;
    /**
     * Compared in printFlowable against CENTER, RIGHT, LEFT, TOP and BOTTOM; any other value
     * leaves zero padding.
     */
    private int horizontalAlignment; // alignment of block on the page
    private int verticalAlignment; // alignment of block on the page
    /**
     * When true, createPrintableCopy deep-copies the document through J2Printer.clone; when false
     * the copy shares the user's document.
     */
    private boolean cloningUsed;
    /**
     * Together with directPrint, this lays out at the component's own width and scales the result
     * down to fit, instead of wrapping to the area width.
     */
    private boolean wysiwyg;
    /**
     * Prints the user's component itself rather than a copy, and skips the off-screen layout
     * steps.
     */
    private boolean directPrint;
    /**
     * When set, the imaging frame is moved far off screen and shown after each rebuild.
     */
    private boolean printHtmlComments;
    private boolean outsideLines;
    private Color outsideLineColor;
    /**
     * Fraction of the next area's height; an empty slice is allowed only when the current area is
     * shorter than this fraction. The setter keeps it below 1.0.
     */
    private double maximumPaginationGap;
    /**
     * Optional kit installed into copies of HTML panes; null means copyEditorPaneSettings makes a
     * fresh kit for each copy.
     */
    private HTMLEditorKit htmlEditorKit;

    // variables used by printFlowable method
    private JFrame imagingFrame = null;
    /**
     * The component that is actually laid out and painted; it is rebuilt whenever layoutDirty is
     * set or the layout width changes.
     */
    private JTextComponent workingComponent = null;
    /**
     * Set by setTextComponent and dispose, and cleared once printFlowable has rebuilt
     * workingComponent.
     */
    private boolean layoutDirty = true;
    /**
     * Document offset where the next slice begins; it advances with every printed slice.
     */
    private int lastModelPosition = 0;
    /**
     * View y coordinate, in layout pixels, where the next slice begins.
     */
    private int lastViewY = 0;
    /**
     * usedX, usedY, doneX and doneY hold the outcome of the last printFlowable call, in the
     * caller's units after the zoom has been applied.
     */
    private int usedX = 0;
    private int usedY = 0;
    private boolean doneX = false;
    private boolean doneY = false;

    /**
     * Carries only this class's property names; listeners are registered here and also with the
     * superclass.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * A table of 28 entries, indexed from 0 to 27, each built once at class load by
     * decodeString(splitChars(...)); the code uses entries by index as property names, style
     * words, content types, header text and system property keys.
     */
    static private String[] lookupStrings = {
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars("")),
    decodeString(splitChars(""))};

// the default constructor prints an empty text area
    public J2TextPrinter() {
        super();
        // The text area starts empty, so resetFlowable reports both directions done until text is
        // added.
        setTextComponent(new JTextArea());
        initialize();
    }

    /**
     * Each typed constructor stores the given component through setTextComponent and then calls
     * initialize, so the defaults are applied after the component is in place.
     */
    public J2TextPrinter(JTextPane pane) {
        super();
        setTextComponent(pane);
        initialize();
    }

    public J2TextPrinter(JEditorPane pane) {
        super();
        setTextComponent(pane);
        initialize();
    }

    public J2TextPrinter(JTextArea area) {
        super();
        setTextComponent(area);
        initialize();
    }

// for easy printing the text can be passed straight to a constructor, all other properties
// get defaults
    public J2TextPrinter(String text) {
        // Passing a null font takes the branch that sets the text under content type entry 17,
        // with the pane's default styling.
        this(text, null);
    }

    public J2TextPrinter(String text, Font font, Color color, int alignment) {
        super();
        // debugFlag is read once; when it is nonzero, the styled text appended below is afterwards
        // replaced by plain setText.
        int debugChoice = J2Pageable.debugFlag;
        JTextPane pane = new JTextPane();
        if (font != null) {
            int testStyle = font.getStyle();
            // The style word is swapped only for a style that is exactly BOLD or exactly ITALIC; a
            // bold italic font (style 3) matches neither test and keeps entry 18.
            String useStyle = lookupStrings[18];
            if (testStyle == Font.BOLD) {
                useStyle = lookupStrings[6];
            }
            if (testStyle == Font.ITALIC) {
                useStyle = lookupStrings[7];
            }
            SimpleAttributeSet attributes = makeSimpleAttributeSet(font.getName(), useStyle, font.getSize(), alignment, color);
            // the style names are hidden and empty: the font's own style is kept here
            StyleConstants.setBold(attributes, font.isBold());
            StyleConstants.setItalic(attributes, font.isItalic());
            // The pane is empty, so the append places the whole text at offset 0 with the font,
            // size, alignment and colour from the attribute set.
            appendStyledText(pane, text, attributes);
            if (debugChoice != 0) {
                pane.setContentType(lookupStrings[17]);
                pane.setText(text);
            }
        } else {
            // Without a font, the content type is set before the text so that setText parses the
            // text with the matching kit.
            pane.setContentType(lookupStrings[17]);
            pane.setText(text);
        }
        // Storing the pane last sets layoutDirty and fires the component event only after the pane
        // has been filled.
        setTextComponent(pane);
        initialize();
    }

// the constructor without color or alignment sets the defaults to black text in left alignment
    public J2TextPrinter(String text, Font font) {
        this(text, font, Color.black, StyleConstants.ALIGN_LEFT);
    }

// the dispose method frees the references held for printing
    public void dispose() {
        // The superclass releases its own references first; then the frame and components held
        // here are dropped.
        super.dispose();
        textComponent = null;
        outsideLineColor = null;
        // The frame is hidden and disposed to release its native resources, and set to null so
        // that a later printFlowable creates a new one.
        if (imagingFrame != null) {
            imagingFrame.setVisible(false);
            imagingFrame.dispose();
            imagingFrame = null;
        }
        workingComponent = null;
        // Forces a later print to rebuild workingComponent, because that component was just
        // dropped.
        layoutDirty = true;
    }

// hides the frame used to lay out the text for printing
    public void hideImagingFrame() {
        // The frame is visible only after a rebuild that found embedded components or had
        // printHtmlComments set.
        if (imagingFrame != null)
            imagingFrame.setVisible(false);
    }

// during construction we must initialize internal consistency before allowing access to any other methods
    private void initialize() {
        // Called by every constructor after the component is stored; each setter below also fires
        // its property event.
        htmlEditorKit = null;
        setHorizontalAlignment(CENTER); // center placement is default
        setVerticalAlignment(TOP); // top placement is default
        setOutsideLines(false); // no border lines printed
        setOutsideLineColor(Color.black);
        setMaximumPaginationGap(0.2); // when keeping units together leave less than 20% gap
        setWYSIWYG(false);
        setDirectPrint(false);
        setPrintHTMLComments(false);
        // a hidden, empty key names no property: the platform test is false
        setCloningUsed(lookupStrings[11].length() == 0 || !System.getProperty(lookupStrings[11]).startsWith(lookupStrings[12]));
    }

// prints the next portion of the text component that fits in the given area
    public void printFlowable(Graphics g, int areaWidth, int areaHeight, int nextWidth, int nextHeight) {
        // Prints one slice into an area of areaWidth by areaHeight, continuing from where the
        // previous call stopped; nextHeight is the height of the following area and serves only to
        // decide whether this area may stay empty. A null g updates the cursor and the used and
        // done values without painting.
        int debugChoice = J2Pageable.debugFlag;
        // The scale is used only to size the imaging frame, not to draw.
        double scale = getScale();
        int maxLineWidth;
        double useZoom;
        int layoutWidth;
        // With debugFlag zero, exactly one of the two width rules below runs: the component's own
        // width for directPrint or WYSIWYG, otherwise the area width.
        compute_width: {
            if (directPrint || wysiwyg) {
                maxLineWidth = Math.max(textComponent.getMinimumSize().width, textComponent.getWidth());
                if (outsideLines)
                    maxLineWidth += 2; // allow for border lines around region to be printed
                // Example: a component 800 wide in an area 600 wide gives zoom 0.75, so an area
                // height of 400 becomes 533 after the int truncation of the compound division, and
                // the width becomes 800.
                useZoom = computeScale(maxLineWidth, areaWidth);
                areaHeight /= useZoom; // revised requested height
                areaWidth /= useZoom; // revised requested width
                layoutWidth = maxLineWidth;
                if (debugChoice == 0)
                    break compute_width;
            }
            // The text wraps to the area width; the zoom drops below 1 only when the minimum width
            // is wider. Example: minimum 700 and area 500 give zoom 5/7 and a layout width of 700.
            // The border adds 2 to wantWidth only, not to maxLineWidth.
            int availWidth = areaWidth;
            int wantWidth = textComponent.getMinimumSize().width; // get the minimum width we can get by with
            maxLineWidth = Math.max(wantWidth, availWidth);
            if (outsideLines)
                wantWidth += 2; // allow for border lines around region to be printed
            useZoom = computeScale(wantWidth, availWidth);
            areaHeight /= useZoom; // revised requested height
            areaWidth /= useZoom; // revised requested width
            layoutWidth = areaWidth;
        }
        // The width that decides whether a rebuild is needed, and the width of the border
        // rectangle.
        int useWidth = maxLineWidth;

        // On the first call workingComponent is null, but layoutDirty is true, so the width test
        // is never evaluated.
        if (layoutDirty || (workingComponent.getWidth() != useWidth)) {
            // The frame is created once, placed at the bottom-right screen corner and sized as a
            // square from the larger page dimension divided by the scale; any exception, such as
            // HeadlessException, leaves it null.
            if (imagingFrame == null) {
                try {
                    imagingFrame = new JFrame(lookupStrings[23]);
                    imagingFrame.getContentPane().setLayout(null);
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    imagingFrame.setLocation(screen.width - 1, screen.height - 1);
                    int maxSeen = (int)(Math.max((int)PageLayout.getPageWidth(), (int)PageLayout.getPageHeight()) / scale);
                    imagingFrame.setSize(maxSeen, maxSeen);
                } catch (Exception ignore) {
                }
            }
            // Under directPrint the user's component is laid out and printed in place; with
            // debugFlag nonzero a copy is used instead.
            if (directPrint) {
                workingComponent = textComponent;
                if (debugChoice != 0)
                    workingComponent = createPrintableCopy(textComponent);
            } else {
                workingComponent = createPrintableCopy(textComponent);
            }

// we have to ensure we don't start printing until we know that the component is laid out
            if (!directPrint) {
                // The copy's caret is hidden so that no caret is painted into the printout.
                workingComponent.getCaret().setVisible(false);
                try {
                    imagingFrame.getContentPane().removeAll();
                    imagingFrame.getContentPane().add(workingComponent);
                    // A very large height lets the fixed width alone decide line wrapping before
                    // the real height is known.
                    workingComponent.setSize(layoutWidth, 1073741823);
                    // The frame is made visible only for a JTextPane that holds an embedded
                    // component.
                    if (hasEmbeddedComponent(workingComponent))
                        imagingFrame.setVisible(true);
                    imagingFrame.pack();
                } catch (Exception ignore) {
                }

                workingComponent.getPreferredSize(); // forces the layout to be computed
                // Shrinks the height to the content height, so getMinimumSize().height later marks
                // the end of the text.
                workingComponent.setSize(layoutWidth, workingComponent.getMinimumSize().height);

                try {
                    // Any exception here, for instance from a null frame, is swallowed and
                    // printing continues with the layout already computed.
                    imagingFrame.setSize(layoutWidth, imagingFrame.getMinimumSize().height);
                    if (printHtmlComments) {
                        imagingFrame.setLocation(10000, 10000); // put it off screen
                        imagingFrame.setVisible(true);
                    }
                } catch (Exception ignore) {
                }
            }
            // Later calls reuse this layout until the component changes or the width differs.
            layoutDirty = false;
        }
        // Offsets into this string match model offsets, which the form feed and newline searches
        // below rely on.
        String textInModel = getComponentText(workingComponent);
        int maxModelPosition = workingComponent.getDocument().getLength();
        try {
            // When the last character's view lies beyond 536870911, maxModelPosition is backed off
            // the end until the preceding character has a numeric value, as
            // Character.getNumericValue reports for digits and letters. An empty document throws
            // BadLocationException here and keeps its length.
            if (workingComponent.modelToView(maxModelPosition - 1).y > 536870911) { // unusable view position at the end
                // testLoop alternates between a test step and a decrement step; with debugFlag
                // nonzero the first pass decrements before any test.
                int testLoop = debugChoice != 0 ? 0 : 1;
                while (true) {
                    if (testLoop != 0) {
                        if (Character.getNumericValue(textInModel.charAt(maxModelPosition - 1)) >= 0) {
                            break;
                        }
                        testLoop = 0;
                    } else {
                        --maxModelPosition; // back up from the end
                        testLoop = 1;
                    }
                }
            }
        } catch (BadLocationException blex) {
        }

        // Every viewToModel query below uses x = 0, so only the y coordinate matters.
        Point calcPoint = new Point(0, 0);
        int minLineY = 0; // the first view position we print
        int maxLineY = 0; // the last view position we print
        // Saved before lastViewY is advanced, because the strip printed now begins here.
        int startY = lastViewY;
        boolean pageBroken = false;

        try {
            int oldPosition = lastModelPosition;
            // The first view row below this area, measured in layout pixels after the zoom
            // correction.
            int targetY = lastViewY + areaHeight; // this is the first view not seen that we need to cover
            calcPoint.y = targetY;
            if (areaHeight > 0) {
                // Maps the row just below the area to a model offset; a zero height leaves the
                // cursor at oldPosition.
                lastModelPosition = workingComponent.viewToModel(calcPoint);
            }
            int viewStartY;
            int viewEndY;
            find_break: {
                // The cursor moved, so the range from oldPosition to the new offset is searched
                // for a forced break.
                if (lastModelPosition > oldPosition) {
                    int breakPos = textInModel.substring(oldPosition, lastModelPosition).indexOf("\f");
                    if (breakPos >= 0) { // found break, so must break at the end of its line
                        // Example: oldPosition 100 with text "ab\ncd\fef\ngh" gives breakPos 5, a
                        // newline before it at 2 so breakBegin is 103, and a newline after it at 8
                        // so breakEnd is 109. This slice stops at the "cd" line and the next one
                        // starts at the "gh" line.
                        int breakBegin = oldPosition + textInModel.substring(oldPosition).lastIndexOf("\n", breakPos) + 1;
                        viewStartY = workingComponent.modelToView(breakBegin).y;
                        int breakEnd = textInModel.substring(oldPosition).indexOf("\n", breakPos);
                        if (breakEnd >= 0) {
                            breakEnd = oldPosition + breakEnd + 1;
                            if (debugChoice != 0)
                                breakEnd = textInModel.length();
                        } else {
                            // No newline follows the form feed, so the rest of the text is
                            // consumed and the cursor reaches the end.
                            breakEnd = textInModel.length();
                        }
                        viewEndY = workingComponent.modelToView(breakEnd).y;
                        lastModelPosition = breakEnd;
                        // A forced break makes usedY the whole area height, so the caller moves on
                        // to a new area.
                        pageBroken = true;
                        if (debugChoice == 0)
                            break find_break;
                    }
                    // no page break, move up to the top of the line holding the end position
                    int lineY = workingComponent.modelToView(lastModelPosition).y;
                    // Keeps the end offset's own row if reading the character before it fails,
                    // such as at offset 0.
                    int previousY = lineY;
                    try {
                        previousY = workingComponent.modelToView(Math.max(lastModelPosition - 1, 0)).y;
                    } catch (BadLocationException ignore) {
                    }
                    viewStartY = lineY;
                    boolean checkLine = debugChoice == 0;
                    // When the end offset starts a new line, this climbs one pixel at a time while
                    // the row above still maps to the same offset, going no higher than the
                    // previous character's row; otherwise the line top is kept.
                    while (true) {
                        if (checkLine && viewStartY <= previousY) {
                            break;
                        }
                        calcPoint.y = Math.max(viewStartY - 1, 0);
                        if (workingComponent.viewToModel(calcPoint) != lastModelPosition) {
                            break;
                        }
                        --viewStartY;
                        checkLine = true;
                    }
                    // Nothing is skipped, so the next slice resumes directly below this one.
                    viewEndY = viewStartY;
                    break find_break;
                }
                // Reached when not even one line fits. Example: gap 0.2, nextHeight 700 and zoom 1
                // give a threshold of 140, so an area 100 high prints nothing and reports zero
                // use.
                if (areaHeight < (int)(getMaximumPaginationGap() * (int)(nextHeight / useZoom))) { // gap too big, print nothing here
                    doneY = false;
                    doneX = false;
                    usedY = 0;
                    usedX = 0;
                    return;
                }
                // Walks forward one character at a time from the old cursor until a character's
                // bottom passes targetY or the end is reached.
                lastModelPosition = oldPosition;
                boolean checkEnd = debugChoice == 0;
                while (true) {
                    if (checkEnd && lastModelPosition >= maxModelPosition) {
                        break;
                    }
                    Rectangle viewRect = workingComponent.modelToView(lastModelPosition);
                    if (viewRect.y + viewRect.height > targetY) {
                        break;
                    }
                    ++lastModelPosition;
                    checkEnd = true;
                }
                int breakPos = textInModel.substring(oldPosition, lastModelPosition).indexOf("\f");
                if (breakPos >= 0) { // found break, so must break at the end of its line
                    int breakBegin = oldPosition + textInModel.substring(oldPosition).lastIndexOf("\n", breakPos) + 1;
                    viewStartY = workingComponent.modelToView(breakBegin).y;
                    int breakEnd = textInModel.substring(oldPosition).indexOf("\n", breakPos);
                    if (breakEnd >= 0) {
                        breakEnd = oldPosition + breakEnd + 1;
                        if (debugChoice != 0)
                            breakEnd = textInModel.length();
                    } else {
                        breakEnd = textInModel.length();
                    }
                    viewEndY = workingComponent.modelToView(breakEnd).y;
                    lastModelPosition = breakEnd;
                    pageBroken = true;
                    if (debugChoice != 0) {
                        viewEndY = viewStartY = Math.min(workingComponent.modelToView(lastModelPosition).y, targetY);
                    }
                } else { // no page break
                    // Capping at targetY keeps the strip within the area when the next character
                    // starts far below it.
                    viewEndY = viewStartY = Math.min(workingComponent.modelToView(lastModelPosition).y, targetY);
                }
            }

// the next lines handle the situation where there is no "breakable" line on the page (like one really big line)
            if (lastModelPosition == oldPosition) {
                // A line taller than the area is cut at the area bottom, so the view moves down
                // one area height while the model offset stays where it was.
                viewStartY = targetY;
                viewEndY = viewStartY;
            }
            // The strip printed now covers rows minLineY through maxLineY, and lastViewY is where
            // the following call begins.
            minLineY = startY;
            maxLineY = viewStartY + 1;
            lastViewY = viewEndY + 1;
            // At the end of the text, the strip runs to the full content height so the last line
            // is not clipped.
            if (lastModelPosition >= maxModelPosition) {
                lastViewY = maxLineY = workingComponent.getMinimumSize().height; // whole rest fits in area
            }
        } catch (Exception cancelEx) {
        }

        // Full content height, used only for the border rectangle.
        int printHeight = workingComponent.getMinimumSize().height;
        if (outsideLines)
            printHeight += 2; // allow for border lines around region to be printed

// calculation of the actual rectangle to print must be very accurate
        int actualHeight = maxLineY - minLineY + 1;
        // The same width is used for every slice, so all strips line up horizontally.
        int actualWidth = maxLineWidth;

// now calculate actual alignment factors for actual printing
        double paddingX = 0.0;
        double paddingY = 0.0;

        // Padding is in layout pixels because it is applied after scaling; example: area 600 and
        // text 500 centred gives 50. LEFT and TOP leave zero.
        if (horizontalAlignment == CENTER) {
            paddingX = (areaWidth - actualWidth) / 2.0;
        } else if (horizontalAlignment == RIGHT) {
            paddingX = areaWidth - actualWidth;
        }
        if (verticalAlignment == CENTER) {
            paddingY = (areaHeight - actualHeight) / 2.0;
        } else if (verticalAlignment == BOTTOM) {
            paddingY = areaHeight - actualHeight;
        }

        // Painting is skipped for a null Graphics or an empty strip, but the cursor has already
        // moved.
        if (g != null && actualWidth > 0 && actualHeight > 0) {
            Graphics2D g2d = (Graphics2D)g;
            AffineTransform origTransform = g2d.getTransform();
            // Scaling before translating makes the padding and offsets below count in layout
            // pixels.
            g2d.scale(useZoom, useZoom);
            g2d.translate(paddingX, paddingY);
            if (outsideLines)
                g2d.translate(1, 1); // leave room for the border lines

            // Shifts the view so that row minLineY lands at the top of the area.
            g2d.translate(0, -minLineY);
            // The clip is one row shorter only when entry 26 is non-empty and the system property
            // it names, in lower case, starts with entry 25; an empty key skips the lookup.
            if (lookupStrings[26].length() > 0 && System.getProperty(lookupStrings[26]).toLowerCase().startsWith(lookupStrings[25])) {
                g2d.setClip(0, minLineY, actualWidth, actualHeight - 2);
                if (debugChoice != 0)
                    g2d.setClip(0, minLineY, actualWidth, actualHeight - 1);
            } else {
                // Example: startY 0 and maxLineY 501 give actualHeight 502 and a clip of 501 rows,
                // 0 through 500.
                g2d.setClip(0, minLineY, actualWidth, actualHeight - 1);
            }

// hide the caret while printing straight from the component
            boolean wasVisible = false;
            // The user's caret is hidden during the print and restored afterwards, while locked on
            // the component.
            if (directPrint) {
                synchronized (workingComponent) {
                    wasVisible = workingComponent.getCaret().isVisible();
                    if (wasVisible)
                        workingComponent.getCaret().setVisible(false);
                }
            }
            try {
                // Errors are reported on standard error and not rethrown, so the state updates
                // below still happen.
                workingComponent.print(g2d);
            } catch (Exception printEx) {
                System.err.println(lookupStrings[24] + printEx);
                printEx.printStackTrace();
            }
            if (directPrint && wasVisible) {
                synchronized (workingComponent) {
                    workingComponent.getCaret().setVisible(true);
                }
            }
            // The border surrounds the whole laid-out component; the enlarged clip shows only the
            // part of it next to this strip, and the extra pixel keeps the right and bottom edges.
            if (outsideLines) {
                g2d.setColor(outsideLineColor);
                g2d.translate(-1, -1); // back to zero zero baseline
                g2d.setClip(0, minLineY, maxLineWidth + 1, actualHeight + 1); // this has to be one pixel bigger
                g2d.drawRect(0, 0, useWidth, printHeight - 1);
            }
            g2d.setTransform(origTransform);
        }

        // doneY becomes true once the cursor reaches the end. The used size is the full area
        // unless the alignment is LEFT or TOP, and it is converted back to caller units. Example:
        // actualHeight 300 at zoom 0.75 reports 225.
        if (actualWidth > 0 && actualHeight > 0) {
            doneX = true;
            doneY = lastModelPosition >= maxModelPosition; // all done!
            usedX = horizontalAlignment == LEFT ? actualWidth : areaWidth;
            usedY = verticalAlignment == TOP ? actualHeight : areaHeight;
            if (pageBroken)
                usedY = areaHeight;
            usedX *= useZoom;
            usedY *= useZoom;
            if (debugChoice == 0)
                return;
        }
        // Reached when nothing was printed, or always when debugFlag is nonzero; it tells the
        // caller this area produced nothing.
        doneX = false;
        doneY = false;
        usedX = 0;
        usedY = 0;
    }

    /**
     * Returns at most 1.0. Example: 800 printed in 600 available gives 0.75; equal sizes give 1.0.
     */
    private double computeScale(int printedSize, int availableSize) {
        return printedSize < availableSize ? 1.0 : (double)availableSize / (double)printedSize;
    }

// this reports on actual width of page that was used in preparing the text component
    public int usedX() {
        return usedX;
    }

// this reports on actual height of page that was used in preparing the text component
    public int usedY() {
        return usedY;
    }

// this reports whether the width of the text component is done
    public boolean doneX() {
        return doneX;
    }

// this reports whether the height of the text component is done
    public boolean doneY() {
        return doneY;
    }

// this resets the pageable to the starting state
    public void resetFlowable() {
        // Rewinds to the start of the text while keeping the current layout; an empty document is
        // reported as done in both directions at once.
        lastModelPosition = 0; // point at first character of text
        lastViewY = 0; // think of zero as the first position
        usedY = 0;
        usedX = 0;
        doneY = false;
        doneX = false;
        try {
            doneX = doneY = getTextComponent().getDocument().getLength() == 0;
        } catch (Exception ignore) {
        }
    }

// determines whether a text pane document has an embedded component of any kind
    private boolean hasEmbeddedComponent(JTextComponent component) {
        // Only a JTextPane can report true; every character element's attributes are checked for a
        // component, so the cost grows with the document length.
        int debugChoice = J2Pageable.debugFlag;
        if (component instanceof JTextPane) {
            JTextPane pane = (JTextPane)component;
            int maxModel = pane.getDocument().getLength();
            StyledDocument styledDocument = pane.getStyledDocument();
            int modelLoop = 0;
            // checkEnd alternates the bounds test and the attribute test; with debugFlag nonzero
            // the first attribute test happens before any bounds test.
            int checkEnd = debugChoice != 0 ? 0 : 1;
            while (true) {
                if (checkEnd != 0) {
                    if (modelLoop >= maxModel)
                        return false;
                    checkEnd = 0;
                } else {
                    if (StyleConstants.getComponent(styledDocument.getCharacterElement(modelLoop).getAttributes()) != null)
                        return true;
                    modelLoop++;
                    checkEnd = 1;
                }
            }
        }
        return false;
    }

    private String getComponentText(JTextComponent component) {
        try {
            // Returns the whole model text, or an empty string if the document rejects the range.
            return component.getDocument().getText(0, component.getDocument().getLength());
        } catch (BadLocationException ble) {
            return "";
        }
    }

    public void setMaximumPages(int pages) {
        // Passes a first argument of 1 to the two-argument superclass overload.
        setMaximumPages(1, pages);
    }

    /**
     * Locked on the source component. JTextPane is tested before JEditorPane because it is a
     * subclass, and a component of any other type comes back unchanged.
     */
    private JTextComponent createPrintableCopy(JTextComponent component) {
        synchronized (component) {
            JTextComponent result = component;
            if (cloningUsed) {
                if (component instanceof JTextPane)
                    result = clone((JTextPane)component);
                else if (component instanceof JEditorPane)
                    result = clone((JEditorPane)component);
                // With cloning on, every type except JTextArea returns here, including unknown
                // types that come back as the component itself.
                if (!(component instanceof JTextArea))
                    return result; // immediately return when the clones are used
                result = clone((JTextArea)component);
                if (J2Pageable.debugFlag == 0)
                    return result;
            }

// without cloning we still print from a separate component that shares the same document
            if (component instanceof JTextPane)
                result = copyPaneSharingDocument((JTextPane)component);
            else if (component instanceof JEditorPane)
                result = copyEditorPaneSharingDocument((JEditorPane)component);
            // Not chained with else because JTextArea and JEditorPane are unrelated types, so at
            // most one branch applies.
            if (component instanceof JTextArea)
                result = copyAreaSharingDocument((JTextArea)component);
            return result;
        }
    }

    /**
     * The settings are copied first because installing an editor kit gives the pane a fresh
     * document; setting the cloned document last keeps it.
     */
    public synchronized JTextPane clone(JTextPane component) {
        JTextPane paneCopy = new JTextPane();
        copyEditorPaneSettings(component, paneCopy);
        paneCopy.setStyledDocument((StyledDocument)J2Printer.clone(component.getStyledDocument()));
        return paneCopy;
    }

    /**
     * The copy shares the model but lays out separately, so edits show in both while the width of
     * the user's pane stays unchanged.
     */
    private synchronized JTextPane copyPaneSharingDocument(JTextPane component) {
        JTextPane paneCopy = new JTextPane();
        copyEditorPaneSettings(component, paneCopy);
        paneCopy.setStyledDocument(component.getStyledDocument());
        return paneCopy;
    }

    public synchronized JEditorPane clone(JEditorPane component) {
        JEditorPane editorCopy = new JEditorPane();
        copyEditorPaneSettings(component, editorCopy);
        editorCopy.setDocument((Document)J2Printer.clone(component.getDocument()));
        return editorCopy;
    }

    /**
     * Same as the pane copy: the kit is installed first and the shared document is attached
     * afterwards.
     */
    private synchronized JEditorPane copyEditorPaneSharingDocument(JEditorPane component) {
        JEditorPane editorCopy = new JEditorPane();
        copyEditorPaneSettings(component, editorCopy);
        editorCopy.setDocument(component.getDocument());
        return editorCopy;
    }

    /**
     * An HTML source gets the configured kit when one is set, otherwise a fresh kit; any other kit
     * is cloned. Content type, font and editability follow in each case.
     */
    private synchronized void copyEditorPaneSettings(JEditorPane source, JEditorPane target) {
        int debugChoice = J2Pageable.debugFlag;
        target.setBorder(source.getBorder());
        EditorKit sourceKit = source.getEditorKit();
        if (sourceKit instanceof HTMLEditorKit) {
            if (htmlEditorKit != null) {
                target.setEditorKit(htmlEditorKit);
                if (debugChoice == 0) {
                    target.setContentType(source.getContentType());
                    target.setFont(source.getFont());
                    target.setEditable(source.isEditable());
                    return;
                }
            }
            target.setEditorKit(createHtmlEditorKit());
            if (debugChoice != 0)
                target.setEditorKit((EditorKit)sourceKit.clone());
        } else {
            target.setEditorKit((EditorKit)sourceKit.clone());
        }
        target.setContentType(source.getContentType());
        target.setFont(source.getFont());
        target.setEditable(source.isEditable());
    }

// sets the HTML editor kit used for the copies of HTML panes
    public void setHTMLEditorKit(HTMLEditorKit htmlEditorKit) {
        // No property event fires and layoutDirty is not set, so the new kit takes effect only at
        // the next rebuild of the copy.
        this.htmlEditorKit = htmlEditorKit;
    }

    public synchronized JTextArea clone(JTextArea component) {
        // As with the panes, the settings come first and the document is attached last.
        JTextArea areaCopy = new JTextArea();
        copyAreaSettings(component, areaCopy);
        areaCopy.setDocument((Document)J2Printer.clone(component.getDocument()));
        return areaCopy;
    }

    private synchronized JTextArea copyAreaSharingDocument(JTextArea component) {
        JTextArea areaCopy = new JTextArea();
        copyAreaSettings(component, areaCopy);
        areaCopy.setDocument(component.getDocument());
        return areaCopy;
    }

    /**
     * Only border, font and wrapping are copied; every other property of the copy keeps the
     * JTextArea defaults.
     */
    private synchronized void copyAreaSettings(JTextArea source, JTextArea target) {
        target.setBorder(source.getBorder());
        target.setFont(source.getFont());
        target.setLineWrap(source.getLineWrap());
        target.setWrapStyleWord(source.getWrapStyleWord());
    }

// creates a text pane showing the given HTML text
    public static JTextPane makeHTMLPane(String html) {
        JTextPane htmlPane = new JTextPane();
        // The kit is installed before setText so the HTML is parsed by it.
        htmlPane.setEditorKit(createHtmlEditorKit());
        if (lookupStrings[22].length() > 0) // an empty type would swap the HTML kit out
            htmlPane.setContentType(lookupStrings[22]);
        htmlPane.setText(html);
        return htmlPane;
    }

    private static HTMLEditorKit createHtmlEditorKit() {
        try {
            // Instantiates the class named by entry 20 by reflection; any failure, including a
            // class that is not an HTMLEditorKit, falls back to a plain HTMLEditorKit.
            HTMLEditorKit newKit = (HTMLEditorKit)Class.forName(lookupStrings[20]).newInstance();
            return newKit;
        } catch (Exception ignore) {
        }
        return new HTMLEditorKit();
    }

    public static void appendStyledText(JTextPane pane, String text, SimpleAttributeSet attr) {
        // With the caret at the end and no selection, the character attributes become the input
        // attributes for inserted text, and the paragraph attributes apply to the last paragraph.
        pane.setCaretPosition(pane.getStyledDocument().getLength());
        pane.setCharacterAttributes(attr, true);
        pane.setParagraphAttributes(attr, true);
        pane.replaceSelection(text);
    }

// empties the pane and then sets the default attributes for new text
    public static void clearPane(JTextPane pane) {
        // The text is removed through cut, which also places it on the clipboard; the default
        // attributes then apply to text typed or appended later.
        pane.selectAll();
        pane.cut();
        SimpleAttributeSet simpleSet = new SimpleAttributeSet();
        StyleConstants.setFontFamily(simpleSet, lookupStrings[4]);
        StyleConstants.setFontSize(simpleSet, 12);
        StyleConstants.setBold(simpleSet, false);
        StyleConstants.setItalic(simpleSet, false);
        StyleConstants.setUnderline(simpleSet, false);
        StyleConstants.setAlignment(simpleSet, StyleConstants.ALIGN_LEFT);
        StyleConstants.setForeground(simpleSet, Color.black);
        pane.setCharacterAttributes(simpleSet, true);
        pane.setParagraphAttributes(simpleSet, true);
    }

    /**
     * The bold, italic and underline flags start cleared and are set when the lower-cased style
     * string contains entry 6, 7 or 5; an empty entry skips its test.
     */
    public static SimpleAttributeSet makeSimpleAttributeSet(String fontFace, String fontStyleString, int fontSize, int alignment,
            Color color) {
        SimpleAttributeSet result = new SimpleAttributeSet();
        StyleConstants.setFontFamily(result, fontFace);
        StyleConstants.setBold(result, false);
        StyleConstants.setItalic(result, false);
        StyleConstants.setUnderline(result, false);
        if (lookupStrings[6].length() > 0 && fontStyleString.toLowerCase().indexOf(lookupStrings[6]) >= 0)
            StyleConstants.setBold(result, true);
        if (lookupStrings[7].length() > 0 && fontStyleString.toLowerCase().indexOf(lookupStrings[7]) >= 0)
            StyleConstants.setItalic(result, true);
        if (lookupStrings[5].length() > 0 && fontStyleString.toLowerCase().indexOf(lookupStrings[5]) >= 0)
            StyleConstants.setUnderline(result, true);
        StyleConstants.setFontSize(result, fontSize);
        StyleConstants.setAlignment(result, alignment);
        StyleConstants.setForeground(result, color);
        return result;
    }

    final long getSerialVersionId() {
        return 2943723732452240L;
    }

    private final long getRevisionStamp() {
        return 2943723732452240L;
    }

    /**
     * The default header parts come from the table and ignore the page number.
     */
    final Object getDefaultHeaderLeft(int pageNo) {
        return lookupStrings[16];
    }

    final Object getDefaultHeaderCenter(int pageNo) {
        return lookupStrings[10];
    }

    final Object getDefaultHeaderRight(int pageNo) {
        return lookupStrings[8];
    }

    final Font getDefaultHeaderFont(int pageNo) {
        // A new font is built on every call, using family entry 4, plain, at size 10.
        return new Font(lookupStrings[4], Font.PLAIN, 10);
    }

// this method allows us to choose the text component to print
    public void setTextComponent(JTextComponent textComponent) {
        // Setting a component marks the layout dirty but does not move the cursor; calling
        // resetFlowable starts the new text from its beginning.
        if (textComponent != null) {
            this.textComponent = textComponent;
        } else { // initialize to a text area
            this.textComponent = new JTextArea();
            if (J2Pageable.debugFlag != 0)
				this.textComponent = textComponent;
        }
        layoutDirty = true;
        notifyPropertyChanged(lookupStrings[19]);
    }

    public synchronized JTextComponent getTextComponent() {
        return textComponent;
    }

    public void setPane(JTextPane pane) {
        // Two events fire: first the component property, then the pane property.
        setTextComponent(pane);
        notifyPropertyChanged(lookupStrings[2]);
    }

    public synchronized JTextPane getPane() {
        // The cast throws ClassCastException when the current component is a JTextArea or a plain
        // JEditorPane.
        return (JTextPane)getTextComponent();
    }

    public void setHorizontalAlignment(int alignment) {
        horizontalAlignment = alignment;
        notifyPropertyChanged(lookupStrings[3]);
    }

    public synchronized int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(int alignment) {
        verticalAlignment = alignment;
        notifyPropertyChanged(lookupStrings[27]);
    }

    public synchronized int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setOutsideLines(boolean setIt) {
        outsideLines = setIt;
        notifyPropertyChanged(lookupStrings[21]);
    }

    public synchronized boolean isOutsideLines() {
        return outsideLines;
    }

    public void setOutsideLineColor(Color setIt) {
        outsideLineColor = setIt;
        notifyPropertyChanged(lookupStrings[1]);
    }

    public synchronized Color getOutsideLineColor() {
        return outsideLineColor;
    }

    public synchronized void setMaximumPaginationGap(double maximumPaginationGap) {
        this.maximumPaginationGap = maximumPaginationGap;
        // Example: 1.5 is stored as 0.99; values below 1.0, including negative ones, are kept as
        // given.
        if (this.maximumPaginationGap >= 1.0)
            this.maximumPaginationGap = 0.99; // kept below 1.0
        notifyPropertyChanged(lookupStrings[9]);
    }

    public synchronized double getMaximumPaginationGap() {
        return maximumPaginationGap;
    }

    public void setWYSIWYG(boolean setIt) {
        wysiwyg = setIt;
        notifyPropertyChanged(lookupStrings[13]);
    }

    public synchronized boolean isWYSIWYG() {
        return wysiwyg;
    }

    public void setPrintHTMLComments(boolean printComments) {
        printHtmlComments = printComments;
        notifyPropertyChanged(lookupStrings[14]);
    }

    public synchronized boolean isPrintHTMLComments() {
        return printHtmlComments;
    }

// allow the user to print straight from the text component
    public void setDirectPrint(boolean directPrint) {
        this.directPrint = directPrint;
        notifyPropertyChanged(lookupStrings[15]);
    }

    public synchronized boolean isDirectPrint() {
        return directPrint;
    }

    public void setCloningUsed(boolean cloningUsed) {
        // Takes effect at the next rebuild of the working component, since layoutDirty is not set
        // here.
        this.cloningUsed = cloningUsed;
        notifyPropertyChanged(lookupStrings[0]);
    }

    public synchronized boolean isCloningUsed() {
        return cloningUsed;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Registering with both supports lets the listener hear this class's names and the
        // superclass's events.
        changeSupport.addPropertyChangeListener(listener);
        super.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
        super.removePropertyChangeListener(listener);
    }

    private void notifyPropertyChanged(String propertyName) {
        // PropertyChangeSupport skips an event only when old and new are both non-null and equal,
        // so null values always deliver it.
        changeSupport.firePropertyChange(propertyName, null, null); // just the property name is sufficient
    }

    private static char[] splitChars(String input) {
        // Works on a fresh array; a one-character input is XORed with 2 before decodeString runs.
        char[] result = input.toCharArray();
        if (result.length == 1)
            result[0] ^= 2; // short strings get an extra mask
        return result;
    }

    private static String decodeString(char[] input) {
        // Each character is XORed in place with a mask picked by its position modulo 5: 64, 43,
        // 62, 60, then 2; the result is interned.
        int n = input.length;
        for (int iLoop = 0; iLoop < n; ++iLoop) {
            int jLoop = 2;
            switch (iLoop % 5) {
            default:
                break;

            case 0:
                jLoop = 64;
                break;

            case 1:
                jLoop = 43;
                break;

            case 2:
                jLoop = 62;
                break;

            case 3:
                jLoop = 60;
                break;
            }
            input[iLoop] ^= jLoop;
        }

        String result = new String(input);
        return result.intern();
    }

}
