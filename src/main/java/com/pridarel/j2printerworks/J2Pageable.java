/*
 * Turns a flowable content source into printed pages and serves them through the Pageable
 * interface. The private layoutPages pass asks the subclass, through its abstract flow methods, to
 * fill page-sized bodies, and it counts bands of pages across and down. When it is given a
 * Graphics2D and a page index, the same pass draws only that page and then has the shared
 * PageLayout paint its header and footer. Header, footer, margin, orientation and scale settings
 * live in that PageLayout, and each setter forwards to it and fires a property change. Page counts
 * are recomputed by a full pass on every query.
 */
package com.pridarel.j2printerworks;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageProducer;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Subclasses supply content through usedX/usedY, doneX/doneY, resetFlowable and printFlowable,
 * which the layout pass calls in that loop.
 */
public abstract class J2Pageable extends JComponent implements Flowable, Pageable {
/**
 * FIRST and REST are the page selectors passed to the per-page setters: FIRST addresses first-page
 * settings, REST those of every later page.
 */
public static final int FIRST				=   1; 
public static final int REST				=   0; 
public static final int NONE				=   0; 
public static final int LINE				=   1; 
public static final int BOX					=   2; 
public static final int LANDSCAPE			=   0; 
public static final int PORTRAIT			=   1; 
public static final int REVERSE_LANDSCAPE	=   2; 
public static final int CENTER				=   0; 
public static final int LEFT				=  -1; 
public static final int RIGHT				=   1; 
public static final int TOP					=  -1; 
public static final int BOTTOM				=   1; 
public static final int PPI72				=  72; 
public static final int GLOBAL				=  -1; 

/**
 * Static and therefore shared by every instance; setLocale on any instance or dispose on any
 * instance changes it for all.
 */
static Locale locale; 

/**
 * Holds every page setting; it is built with this component and the constant from
 * getSerialVersionId.
 */
PageLayout layout = new PageLayout(this, getSerialVersionId()); 

private transient Image designImage = null; 
/**
 * Written only by layoutPages, which zeroes them at the start of each pass, so they hold results
 * of the most recent pass.
 */
private int numberOfPages, numberOfPagesHigh, numberOfPagesWide; 
/**
 * Non-null only while the requested page is being laid out, so printFlowable receives a Graphics
 * for that page and null for every other page.
 */
private Graphics2D currentGraphics; 
static int pageIndex; 

private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this); 

/**
 * A nonzero value changes control flow in setMaximumPages, layoutPages and the margin setters, as
 * noted at each place.
 */
public static int debugFlag; 


/**
 * Strings indexed by position, used as property-change names, diagnostic message prefixes, a
 * resource name, a font name and default header text.
 */
private static String[] encodedStrings = {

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
xorDecode(toXorChars(""))

};

/**
 * Fixed 32 by 32 size, matching getPreferredSize, so the component occupies a small fixed area
 * when placed in a container.
 */
public J2Pageable() {
	setSize(32, 32); 
	}

/**
 * Clears the static locale too, which affects every instance, not just this one.
 */
public void dispose() {
	currentGraphics = null; 
	designImage = null; 
	locale = null; 
	}

/**
 * Each of these three getters runs a complete layout pass without graphics, so each call costs as
 * much as measuring the whole document.
 */
public int getNumberOfPagesHigh() {
	layoutPages(null, -1, -1); 
	return numberOfPagesHigh; 
	}

public int getNumberOfPagesWide() {
	layoutPages(null, -1, -1); 
	return numberOfPagesWide; 
	}

public int getNumberOfPages() {
	layoutPages(null, -1, -1); 
	return numberOfPages; 
	}

/**
 * Shrinks the scale from 1.0 in steps of 0.005 until the page count fits, first across and then
 * down, and the height loop continues from whatever scale the width loop reached. A limit of zero
 * or less means no limit. For example, with wide=2 and 3 pages across at scale 1.0, the scale
 * drops to 0.995, 0.99 and so on, and every step reruns a full layout.
 */
public void setMaximumPages(int wide, int high) {
	int dbug = debugFlag; 
	int maxWide = wide; 
	if (maxWide <= 0)
		maxWide = Integer.MAX_VALUE; 
	int maxHigh = high; 
	if (maxHigh <= 0)
		maxHigh = Integer.MAX_VALUE; 
	setScale(1.0); 
	// in debug mode the scale is reduced once before the first check
	boolean checkWide = dbug == 0; 
	while (!checkWide || getNumberOfPagesWide() > maxWide) {
		setScale(getScale() - 0.005); 
		checkWide = true; 
		} 
	boolean checkHigh = dbug == 0; 
	while (!checkHigh || getNumberOfPagesHigh() > maxHigh) {
		setScale(getScale() - 0.005); 
		checkHigh = true; 
		} 
	}

/**
 * Lays out the whole document once and returns 0 if page pgIndex was found and drawn, otherwise 1;
 * these values match Printable.PAGE_EXISTS and NO_SUCH_PAGE. With a null gfx every graphics helper
 * is a no-op, so the same pass only counts pages.
 */
private int layoutPages(Graphics2D gfx, int pgIndex, int addFactor) {
	int dbug = debugFlag; 
	int printedIndex = 1; 
	int firstPage = 1; 
	numberOfPagesWide = 0; 
	numberOfPagesHigh = 0; 
	numberOfPages = 0; 
	double lineSpacing = layout.lineSpacingOrDefault(); 
	// Body sizes are divided by the scale so that content is laid out in unscaled units; for
	// example, a content width of 468 at scale 0.5 gives bodyW 936, which occupies 468 points once
	// the 0.5 scale is applied.
	int bodyW = (int)(layout.getContentWidth() / lineSpacing); 
	int bodyH = (int)(layout.getBodyHeight(FIRST) / lineSpacing); 
	int bodyHRest = (int)(layout.getBodyHeight(REST) / lineSpacing); 
	boolean moreRows = true; 
	resetFlowable(); 
	// The transform and clip are saved so the pass can return gfx to the caller unchanged after
	// all its scaling and translating.
	AffineTransform savedXform = saveTransform(gfx); 
	Shape savedClip = saveClip(gfx); 
	scaleGraphics(gfx, lineSpacing, lineSpacing); 
	// The header offsets are divided by the scale because the translation is applied after
	// scaling, in scaled space.
	translateGraphics(gfx, layout.getHeaderX() / lineSpacing, layout
		.computeHeaderY(FIRST) / lineSpacing); 
	// Each outer iteration is one band of pages down the sheet; the inner loop stacks rows of
	// content inside it until the remaining height takes no more.
	while (moreRows) {
		int rowHeight = 0; 
		moreRows = false; 
		// Holds the widest page count of any row in this band; the current count restarts at 0 for
		// every row.
		int saveNumberOfPagesWideXrow = 0; 
		int currentNumberOfPagesWideXrow = 0; 
		// in debug mode the first page of a band is laid out without checking for completion
		boolean checkDone = dbug == 0; 
		while (true) {
			boolean endOfBand = checkDone && doneX() && doneY(); 
			// By default the origin moves back up by the band's accumulated row heights, undoing
			// the per-row translations before the next band.
			double shiftY = -rowHeight; 
			if (!endOfBand) {
				checkDone = true; 
				currentNumberOfPagesWideXrow++; 
				// The zero-based index of the page being filled is the number of pages in finished
				// bands plus the position in this row, minus one; with 3 finished pages and the
				// second page of the row, it is 4.
				if (numberOfPages + currentNumberOfPagesWideXrow - 1 == pgIndex) {
					printedIndex = 0; 
					// firstPage is 1 only while no band has been counted yet, so headers for the
					// first band use first-page settings.
					firstPage = numberOfPagesHigh == 0 ? 1 : 0; 
					this.currentGraphics = gfx; 
					if (dbug != 0)
						this.currentGraphics = null; 
					}
				else
					this.currentGraphics = null; 
				// The height offered is what remains of the body after earlier rows in this band;
				// nextWidth and nextHeight give the size of later pages.
				printFlowable(this.currentGraphics, bodyW, bodyH - rowHeight, bodyW, bodyHRest); 
				if ((usedY() == 0) && !doneY()) {
					// nothing fit: continue in a new band, or report a page that cannot be laid out
					if (rowHeight > 0)
						moreRows = true; 
					if ((rowHeight <= 0) || (dbug != 0)) {
						System.err.println(J2Pageable.encodedStrings[3] + (numberOfPages + currentNumberOfPagesWideXrow)); 
						System.err.println(J2Pageable.encodedStrings[2]); 
						System.err.println(J2Pageable.encodedStrings[1] + bodyW + " " + bodyH + " " + rowHeight); 
						System.err.println(J2Pageable.encodedStrings[4] + toString()); 
						}
					// Once the requested page has been drawn, no further band is started.
					if ((gfx != null) && (this.currentGraphics != null))
						moreRows = false; 
					// Outside debug mode this is always true, so the band ends here.
					endOfBand = (gfx == null) || (this.currentGraphics == null) || (dbug == 0); 
					}
				if (!endOfBand) {
					// Until the flowable reports doneX, the next page across in the same row is
					// filled.
					if (!doneX())
						continue; 
					saveNumberOfPagesWideXrow = Math.max(saveNumberOfPagesWideXrow, 
						currentNumberOfPagesWideXrow); 
					currentNumberOfPagesWideXrow = 0; 
					// A finished row adds its used height to the band and moves the origin down by
					// that height, so the next row starts below it.
					rowHeight += usedY(); 
					shiftY = usedY(); 
					if (dbug == 0) {
						translateGraphics(gfx, 0.0D, shiftY); 
						continue; 
						}
					}
				}
			translateGraphics(gfx, 0.0D, shiftY); 
			// Only bands that placed some content count toward the totals; a band n pages wide
			// adds n to numberOfPages and 1 to numberOfPagesHigh.
			if (rowHeight > 0) {
				numberOfPages += saveNumberOfPagesWideXrow; 
				numberOfPagesWide = Math.max(numberOfPagesWide, 
					saveNumberOfPagesWideXrow); 
				numberOfPagesHigh++; 
				} 
			// The switch to later-page settings happens only once, right after the first band is
			// counted.
			if (numberOfPagesHigh != 1)
				break; 
			// after the first band, pages use the rest-page body height and header position
			bodyH = bodyHRest; 
			translateGraphics(gfx, 0.0D, layout.computeHeaderY(REST) - 
				layout.computeHeaderY(FIRST)); 
			if (dbug == 0)
				break; 
			} 
		} 
	restoreTransform(gfx, savedXform); 
	restoreClip(gfx, savedClip); 
	// The header and footer are painted only when the requested page was found. The page number
	// passed is addFactor+1, and the total passed is numberOfPages plus one when
	// PageLayout.isLicensed returns false.
	if (printedIndex == 0) {
		int n = numberOfPages; 
		if (!PageLayout.isLicensed())
			n++; 
		layout.paintHeaderFooter(firstPage, gfx, addFactor + 1, n); 
		}
	return printedIndex; 
	}

/**
 * The graphics helpers up to saveClip are null-tolerant, so the counting pass and the drawing pass
 * share one code path.
 */
private void translateGraphics(Graphics2D gfx, double xx, double yy) {
	if (gfx != null)
		gfx.translate(xx, yy); 
	}

private void scaleGraphics(Graphics2D gfx, double xx, double yy) {
	if (gfx != null)
		gfx.scale(xx, yy); 
	}

private void restoreTransform(Graphics2D gfx, AffineTransform xform) {
	if (gfx != null)
		gfx.setTransform(xform); 
	}

private AffineTransform saveTransform(Graphics2D gfx) {
	if (gfx != null)
		return gfx.getTransform(); 
	return null; 
	}

private void restoreClip(Graphics2D gfx, Shape shape) {
	if (gfx != null)
		gfx.setClip(shape); 
	}

private Shape saveClip(Graphics2D gfx) {
	if (gfx != null)
		return gfx.getClip(); 
	return null; 
	}

/**
 * Every index gets the same format: the imageable area covers the whole paper, so margins come
 * from the layout rather than from the printer's format.
 */
public PageFormat getPageFormat(int pageIndex) {
	PageFormat pageFormat = new PageFormat(); 
	Paper paper = new Paper(); 
	paper.setImageableArea(0.0D, 0.0D, PageLayout.getPageWidth(), PageLayout
		.getPageHeight()); 
	paper.setSize(PageLayout.getPageWidth(), PageLayout.getPageHeight()); 
	pageFormat.setPaper(paper); 
	pageFormat.setOrientation(layout.getPageOrientation()); 
	return pageFormat; 
	}

/**
 * Each call wraps this component and the index in a new PageablePrintable.
 */
public Printable getPrintable(int pageIndex) {
	return new PageablePrintable(this, pageIndex); 
	}

/**
 * Walks up the parent chain looking for a Frame or JInternalFrame; any exception during the walk
 * is reported as false.
 */
boolean isInFrame(Component c) {
	try {
		for (Component comp = c.getParent(); comp != null; comp = comp.getParent()) {
			if (comp instanceof Frame)
				return true; 
			if (comp instanceof JInternalFrame)
				return true; 
			} 
		}
	catch (Exception ex) {
		return false; 
		} 
	return false; 
	}

/**
 * The resource is resolved relative to this class; a missing resource gives a null URL, and the
 * resulting exception, like any other failure, yields null.
 */
private Image loadImage(String name) {
	try {
		URL url = getClass().getResource(name); 
		ImageProducer source = (ImageProducer)url.getContent(); 
		return createImage(source); 
		}
	catch (Exception ex) {
		return null; 
		} 
	}

/**
 * Draws the design image only at design time in a builder and paints nothing at run time; while
 * the image is null, every call tries to load it again.
 */
public synchronized void paint(Graphics g) {
	Graphics2D graphics2D = (Graphics2D)g; 
	if (designImage == null)
		designImage = loadImage(J2Pageable.encodedStrings[5]); 
	if ((designImage != null) && Beans.isDesignTime())
		graphics2D.drawImage(designImage, 0, 0, this); 
	}

long getSerialVersionId() {
	return 2943723732452240L; 
	}

/**
 * The default header getters ignore the page argument and return fixed table entries.
 */
Object getDefaultHeaderLeft(int page) {
	return J2Pageable.encodedStrings[12]; 
	}

Object getDefaultHeaderCenter(int page) {
	return J2Pageable.encodedStrings[16]; 
	}

Object getDefaultHeaderRight(int page) {
	return J2Pageable.encodedStrings[8]; 
	}

Font getDefaultHeaderFont(int page) {
	return new Font(J2Pageable.encodedStrings[6], Font.PLAIN, 10); 
	}

/**
 * Reports the same scale-or-default value that layoutPages divides by.
 */
double getUnitScale() {
	return layout.lineSpacingOrDefault(); 
	}

public double getBodyWidth() {
	return layout.getContentWidth(); 
	}

public double getBodyHeight(int page) {
	return layout.getBodyHeight(page); 
	}

public void setPageFormat(PageFormat pageFormat) {
	layout.applyPageFormat(pageFormat); 
	}

public PageFormat getPageFormat() {
	return layout.createPageFormat(); 
	}

public Dimension getPreferredSize() {
	return new Dimension(32, 32); 
	}
public Dimension getMinimumSize() {
	return getPreferredSize(); 
	}
public Dimension getMaximumSize() {
	return getPreferredSize(); 
	}
public void setParam(String param) {
	PageLayout.logMessage(param); 
	}
public void setLocale(Locale loc) {
	locale = loc; 
	}

/**
 * Each single-argument setter applies its value to both FIRST and REST, firing two property
 * changes, and each single-argument getter reads the FIRST value.
 */
public void setHeaderFont(Font font) {
	setHeaderFont(FIRST, font); 
	setHeaderFont(REST, font); 
	}

public synchronized Font getHeaderFont() {
	return 
		getHeaderFont(FIRST); 
	}

public void setHeaderFont(int page, Font font) {
	layout.setHeaderFontAt(page, font); 
	firePropertyChanged(J2Pageable.encodedStrings[23]); 
	}

public synchronized Font getHeaderFont(int page) {
	return 
		layout.getHeaderFontAt(page); 
	}

public void setFooterFont(Font font) {
	setFooterFont(FIRST, font); 
	setFooterFont(REST, font); 
	}

public synchronized Font getFooterFont() {
	return 
		getFooterFont(FIRST); 
	}

public void setFooterFont(int page, Font font) {
	layout.setFooterFontAt(page, font); 
	firePropertyChanged(J2Pageable.encodedStrings[25]); 
	}

public synchronized Font getFooterFont(int page) {
	return 
		layout.getFooterFontAt(page); 
	}

public void setLeftFooter(Object footer) {
	setLeftFooter(FIRST, footer); 
	setLeftFooter(REST, footer); 
	}

public synchronized Object getLeftFooter() {
	return getLeftFooter(FIRST); 
	}

public void setLeftFooter(int page, Object footer) {
	layout.setFooterLeftItemAt(page, footer); 
	firePropertyChanged(J2Pageable.encodedStrings[14]); 
	}

public synchronized Object getLeftFooter(int page) {
	return layout.getFooterLeftItemAt(page); 
	}

public void setCenterFooter(Object footer) {
	setCenterFooter(FIRST, footer); 
	setCenterFooter(REST, footer); 
	}

public synchronized Object getCenterFooter() {
	return getCenterFooter(FIRST); 
	}

public void setCenterFooter(int page, Object footer) {
	layout.setFooterCenterItemAt(page, footer); 
	firePropertyChanged(J2Pageable.encodedStrings[26]); 
	}

public synchronized Object getCenterFooter(int page) {
	return layout.getFooterCenterItemAt(page); 
	}

public void setRightFooter(Object footer) {
	setRightFooter(FIRST, footer); 
	setRightFooter(REST, footer); 
	}

public synchronized Object getRightFooter() {
	return getRightFooter(FIRST); 
	}

public void setRightFooter(int page, Object footer) {
	layout.setFooterRightItemAt(page, footer); 
	firePropertyChanged(J2Pageable.encodedStrings[0]); 
	}

public synchronized Object getRightFooter(int page) {
	return 
		layout.getFooterRightItemAt(page); 
	}

public void setLeftHeader(Object header) {
	setLeftHeader(FIRST, header); 
	setLeftHeader(REST, header); 
	}

public synchronized Object getLeftHeader() {
	return getLeftHeader(FIRST); 
	}

public void setLeftHeader(int page, Object header) {
	layout.setHeaderLeftItemAt(page, header); 
	firePropertyChanged(J2Pageable.encodedStrings[15]); 
	}

public synchronized Object getLeftHeader(int page) {
	return 
		layout.getHeaderLeftItemAt(page); 
	}

public void setCenterHeader(Object header) {
	setCenterHeader(FIRST, header); 
	setCenterHeader(REST, header); 
	}

public synchronized Object getCenterHeader() {
	return getCenterHeader(FIRST); 
	}

public void setCenterHeader(int page, Object header) {
	layout.setHeaderCenterItemAt(page, header); 
	firePropertyChanged(J2Pageable.encodedStrings[18]); 
	}

public synchronized Object getCenterHeader(int page) {
	return layout.getHeaderCenterItemAt(page); 
	}

public void setRightHeader(Object header) {
	setRightHeader(FIRST, header); 
	setRightHeader(REST, header); 
	}

public synchronized Object getRightHeader() {
	return getRightHeader(FIRST); 
	}

public void setRightHeader(int page, Object header) {
	layout.setHeaderRightItemAt(page, header); 
	firePropertyChanged(J2Pageable.encodedStrings[22]); 
	}

public synchronized Object getRightHeader(int page) {
	return layout.getHeaderRightItemAt(page); 
	}

public void setHeaderStyle(int style) {
	setHeaderStyle(FIRST, style); 
	setHeaderStyle(REST, style); 
	}

public synchronized int getHeaderStyle() {
	return getHeaderStyle(FIRST); 
	}

public void setHeaderStyle(int page, int style) {
	layout.setColumnOffsetAt(page, style); 
	firePropertyChanged(J2Pageable.encodedStrings[21]); 
	}

public synchronized int getHeaderStyle(int page) {
	return layout.getColumnOffsetAt(page); 
	}

public void setFooterStyle(int style) {
	setFooterStyle(FIRST, style); 
	setFooterStyle(REST, style); 
	}

public synchronized int getFooterStyle() {
	return getFooterStyle(FIRST); 
	}

public void setFooterStyle(int page, int style) {
	layout.setLineStyleAt(page, style); 
	firePropertyChanged(J2Pageable.encodedStrings[11]); 
	}

public synchronized int getFooterStyle(int page) {
	return layout.getLineStyleAt(page); 
	}

/**
 * Blanks all three slots with empty strings through the public setters, so each slot fires its own
 * property change.
 */
public void clearHeaders() {
	clearHeaders(FIRST); 
	clearHeaders(REST); 
	}

public void clearHeaders(int page) {
	String blank = ""; 
	setLeftHeader(page, blank); 
	setCenterHeader(page, blank); 
	setRightHeader(page, blank); 
	}

public void clearFooters() {
	clearFooters(FIRST); 
	clearFooters(REST); 
	}

public void clearFooters(int page) {
	String blank = ""; 
	setLeftFooter(page, blank); 
	setCenterFooter(page, blank); 
	setRightFooter(page, blank); 
	}

/**
 * A negative value sets all four margins to -1 and returns. Otherwise the given margin is stored
 * and the other three are clamped to at least 0, so a -1 left over becomes 0; for example, after
 * setLeftMargin(-1), a call to setTopMargin(36) leaves left, right and bottom at 0 and top at 36.
 * With debugFlag nonzero, a negative value falls through and stays stored, while the others are
 * clamped.
 */
public void setLeftMargin(double margin) {
	if (margin < 0.0D) {
		layout.setLeftMargin(-1.0D); 
		layout.setRightMargin(-1.0D); 
		layout.setTopMargin(-1.0D); 
		layout.setBottomMargin(-1.0D); 
		if (debugFlag == 0) {
			firePropertyChanged(J2Pageable.encodedStrings[7]); 
			return; 
			} 
		} 
	layout.setLeftMargin(margin); 
	layout.setRightMargin(Math.max(getRightMargin(), 0.0D)); 
	layout.setTopMargin(Math.max(getTopMargin(), 0.0D)); 
	layout.setBottomMargin(Math.max(getBottomMargin(), 0.0D)); 
	firePropertyChanged(J2Pageable.encodedStrings[7]); 
	return; 
	}

public synchronized double getLeftMargin() {
	return 
		layout.getLeftMargin(); 
	}

/**
 * Follows the same rules as setLeftMargin, but applied to the right margin.
 */
public void setRightMargin(double margin) {
	if (margin < 0.0D) {
		layout.setLeftMargin(-1.0D); 
		layout.setRightMargin(-1.0D); 
		layout.setTopMargin(-1.0D); 
		layout.setBottomMargin(-1.0D); 
		if (debugFlag == 0) {
			firePropertyChanged(J2Pageable.encodedStrings[13]); 
			return; 
			} 
		} 
	layout.setLeftMargin(Math.max(getLeftMargin(), 0.0D)); 
	layout.setRightMargin(margin); 
	layout.setTopMargin(Math.max(getTopMargin(), 0.0D)); 
	layout.setBottomMargin(Math.max(getBottomMargin(), 0.0D)); 
	firePropertyChanged(J2Pageable.encodedStrings[13]); 
	return; 
	}

public synchronized double getRightMargin() {
	return 
		layout.getRightMargin(); 
	}

/**
 * Follows the same rules as setLeftMargin, but applied to the top margin.
 */
public void setTopMargin(double margin) {
	if (margin < 0.0D) {
		layout.setLeftMargin(-1.0D); 
		layout.setRightMargin(-1.0D); 
		layout.setTopMargin(-1.0D); 
		layout.setBottomMargin(-1.0D); 
		if (debugFlag == 0) {
			firePropertyChanged(J2Pageable.encodedStrings[20]); 
			return; 
			} 
		} 
	layout.setLeftMargin(Math.max(getLeftMargin(), 0.0D)); 
	layout.setRightMargin(Math.max(getRightMargin(), 0.0D)); 
	layout.setTopMargin(margin); 
	layout.setBottomMargin(Math.max(getBottomMargin(), 0.0D)); 
	firePropertyChanged(J2Pageable.encodedStrings[20]); 
	}

public synchronized double getTopMargin() {
	return layout.getTopMargin(); 
	}

/**
 * Follows the same rules as setLeftMargin, but applied to the bottom margin.
 */
public void setBottomMargin(double margin) {
	if (margin < 0.0D) {
		layout.setLeftMargin(-1.0D); 
		layout.setRightMargin(-1.0D); 
		layout.setTopMargin(-1.0D); 
		layout.setBottomMargin(-1.0D); 
		if (debugFlag == 0) {
			firePropertyChanged(J2Pageable.encodedStrings[19]); 
			return; 
			} 
		} 
	layout.setLeftMargin(Math.max(getLeftMargin(), 0.0D)); 
	layout.setRightMargin(Math.max(getRightMargin(), 0.0D)); 
	layout.setTopMargin(Math.max(getTopMargin(), 0.0D)); 
	layout.setBottomMargin(margin); 
	firePropertyChanged(J2Pageable.encodedStrings[19]); 
	}

public synchronized double getBottomMargin() {
	return layout.getBottomMargin(); 
	}

public void setGapBelowHeader(double space) {
	layout.setHeaderSpacing(space); 
	firePropertyChanged(J2Pageable.encodedStrings[24]); 
	}

public synchronized double getGapBelowHeader() {
	return 
		layout.getHeaderSpacing(); 
	}

public void setGapAboveFooter(double space) {
	layout.setFooterSpacing(space); 
	firePropertyChanged(J2Pageable.encodedStrings[17]); 
	}

public synchronized double getGapAboveFooter() {
	return 
		layout.getFooterSpacing(); 
	}

public void setOrientation(int orientation) {
	layout.setOrientation(orientation); 
	firePropertyChanged(J2Pageable.encodedStrings[10]); 
	}

public synchronized int getOrientation() {
	return 
		layout.getOrientation(); 
	}

/**
 * The scale is stored as the layout's line spacing, which layoutPages divides body sizes by;
 * smaller values fit more content onto each page.
 */
public void setScale(double scaleVal) {
	layout.setLineSpacing(scaleVal); 
	firePropertyChanged(J2Pageable.encodedStrings[9]); 
	}

public synchronized double getScale() {
	return 
		layout.getLineSpacing(); 
	}


public void addPropertyChangeListener(PropertyChangeListener listener) {
	propertyChangeSupport.addPropertyChangeListener(listener); 
	}

public void removePropertyChangeListener(PropertyChangeListener listener) {
	propertyChangeSupport.removePropertyChangeListener(listener); 
	}

/**
 * With both old and new values null, PropertyChangeSupport fires the event every time, even when
 * the setter stored an unchanged value.
 */
private void firePropertyChanged(String propName) {
	propertyChangeSupport.firePropertyChange(propName, null, null); 
	}

/**
 * These report how much of the body the last printFlowable call used vertically and horizontally.
 */
public abstract int usedY(); 

public abstract int usedX(); 

/**
 * Whether all content has been placed down and across; layoutPages stops a band only when both
 * return true.
 */
public abstract boolean doneY(); 

public abstract boolean doneX(); 

/**
 * Called at the start of every layout pass, so the flowable must rewind to its beginning here.
 */
public abstract void resetFlowable(); 

/**
 * layoutPages passes a null Graphics for pages it is only measuring, and the flowable must still
 * update its used sizes and done flags.
 */
public abstract void printFlowable(Graphics g, 
	int width, int height, int nextWidth, int nextHeight); 

	/**
	 * Package-level entry that lets other classes in this package run the private layout pass on a
	 * given pageable.
	 */
	static int layoutPagesFor(J2Pageable pageable, Graphics2D gfx, 
		int pgIndex, int addFactor) {
		return pageable.layoutPages(gfx, pgIndex, addFactor); 
		}

/**
 * Builds the array that xorDecode transforms; input of exactly one character is first combined
 * with a fixed mask.
 */
private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray(); 
	if (chars.length == 1)
		chars[0] ^= 0x3C;
	return chars;
	}

/**
 * Changes the array in place, combining position i with key character i mod 5, then interns the
 * result so equal table entries share one instance.
 */
private static String xorDecode(char[] xch) {
	for (int i = 0, len = xch.length; i < len; i++)
		xch[i] ^= "|.)e<".charAt(i % 5);
	return new String(xch).intern();
	}

}
