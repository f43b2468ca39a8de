package de.dalrefen.ecard.client.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Lies over the window while a process runs: it catches mouse and key input and shows the progress
 * (0 to 100) as a bar at the bottom.
 */
public class GlassPane extends JComponent {

	private static final long serialVersionUID = 1L;

	private int progress;

	public GlassPane() {
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
		});
		addMouseMotionListener(new MouseAdapter() {
		});
		addKeyListener(new KeyAdapter() {
		});
		setFocusTraversalKeysEnabled(false);
	}

	/**
	 * @param progress 0 to 100
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(255, 255, 255, 64));
		g.fillRect(0, 0, getWidth(), getHeight());
		if (progress > 0) {
			g.setColor(new Color(0, 90, 110, 160));
			g.fillRect(0, getHeight() - 4, getWidth() * progress / 100, 4);
		}
	}
}
