package de.dalrefen.ecard.client.gui.view.component;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Panel with a GridBagLayout whose columns may get fixed weights.
 */
public class GridBagPanel extends JPanel
{
	private static final long serialVersionUID = 5013416931466062117L;

	public GridBagPanel()
	{
		super(new GridBagLayout());
	}

	/**
	 * @param columnWeights the weight of each column
	 */
	public GridBagPanel(double[] columnWeights)
	{
		this();
		((GridBagLayout) getLayout()).columnWeights = columnWeights.clone();
	}
}
