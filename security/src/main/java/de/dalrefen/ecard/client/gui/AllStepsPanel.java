package de.dalrefen.ecard.client.gui;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Eine GUI-Komponente zur Darstellung aller Schritte in einem Vorgang. Zeigt
 * immer den aktuellen Vorgangsschritt an.
 * 
 */
public class AllStepsPanel extends JPanel
{
	private static final long serialVersionUID = 4709650559907906780L;

	public AllStepsPanel(CardLayout cl)
	{
		super(cl);
	}

	/*
	 * sucht den sichtbaren Schritt, setzt aber keinen Fokus
	 */
	@Override
	public void requestFocus()
	{
		// No super call is made, so a focus request on this panel never moves focus; the loop only
		// stops at the first visible StepPanel.
		Component[] components = this.getComponents();
		for (Component cmp : components)
		{
			if (cmp instanceof StepPanel && cmp.isVisible())
			{
				break;
			}
		}
	}

}
