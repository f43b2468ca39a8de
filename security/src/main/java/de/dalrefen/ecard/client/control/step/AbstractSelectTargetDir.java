/*
 * Target-folder step. It keeps the target folder, local copy folder and folder type in the step's
 * SelectTargetFolderFormular, and the setters also write each value into the step properties under
 * flat keys. When a form is attached, values the form lacks are filled from those properties. A
 * local target path that is not an existing directory falls back to the source-folder type.
 * isStateComplete accepts the source-folder type, a URL-like target, or an existing local path.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.io.File;
import java.util.HashMap;

import javax.swing.JComponent;

public abstract class AbstractSelectTargetDir extends SkippableStep {

	private		static final String 			TARGET_FOLDER_KEY="targetfolder.path";
	private		static final String 			LOCALCOPY_FOLDER_KEY="localcopyfolder.path";
	private		static final String 			TARGET_FOLDER_TYPE_KEY="targetfolder.type";
	/**
	 * Only stored and returned here, for use by the view.
	 */
	private		JComponent						lastSelectedJComponent;
		
	/**
	 * Defaults to the selecttargetfolder step name.
	 */
	protected AbstractSelectTargetDir(){
		this(StepName.selecttargetfolder);
	}
	
	protected AbstractSelectTargetDir(StepName stepName) {
		super(stepName);
	}

	public String getTargetFolder() {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFolderFormular)
			return selectTargetFolderFormular.getTargetFolder();
		return null;
	}

	public String getLocalCopyFolder() {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFolderFormular)
			return selectTargetFolderFormular.getLocalCopyFolder();
		return null;
	}

	public boolean setTargetFolder(String p) {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFolderFormular){
			selectTargetFolderFormular.setTargetFolder(p);
			// A null path is stored as "", so the property never holds null.
			this.stepProperties.setProperty(TARGET_FOLDER_KEY, p!=null?p:"");
			return true;
		}
		// False means no folder form is attached, and nothing was stored.
		return false;
	}

	public boolean setLocalCopyFolder(String p) {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFolderFormular){
			selectTargetFolderFormular.setLocalCopyFolder(p);
			this.stepProperties.setProperty(LOCALCOPY_FOLDER_KEY, p!=null?p:"");
			return true;
		}
		return false;
	}

	public TargetFolderType getTargetFolderTyp() {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFolderFormular)
			return  selectTargetFolderFormular.getTargetFolderType();
		// Default when no folder form is attached.
		return TargetFolderType.sameAsSourceFolder;
	}

	public void setTargetFolderTyp(TargetFolderType targetFolderType) {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFolderFormular)
			selectTargetFolderFormular.setTargetFolderType(targetFolderType);
		// Written even without a folder form; a null type is stored as sameAsSourceFolder.
		this.stepProperties.setProperty(TARGET_FOLDER_TYPE_KEY, targetFolderType!=null?targetFolderType.toString():TargetFolderType.sameAsSourceFolder.toString());
	}

	@Override
	public boolean setProcessFormular(StepFormular form) {
		// Short-circuit order means super (SkippableStep) only sees folder forms; super also
		// registers the listener and stores the form.
		if(form instanceof SelectTargetFolderFormular && super.setProcessFormular(form)) {
			this.form=form;
			final SelectTargetFolderFormular folderFormular = (SelectTargetFolderFormular)this.form;
			
			TargetFolderType targetFolderType= folderFormular.getTargetFolderType(); 
			if(targetFolderType==null)
				targetFolderType=TargetFolderType.valueOf(this.stepProperties.getProperty(TARGET_FOLDER_TYPE_KEY, TargetFolderType.sameAsSourceFolder.toString()));
			String targetFolder= folderFormular.getTargetFolder();
			if(targetFolder==null)
				targetFolder=this.stepProperties.getProperty(TARGET_FOLDER_KEY, null);
			// local paths that no longer exist as directories fall back to the source folder
			if(targetFolder!=null && targetFolder.indexOf("://")==-1 && targetFolder.indexOf("file:")==-1) {
				File tempFolder = new File(targetFolder);
				if(!tempFolder.exists()) {
					targetFolder=null;
					targetFolderType=TargetFolderType.sameAsSourceFolder;
				} else if(!tempFolder.isDirectory()) {
					targetFolder=null;
					targetFolderType=TargetFolderType.sameAsSourceFolder;
				}
			}
			// Written back even when unchanged, so the form holds the resolved values.
			folderFormular.setTargetFolderType( targetFolderType );
			folderFormular.setTargetFolder(targetFolder);
			return true;
		} 
		return false;
	}

	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		final HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		// Base key and "/targetfolder" are enabled, while "/localcopyfolder" defaults to
		// hide_disable.
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey()+ "/targetfolder", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey()+ "/localcopyfolder", LicenceTyp.hide_disable);
		return processLicenceTypes;
	}
	
	public JComponent getLastSelectedJComponent() {
		return lastSelectedJComponent;
	}
	
	public void setLastSelectedJComponent(JComponent lastSelectedJC) {
		this.lastSelectedJComponent = lastSelectedJC;
	}
	
	@Override
	public boolean isStateComplete() {
		if(this.form instanceof SelectTargetFolderFormular selectTargetFormular) {
		    TargetFolderType targetFolderType = selectTargetFormular.getTargetFolderType();
		    if(targetFolderType==null)
		      return false;
		    if(targetFolderType==TargetFolderType.sameAsSourceFolder)
		      return true;
		    String targetFolder = selectTargetFormular.getTargetFolder();
		    // A blank target counts as incomplete for any type other than sameAsSourceFolder.
		    if(targetFolder==null || targetFolder.trim().isEmpty()) {
		      return false;
		    }
		    // A path with "://" but without "file:" is accepted unchecked; every other path only
		    // has to exist, and unlike setProcessFormular it need not be a directory.
		    if(targetFolder.indexOf("://")!=-1 && targetFolder.indexOf("file:")==-1) {
		      return true;
		    } else {
		      return (new File(targetFolder)).exists();
		    }
	  }
	  return false;
	}
	
	public String getStepProperty(final String propertyKey) {
		// Reads from a clone of the step properties; null when the key is absent.
		return getStepProperties().getProperty(propertyKey, null);
	}
}
