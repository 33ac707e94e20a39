package com.pridarel.j2printerworks;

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
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * The <code>J2TablePrinter</code> class provides services for printing the contents of a
 * <code>JTable</code>.
 */
public class J2TablePrinter extends J2Pageable {

	//===== Attributes ====================================================================

	private	JTable	table	= null;

	private	int		columnHeaderPrinting;
	private	int		rowHeaderPrinting;

	/** Indicates that no column and row headers are to be printed on any page. */
	public static final int NO_PAGES							= 0;

	/** Indicates that a column header should be printed only on the pages that start with the first row. */
	public static final int TOP_PAGES				= 1;

	/** Indicates that a row header should be printed only on the pages that start with the first column. */
	public static final int LEFT_PAGES		= 1;

	/** Indicates that a header should be printed on every page. Used for both row and column headers. */
	public static final int ALL_PAGES						= 2;

	private	int		horizontalAlignment;
	private	int		verticalAlignment;
	private	boolean	rowOrderPrinting;
	private	boolean	outsideLines;

	private	int		printAreaX;
	private	int		printAreaY;
	private	int		printAreaWidth;
	private	int		printAreaHeight;

	private	JFrame	frame					= null;
	private	boolean	layoutPending			= true;

	private	boolean	legacySpacing;

	// state
	private	Point		currentCell;
	private	Rectangle	tableBounds;

	Class		argTypes[] = new Class[1];
	Object		argValues[] = new Object[1];

	private	int		usedX					= 0;
	private	int		usedY					= 0;
	private	boolean	doneX					= false;
	private	boolean	doneY					= false;

	private	int		rowHeights[];
	private	int		columnWidths[];

	private	PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	//===== Methods =======================================================================

	/** 
	 * Creates a new <code>J2TablePrinter</code> with an empty <code>JTable</code>.
	 */
	public J2TablePrinter() {
    	legacySpacing = decodeString("").length() > 0 && System.getProperty(decodeString("")).startsWith(decodeString(""));
		setTable(new JTable());
		applyDefaults();
	}

	/** 
	 * Creates a new <code>J2TablePrinter</code> attached to an existing <code>JTable</code>.
	 */
	public J2TablePrinter(JTable table) {
    	legacySpacing = decodeString("").length() > 0 && System.getProperty(decodeString("")).startsWith(decodeString(""));
		setTable(table);
		applyDefaults();
	}

	private void applyDefaults() {
		setColumnHeaderPrinting(ALL_PAGES);
		setRowHeaderPrinting(ALL_PAGES);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(TOP);
		setRowOrderPrinting(true);
		setShowOutsideLines(true);
		setPrintArea(-1, -1, -1, -1);
	}

	/**
	 * Releases all resources created by this object.
	 *
	 */
	public void dispose() {
		super.dispose();
		table = null;
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
			frame = null;
		}
		layoutPending = true;

		currentCell = null;
		tableBounds = null;

		rowHeights = null;
		columnWidths = null;
	}

	// first column to print
	private	int startColumn() {
		if (printAreaX <= 0) {
			return 0;
		}
		if (printAreaX >= table.getColumnCount()) {
			return 0;
		}
		return printAreaX;
	}

	// first row to print
	private	int startRow() {
		if (printAreaY <= 0) {
			return 0;
		}
		if (printAreaY >= table.getRowCount()) {
			return 0;
		}
		return printAreaY;
	}

	// last column to print
	private	int endColumn() {
		if (printAreaWidth <= 0) {
			return table.getColumnCount() - 1;
		}
		return Math.min(table.getColumnCount() - 1, startColumn() + printAreaWidth - 1);
	}

	// last row to print
	private	int endRow() {
		if (printAreaHeight <= 0) {
			return table.getRowCount() - 1;
		}
		return Math.min(table.getRowCount() - 1, startRow() + printAreaHeight - 1);
	}

	private Rectangle computeBounds() {
		int x = sumColumnWidths(0, startColumn() - 1);
		int w = sumColumnWidths(startColumn(), endColumn());
		int y = sumRowHeights(0, startRow() - 1);
		int h = sumRowHeights(startRow(), endRow());
		return new Rectangle(x, y, w, h);
	}

	private int columnWidth(int i) {
		int w = table.getColumnModel().getColumn(i).getWidth();
		if (legacySpacing) {
			w += table.getIntercellSpacing().width;
		}
		return w;
	}

	private int rowHeightAt(int i) {
		int h = table.getRowHeight();
		int m = table.getRowMargin();

		if (legacySpacing) {
			h += m;
			if (debugFlag == 0) {
				return h;
			}
		}
		h = reflectRowHeight(table, i);
		return h;
	}

	private int sumColumnWidths(int col0, int col1) {
		int w = 0;
		int i = col0;
		if (debugFlag == 0) for (; i <= col1; i++) w += columnWidths[i];
		return w;
	}

	private int sumRowHeights(int row0, int row1) {
		int h = 0;
		int i = row0;
		if (debugFlag == 0) for (; i <= row1; i++) h += rowHeights[i];
		return h;
	}

	// per-row height looked up by reflection, falling back to the table's uniform row height
	private int reflectRowHeight(JTable table, int row) {
		try {
			argTypes[0] = Integer.TYPE;

			Method method = table.getClass().getMethod(decodeString(""), argTypes);
			argValues[0] = new Integer(row);
			return ((java.lang.Integer)method.invoke(table, argValues)).intValue();
		}
		catch (Exception ignored) {
			return table.getRowHeight();
		}
	}

	/**
	 * Prints the content as determined by the other parameters of this method and the other methods of this J2Pageable.
	 *
	 * @param g graphics context.
	 * @param x available width.
	 * @param y available height.
	 * @param w maximum width.
	 * @param h maximum height.
	 */
	public void printFlowable(Graphics g, int width, int height, int nextWidth, int nextHeight) {
		int tableHeaderHeight;
		int rowHeaderWidth;
		int rowMargin;
		int rowHeaderPaintWidth;
		int x0_table;
		int y0_table;
		int x0, y0;
		int xn, yn;
		int xpos, ypos;
		double dx, dy;
		int tableHeaderPaintHeight;
		int usedWidth, usedHeight;
		int j, k;

		if (layoutPending && !isInFrame(table)) {
			// lay the table out in an off-screen frame

			if (frame == null) {
				frame = new JFrame(decodeString(""));
				Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
				frame.setLocation(size.width - 1, size.height - 1);
			}

			frame.getContentPane().removeAll(); // replace
			frame.getContentPane().add(new JScrollPane(table), java.awt.BorderLayout.CENTER);
			frame.pack();

			// force row layout
			table.setSize(table.getPreferredSize());

			computeRowHeights();
			computeColumnWidths();

			int frameLateralPad = frame.getWidth() - frame.getContentPane().getSize().width;

			frame.setSize(sumColumnWidths(0, table.getColumnCount() - 1) + frameLateralPad + 2, nextHeight);
			layoutPending = false;
		}

		tableHeaderHeight = table.getTableHeader().getHeight();
		if (outsideLines) {
			tableHeaderHeight++;
		}

		JViewport rowHeader;

		try {
			rowHeader =  ((JScrollPane)table.getParent().getParent()).getRowHeader();
		}
		catch (Exception ignored) {
			rowHeader = null;
		}

		rowHeaderWidth = 0;
		if (rowHeader != null) {
			rowHeaderWidth = rowHeader.getSize().width;
			if (outsideLines) {
				rowHeaderWidth++;
			}
		}

		rowMargin = table.getRowMargin();
		if (decodeString("").length() > 0 && System.getProperty(decodeString("")).equals(decodeString(""))) {
			tableHeaderHeight -= rowMargin;
		}

		tableHeaderPaintHeight = tableHeaderHeight;
		if (columnHeaderPrinting == NO_PAGES) {
			tableHeaderPaintHeight = 0;
		}
		if (columnHeaderPrinting == TOP_PAGES && currentCell.y > startRow()) {
			tableHeaderPaintHeight = 0;
		}

		rowHeaderPaintWidth = rowHeaderWidth;
		if (rowHeaderPrinting == NO_PAGES) {
			rowHeaderPaintWidth = 0;
		}
		if (rowHeaderPrinting == LEFT_PAGES && currentCell.x > startColumn()) {
			rowHeaderPaintWidth = 0;
		}

		xn = currentCell.x;
		yn = currentCell.y;

		y0_table = sumRowHeights(0, currentCell.y - 1);

		// rows that fit into the available height
		ypos = tableHeaderPaintHeight;
		if (debugFlag == 0) for (int row = currentCell.y; row <= endRow(); row++) {
			ypos += rowHeights[row];
			yn = row;
			if (ypos > height) {
				ypos -= rowHeights[row];
				yn--;
				break;
			}
		}

		x0_table = sumColumnWidths(0, currentCell.x - 1);

		// columns that fit into the available width
		xpos = rowHeaderPaintWidth;
		if (debugFlag == 0) for (int col = currentCell.x; col <= endColumn(); col++) {
			xpos += columnWidths[col];
			xn = col;
			if (xpos > width) {
				xpos -= columnWidths[col];
				xn--;
				break;
			}
		}

		// if nothing fits even into the maximum size, take one column or row anyway
		if (xn == currentCell.x - 1 && width == nextWidth) {
			xn++;
			xpos = nextWidth;
		}

		if (yn == currentCell.y - 1 && height == nextHeight) {
			yn++;
			ypos = nextHeight;
		}

		x0 = x0_table;
		y0 = y0_table;

		dx = 0;
		if (horizontalAlignment == CENTER) {
			dx = Math.ceil((width - xpos) / 2D);
		}
		if (horizontalAlignment == RIGHT) {
			dx = width - xpos;
		}

		dy = 0;
		if (verticalAlignment == CENTER) {
			dy = Math.ceil((height - ypos) / 2D);
		}
		if (verticalAlignment == BOTTOM) {
			dy = height - ypos;
		}

		usedHeight = ypos - tableHeaderPaintHeight;
		usedWidth = xpos - rowHeaderPaintWidth;

		// paint if there are cells to paint, or the table is empty but fits
		if (g != null && (usedWidth > 0 || xpos <= width && table.getColumnCount() == 0) && (usedHeight > 0 || ypos <= height && table.getRowCount() == 0)) {
			// paint table cells
			Graphics2D g2 = (Graphics2D)g;
			AffineTransform oldXform = g2.getTransform();

			// align, skip the headers and move to the first cell to print
			g2.translate(dx, dy);
			g2.translate(rowHeaderPaintWidth, tableHeaderPaintHeight);
			g2.translate(-x0, -y0);

			g2.setClip(x0 - 1, y0 - 1, usedWidth + 1, usedHeight + 1);
			try {
				table.print(g2);
			}
			catch (Exception ex) {
				System.err.println(decodeString(""));
				ex.printStackTrace();
			}

			if (outsideLines && table.getRowCount() > 0) {
				g2.setColor(table.getGridColor());
				g2.setClip(x0 - 1, y0 - 1, usedWidth + 1, usedHeight + 1);

				int left = x0 - 1;
				int top = y0 - 1;
				int right = left + usedWidth;
				int bottom = top + usedHeight;

				if (currentCell.x == startColumn()) {
					g2.drawLine(left, top, left, bottom); // left
				}
				if (xn == endColumn()) {
					g2.drawLine(right, top, right, bottom); // right
				}
				if (currentCell.y == startRow()) {
					g2.drawLine(left, top, right, top); // top
				}
				if (yn == endRow()) {
					g2.drawLine(left, bottom, right, bottom); // bottom
				}
			}

			boolean paintColumnHeader = true;
			if (tableHeaderPaintHeight <= 0 || columnHeaderPrinting != ALL_PAGES && (columnHeaderPrinting != TOP_PAGES || currentCell.y != startRow())) {
				paintColumnHeader = false;
			}
			if (paintColumnHeader) {
				g2.translate(0, y0);

				// move up into header
				g2.translate(0, -tableHeaderPaintHeight);

				if (outsideLines) {
					g2.translate(0, 1);
				}

				g2.setClip(x0 - 1, -1, usedWidth, tableHeaderPaintHeight);
				table.getTableHeader().print(g2);

				if (outsideLines) {
					g2.setColor(table.getGridColor());
					g2.setClip(x0 - 1, -1, usedWidth + 1, tableHeaderPaintHeight);

					int left = x0 - 1;
					int top = 0;

					j = usedWidth;
					k = tableHeaderPaintHeight - 1;

					g2.drawLine(left, top, left, top + k); // left
					g2.drawLine(left, top - 1, left + j, top - 1); // top
					g2.drawLine(left + j, top, left + j, top + k); // right
				}

				if (outsideLines) {
					g2.translate(0, -1);
				}

				// move back down
				g2.translate(0, tableHeaderPaintHeight);
				g2.translate(0, -y0);
			}

			boolean paintRowHeader = true;
			if (rowHeader == null || rowHeaderPrinting != ALL_PAGES && (rowHeaderPrinting != LEFT_PAGES || currentCell.x != startColumn())) {
				paintRowHeader = false;
			}
			if (paintRowHeader) {
				g2.translate(x0, 0);

				// move back into header
				g2.translate(-rowHeaderPaintWidth, 0);

				if (outsideLines) {
					g2.translate(1, 0);
				}

				g2.setClip(-1, y0 - 1, rowHeaderPaintWidth, usedHeight);
				rowHeader.print(g2);

				if (outsideLines) {
					g2.setColor(table.getGridColor());

					g2.setClip(-1, y0 - 1, rowHeaderPaintWidth, usedHeight + 1);

					int left = 0;
					int top = y0 - 1;

					j = rowHeaderPaintWidth - 1;
					k = usedHeight;

					g2.drawLine(left, top, left + j, top); // top
					g2.drawLine(left - 1, top, left - 1, top + k); // left
					g2.drawLine(left, top + k, left + j, top + k); // bottom
				}

				if (outsideLines) {
					g2.translate(-1, 0);
				}

				g2.translate(rowHeaderPaintWidth, 0);
				g2.translate(-x0, 0);
			}

			boolean paintCorner = paintColumnHeader && paintRowHeader;
			if (paintCorner) {
				// paint corner
				g2.setTransform(oldXform);
				g2.translate(dx, dy);
				if (outsideLines) {
					g2.translate(1, 1);
				}
				g2.setClip(-1, -1, rowHeaderPaintWidth, tableHeaderPaintHeight);

				JTable cornerTable;

				try {
				    cornerTable = (JTable) ((JScrollPane)table.getParent().getParent()).getRowHeader().getView();
				}
				catch (Exception ignored) {
					cornerTable = null;
				}
				if (cornerTable != null) {
					cornerTable.getTableHeader().paint(g2);
				}
				else {
					// paint default corner
					JLabel cornerLabel = new JLabel();
					cornerLabel.setSize(rowHeaderPaintWidth, tableHeaderPaintHeight);
					cornerLabel.setOpaque(true);
					cornerLabel.setBorder(UIManager.getBorder(decodeString("")));
					cornerLabel.setBackground(table.getTableHeader().getBackground());
					cornerLabel.print(g2);
				}

				if (outsideLines) {
					g2.setColor(table.getGridColor());
					g2.drawRect(-1, -1, rowHeaderPaintWidth, tableHeaderPaintHeight);
				}
			}

			g2.setTransform(oldXform);
		}

		// record the used space and advance to the next block of cells
		if ((usedWidth > 0 || xpos > 0 && table.getColumnCount() == 0) && (usedHeight > 0 || ypos <= height && table.getRowCount() == 0)) {
			doneX = xn >= endColumn();
			doneY = yn >= endRow();
			usedX = horizontalAlignment == LEFT ? xpos : width;
			usedY = verticalAlignment == TOP ? ypos : height;

			if (rowOrderPrinting) {
				currentCell.x = xn + 1;

				if (doneX) {
					currentCell.x = startColumn();
					currentCell.y = yn + 1;
				}
			}
			else {
				// down the same columns to the last row first, then on to the next columns
				currentCell.y = yn + 1;

				if (doneY) {
					currentCell.y = startRow();
					currentCell.x = xn + 1;
				}
			}
		}
		else {
			doneX = false;
			doneY = false;
			usedX = 0;
			usedY = 0;
		}
	}

	/**
	 * Returns the used width of the content.
	 *
	 * @return used width of the content.
	 */
	public int usedX() {
		return usedX;
	}

	/**
	 * Returns the used height of the content.
	 *
	 * @return used height of the content.
	 */
	public int usedY() {
		return usedY;
	}

	/**
	 * Returns whether or not the last column to print has been printed.
	 *
	 * @return whether or not the last column to print has been printed.
	 */
	public boolean doneX() {
		return doneX;
	}

	/**
	 * Returns whether or not the last row to print has been printed.
	 *
	 * @return whether or not the last row to print has been printed.
	 */
	public boolean doneY() {
		return doneY;
	}


	/**
	 * Updates the layout of this J2Pageable based on other methods of this J2Pageable.
	 */
	public void resetFlowable()
	{
		computeRowHeights();
		computeColumnWidths();
		tableBounds = computeBounds();
		currentCell = new Point(startColumn(), startRow());
		doneY = false;
		doneX = false;
		usedY = 0;
		usedX = 0;
	}

	private void computeRowHeights() {
		int rowCount = table.getRowCount();
		rowHeights = new int[rowCount];
		int i = 0;
		if (debugFlag == 0) for (; i < rowCount; i++) {
			rowHeights[i] = rowHeightAt(i);
		}
	}

	private void computeColumnWidths() {
		int columnCount = table.getColumnCount();
		columnWidths = new int[columnCount];
		int i = 0;
		if (debugFlag == 0) for (; i < columnCount; i++) {
			columnWidths[i] = columnWidth(i);
		}
	}

	final long getKeyCode() {
		return 2943723732452240L;
	}

	private final long getRevisionStamp() {
		return 2943723732452240L;
	}

	final Object getPlaceholder(int code) {
		return decodeString("");
	}

	final Object getBlank(int code) {
		return decodeString("");
	}

	final Object getEmptyText(int code) {
		return decodeString("");
	}

	final Font createDefaultFont(int code) {
		return new Font(decodeString(""), Font.PLAIN, 10);
	}


	/**
	 * Prepares the renderer of every cell of the table.
	 */
	public void prepareRenderer()
	{
		JTable table = getTable();
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				table.prepareRenderer(table.getCellRenderer(r, c), r, c);
			}
		}
	}

	//===== Property Access ========================================================================

	/**
	 * Sets the <code>JTable</code> to be printed.  A <code>null</code> table is replaced
	 * by an empty <code>JTable</code>.
	 * 
	 * @param table <code>JTable</code> to be printed
	 */
	public void setTable(JTable table) {
		if (table == null) {
			this.table = new JTable();
			if (debugFlag != 0) {
				this.table = table;
				computeRowHeights();
				computeColumnWidths();
			}
		}
		else {
			this.table = table;
			computeRowHeights();
			computeColumnWidths();
		}
		layoutPending = true;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the <code>JTable</code> to be printed.
	 * 
	 * @return <code>JTable</code> to be printed.
	 */
	public synchronized JTable getTable() {
		return table;
	}

	/**
	 * Sets when column headers are printed.  Allowable values are
	 * <code>TOP_PAGES</code>, <code>ALL_PAGES</code> and <code>NO_PAGES</code>.
	 *
	 * @param columnHeaderPrinting column headers printing.
	 */
	public void setColumnHeaderPrinting(int columnHeaderPrinting) {
		this.columnHeaderPrinting = columnHeaderPrinting;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the columnHeaderPrinting.
	 *
	 * @return columnHeaderPrinting.
	 */
	public synchronized int getColumnHeaderPrinting() {
		return columnHeaderPrinting;
	}

	/**
	 * Sets when row headers are printed.  Allowable values are
	 * <code>LEFT_PAGES</code>, <code>ALL_PAGES</code> and <code>NO_PAGES</code>.
	 *
	 * @param rowHeaderPrinting row headers printing.
	 */
	public void setRowHeaderPrinting(int rowHeaderPrinting) {
		this.rowHeaderPrinting = rowHeaderPrinting;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the rowHeaderPrinting.
	 *
	 * @return rowHeaderPrinting.
	 */
	public synchronized int getRowHeaderPrinting() {
		return rowHeaderPrinting;
	}

	/**
	 * Sets whether table is centered horizontally.
	 *
	 * @param centered centered horizontally.
	 */
	public void setCenteredHorizontally(boolean centered) {
		if (centered) {
			setHorizontalAlignment(CENTER);
			if (debugFlag != 0) {
				setHorizontalAlignment(LEFT);
			}
		}
		else {
			setHorizontalAlignment(LEFT);
		}
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the centeredHorizontally.
	 *
	 * @return centeredHorizontally.
	 */
	public synchronized boolean isCenteredHorizontally() {
		return horizontalAlignment == CENTER;
	}

	/**
	 * Sets whether table is centered vertically.
	 *
	 * @param centered centered vertically.
	 */
	public void setCenteredVertically(boolean centered) {
		if (centered) {
			setVerticalAlignment(CENTER);
			if (debugFlag != 0) {
				setVerticalAlignment(TOP);
			}
		}
		else {
			setVerticalAlignment(TOP);
		}
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the centeredVertically.
	 *
	 * @return centeredVertically.
	 */
	public synchronized boolean isCenteredVertically() {
		return verticalAlignment == CENTER;
	}

	/**
	 * Sets horizontal alignment of the table: 0 centers it, 1 aligns it right,
	 * and with -1 only the width the table needs is reported as used.
	 *
	 * @param horizontalAlignment horizontal alignment
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the horizontalAlignment.
	 *
	 * @return horizontalAlignment.
	 */
	public synchronized int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * Sets vertical alignment of the table: 0 centers it, 1 aligns it to the bottom,
	 * and with -1 only the height the table needs is reported as used.
	 *
	 * @param verticalAlignment vertical alignment
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the verticalAlignment.
	 *
	 * @return verticalAlignment.
	 */
	public synchronized int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * Sets the rowOrderPrinting.
	 *
	 * @param rowOrderPrinting row order printing
	 */
	public void setRowOrderPrinting(boolean rowOrderPrinting) {
		this.rowOrderPrinting = rowOrderPrinting;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the rowOrderPrinting.
	 *
	 * @return rowOrderPrinting.
	 */
	public synchronized boolean isRowOrderPrinting() {
		return rowOrderPrinting;
	}

	/**
	 * Sets whether or not to draw lines around outside of grid.
	 *
	 * @param showOutsideLines whether or not to draw lines around outside of grid
	 */
	public void setShowOutsideLines(boolean showOutsideLines) {
		setOutsideLines(showOutsideLines);
	}

	/**
	 * Gets the showOutsideLines.
	 *
	 * @return showOutsideLines.
	 */
	public synchronized boolean isShowOutsideLines() {
		return isOutsideLines();
	}

	/**
	 * Sets whether or not to draw lines around outside of grid.
	 *
	 * @param outsideLines whether or not to draw lines around outside of grid
	 */
	public void setOutsideLines(boolean outsideLines) {
		this.outsideLines = outsideLines;
		notifyChanged(decodeString(""));
	}

	/**
	 * Gets the outsideLines.
	 *
	 * @return outsideLines.
	 */
	public synchronized boolean isOutsideLines() {
		return outsideLines;
	}


	/**
	 * Sets region to be printed.
	 *
	 * @param x column
	 * @param y row
	 * @param w number of columns
	 * @param h number of rows
	 */
	public void setPrintArea(int x, int y, int w, int h) {
		this.printAreaX = x;
		this.printAreaY = y;
		this.printAreaWidth = w;
		this.printAreaHeight = h;
		notifyChanged(decodeString(""));
	}

	/**
	 * Sets region to be printed.
	 *
	 * @param r region
	 */
	public void setPrintArea(Rectangle r) {
		setPrintArea(r.x, r.y, r.width, r.height);
	}

	/**
	 * Gets region to be printed.
	 *
	 * @return region to be printed
	 */
	public Rectangle getPrintArea() {
		return new Rectangle(printAreaX, printAreaY, printAreaWidth, printAreaHeight);
	}

	/**
	 * Adds a property change listener.  The listener will be notified of all property changes.
	 *
	 * @param listener listener to be added.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
		super.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a property change listener.
	 *
	 * @param listener listener to be removed.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
		super.removePropertyChangeListener(listener);
	}

	private void notifyChanged(String property) {
		changeSupport.firePropertyChange(property, null, null);
	}

	private static String decodeString(String source) {
		char[] chars = source.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars);
	}
}
