/*
 * Holds the settings shared by requests to the dynamic web service: input file paths, where output
 * goes, a process policy, and licence and configuration XML passed as strings. The fields are
 * protected, so subclasses such as SignRequest can reach them. Each setter stores its value as
 * given, null included. The getters never return null for these fields: an unset value reads back
 * as the matching useDefault constant, an empty string or an empty array, while toString prints
 * the raw fields.
 */
package de.dalrefen.ecard.client.webservice.dynamic;

import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.TargetFolderType;

public class AbstractRequest {

    /**
     * This is null until set; getInputFiles turns null into an empty array, and toString then
     * lists no inputFile lines.
     */
    protected String[] inputFiles;
    protected TargetFolderType targetFolderType;
    protected String outputFolder;
    protected ProcessPolicy processPolicy;
    protected String licenceXML;
    protected String configurationXML;

    /**
     * @return {@link ProcessPolicy}
     */
    public ProcessPolicy getProcessPolicy() {
        // A null field yields ProcessPolicy.useDefault, so callers can pass the result on without
        // a null check, and setting null again brings back this default.
        return processPolicy != null ? processPolicy : ProcessPolicy.useDefault;
    }

    /**
     * @param processPolicy
     *            {@link ProcessPolicy}
     */
    public void setProcessPolicy(ProcessPolicy processPolicy) {
        this.processPolicy = processPolicy;
    }

    /**
     * @return Lizenz als xml
     */
    public String getLicenceXML() {
        return licenceXML != null ? licenceXML : "";
    }

    /**
     * @param xmlContent
     *            Lizenz als xml
     */
    public void setLicenceXML(String xmlContent) {
        this.licenceXML = xmlContent;
    }

    /**
     * @return Konfiguration als xml
     */
    public String getConfigurationXML() {
        return configurationXML != null ? configurationXML : "";
    }

    /**
     * @param configurationXML
     *            Konfiguration als xml
     */
    public void setConfigurationXML(String configurationXML) {
        this.configurationXML = configurationXML;
    }

    /**
     * @return Eingabedateien
     */
    public String[] getInputFiles() {
        // Returns the stored array itself, so a caller who changes its elements changes this
        // request; when unset, a fresh zero-length array is made on each call.
        return inputFiles != null ? inputFiles : new String[0];
    }

    /**
     * @param inputFiles
     *            Eingabedateien
     */
    public void setInputFiles(String[] inputFiles) {
        this.inputFiles = inputFiles;
    }

    /**
     * @return TargetFolderType
     * @see TargetFolderType
     */
    public TargetFolderType getTargetFolderType() {
        return targetFolderType != null ? targetFolderType
                : TargetFolderType.useDefault;
    }

    /**
     * @param targetFolderType
     *            TargetFolderType
     * @see TargetFolderType
     */
    public void setTargetFolderType(TargetFolderType targetFolderType) {
        this.targetFolderType = targetFolderType;
    }

    /**
     * @return Zielordner
     */
    public String getOutputFolder() {
        return outputFolder != null ? outputFolder : "";
    }

    /**
     * @param outputFolder
     *            Zielordner
     */
    public void setOutputFolder(String outputFolder) {
        this.outputFolder = outputFolder;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters, so unset values appear as "null"
        // instead of their defaults; for example, an empty request prints "outputFolder: null".
        StringBuilder builder = new StringBuilder();
        builder.append("AbstractRequest: ");
        builder.append("\n");
        // A null array is skipped, but null elements inside it print as "inputFile: null".
        if (inputFiles != null) {
            for (String iterable_element : inputFiles) {
                builder.append("inputFile: " + iterable_element);
                builder.append("\n");
            }
        }
        builder.append("targetFolderType: " + targetFolderType);
        builder.append("\n");
        builder.append("outputFolder: " + outputFolder);
        builder.append("\n");
        builder.append("processPolicy: " + processPolicy);
        builder.append("\n\n");
        builder.append("licenceXML: " + licenceXML);
        builder.append("\n\n");
        builder.append("configurationXML: " + configurationXML);
        builder.append("\n\n");
        return builder.toString();
    }
}
