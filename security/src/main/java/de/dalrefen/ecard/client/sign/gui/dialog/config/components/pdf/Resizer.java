/*
 * Moves and resizes the panel's selected signature field rectangle in response to the mouse.
 * mouseMoved picks a resize cursor when the pointer is within PROX_DIST pixels of an edge or
 * corner. The cursor is the shared state: mousePressed treats any non-default cursor as the start
 * of a resize and the default cursor as the start of a drag. mouseDragged rewrites the selected
 * rectangle only while the result stays inside the crop box. mouseReleased passes the final
 * rectangle to the parent dialog.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The Class responsible for the changes made to the visible signature fields,
 * as per the input received from the mouse.
 * 
 * 
 */
public class Resizer extends MouseAdapter {

	private PdfImagePanel component;
	/**
	 * Set by mousePressed and cleared by mouseReleased; exactly one of resizing and dragging is
	 * set per press.
	 */
	private boolean resizing = false;
	private boolean dragging = false;

	/**
	 * Pixel tolerance around the selected rectangle's border that counts as grabbing an edge or
	 * corner.
	 */
	private static final int PROX_DIST = 3;
	private AdvancedPDFDialog parent;

	/**
	 * Create the resizer responsible for the changes made to the visible
	 * signature fields, as per the input received from the mouse.
	 * 
	 * @param parent
	 *            Reference to the frame displaying the panel running this
	 *            mouse listener.
	 * @param component
	 *            The image panel containing the visible signature fields.
	 */
	public Resizer(AdvancedPDFDialog parent, PdfImagePanel component) {
		this.parent = parent;
		this.component = component;
	}

	/**
	 * True only when the press landed within PROX_DIST of the selected rectangle, so a drag that
	 * starts elsewhere never moves it.
	 */
	private boolean canDrag = false;
	/**
	 * Offset of the press point from the rectangle's top-left corner. For example, a press at
	 * (110,60) on a rectangle at (100,50) gives (10,10).
	 */
	private Point dragFrom = null;

	@Override
	public void mousePressed(MouseEvent e) {
		if (component == null) {
			return;
		}
		if (component.getCursor() != Cursor.getDefaultCursor()) {
			resizing = true;
		} else {
			dragging = true;
			// Runs before the hit test, so canDrag and dragFrom use whatever selection the parent
			// leaves after this call.
			parent.setFocusForSigField(e, component);

			canDrag = isOverRect(e.getPoint());

			// save position from which we started dragging
			if (component.getSelectedSignatureFieldRect() != null && canDrag) {
				Rectangle rect = component.getSelectedSignatureFieldRect();
				dragFrom = new Point(e.getX() - rect.x, e.getY() - rect.y);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		canDrag = false;
		if (dragging) {
			dragging = false;
			component.setCursor(Cursor.getDefaultCursor());
			// Both branches hand the current rectangle to the parent, but only when a field and
			// its rectangle are both set.
			if ((component.getSelectedSignatureField() != null)
					&& (component.getSelectedSignatureFieldRect() != null))
				parent.changeSignatureFieldList(
						component.getSelectedSignatureField(),
						component.getSelectedSignatureFieldRect());
		} else {
			resizing = false;
			if ((component.getSelectedSignatureField() != null)
					&& (component.getSelectedSignatureFieldRect() != null))
				parent.changeSignatureFieldList(
						component.getSelectedSignatureField(),
						component.getSelectedSignatureFieldRect());
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (component == null) {
			return;
    }
    else if (component.getSelectedSignatureField() == null) {
      component.setCursor(Cursor.getDefaultCursor());
      component.repaint();
      return;
    }
    else if (component.getPageSignatureFields().contains(component.getSelectedSignatureField())) {
      // It is not allowed to change the size or move an existing signature field
      component.setCursor(Cursor.getDefaultCursor());
      component.repaint();
      return;
    }
    else {
      Rectangle r = component.getSelectedSignatureFieldRect();
      if (r == null) {
        component.setCursor(Cursor.getDefaultCursor());
        component.repaint();
        return;
      }
      
      Point p = e.getPoint();
      // Pointer offset from the rectangle's origin. The resize cases below use it as the new width
      // or height, or as the shift of the left or top edge.
      int dx = p.x - r.x;
      int dy = p.y - r.y;
  		
      if (!resizing && dragging) {
  			// Keeps the grab point under the pointer. This mutates the panel's own selected
  			// rectangle object, because r is not a copy.
  			int x = p.x - dragFrom.x;
  			int y = p.y - dragFrom.y;
  			boolean isOnCropBox = component.isOnCropBox(x, y, r.width, r.height);
  			if (isOnCropBox && canDrag) { // drag element
  				component.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
  				r.setRect(x, y, r.width, r.height);
  				component.setSelectedSignatureFieldRect(r);
  			}
      }
		  
			if (resizing) {
				int type = component.getCursor().getType();
				
				int height = r.height;
				int width = r.width;
				int x = r.x;
				int y = r.y;
				
				
				boolean unexpectedType = false;
				switch (type) {
				// For left or top resizes, x + width stays fixed. For example, NW on
				// (100,50,20,20) with the pointer at (95,45) gives dx = dy = -5, so the result is
				// (95,45,25,25).
				case Cursor.SW_RESIZE_CURSOR: // Left & Bottom resize
					width = r.width - dx;
					height = dy;
					x = r.x + dx;
					y = r.y;
					break;
				case Cursor.SE_RESIZE_CURSOR: // right & lower resize
					width = dx;
					height = dy;
					x = r.x;
					y = r.y;
					break;
				case Cursor.NW_RESIZE_CURSOR: // left & upper resize
					width = r.width - dx;
					height = r.height - dy;
					x = r.x + dx;
					y = r.y + dy;
					break;
				case Cursor.NE_RESIZE_CURSOR: // right & upper resize
					width = dx;
					height = r.height - dy;
					x = r.x;
					y = r.y + dy;
					break;
				case Cursor.N_RESIZE_CURSOR: // resize up
					width = r.width;
					height = r.height - dy;
					x = r.x;
					y = r.y + dy;
					break;
				case Cursor.S_RESIZE_CURSOR: // resize down
					width = r.width;
					height = dy;
					x = r.x;
					y = r.y;
					break;
				case Cursor.W_RESIZE_CURSOR: // resize left/right
					width = r.width - dx;
					height = r.height;
					x = r.x + dx;
					y = r.y;
					break;
				case Cursor.E_RESIZE_CURSOR: // resize right
					width = dx;
					height = r.height;
					x = r.x;
					y = r.y;
					break;
				default:
				  unexpectedType = true;
				  break;
				}
				if (!unexpectedType) {
  				boolean isOnCropBox = component.isOnCropBox(x, y,
  						width, height);
  				if (isOnCropBox) {
  					r.setRect(x, y, width, height);
  					// Stores a new Rectangle, so the panel no longer shares r. The +0.5 casts
  					// round the double getters back to ints.
  					component.setSelectedSignatureFieldRect(new Rectangle((int) (r
  							.getX() + 0.5), (int) (r.getY() + 0.5), (int) ((r
  							.getWidth()) + 0.5), (int) (r.getHeight() + 0.5)));
  					component.repaint();
  				}
  			}
			} // end if resizing
		} // end if another signature is selected
	}

	@Override
  public void mouseMoved(MouseEvent e) {

	  Point p = e.getPoint();
    // Outside the grown rectangle, any resize cursor is dropped so a later press starts a drag.
    if (!isOverRect(p)) {
      if (component.getCursor() != Cursor.getDefaultCursor())
        component.setCursor(Cursor.getDefaultCursor());
      return;
    }

    int outcode = getOutcode(p);
    Rectangle r = component.getSelectedSignatureFieldRect();
    // Each outcode bit marks a side. The extra distance check narrows the band to within PROX_DIST
    // of the real edge. If that check fails, the cursor keeps its previous value. For example,
    // with rectangle (100,50,40,20) the point (101,60) gives OUT_LEFT, and |101-100| = 1 < 3, so
    // the W resize cursor is set.
    switch (outcode) {
    case Rectangle.OUT_LEFT:
      if (Math.abs(p.x - r.x) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_TOP:
      if (Math.abs(p.y - r.y) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_LEFT | Rectangle.OUT_TOP:
      if (Math.abs(p.y - r.y) < PROX_DIST
          && Math.abs(p.x - r.x) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_RIGHT:
      if (Math.abs(p.x - (r.x + r.width)) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_RIGHT | Rectangle.OUT_TOP:
      if (Math.abs(p.x - (r.x + r.width)) < PROX_DIST
          && Math.abs(p.y - r.y) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_BOTTOM:
      if (Math.abs(p.y - (r.y + r.height)) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_LEFT | Rectangle.OUT_BOTTOM:
      if (Math.abs(p.x - r.x) < PROX_DIST
          && Math.abs(p.y - (r.y + r.height)) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
      }
      break;
    case Rectangle.OUT_RIGHT | Rectangle.OUT_BOTTOM:
      if (Math.abs(p.x - (r.x + r.width)) < PROX_DIST
          && Math.abs(p.y - (r.y + r.height)) < PROX_DIST) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
      }
      break;
    default:
	      component.setCursor(Cursor.getDefaultCursor());
	  }
  }

	/**
	 * The rectangle is shrunk by PROX_DIST, so points in its inner border band report the side
	 * they are near. Points deeper inside get outcode 0, which falls through to the default
	 * cursor. The clone leaves the panel's rectangle untouched.
	 */
	private int getOutcode(Point p) {
		Rectangle r = (Rectangle) component.getSelectedSignatureFieldRect().clone();
		r.grow(-PROX_DIST, -PROX_DIST);
		return r.outcode(p.x, p.y);
	}
	
	/**
	 * Hit test on the selected rectangle grown by PROX_DIST on every side. Cloning keeps the
	 * panel's rectangle unchanged, and it returns false when nothing is selected.
	 */
	private boolean isOverRect(Point p){
		if (component == null || component.getSelectedSignatureFieldRect() == null){
			return false;
			}else{
		Rectangle r = (Rectangle) component.getSelectedSignatureFieldRect().clone();
		r.grow(PROX_DIST, PROX_DIST);
		return r.contains(p);
		}
	}

}
