/*
 * Turns a ValidateResponse into an ETSI validation report written as XML to an output stream.
 * layout picks a ValidationReportCreator: if the settings map holds an X509Certificate under the
 * validator-id key, it uses a creator that carries an identity built from that certificate's
 * subject; otherwise the factory supplies one. The report is then checked against the schema,
 * depending on isSchemaValidationEnabled, and marshalled through the shared SVRContextHolder.
 * setAdditionalSettings replaces the whole settings map, so it has to be called before layout for
 * the settings to apply.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.uom.output.LayoutException;
import de.drariren.csl.uom.output.OutputPlugin;
import de.drariren.csl.uom.output.SchemaConformityReport;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.etsi.uri._119612._02231.v2_.DigitalIdentityType;
import org.etsi.uri._19102.v1_2_2.ValidationReportType;
import org.xml.sax.SAXException;

/**
 * ETSI 119 102-2 compliant output plugin for the unified signature validation
 * result.
 */
public class SignatureValidationReportOutput implements OutputPlugin
{

  /**
   * Key of the indentation setting; layout indents only when the value equals Boolean.TRUE, so a
   * String "true" leaves the output unindented.
   */
  public static final String SETTING_MARSHALLER_INDENTATION = "marshaller.indentation";

  /***
   * The name of the setting for specifying a certificate, from which
   * a ValidatorId will be created.
   */
  public static final String SETTING_CREATE_VALIDATOR_ID = "validatorid.creation";

  private Locale locale;

  /**
   * Consulted by layout only when no validator certificate is configured; the package-private
   * setter allows another factory to be put in.
   */
  private SigValReportFactory factory = new SigValReportFactory();

  private Map<String, Object> additionalSettings = new HashMap<>();

  @Override
  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public Locale getLocale()
  {
    return locale;
  }

  SigValReportFactory getFactory()
  {
    return factory;
  }

  void setFactory(SigValReportFactory factory)
  {
    this.factory = factory;
  }

  @Override
  public String getMimeType()
  {
    return "text/xml";
  }

  @Override
  public String getName()
  {
    return "ETSI Validation Report";
  }

  @Override
  public void setAdditionalSettings(Map<String, Object> settings)
  {
    additionalSettings = settings;
  }

  @Override
  public SchemaConformityReport layout(ValidateResponse response, OutputStream out) throws LayoutException
  {
    try
    {
      // orElseGet calls the factory only when createValidatorId returns null, so a configured
      // certificate bypasses the factory entirely.
      ValidationReportType report = Optional.ofNullable(createValidatorId(response))
        .orElseGet(() -> factory.createValidationReportCreator(response))
        .createReport();

      // Schema conformity is determined before marshalling, so an IOException while writing
      // discards this result and surfaces as a LayoutException instead.
      var result = createSchemaConformitReport(report);

      // A missing key falls back to Boolean.FALSE, so indentation is off by default.
      boolean indent = additionalSettings.getOrDefault(SETTING_MARSHALLER_INDENTATION, Boolean.FALSE).equals(Boolean.TRUE);
      SVRContextHolder.getInstance().marshal(SVRContextHolder.getInstance().getObjectFactory().createValidationReport(report), out, indent);
      return result;
    }
    catch (IOException e)
    {
      throw new LayoutException(e);
    }
  }

  private SchemaConformityReport createSchemaConformitReport(ValidationReportType report)
  {
    if (isSchemaValidationEnabled())
    {
      return validateSchemaConformity(report);
    }

    return new SchemaConformityReport(MajorTotalResult.NOT_VALIDATED);
  }

  /**
   * Returns null when the setting is absent or holds anything other than an X509Certificate, which
   * tells layout to fall back to the factory; the creator built here carries no TSP information.
   */
  private ValidationReportCreator createValidatorId(ValidateResponse response)
  {
    Object potentialCert = additionalSettings.get(SETTING_CREATE_VALIDATOR_ID);
    if (potentialCert instanceof X509Certificate)
    {
      X509Certificate certificate = (X509Certificate)potentialCert;
      DigitalIdentityType validatorId = createValidator(certificate);
      return new ValidationReportCreator(response, validatorId, null);
    }
    return null;
  }

  private DigitalIdentityType createValidator(X509Certificate certificate)
  {
    DigitalIdentityType validatorId = new DigitalIdentityType();
    // getName yields the RFC 2253 form of the subject, for example "CN=Validator,O=Example".
    validatorId.setX509SubjectName(certificate.getSubjectX500Principal().getName());
    // We need to set one of the fields under DigitalIdentityType, so we just set
    // the subject name.
    return validatorId;
  }

  /*
   * Result interpreters are not used by this plugin.
   */
  @Override
  public void setResultInterpreter(List<ResultInterpreter> interpretList)
  {
    /* do nothing */
  }

  private SchemaConformityReport validateSchemaConformity(ValidationReportType report)
  {
    // Failing to build the validator gives INDETERMINATE rather than an exception, so layout still
    // writes the report.
    SVRSchemaValidator validator = null;
    try
    {
      validator = SVRSchemaValidator.createInstance();
    }
    catch (SAXException e)
    {
      return new SchemaConformityReport(MajorTotalResult.INDETERMINATE, "Can't create SVR schema validator");
    }

    try
    {
      validator.validateReport(report);
    }
    catch (JAXBException | IOException | SAXException e)
    {
      String msg = e.getMessage();
      // Exceptions that wrap another often carry no message of their own, so the cause's message
      // is used; msg stays null if neither has one.
      if (msg == null && e.getCause() != null)
      {
        msg = e.getCause().getMessage();
      }
      return new SchemaConformityReport(MajorTotalResult.TOTAL_FAILED, msg);
    }

    return new SchemaConformityReport(MajorTotalResult.TOTAL_PASSED);
  }

  /**
   * This is just a convenience method for those who don't care about the JAXB signature of
   * the generated ValidationReport.
   * 
   * @param response The validate response.
   * @return a ValidationReportType, as defined by the schema.
   * 
   * @see ValidationReportCreator#createReport()
   */
  public static ValidationReportType convert(ValidateResponse response)
  {
    // Uses the single-argument constructor, so the report has no SignatureValidator element and
    // uses a default factory.
    return new ValidationReportCreator(response).createReport();
  }

}
