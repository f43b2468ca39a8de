package de.drariren.csl.validation;

import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validation.context.SignatureValidationContext;

public interface ValidatePlugin extends Plugin
{

    /**
     *
     * Creates an ObjectValidator
     *
     * @param doc
     *            is the SignedData object which shall be validatet
     * @param tmgr
     *            is an instance of the TempDataManager
     * @return The ObjectValidator
     */
    ObjectValidator getObjectValidator(SignedData doc, TempDataManager tmgr, IncludedFileValidator ifv)
            throws ValidatePluginException;

    /**
    *
    * @param mimetype represents an identifier of the type of object this plugin can verify
    * @return true if the object has an mimetype with that this plugin is able to handle
    *         false if not
    */
    boolean supportsMimeType(String mimetype);

    /**
     * @return the supportedFileExtensions
     */
    String[] getSupportedFileExtensions();

    /**
     * Setter to set the configuration
     *
     * @param config
     *            is an valid configuration
     */
    void configure(Configuration config);

    /**
     * Byte signature that identifies the document format this plugin handles.
     */
    MagicBytes getMagicBytesOfDocumentFormat();

    /**
     * Untyped counterpart of TypedValidatePlugin.createSignatureValidator, for a single signature
     * in an existing context.
     */
    SignatureValidator<?, ?, ?> createSignatureValidator(Signature signature, SignatureValidationContext svc);

    /**
     * Sort key for PrioritisedValidationPluginComparator, where higher values sort first.
     */
    long getPriority();

    /**
     * Setter for the priority of the interface
     *
     * @param priority
     */
    void setPriority(long priority); // NOSONAR: This is not a builder....

    /**
     * getter for the identification string of this plugin
     *
     * @return the identification string
     */
    String getID();

}
