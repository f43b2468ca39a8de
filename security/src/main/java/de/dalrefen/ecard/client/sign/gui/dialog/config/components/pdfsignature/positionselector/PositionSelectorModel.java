/*
 * Holds the state of a position picker: a relative X/Y position, an activation flag, grid
 * visibility and size, and cursor width and height in centimeters. Each setter compares the new
 * value with the current one and calls fireChange only when it differs, so registered
 * ChangeListeners hear only real changes. Listeners live in an EventListenerList shared by add,
 * remove, get and fireChange. Only some accessors are synchronized, and synchronized setters
 * notify listeners while still holding the model's lock.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.positionselector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class PositionSelectorModel implements PositionSelectorModelInterface {
	
	/**
	 * Created on the first notification and then reused for every later one, since its only
	 * content is the source model.
	 */
	protected ChangeEvent changeEvent = null;
	protected EventListenerList listenerList = new EventListenerList();
	
	private boolean activated;
	
	private Double positionX;
	private Double positionY;
	private boolean showGrid;
	private int gridColumns;
	private int gridRows;
	private double cursorWidth;
	private double cursorHeight;
	
	public PositionSelectorModel() { 
		// Defaults: deactivated, position 0,0, grid shown with 5 columns by 10 rows, cursor 4 cm
		// wide and 2 cm high.
		this.activated = false;
		this.positionX = (double)0;
		this.positionY = (double)0;
		this.showGrid = true;
		this.gridColumns = 5; 
		this.gridRows = 10;
		this.cursorWidth = 4; // centimeters
		this.cursorHeight = 2; // centimeters
	}
	
	public PositionSelectorModel(Double xPos, Double yPos) {
		this();
		// Unlike setPositionX and setPositionY, which skip null, these constructors store the
		// given values as they are, so the getters can return null.
		this.positionX = xPos;
		this.positionY = yPos;
	}
	
	public PositionSelectorModel(boolean b) { 
		this();
		this.activated = b;
	}
	
	public PositionSelectorModel(Double xPos, Double yPos, boolean b) {
		// Chains through the boolean constructor so all defaults are set first and only the
		// position is overridden.
		this(b);
		this.positionX = xPos;
		this.positionY = yPos;
	}

	@Override
	public void addChangeListener(ChangeListener l) {
		this.listenerList.add(ChangeListener.class, l);
	}

	@Override
	public ChangeListener[] getChangeListner() {
		return this.listenerList.getListeners(ChangeListener.class);
	}

	@Override
	public synchronized boolean isActivated() {
		return this.activated;
	}

	@Override
	public void removeChangeListener(ChangeListener l) {
		this.listenerList.remove(ChangeListener.class, l);
	}

	@Override
	public synchronized void setActivated(boolean b) {
		if (b != this.activated) {
			this.activated = b;
			fireChange();
		}
	}

	@Override
	public synchronized void setPositionX(Double pos) {
		// A null or equal value leaves the field alone and fires nothing; Double.equals compares
		// values, so passing 0.5 when 0.5 is stored is a no-op.
		if((pos != null) && (!pos.equals(this.positionX))) {
			this.positionX = pos;
			fireChange();
		}
	}

	@Override
	public synchronized void setPositionY(Double pos) {
		if((pos != null) && (!pos.equals(this.positionY))) {
			this.positionY = pos;
			fireChange();
		}
	}
	
	/**
	 * This method fires a ChangeEvent to all listeners.
	 */
	protected void fireChange() {
		Object[] listeners = this.listenerList.getListenerList();
        // The listener array holds class/listener pairs, so the loop steps by two from the last
        // pair, notifying in reverse registration order; index i+1 holds the listener.
        for (int i = listeners.length-2; i>=0; i-=2) {
        	if (listeners[i] == ChangeListener.class) {
        		if (this.changeEvent == null) {
        			this.changeEvent = new ChangeEvent(this);
        		}
        		((ChangeListener)listeners[i+1]).stateChanged(this.changeEvent);
        	}
        }
	}
	
	@Override
	public String toString() {
		String modelString = "X:" + this.positionX + " Y:" + this.positionY + " activated:" + isActivated();
		return getClass().getName() + "[" + modelString + "]";
	}

	@Override
	public synchronized Double getPositionX() {
		return this.positionX;
	}

	@Override
	public synchronized Double getPositionY() {
		return this.positionY;
	}

	@Override
	public synchronized int getGridColumns() {
		return this.gridColumns;
	}

	@Override
	public int getGridRows() {
		return this.gridRows;
	}

	@Override
	public boolean isShowGrid() {
		return this.showGrid;
	}

	@Override
	public synchronized void setGridColumns(int cols) {
		int old = getGridColumns();
		if (old != cols) {
			this.gridColumns = cols;
			fireChange();
		}
	}

	@Override
	public void setGridRows(int rows) {
		int old = getGridRows();
		if (old != rows) {
			this.gridRows = rows;
			fireChange();
		}
	}

	@Override
	public void setShowGrid(boolean b) {
		boolean old = isShowGrid();
		if (old != b) {
			this.showGrid = b;
			fireChange();
		}
	}

	@Override
	public synchronized double getCursorHeightInCentimeter() {
		return this.cursorHeight;
	}
	
	@Override
	public synchronized void setCursorHeightInCentimeter(double cm) {
		// Plain != on doubles: a NaN never equals itself, so setting NaN fires a change on every
		// call.
		if (this.cursorHeight != cm) {
			this.cursorHeight = cm;
			fireChange();
		}
	}

	@Override
	public synchronized double getCursorWidthInCentimeter() {
		return this.cursorWidth;
	}
	
	@Override
	public synchronized void setCursorWidthInCentimeter(double cm) {
		if (this.cursorWidth != cm) {
			this.cursorWidth = cm;
			fireChange();
		}
	}
}
