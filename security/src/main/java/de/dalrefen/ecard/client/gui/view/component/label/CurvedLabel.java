/*
 * A JLabel that paints an opaque background as a rounded rectangle, gives image icons a dimmed
 * disabled form and swaps the outer part of a compound border for a curved one. Every constructor
 * passes its arguments to JLabel first and then calls initGUI, so the icon and border it adjusts
 * are already in place.
 */
package de.dalrefen.ecard.client.gui.view.component.label;

import de.dalrefen.ci_view.CIViewSwing;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.metal.MetalLabelUI;

public class CurvedLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    /**
     * Used as both arc width and arc height of the rounded background fill, and read on every
     * paint.
     */
    private int cornerRadius = 8;

    public CurvedLabel() {
        super();
        initGUI();
    }

    public CurvedLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        initGUI();
    }

    public CurvedLabel(Icon image) {
        super(image);
        initGUI();
    }

    public CurvedLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initGUI();
    }

    public CurvedLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        initGUI();
    }

    public CurvedLabel(String text) {
        super(text);
        initGUI();
    }

    /**
     * Works only on the state left by the JLabel constructor; an icon or border set later gets no
     * dimmed copy or curved outer border.
     */
    private void initGUI() {
        if (getIcon() instanceof ImageIcon) {
            ImageIcon imageIcon = (ImageIcon) getIcon();
            setDisabledIcon(CIViewSwing.TransparencyFilter.createDimmedImage(
                    imageIcon, 150));
        }

        // Only a compound border is changed: the inner border keeps its padding while the outer
        // one becomes the default curved border.
        if (getBorder() instanceof CompoundBorder) {
            CompoundBorder cpb = (CompoundBorder) getBorder();
            CompoundBorder border = BorderFactory.createCompoundBorder(
                    CurvedBorder.createDefault(), cpb.getInsideBorder());
            setBorder(border);
        }

        // The standard update fills the whole bounds of an opaque component, which would show
        // square corners; this one fills only the rounded area and leaves the corners unpainted.
        setUI(new MetalLabelUI() {
            @Override
            public void update(Graphics g, JComponent c) {
                if (c.isOpaque()) {
                    g.setColor(c.getBackground());
                    g.fillRoundRect(0, 0, c.getWidth(), c.getHeight(),
                            cornerRadius, cornerRadius);
                }
                paint(g, c);
            }
        });
    }

    @Override
    public void setText(String text) {
        super.setText(text);

        // Text is placed below the icon, centred, only for calls made while an icon is set;
        // without one the earlier positions are kept.
        if (getIcon() != null) {
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }
}
