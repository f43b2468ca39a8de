package de.dalrefen.ecard.client.gui.view.component.textfields;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * <code>JTextField</code> where the number of characters is limited to a maximum.
 */
public class MaximumLengthTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	private int maximumLength;

	/**
	 * Creates a new instance of {@link MaximumLengthTextField}.
	 * 
	 * @param maxLength
	 *            maximum number of characters
	 */
	public MaximumLengthTextField(final int maxLength) {
		maximumLength = maxLength;
		setInputVerifier(new MaximumLengthVerifier());
		addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(final KeyEvent e) {
			}

			@Override
			public void keyReleased(final KeyEvent e) {
				final JTextField textField = (JTextField) e.getSource();

				// Triggers above maximumLength, the same as the verifier. Beyond
				// the limit the field turns read-only unless the released key is backspace (key
				// code 8).
				if (textField.getText().length() > maximumLength) {
					textField.setBackground(UIManager
							.getColor("TextField.error.background"));
					textField.setForeground(UIManager
							.getColor("TextField.error.foreground"));
					textField.setEditable(e.getKeyCode() == 8);
				} else {
					// A fresh JTextField supplies the look-and-feel default colours.
					textField.setBackground(new JTextField().getBackground());
					textField.setForeground(new JTextField().getForeground());
					textField.setEditable(true);
				}
			}

			@Override
			public void keyPressed(final KeyEvent e) {
			}
		});

	}

	/**
	 * Verifies the number of characters in this <code>JTextField</code>
	 */
	private class MaximumLengthVerifier extends InputVerifier {

		@Override
		public boolean verify(final JComponent input) {
			boolean valid = true;
			final JTextField textField = (JTextField) input;

			final String text = textField.getText();
			// Exactly maximumLength characters is valid. When this returns false, Swing keeps
			// focus in the field.
			if (text.length() > (maximumLength)) {
				valid = false;
			}

			if (!valid) {
				textField.setBackground(UIManager
						.getColor("TextField.error.background"));
				textField.setForeground(UIManager
						.getColor("TextField.error.foreground"));
			} else {
				textField.setBackground(new JTextField().getBackground());
				textField.setForeground(new JTextField().getForeground());
			}
			return valid;
		}
	}
}
