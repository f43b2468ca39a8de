/*
 * Paints a rounded-rectangle outline as a Swing border, with a set color, line width and corner
 * radius, and reports one equal inset on all four sides that does not depend on the painted line.
 * The static factory methods build preset instances once as static fields. Every component that
 * installs a preset shares that one object, so calling setBorderColor, setLineWidth or setInsets
 * on a preset changes it wherever it is used.
 */
package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.gui.SignerTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

public class CurvedBorder extends AbstractBorder {

  private static final long serialVersionUID = 1L;

  public static final Color FOCUSED_COLOR = SignerTheme.BOREUM_PETROL;
  public static final Color DEFAULT_COLOR = SignerTheme.GRAY_3;
  public static final Color ACTIVE_COLOR = SignerTheme.SIGNER_BLUE_1;
  public static final Color COLOR_TRANSPARENT = new Color(0, 0, 0, 0);
  public static final Color BOREUM_PETROL = SignerTheme.BOREUM_PETROL;
  private Color borderColor = DEFAULT_COLOR;
  /**
   * The inset in pixels reported on every side. Content starts this far from the outer edge
   * whatever lineWidth is.
   */
  private int insets = 5;

  public static final int CORNER_RADIUS = 8;
  private int cornerRadius = CORNER_RADIUS;

  public static final int LINE_EMPTY = 0;
  public static final int LINE_FOCUSED = 2;
  public static final int LINE_ACTIVE = 3;

  public static final int LINE = 1;
  private int lineWidth = LINE;

  /**
   * Static fields initialize in textual order, so these presets must stay below the color fields
   * they read. Those color fields are not compile-time constants and would still be null if these
   * lines moved above them.
   */
  public static final CurvedBorder EMPTY_BORDER = createEmpty();
  public static final CurvedBorder WHITE_BORDER = createWhite2();
  public static final CurvedBorder FOCUSED_BORDER = createFocused();
  public static final CurvedBorder FOCUSED_FIELD_BORDER = createFocusedForField();
  public static final CurvedBorder DEFAULT_BORDER = createDefault();
  public static final CurvedBorder ACTIVE_BORDER = createActive();
  public static final CurvedBorder ACTIVE_BORDER_THIN = createActiveThin();
  public static final CurvedBorder BORDER_WHITE = createBorderWhite();
  public static final CurvedBorder BORDER_PROCESS_FOCUSED = createProcessBorderWhite();
  public static final CurvedBorder BORDER_PROCESS_FOCUSLESS = createProcessBorderFocusless();
  public static final CurvedBorder BORDER_BLUE = createCurvedBorder(SignerTheme.SIGNER_BLUE_2);

  /**
   * Square corners (radius 0) with a 2 pixel line in the focus color.
   */
  private static CurvedBorder createFocusedForField() {
    return new CurvedBorder(2, 0, FOCUSED_COLOR);
  }

  private static CurvedBorder createBorderWhite() {
    return new CurvedBorder(2, CORNER_RADIUS, Color.WHITE);
  }

  private static CurvedBorder createProcessBorderWhite() {
    return new CurvedBorder(LINE, LINE_EMPTY, Color.WHITE);
  }

  private static CurvedBorder createProcessBorderFocusless() {
    return new CurvedBorder(LINE_FOCUSED, LINE_EMPTY, Color.WHITE);
  }

  /**
   * Keeps the field defaults: a 1 pixel line, radius 8 and insets of 5.
   */
  public CurvedBorder(Color borderColor) {
    this.borderColor = borderColor;
  }

  public static CurvedBorder createCurvedBorder(Color borderColor) {

    return new CurvedBorder(borderColor);
  }

  public CurvedBorder(int lineWidth, int cornerRadius, Color borderColor) {
    this.lineWidth = lineWidth;
    this.cornerRadius = cornerRadius;
    this.borderColor = borderColor;
  }

  public static CurvedBorder createEmpty() {
    return new CurvedBorder(LINE_FOCUSED, CORNER_RADIUS, COLOR_TRANSPARENT);
  }

  public static CurvedBorder createWhite2() {
    return new CurvedBorder(LINE_FOCUSED, LINE_EMPTY, Color.WHITE);
  }

  public static CurvedBorder createDefault() {
    return new CurvedBorder(LINE, CORNER_RADIUS, DEFAULT_COLOR);
  }

  public static CurvedBorder createActive() {
    return new CurvedBorder(LINE_ACTIVE, CORNER_RADIUS, ACTIVE_COLOR);
  }

  public static CurvedBorder createActiveThin() {
    return new CurvedBorder(LINE_FOCUSED, CORNER_RADIUS, ACTIVE_COLOR);
  }

  public static CurvedBorder createFocused() {
    return new CurvedBorder(LINE_FOCUSED, CORNER_RADIUS, FOCUSED_COLOR);
  }

  /**
   * Only 0 to 9 is accepted and other values are ignored without notice. A width of 0 turns
   * painting off in paintBorder.
   */
  public void setLineWidth(int width) {

    if (width >= LINE_EMPTY && width < 10) {
      lineWidth = width;
    }
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    if (lineWidth > 0) {

      g.setColor(borderColor);

      // The outer rounded rectangle and an inner one, inset by lineWidth on each side, go into one
      // even-odd path, so filling it covers only the band between them. For w=100, h=30 and
      // lineWidth=2 the hole is 96 by 26 at x+2, y+2.
      final GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      RoundRectangle2D roundRec = new RoundRectangle2D.Float();
      roundRec.setRoundRect(x, y, w, h, cornerRadius, cornerRadius);
      p.append(roundRec, false);

      // The inner arcs use cornerRadius minus 2, so the inner curve is tighter than the outer one.
      roundRec.setRoundRect(x + lineWidth, y + lineWidth, w - lineWidth * 2, h - lineWidth * 2, cornerRadius - 2,
          cornerRadius - 2);
      p.append(roundRec, true);

      final Graphics2D g2 = (Graphics2D) g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.fill(p);
    }
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return new Insets(insets, insets, insets, insets);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets i) {
    int insets = this.insets;
    i.top = insets;
    i.bottom = insets;
    i.right = insets;
    i.left = insets;
    return i;
  }

  @Override
  public boolean isBorderOpaque() {
    // The area outside the rounded shape and the hole inside it are never painted, so whatever
    // lies beneath must show through.
    return false;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  public int getSinkLevel() {
    return insets;
  }

  public void setInsets(int newInsets) {
    insets = newInsets;
  }
}
