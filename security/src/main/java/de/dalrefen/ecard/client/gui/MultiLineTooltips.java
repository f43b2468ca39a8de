package de.dalrefen.ecard.client.gui;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

/**
 * Wrapps tooltips to several lines z.B.: <br>
 * <code>String toolTip = MultiLineTooltips.wrapToolTip(tooltipText);</code><br>
 * <code>String toolTip = MultiLineTooltips.wrapToolTip(tooltipText, 60);</code> // Zeichen in einer Zeile<br>
 *
 */
@Slf4j
public class MultiLineTooltips {

  private MultiLineTooltips() {
    // Verhindert Instanziierung
    throw new IllegalStateException("Utility class");
  }

  /**
   * Default row width in characters.
   */
  public static final int TOOLTIP_MAX_SIZE = 40;

  /**
   * Puffer, um den ein Text die Zeilenbreite überschreiten darf,
   * bevor er umgebrochen wird.
   */
  private static final int SPACE_BUFFER = 5;

  /**
   * Bricht den tooltipText in mehrere Zeilen um und liefert ihn
   * bei Bedarf als HTML.
   *
   * @param tooltipText     the tooltip text
   * @param isContentCenter for center context
   * @return the string
   */
  public static String wrapToolTip(final String tooltipText, final boolean isContentCenter) {
    return wrapToolTip(tooltipText, TOOLTIP_MAX_SIZE, isContentCenter);
  }

  /**
   * Bricht den tooltipText in mehrere Zeilen um und liefert ihn
   * bei Bedarf als HTML.
   *
   * @param tooltipText the tooltip text
   * @return the string
   */
  public static String wrapToolTip(final String tooltipText) {
    return wrapToolTip(tooltipText, TOOLTIP_MAX_SIZE, false);
  }

  /**
   * Bricht den tooltipText in mehrere Zeilen um und liefert ihn
   * bei Bedarf als HTML.
   *
   * @param tooltipText  the tooltip text
   * @param tooltipWidth Breite des Tooltips
   * @param isCenter     the is center
   * @return the string
   */
  public static String wrapToolTip(final String tooltipText, final int tooltipWidth, final boolean isCenter) {
    // null and empty text pass through unchanged.
    if (tooltipText == null || tooltipText.isEmpty()) {
      return tooltipText;
    }

    // if tooltip is below max. length, you don't have to wrapp
    if (tooltipText.length() <= tooltipWidth + SPACE_BUFFER) {
      return tooltipText;
    }

    List<String> wrappedTooltip = breakLines(tooltipText, tooltipWidth);

    // convert List to HTML.
    return tooltipToHtml(wrappedTooltip, isCenter);
  }

  /**
   * Wrapp-Methode erstellt mit eigener Tooltip-Länge.
   *
   * @param tooltipText  Das Tooltip
   * @param tooltipWidth int
   * @return String
   */
  public static String wrapToolTip(final String tooltipText, final int tooltipWidth) {
    return wrapToolTip(tooltipText, tooltipWidth, false);
  }

  /**
   * to html.
   *
   * @param text(String)
   * @return text(String)
   */
  public static String toHtml(String text) {
    text = text.replaceAll("\n", "<br>");
    text = "<html>" + text + "</html>";
    return text;
  }

  private static List<String> breakLines(String tooltipText, int tooltipWidth) {
    List<String> wrappedTooltip = new ArrayList<>();
    // The loop runs while the rest is at least width plus buffer, e.g. 45 characters for width 40.
    // A shorter rest becomes the last row after the loop.
    while (tooltipText.length() >= tooltipWidth + SPACE_BUFFER) {
      String overLong = tooltipText.substring(0, tooltipWidth + SPACE_BUFFER);

      // The +1 places the cut just after the delimiter, so a space or slash stays at the end of
      // its row. A result of 0 means none was found.
      int lastSpace = overLong.lastIndexOf(' ') + 1;
      int lastSlash = overLong.lastIndexOf('/') + 1;
      int lastBreak = overLong.lastIndexOf("\n") + 1;

      // Break priority: last line break in the window, else last space, else last slash, else a
      // hard cut at tooltipWidth rather than at the wider window.
      if (lastBreak > 0)
      {
        lastSpace = lastBreak;
      } else if (lastSpace == 0 && lastSlash > 0)
      {
        lastSpace = lastSlash;
      } else if (lastSpace == 0 && lastSlash == 0 && lastBreak == 0)
      {
        // Each row takes at least one character only if tooltipWidth is at least 1, which the loop
        // needs in order to end.
        lastSpace = tooltipWidth;
      }

      if (tooltipText.length() >= tooltipWidth) {
        // add substring to list
        String row = tooltipText.substring(0, lastSpace);
        // row is always a prefix of tooltipText, so this cuts it off the front.
        String tipNew = removePrefix(
            row,
            tooltipText);

        tooltipText = tipNew;

        if (row != null) {
          // Line breaks are dropped from the rows; tooltipToHtml puts a br tag between rows.
          wrappedTooltip.add(row.replace("\n", ""));
        }
      }
    }
    wrappedTooltip.add(tooltipText);
    return wrappedTooltip;
  }

  /**
   * Wrapp String mit eigener Tooltip-Länge und return das String.
   *
   * @param text  (String)
   * @param width (int)
   * @return String
   */
  public static String wrappString(final String text, final int width) {
    List<String> list = breakLines(text, width);
    StringBuilder sb = new StringBuilder("");
    for (int i = 0; i < list.size() - 1; i++) {
      sb.append(list.get(i) + "\n");
      log.trace(list.get(i));
    }
    // breakLines always returns at least one row, so the last index is valid. text must not be
    // null.
    sb.append(list.get(list.size() - 1));
    log.trace("");
    return sb.toString();
  }

  /**
   * HTML builder. Für strings mit eigener Länge.
   *
   * @param text        the text
   * @param isContentCenter the is center
   * @return the string
   */
  public static String stringToHtml(final String text, final boolean isContentCenter) {
    StringBuilder sb = new StringBuilder("");
    String result = text.replace("\n", "<br>");
    sb.append(htmlStart(isContentCenter));
    sb.append(result);
    sb.append(htmlEnd(isContentCenter));
    log.trace("");
    return sb.toString();
  }

  /**
   * HTML builder ohne Zentrierung.
   *
   * @param text        String
   * @return String
   */
  public static String stringToHtml(final String text) {
    return stringToHtml(text, false);
  }

  private static String tooltipToHtml(List<String> wrappedTooltip, boolean isContentCenter) {
    StringBuilder sb = new StringBuilder(htmlStart(isContentCenter));
    // Every row except the last gets a trailing br, so no empty line comes before the closing tag.
    for (int i = 0; i < wrappedTooltip.size() - 1; i++) {
      if (wrappedTooltip.get(i).contains("\n")) {
        sb.append(wrappedTooltip.get(i).replace("\n", "<br>"));
      } else {
        sb.append(wrappedTooltip.get(i) + "<br>");
      }
    }
    sb.append(wrappedTooltip.get(wrappedTooltip.size() - 1).replace("\n", "<br>"));
    sb.append(htmlEnd(isContentCenter));
    return sb.toString();
  }

  /**
   * Entfernen einen Prefix von einem text.
   * <p>
   * Beispiele:<br>
   * Prefix: Test <br>
   * vor: Test 1 && 2 <br>
   * nachher: 1 && 2
   * </p>
   *
   * @param prefix  Der unerwünschte Prefix (String)
   * @param tooltip Der text (String)
   * @return String
   */
  public static String removePrefix(final String prefix, final String tooltip) {
    if (tooltip != null && prefix != null && tooltip.startsWith(prefix)) {
      return tooltip.substring(prefix.length());
    }
    return tooltip;
  }

  /**
   * html öffnen.
   *
   * @param isContentCenter der Inhalt wird zentriert
   * @return String : html der öffnet Tag
   */
  private static String htmlStart(boolean isContentCenter) {
    return isContentCenter ? "<html><center>" : "<html>";
  }

  /**
   * html schließen.
   *
   * @param isContentCenter der Inhalt wird zentriert
   * @return String : html der schließt Tag
   */
  private static String htmlEnd(boolean isContentCenter) {
    return isContentCenter ? "</center></html>" : "</html>";
  }
}
