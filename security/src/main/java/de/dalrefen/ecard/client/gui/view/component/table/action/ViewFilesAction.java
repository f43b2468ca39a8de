/*
 * Holds the files a table click asked to display, an optional validation response, and a success
 * flag that the caller reads after the files have been shown.
 */
package de.dalrefen.ecard.client.gui.view.component.table.action;

import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.util.ArrayList;
import java.util.List;

public class ViewFilesAction
{

  private List<ViewableProcessFile> fileToView;

  private ValidateResponse response;

  /**
   * Starts false in both constructors; only setShowSuccess changes it.
   */
  private boolean showSuccess;

  public void setValidateResponse(ValidateResponse response)
  {
    this.response = response;
  }

  public ValidateResponse getValidateResponse()
  {
    return response;
  }

  public ViewFilesAction(List<ViewableProcessFile> result)
  {
    fileToView = result;
    showSuccess = false;
  }

  /**
   * Wraps the single file in a new one-element list.
   */
  public ViewFilesAction(ViewableProcessFile result)
  {
    fileToView = new ArrayList<ViewableProcessFile>();
    fileToView.add(result);
    showSuccess = false;
  }

  public List<ViewableProcessFile> getFiles()
  {
    return fileToView;
  }

  public boolean isShowSuccess()
  {
    return showSuccess;
  }

  public void setShowSuccess(boolean showSuccess)
  {
    this.showSuccess = showSuccess;
  }

}
