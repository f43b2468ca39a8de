/*
 * Swing UI delegate for PositionSelector. It paints a rectangular cursor over an optional grid of
 * cross marks and lets the user move the cursor with the mouse or the arrow keys. The cursor is
 * kept as pixel coordinates (actX, actY) of its top-left corner. Every move is clamped to the
 * canvas by correctCoordinates and, while the grid is shown, snapped to a grid point. Clicks and
 * releases store the position on the selector as fractions of the canvas. Property events named
 * positionX, positionY, cursorWidth or cursorHeight flow back in through propertyChange. installUI
 * must run first, because it sets positionSelector, which almost every other method uses.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.positionselector;

import de.dalrefen.ecard.client.gui.SignerTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Basisklasse fuer UI Darstellung
 *
 */
public class BasicPositionSelectorUI extends PositionSelectorUI implements
MouseListener, MouseMotionListener, PropertyChangeListener {

	private static final Logger LOG = LogManager.getLogger(BasicPositionSelectorUI.class);

	/**
	 * Referenz auf Hauptklasse der PositionSelector Komponente
	 */
	private PositionSelector positionSelector;

	/**
	 * x Koordinate des Zeigers
	 */
	private int actX = 0;

	/**
	 * y Koordinate des Zeigers
	 */
	private int actY = 0;

	/**
	 * Breite des Zeigers
	 */
	private int shapeWidth = 18;

	/**
	 * Höhe des Zeigers
	 */
	private int shapeHeight = 10;

	/**
	 * Holds the distance from the press point to the cursor corner, so a drag moves the cursor
	 * without jumping to the pointer. Example: with actX 40, a press at x 45 gives offsetX -5, and
	 * dragging to x 60 puts actX at 55.
	 */
	private int offsetX = 0;
	private int offsetY = 0;

	/**
	 * Factory Methode fuer UI Elemente
	 *
	 * @return componentUI
	 */
	public static ComponentUI createUI() {
		return new BasicPositionSelectorUI();
	}

	@Override
	public void installUI(final JComponent c) {
		// The component must be a PositionSelector, otherwise the cast throws a
		// ClassCastException.
		this.positionSelector = (PositionSelector) c;

		this.positionSelector.addPropertyChangeListener(this);
		this.positionSelector.addMouseListener(this);
		this.positionSelector.addMouseMotionListener(this);

		// Pfeiltasten als Aktionen registrieren
		InputMap inputMap = this.positionSelector
				.getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap actionMap = this.positionSelector.getActionMap();
		// These bindings only fire while the selector has focus. With the grid shown, a step is
		// one cursor width or height, otherwise one pixel. Key moves only change the painted
		// cursor, because setRelativeCoordinates is not called in these actions.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "toRight");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "toLeft");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "toUp");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "toDown");
		actionMap.put("toRight", new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (BasicPositionSelectorUI.this.positionSelector.hasFocus()) {
					if (BasicPositionSelectorUI.this.positionSelector.isGridShow()) {
						BasicPositionSelectorUI.this.actX = BasicPositionSelectorUI.this.actX
								+ getShapeWidth();
					} else {
						BasicPositionSelectorUI.this.actX = BasicPositionSelectorUI.this.actX + 1;
					}
					correctCoordinates();
					// The cursor is clamped first and then snapped. snap2Grid steps back one grid
					// point on its own when the snapped position would cross the far edge.
					snap2Grid();
					BasicPositionSelectorUI.this.positionSelector.repaint();
				}
			}
		});

		actionMap.put("toLeft", new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (BasicPositionSelectorUI.this.positionSelector.hasFocus()) {
					if (BasicPositionSelectorUI.this.positionSelector.isGridShow()) {
						BasicPositionSelectorUI.this.actX = BasicPositionSelectorUI.this.actX
								- getShapeWidth();
					} else {
						BasicPositionSelectorUI.this.actX = BasicPositionSelectorUI.this.actX - 1;
					}
					correctCoordinates();
					snap2Grid();
					BasicPositionSelectorUI.this.positionSelector.repaint();
				}
			}
		});

		actionMap.put("toUp", new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (BasicPositionSelectorUI.this.positionSelector.hasFocus()) {
					if (BasicPositionSelectorUI.this.positionSelector.isGridShow()) {
						BasicPositionSelectorUI.this.actY = BasicPositionSelectorUI.this.actY
								- getShapeHeight();
					} else {
						BasicPositionSelectorUI.this.actY = BasicPositionSelectorUI.this.actY - 1;
					}
					correctCoordinates();
					snap2Grid();
					BasicPositionSelectorUI.this.positionSelector.repaint();

				}
			}
		});

		actionMap.put("toDown", new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (BasicPositionSelectorUI.this.positionSelector.hasFocus()) {
					if (BasicPositionSelectorUI.this.positionSelector.isGridShow()) {
						BasicPositionSelectorUI.this.actY = BasicPositionSelectorUI.this.actY
								+ getShapeHeight();
					} else {
						BasicPositionSelectorUI.this.actY = BasicPositionSelectorUI.this.actY + 1;
					}
					correctCoordinates();
					snap2Grid();
					BasicPositionSelectorUI.this.positionSelector.repaint();
				}
			}
		});
	}

	@Override
	public void uninstallUI(final JComponent c) {
		PositionSelector selector = (PositionSelector) c;
		selector.removeMouseListener(this);
		selector.removeMouseMotionListener(this);
		selector.removePropertyChangeListener(this);
		// TODO: KeyListener entfernen
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		Insets insets = c.getInsets();
		// Drawing then starts at the top-left corner of the content area inside the border.
		g.translate(insets.left, insets.top);

		g.setColor(c.getBackground());
		g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

		this.drawGrid(g, c);
		this.drawCursor(g, c);
	}

	private int getCanvasWidth() {
		int right = this.positionSelector.getInsets().right;
		int left = this.positionSelector.getInsets().left;
		return this.positionSelector.getWidth() - right - left;

	}

	private int getCanvasHeight() {
		int top = this.positionSelector.getInsets().top;
		int bottom = this.positionSelector.getInsets().bottom;
		return this.positionSelector.getHeight() - top - bottom;
	}

	private void drawCursor(final Graphics g, final JComponent c) {

		if (c.isEnabled()) {
			g.setColor(SignerTheme.COLOR_RED);
		} else {
			g.setColor(Color.LIGHT_GRAY);
		}

		drawCursorShape(g);

	}

	private void drawCursorShape(final Graphics g) {
		// drawRect covers width+1 by height+1 pixels, so subtracting 1 makes the outline exactly
		// shapeWidth by shapeHeight pixels.
		g.drawRect(this.actX, this.actY, getShapeWidth() - 1, getShapeHeight() - 1);
	}

	private void drawGrid(final Graphics g, final JComponent c) {

		PositionSelector ps = (PositionSelector) c;

		if (ps.isGridShow()) {

			// The loops run to rows+1 and columns+1, so crosses also sit on the right and bottom
			// edges. For example, 4 columns give 5 crosses per row.
			for (int y = 0; y < ps.getGridRows() + 1; y++) {
				for (int x = 0; x < ps.getGridColumns() + 1; x++) {
					drawCross(g, ps, x, y);
				}
			}

		}
	}

	private void drawCross(final Graphics g, final PositionSelector ps, final int x, final int y) {

		// Integer division drops the remainder. With a canvas 200 pixels wide and 3 columns,
		// fields are 66 wide and crosses sit at x 0, 66, 132 and 198.
		int fieldWidth = getCanvasWidth() / ps.getGridColumns();
		int fieldHeight = getCanvasHeight() / ps.getGridRows();

		int middleX = x * fieldWidth;
		int middleY = y * fieldHeight;

		if (ps.isEnabled()) {
			g.setColor(ps.getForeground());
		} else {
			g.setColor(Color.LIGHT_GRAY);
		}

		// Each cross is two 5-pixel strokes centred on the grid point.
		g.drawLine(middleX, middleY - 2, middleX, middleY + 2);
		g.drawLine(middleX - 2, middleY, middleX + 2, middleY);

	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (this.positionSelector.isEnabled()) {
			// Taking focus here lets the arrow-key bindings, which need focus, work after a click.
			this.positionSelector.requestFocus();
			correctCoordinates(e);
			snap2Grid();
			setRelativeCoordinates();
			this.positionSelector.repaint();
		}
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		// nothing
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		// nothing
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// The grab offset is set when the press lands on the cursor. Otherwise it is reset to
		// zero.
		if(this.positionSelector.isEnabled() && this.inShape(e)) {
			offsetX = this.actX - e.getX();
			offsetY = this.actY - e.getY();
		} else {
			offsetX = 0;
			offsetY = 0;
		}
	}

	private boolean inShape(MouseEvent e) {
		int clickX = e.getX();
		int clickY = e.getY();
		return clickX >= actX && clickX <= (actX + getShapeWidth()) && clickY >= actY && clickY <= (actY + getShapeHeight());
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (this.positionSelector.isEnabled()) {
			correctCoordinates(e);
			snap2Grid();
			setRelativeCoordinates();
			this.positionSelector.repaint();
		}
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		if (this.positionSelector.isEnabled()) {
			// While dragging, the cursor follows freely. Snapping and storing the fractions wait
			// for the release.
			correctCoordinates(e);
			this.positionSelector.repaint();
		}
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		// nothing
	}

	private int getShapeWidth() {
		return shapeWidth;
	}

	private int getShapeHeight() {
		return shapeHeight;
	}

	private void correctCoordinates(final MouseEvent e) {
		actX = e.getX() + offsetX;
		actY = e.getY() + offsetY;
		correctCoordinates();
	}

	private void correctCoordinates() {
		if (actX < 0) {
			actX = 0;
		}
		// Right and bottom clamps keep the whole cursor inside the canvas. If the canvas is
		// narrower than the cursor, actX ends up negative, because this check runs after the clamp
		// to zero.
		if (actX > getCanvasWidth() - shapeWidth) {
			actX = getCanvasWidth() - shapeWidth;
		}
		if (actY < 0) {
			actY = 0;
		}
		if (actY > getCanvasHeight() - shapeHeight) {
			actY = getCanvasHeight() - shapeHeight;
		}
	}

	private void snap2Grid() {
		if (this.positionSelector.isGridShow()) {

			int fieldWidth = getCanvasWidth() / this.positionSelector.getGridColumns();
			int fieldHeight = getCanvasHeight() / this.positionSelector.getGridRows();
			// Adding half a field rounds to the nearest grid index. For example, with field width
			// 66 and actX 100, the index is (100+33)/66 = 2, which gives actX 132.
			int snapX = (this.actX + fieldWidth / 2) / fieldWidth;
			int snapY = (this.actY + fieldHeight / 2) / fieldHeight;
			// This steps back one grid point if the cursor there would cross the edge. For
			// example, with canvas 200 and shape 18, index 3 lands at 198, which is more than 182,
			// so index 2 is used instead.
			if (snapX > 0 && snapX * fieldWidth > getCanvasWidth() - shapeWidth) {
				snapX--;
			}
			if (snapY > 0 && snapY * fieldHeight > getCanvasHeight() - shapeHeight) {
				snapY--;
			}

			this.actX = snapX * fieldWidth;
			this.actY = snapY * fieldHeight;
			this.positionSelector.repaint();
		}
	}

	private void setRelativeCoordinates() {

		int x = actX;
		// y is measured from the bottom edge to the cursor's top edge. For example, canvas height
		// 300 and actY 60 give y 240 and a fraction of 0.8. x on a 200-pixel canvas at 50 gives
		// 0.25.
		int y = getCanvasHeight() - actY;

		double pX = (x * 100. / getCanvasWidth()) / 100.;
		double pY = (y * 100. / getCanvasHeight()) / 100.;

		this.positionSelector.setPositionX(pX);
		this.positionSelector.setPositionY(pY);
	}

	private void setAbsoluteCoordinates() {
		try {
			double pX = this.positionSelector.getPositionX();
			// This scales by the defined width and height rather than the canvas size. A
			// NullPointerException while reading a position is logged and leaves that coordinate
			// unchanged.
			this.actX = (int) (this.positionSelector.getDefinedWidth() * pX);
			this.positionSelector.repaint();
		} catch (NullPointerException e) {
			LOG.debug(e.getMessage());
		}
		try {
			double pY = this.positionSelector.getPositionY();
			this.actY = (int) (this.positionSelector.getDefinedHeight() - this.positionSelector.getDefinedHeight() * pY);
		} catch (NullPointerException e) {
			LOG.debug(e.getMessage());
		}
	}

	private void resizeCursor() {
		shapeWidth = centimeter2Pixel(this.positionSelector
				.getCursorWidthInCentimeter());
		shapeHeight = centimeter2Pixel(this.positionSelector
				.getCursorHeightInCentimeter());
		this.positionSelector.repaint();
	}

	private int centimeter2Pixel(final double cm) {
		// cm -> mm
		double mm = cm * 10;
		// The defined height stands for 297 mm. For example, 2 cm with a defined height of 594
		// gives 20*594/297 = 40 pixels, with the fraction truncated.
		return (int) (mm * this.positionSelector.getDefinedHeight() / 297);
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// Either position property recomputes both coordinates, and either size property
		// recomputes both cursor dimensions. Other property names are ignored.
		if (propertyName.equals("positionX")) {
			setAbsoluteCoordinates();
		}
		if (propertyName.equals("positionY")) {
			setAbsoluteCoordinates();
		}
		if (propertyName.equals("cursorHeight")) {
			resizeCursor();
		}
		if (propertyName.equals("cursorWidth")) {
			resizeCursor();
		}
	}

}
