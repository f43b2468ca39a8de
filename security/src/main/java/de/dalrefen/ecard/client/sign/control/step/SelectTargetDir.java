/*
 * Signing-process target directory step built on AbstractSelectTargetDir: it creates a
 * SelectTargetDirView as its panel and supplies the tooltip text shown while the step is
 * incomplete.
 */
package de.dalrefen.ecard.client.sign.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.AbstractSelectTargetDir;
import de.dalrefen.ecard.client.sign.gui.step.SelectTargetDirView;

public class SelectTargetDir extends AbstractSelectTargetDir
{

  /********
   * Internal GUI creation method. Creates the view panel for that step.
   ********/
  @Override
  public void setJComponent()
  {
    viewPanel = new SelectTargetDirView(this);
  }

  @Override
  public String getInCompleteDetails()
  {
    // Returns an empty string once complete.
    if (isStateComplete())
    {
      return "";
    }
    else
    {
      return Messages.getString("selecttargetfolder.incomplete.tooltip");
    }
  }

}
