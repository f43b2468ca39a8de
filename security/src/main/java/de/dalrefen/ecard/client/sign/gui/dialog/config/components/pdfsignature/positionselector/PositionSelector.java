package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.positionselector;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Component whose state lives in a PositionSelectorModel. It listens to that model and repaints on
 * every model change, so model setters need no separate repaint here.
 */
public class PositionSelector extends JComponent implements ChangeListener{

	private static final long serialVersionUID = 1L;

	private transient PositionSelectorModel model;
	private int definedWidth;
	private int definedHeight;
	
	public PositionSelector(int width, int height) {
		this.definedWidth = width;
		this.definedHeight = height;
		// Both fields are set before init, because init calls updateUI and the UI delegate may
		// read getDefinedWidth/getDefinedHeight while being installed.
		init(new PositionSelectorModel(), width, height);
		setFocusable(true);
		// The default model already has the grid on, so this fires no "showGrid" event unless an
		// overriding init supplies a model with the grid off.
		setShowGrid(true);
	}
	
	protected void init(PositionSelectorModel m, int width, int height) {
		setModel(m);
		setMinimumSize(new Dimension(width, height));
		setPreferredSize(new Dimension(width, height));
		updateUI();
	}

    @Override
	public void updateUI() {
        // A UI registered under "PositionSelectorUI" takes precedence. Otherwise the built-in
        // basic UI is used.
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        } else {
            setUI(new BasicPositionSelectorUI());
        }
    }
    
    @Override
	public String getUIClassID() {
        return "PositionSelectorUI";
    }
	
	
	/**
	 * Sets the component's model.
	 * 
	 * @param m the new model
	 */
	public void setModel(PositionSelectorModel m) {
		// The listener is moved from the old model to the new one, so only the current model
		// triggers repaints. On the first call old is null and the event carries null as its old
		// value.
		PositionSelectorModel old = this.model;
		// remove previous ChangeListener from model...
		if (old != null) {
			old.removeChangeListener(this);
		}
		// set nex or default model
		if (m == null) {
			this.model = new PositionSelectorModel();
		} else {
			this.model = m;
		}
		// ...and add as listener to this new model
		this.model.addChangeListener(this);
		firePropertyChange("model", old, this.model);
	}
	
	/**
	 * Returns the component's current model
	 * @return the current component's model
	 */
	public PositionSelectorModel getModel() {
		return this.model;
	}
	
	/**
	 * Returns the current x value (relativ position of the selected position in the selectable rectangle).
	 * 
	 * @return current x value
	 */
	public Double getPositionX() {
		return this.model.getPositionX();
	}

	/**
	 * Returns the current y value (relativ position of the selected position in the selectable rectangle).
	 * 
	 * @return current y value
	 */
	public Double getPositionY() {
		return this.model.getPositionY();
	}
	
	/**
	 * Sets the current x value (relativ horizontal position of the selected position in the selectable rectangle).
	 * 
	 * @param pos the new x position value
	 */
	public void setPositionX(Double pos) {
		Double old = getPositionX();
		// Acts only while the current value is non-null and differs from pos. A model constructed
		// with a null position therefore cannot be changed through this method.
		if (old != null && !old.equals(pos)) {
			this.model.setPositionX(pos);
			firePropertyChange("positionX", old, pos);
		}
	}
	
	/**
	 * Sets the current y value (relativ vertical position of the selected position in the selectable rectangle).
	 * 
	 * @param pos the new y position value
	 */
	public void setPositionY(Double pos) {
		Double old = getPositionY();
		if (old != null && !old.equals(pos)) {
			this.model.setPositionY(pos);
			firePropertyChange("positionY", old, pos);
		}
	}
	
	/**
	 * Indicates if the grid is activated and depicted.
	 * 
	 * @return true if grid is shown, false otherwise
	 */
	public boolean isGridShow() {
		return this.model.isShowGrid();
	}
	
	/**
	 * Sets activation of the grid's visibility.
	 * 
	 * @param b true if grid should be shown, false otherwise
	 */
	public void setShowGrid(boolean b) {
		boolean old = isGridShow();
		if (old != b) {
			this.model.setShowGrid(b);
			firePropertyChange("showGrid", old, b);
		}
	}
	
	/**
	 * Gets the number of columns in the grid.
	 * 
	 * @return current number of columns
	 */
	public int getGridColumns() {
		return this.model.getGridColumns();
	}
	
	/**
	 * Sets the number of columns in the grid.
	 *
	 * @param cols the new number of columns in the grid
	 */
	public void setGridColumns(int cols) {
		// Fires no property change here. The model's ChangeEvent still causes a repaint.
		this.model.setGridColumns(cols);
	}
	
	/**
	 * Gets the number of rows in the grid.
	 * 
	 * @return current number of rows in the grid
	 */
	public int getGridRows() {
		return this.model.getGridRows();
	}
	
	/**
	 * Sets the number of rows in the grid
	 * 
	 * @param rows new number of rows in the grid
	 */
	public void setGridRows(int rows) {
		this.model.setGridRows(rows);
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		repaint();
	}
	
	public int getDefinedWidth() {
		return this.definedWidth;
	}
	
	public int getDefinedHeight() {
		return this.definedHeight;
	}
	
	public double getCursorHeightInCentimeter() {
		return this.model.getCursorHeightInCentimeter();
	}
	public void setCursorHeightInCentimeter(double cm) {
		double old = getCursorHeightInCentimeter();
		// Exact double comparison; a NaN argument never equals the old value and always fires.
		if (cm != old) {
			this.model.setCursorHeightInCentimeter(cm);
			firePropertyChange("cursorHeight", old, cm);
		}
	}
	public double getCursorWidthInCentimeter() {
		return this.model.getCursorWidthInCentimeter();
	}
	public void setCursorWidthInCentimeter(double cm) {
		double old = getCursorWidthInCentimeter();
		if (cm != old) {
			this.model.setCursorWidthInCentimeter(cm);
			firePropertyChange("cursorWidth", old, cm);
		}
	}
	
	
	@Override
	public void setEnabled(boolean b) {
		// Repaint so the UI can redraw the disabled look, which the model does not track.
		super.setEnabled(b);
		repaint();
	}
}
