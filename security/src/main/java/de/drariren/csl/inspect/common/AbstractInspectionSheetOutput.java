package de.drariren.csl.inspect.common;

import de.drariren.csl.inspect.model.PreprocessedValidationReport;
import de.drariren.csl.inspect.velocity.HTMLEscapingResourceBundle;
import de.drariren.csl.inspect.velocity.ValidationMessagesResourceBundle;
import de.drariren.csl.inspect.velocity.VelocityHelper;
import de.drariren.csl.request.clientinfo.ClientInfo;
import de.drariren.csl.result.DocumentValidationResultList;
import de.drariren.csl.uom.i18n.ChainingResourceBundle;
import de.drariren.csl.uom.output.LayoutException;
import de.drariren.csl.uom.output.OutputPlugin;
import de.drariren.csl.uom.output.SchemaConformityReport;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.CslTimingUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Superclass for all OutputPlugin implementations that use a Velocity
 * template to render the HTML/FO page.
 * <p>
 * This class offers methods to set and append additional settings to the
 * Velocity Context. Check out the specific implementations to see what
 * settings they use.
 * <p>
 * This class does some preprocessing on the data that is used to render the
 * report.
 *
 */
abstract public class AbstractInspectionSheetOutput implements OutputPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInspectionSheetOutput.class);

    /** the locale of the current validation report */
    private Locale locale;

    /** additional settings that are attached to the Velocity Context */
    private Map<String, Object> additionalSettings;

    /**
     * Null or empty means no interpreted results are put into the context.
     */
    private List<ResultInterpreter> resultInterpreter;

    /**
     * Set only while timing debugging is enabled. Holds the object name of the last rendered
     * document, or "unknownDoc".
     */
    protected String objName;

    /**
     * German maps to the default bundle (.properties), English to the English
     * one. For any other language the system default language decides which
     * of the two is used.
     */
    public static final ResourceBundle.Control CONTROL = new ResourceBundle.Control() {

        // Always returns exactly one candidate, so there is no fallback chain. For example, "fr"
        // with a German system default gives ROOT (the German bundle), and with any other default
        // gives English.
        @Override
        public List<Locale> getCandidateLocales(String baseName, Locale locale) {
            String language = locale.getLanguage();

            if (language.equals("de")) { // NOI18N
                return Collections.singletonList(Locale.ROOT);
            }
            else if (language.equals("en")) {
                return Collections.singletonList(Locale.ENGLISH);

            }
            else {
                // system wide settings
                Locale system = Locale.getDefault();
                if (system.getLanguage().equals("de")) {
                    return Collections.singletonList(Locale.ROOT);
                }
                else {
                    return Collections.singletonList(Locale.ENGLISH);
                }
            }
        }

    };

    /**
     * @return the template munged by Velocity into e.g. html source
     */
    protected abstract String getTemplateFilePath();

    /**
     * Returns the VelocityHelper used by the template for the rendering of
     * special objects, converting a certain java object into html data
     */
    protected abstract VelocityHelper getHelper();

    /**
     * @return the resource bundle which is at least used as one value for the
     * Velocity context
     */
    protected abstract ResourceBundle getResourceBundle();

    /**
     * Injects all necessary values to the Velocity context
     */
    protected abstract void appendToContext(VelocityContext context, ResourceBundle rb, PreprocessedValidationReport pModel);

    /**
     * l must not be null, because getLanguage is called for logging. The stored locale drives the
     * bundle lookups in layout.
     */
    public void setLocale(Locale l) {
        LOGGER.debug("Setting locale to {}", l.getLanguage());
        this.locale = l;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets additional settings that will be attached to the Velocity Context.
     * See the specific implementations of this class to learn which settings
     * they expect.
     */
    public void setAdditionalSettings(Map<String, Object> additionalSettings) {
        this.additionalSettings = additionalSettings;
    }

    /**
     * a null save getter for {@link AbstractInspectionSheetOutput#additionalSettings}
     */
    protected Map<String, Object> getAdditionalSettings() {
        // When no settings were set, a fresh empty map is returned, so writes to it are lost.
        return this.additionalSettings == null ? new HashMap<>() : this.additionalSettings;
    }

    /**
     * Produce the report into the given OutputStream.
     *
     * @param validateResponse
     *            the object tree to examine and to collect the report
     *            information.
     *
     * @param os
     *            the flow to collect the textual report.
     * @return the schema conformity report of the output
     * @throws LayoutException
     *             if the validation report could not be generated
     */
    public SchemaConformityReport layout(ValidateResponse validateResponse, OutputStream os) throws LayoutException {

        if (validateResponse == null) {
            throw new LayoutException("Empty validation result");
        }

        // First, try to fetch the root document entry. Problems in transport
        // or workflow processing can lead to the situation, that no
        // validation result could be determined. In this case, we just can
        // not create a sensible output.
        ObjectValidationResult rootDocument = validateResponse.getDocumentValidationResult();
        if (rootDocument == null) {
            throw new LayoutException("missing document validation result!");
        }

        // output only aviable if client info is complete
        ClientInfo clientInfo = ClientInfo.findClientInfo((DocumentValidationResultList) validateResponse);
        if (clientInfo == null || !clientInfo.isComplete()) {
            throw new LayoutException("missing ClientInfo, which is mandatory for the HTML/PDF Validation report");
        }

        // In development mode a new VelocityEngine is created each time,
        // otherwise the shared instance is used.
        VelocityEngine ve;
        if (VelocityHelper.isDevelopmentModeActive()) {
            ve = VelocityEngineSingleton.createNewInstance();
        }
        else {
            ve = VelocityEngineSingleton.getInstance(this);
        }

        // setting up the Velocity Context containing all data
        // and that is accesible within the *.vm (i.e. html) file
        VelocityContext context = new VelocityContext();

        boolean useShortCertInfoTable = false;
        // Settings are copied first, so the fixed keys put below (rootDoc, rb, rbVM, rbCICert,
        // helper, pModel) overwrite any setting with the same name. The shortCertInfo value must
        // be a Boolean for the cast.
        if (additionalSettings != null) {
            // extract settings that may modify the way we show certificate data
            useShortCertInfoTable = (boolean) additionalSettings.getOrDefault("shortCertInfo",
                                                                              false);

            // add all additional settings to the Velocity context
            for (Map.Entry<String, Object> entry : additionalSettings.entrySet()) {
                context.put(entry.getKey(), entry.getValue());
            }
        }

        context.put("rootDoc", rootDocument);
        ResourceBundle rb = getResourceBundle();
        context.put("rb", rb);
        // This lookup uses the default ResourceBundle.Control fallback, unlike the certificate
        // bundle below, which uses CONTROL.
        ResourceBundle rbFullValidation = ResourceBundle.getBundle("i18n.functional_validations", getLocale());
        // Only this base bundle is wrapped for HTML escaping. The overlays added next are added as
        // they are.
        ChainingResourceBundle rbVM = new ChainingResourceBundle(new HTMLEscapingResourceBundle(rbFullValidation));
        rbVM.addOverlay(rb);
        rbVM.addOverlay("i18n.validation_result_messages");
        context.put("rbVM", new ValidationMessagesResourceBundle(rbVM));
        ResourceBundle rbCert = ResourceBundle.getBundle("de.dalrefen.ci.Flattable", locale, CONTROL);

        context.put("rbCICert", new HTMLEscapingResourceBundle(rbCert));
        context.put("helper", getHelper());

        ValidationReportPreProcessor preProcessor = new ValidationReportPreProcessor(rb, rbCert, useShortCertInfoTable);
        // Read through the null-safe getter, so a missing settings map yields false.
        Boolean multiplyLtaAndErsWhenPresent = (Boolean) getAdditionalSettings().getOrDefault("multiplyLtaAndErsWhenPresent",
                                                                                              false);
        preProcessor.setMultiplyLtaAndErsWhenPresent(multiplyLtaAndErsWhenPresent);
        PreprocessedValidationReport pModel = preProcessor.process(validateResponse, rootDocument);
        context.put("pModel", pModel);

        // optional, only if result interpreters are configured
        if (resultInterpreter != null && !resultInterpreter.isEmpty()) {
            List<FunctionalInterpretedResult> functionalChecks = new ArrayList<>();
            for (ResultInterpreter pri : resultInterpreter) {
                ValidationResult interpretedResult = pri.getInterpretedResult(rootDocument);
                // An interpreter reporting NOT_VALIDATED contributes no entry.
                if (!(interpretedResult.getMajor() == MajorTotalResult.NOT_VALIDATED)) {

                    String descriptionMsgCode = pri.getDescriptionMsgCode();

                    ResourceBundle resourceBundle = pri.getResourceBundle(locale);
                    // Falls back to the plug-in's own bundle when the interpreter supplies none
                    // for this locale.
                    if (resourceBundle == null) {
                        resourceBundle = rb;
                    }

                    FunctionalInterpretedResult fir = new FunctionalInterpretedResult();
                    fir.setDescription(descriptionMsgCode);
                    fir.setResult(interpretedResult);
                    fir.setResourceBundle(new ValidationMessagesResourceBundle(resourceBundle));

                    // The major result text comes either from the interpreter's bundle or from the
                    // plug-in bundle rb.
                    if (pri.useResourceBundleForMajorResult()) {
                        fir.setResourceBundleMajorResult(fir.getResourceBundle());
                    }
                    else {
                        fir.setResourceBundleMajorResult(new ValidationMessagesResourceBundle(rb));
                    }

                    functionalChecks.add(fir);
                }
            }

            // The key is put only when at least one interpreted result remains, so templates must
            // handle InterpretedResults being absent.
            if (!functionalChecks.isEmpty()) {
                context.put("InterpretedResults", functionalChecks);
            }
        }

        // let the plug-in put its own data into the Velocity context
        appendToContext(context, rb, pModel);

        // Render template in Velocity context and write the transformed data
        // in the context to the writer.
        try (
            Writer osWriter = new OutputStreamWriter(os, StandardCharsets.UTF_8);
            Writer foWriter = new UnprintableCharSkippingFilterWriter(osWriter);) {

            // Timing is measured only when debugging is enabled. Otherwise start stays null.
            Instant start = null;
            if (CslTimingUtil.isTimingDebuggingEnabled()) {
                start = Instant.now();
            }

            // The template lookup sits inside the try block, so a missing or unparsable template
            // surfaces as a LayoutException.
            Template vmtemplate = ve.getTemplate(getTemplateFilePath());
            // Output passes through the filter writer, which drops control characters before UTF-8
            // encoding. Closing the writers at the end of the try also closes os.
            vmtemplate.merge(context, foWriter);

            if (CslTimingUtil.isTimingDebuggingEnabled()) {
                if (start != null) {
                    objName = validateResponse.getDocumentValidationResult().getObjectName();
                    objName = objName == null ? "unknownDoc" : objName;
                    LOGGER.debug("Merging template and context for {} took {}", objName, Duration.between(start, Instant.now()));
                }
            }

            // No schema check is done here. With schema validation enabled the result is
            // INDETERMINATE; otherwise it is NOT_VALIDATED.
            if (isSchemaValidationEnabled()) {
                return new SchemaConformityReport(MajorTotalResult.INDETERMINATE, "This output plugin does not support schema validation");
            }
            else {
                return new SchemaConformityReport(MajorTotalResult.NOT_VALIDATED);
            }
        }
        catch (IOException io_ex) {
            throw new LayoutException("Cannot create Velocity output file!", io_ex);
        }
        catch (ResourceNotFoundException | ParseErrorException | MethodInvocationException ec) {
            throw new LayoutException("Cannot render Velocity template '" + getTemplateFilePath() + "'!", ec);
        }
    }

    /**
     * Sets the result interpreters which transform a result tree into a
     * simplified, customer specific interpreted version
     *
     * @param resultInterpreterConfig
     */
    public void setResultInterpreter(List<ResultInterpreter> resultInterpreterConfig) {
        // The list is stored as given, not copied.
        this.resultInterpreter = resultInterpreterConfig;
    }
}
