package de.dalrefen.ci_view;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.drariren.CompInfo.ComponentInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Swing view of a certificate: the labelled lines of its flattened form (labels right-aligned to
 * the widest one), read-only and scrollable.
 */
public class CIViewSwing extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final ComponentInfo COMPONENT_INFO = new ComponentInfo("ci_view.version");

	private final JTextArea text = new JTextArea();

	/**
	 * @param _certificate the certificate to show
	 * @param _bundle labels and date formats (the Flattable bundle)
	 */
	public CIViewSwing(FlatCertificate _certificate, ResourceBundle _bundle) {
		super(new BorderLayout());
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
		text.setText(toText(_certificate.flatten(_bundle, false)));
		text.setCaretPosition(0);
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	/**
	 * The shown text.
	 */
	public String getText() {
		return text.getText();
	}

	private static String toText(List<Flattable.Pair> _pairs) {
		int indent = 0;
		for (Flattable.Pair pair : _pairs) {
			if (pair.label != null)
				indent = Math.max(indent, pair.label.length());
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator<Flattable.Pair> it = _pairs.iterator(); it.hasNext();) {
			sb.append(it.next().toString(indent));
			if (it.hasNext())
				sb.append('\n');
		}
		return sb.toString();
	}

	public static String getComponentName() {
		String name = COMPONENT_INFO.getComponentName();
		return name != null ? name : "ci_view";
	}

	public static String getComponentVersion() {
		String version = COMPONENT_INFO.getComponentVersion();
		return version != null ? version : "Untagged Version";
	}

	/**
	 * Makes images (partly) transparent, e.g. for the disabled look of an icon.
	 */
	public static class TransparencyFilter extends RGBImageFilter {

		private final int alpha;

		/**
		 * @param _alpha opacity kept of each pixel, 0 (invisible) to 255 (unchanged)
		 */
		public TransparencyFilter(int _alpha) {
			this.alpha = Math.max(0, Math.min(255, _alpha));
			canFilterIndexColorModel = true;
		}

		@Override
		public int filterRGB(int _x, int _y, int _rgb) {
			int a = (_rgb >>> 24) * alpha / 255;
			return (a << 24) | (_rgb & 0x00ffffff);
		}

		/**
		 * A copy of the icon with every pixel's opacity scaled by _alpha / 255.
		 */
		public static ImageIcon createDimmedImage(ImageIcon _icon, int _alpha) {
			Image image = Toolkit.getDefaultToolkit().createImage(
					new FilteredImageSource(_icon.getImage().getSource(), new TransparencyFilter(_alpha)));
			return new ImageIcon(image);
		}
	}
}
