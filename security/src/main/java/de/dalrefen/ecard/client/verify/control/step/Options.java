/*
 * Holds the verification options: where the verify report goes and whether a local copy folder is
 * used. Each getter prefers the value in the step's VerifyOptionFormular and falls back to the
 * saved step properties. Setters write to both the form and the properties. setProcessFormular
 * accepts only a VerifyOptionFormular and seeds an empty form from the saved properties.
 * Completeness depends on the report folder type and folder, and getInCompleteDetails also checks
 * the online-verify server setting to build its tooltip text.
 */
package de.dalrefen.ecard.client.verify.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.SkippableStep;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyConfig;
import de.dalrefen.ecard.client.verify.gui.step.OptionsView;
import de.dalrefen.ecard.client.verify.model.formular.process.impl.VerifyFormular;
import de.dalrefen.ecard.client.verify.model.formular.steps.VerifyOptionFormular;

import java.io.File;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Options extends SkippableStep
{

    /**
     * These are step property keys. The two report target entries supply the value whenever the
     * form holds none of its own.
     */
    private static final String VERIFY_REPORT_TARGET_DIR_KEY = "verifyReportTargetDir";

    private static final String VERIFY_REPORT_TARGET_FOLDER_TYPE_KEY = "verifyReportTargetFolderType";

    private static final String LOCALCOPY_FOLDER_KEY = "last_localcopy_folder.path";

    private static final String IS_SAVE_AS_STANDARD_PROPERTY = "isSaveAsStandardProperty";

    public Options()
    {
        super(StepFactory.StepName.options);
    }

    @Override
    public void setJComponent()
    {
        viewPanel = new OptionsView(this);
    }

    /**
     * Online verify isn't switchable yet
     */
    public boolean verifyOnline()
    {
        return true;
    }

    public void setVerifyOnline(boolean isVerifyOnline)
    {
        if (form instanceof VerifyOptionFormular) {
            ((VerifyOptionFormular)form).setVerifyOnline(true);
        }
    }

    /**
     * Uses the folder held by the form first. If the form is not a VerifyOptionFormular or has no
     * folder, it falls back to the value saved in the step properties, which may itself be null.
     */
    public String getVerifyReportTargetDir()
    {
        String verifyReportTargetDir = null;
        if (form instanceof VerifyOptionFormular) {
            verifyReportTargetDir = ((VerifyOptionFormular)form).getVerifyReportTargetFolder();
        }
        if (verifyReportTargetDir == null) {
            verifyReportTargetDir = stepProperties.getProperty(VERIFY_REPORT_TARGET_DIR_KEY);
        }
        return verifyReportTargetDir;
    }

    public void setVerifyReportTargetDir(String verifyReportTargetDir)
    {
        stepProperties.setProperty(VERIFY_REPORT_TARGET_DIR_KEY, verifyReportTargetDir);
        if (form instanceof VerifyOptionFormular) {
            ((VerifyOptionFormular)form).setVerifyReportTargetFolder(verifyReportTargetDir);
        }
    }

    /**
     * Resolves like getVerifyReportTargetDir, then defaults to sameAsSourceFolder when neither the
     * form nor the properties hold a type. A stored name that matches no constant makes valueOf
     * throw IllegalArgumentException.
     */
    public TargetFolderType getVerifyReportTargetFolderType()
    {
        TargetFolderType verifyReportTargetFolderType = null;
        if (form instanceof VerifyOptionFormular) {
            verifyReportTargetFolderType = ((VerifyOptionFormular)form).getVerifyReportTargetFolderType();
        }
        if (verifyReportTargetFolderType == null) {
            verifyReportTargetFolderType = TargetFolderType.valueOf(stepProperties.getProperty(
                    VERIFY_REPORT_TARGET_FOLDER_TYPE_KEY, TargetFolderType.sameAsSourceFolder.toString()));
        }
        return verifyReportTargetFolderType;
    }

    public void setVerifyReportTargetFolderType(TargetFolderType targetFolderType)
    {
        if (form instanceof VerifyOptionFormular) {
            ((VerifyOptionFormular)form).setVerifyReportTargetFolderType(targetFolderType);
        }
        // The form receives the value as given, but the properties always receive a constant name.
        // Null is saved as sameAsSourceFolder, so later reads can parse it with valueOf.
        stepProperties.put(VERIFY_REPORT_TARGET_FOLDER_TYPE_KEY,
                targetFolderType != null ? targetFolderType.toString() : TargetFolderType.sameAsSourceFolder.toString());
    }

    @Override
    public boolean setProcessFormular(StepFormular form)
    {
        // The form is kept only if it has the right type and the superclass accepts it too.
        // Otherwise the previous form stays in place.
        if (!(form instanceof VerifyOptionFormular)) {
            return false;
        }
        if (!super.setProcessFormular(form)) {
            return false;
        }

        this.form = form;
        VerifyOptionFormular verifyOptionFormular = (VerifyOptionFormular)this.form;
        // A form without a folder is seeded from the saved properties, with type
        // sameAsSourceFolder when no type is saved. A form that already has a folder keeps its own
        // type.
        if (verifyOptionFormular.getVerifyReportTargetFolder() == null) {
            String folderStr = stepProperties.getProperty(VERIFY_REPORT_TARGET_DIR_KEY);
            verifyOptionFormular.setVerifyReportTargetFolder(folderStr);
            String folderTypeStr = stepProperties.getProperty(VERIFY_REPORT_TARGET_FOLDER_TYPE_KEY);
            if (folderTypeStr != null) {
                verifyOptionFormular.setVerifyReportTargetFolderType(TargetFolderType.valueOf(folderTypeStr));
            } else {
                verifyOptionFormular.setVerifyReportTargetFolderType(TargetFolderType.sameAsSourceFolder);
            }
        }
        // Online verification is switched on for every form accepted here.
        verifyOptionFormular.setVerifyOnline(true);
        return true;
    }

    @Override
    public boolean isStateComplete()
    {
        return checkTargetFolderSettings();
    }

    /**
     * Only when the licence under the step key plus /onlineverify is used in the process must the
     * parent's VerifyConfig have a verify server set. Otherwise this check passes.
     */
    private boolean checkServerSettings()
    {
        boolean onlineOK = false;
        if (Document.getInstance().getProductFunctions().getLicence(getLicenceTypKey() + "/onlineverify").useInProcess()) {
            VerifyConfig config = (VerifyConfig)getParent().getConfig();
            onlineOK = config.isVerifyServerSet();
        } else {
            onlineOK = true;
        }
        return onlineOK;
    }

    /**
     * sameAsSourceFolder always passes. oneSpecial passes only for a non-null path that exists on
     * disk, so a deleted folder fails. Any other type, including null, fails.
     */
    private boolean checkTargetFolderSettings()
    {
        TargetFolderType typ = getVerifyReportTargetFolderType();
        if (typ == TargetFolderType.sameAsSourceFolder) {
            return true;
        } else if (typ == TargetFolderType.oneSpecial) {
            String path = getVerifyReportTargetDir();
            return path != null && new File(path).exists();
        } else {
            return false;
        }
    }

    @Override
    public String getInCompleteDetails()
    {
        if (isStateComplete()) {
            return "";
        }
        // Adds one message per failed check, with a line break tag after the server message, so
        // the text can hold both messages.
        StringBuilder stringBuilder = new StringBuilder();
        if (!checkServerSettings()) {
            stringBuilder.append(Messages.getString("options.incomplete.tooltip")).append("<br/>");
        }
        if (!checkTargetFolderSettings()) {
            stringBuilder.append(Messages.getString("selecttargetfolder.incomplete.tooltip"));
        }
        log.trace(stringBuilder.toString());
        return stringBuilder.toString();
    }

    @Override
    public HashMap<String, LicenceTyp> getDefaultLicenceTypes()
    {
        // Every option under the step key is enabled by default except the local copy folder,
        // which is hidden and disabled.
        HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<String, LicenceTyp>();
        processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
        processLicenceTypes.put(getLicenceTypKey() + "/onlineverify", LicenceTyp.enable);
        processLicenceTypes.put(getLicenceTypKey() + "/targetfolder", LicenceTyp.enable);
        processLicenceTypes.put(getLicenceTypKey() + "/localcopyfolder", LicenceTyp.hide_disable);
        return processLicenceTypes;
    }

    /**
     * Works only when the form is a VerifyFormular, not the VerifyOptionFormular the other
     * accessors use. In any other case it returns false and changes nothing. A null folder is
     * saved as an empty string.
     */
    public boolean setLocalCopyFolder(final String targetFolder)
    {
        if (form instanceof VerifyFormular) {
            ((VerifyFormular)form).setLocalCopyFolder(targetFolder);

            stepProperties.setProperty(LOCALCOPY_FOLDER_KEY, targetFolder != null ? targetFolder : "");
            return true;
        }
        return false;
    }

    public String getLocalCopyFolder() {
        if (form instanceof VerifyFormular) {
            return ((VerifyFormular)form).getLocalCopyFolder();
        }
        return null;
    }

    /**
     * Reads the flag from the step properties, with false as the default. Only a value equal to
     * true, ignoring case, gives true.
     */
    public boolean isSaveAsStandard()
    {
        String saveAsStandard = stepProperties.getProperty(IS_SAVE_AS_STANDARD_PROPERTY, Boolean.FALSE.toString());
        return Boolean.valueOf(saveAsStandard);
    }

}
