/*
 * Builds object validators for XML documents that hold XAIP containers: getObjectValidator uses
 * the factory to create a parser, loads the container from the signed data and wraps it in an
 * XAIPContainerValidator together with the configuration and that same factory. The configuration
 * must be set through configure before getObjectValidator runs, because the parser's algorithm
 * manager is taken from it. Every parse failure, including a container that could not be built,
 * reaches the caller as a ValidatePluginException.
 */
package de.drariren.csl.xaip;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.context.SignatureValidationContext;

import org.apache.xml.security.Init;

@PluginType(id = Plugin.PluginID.VALIDATE_XAIP, type = ValidatePlugin.class)
public class XAIPPlugin implements ValidatePlugin
{

	private Configuration configuration;

	private long priority;

	private XAIPValidationFactory factory;

	public XAIPPlugin()
	{
		// The no-argument constructor falls back to DefaultXAIPValidationFactory for creating
		// parsers and validators.
		this(new DefaultXAIPValidationFactory());
	}

	public XAIPPlugin(XAIPValidationFactory factory)
	{
		// The priority starts at 1000 and keeps that value until setPriority replaces it.
		priority = 1000l;
		this.factory = factory;
		// Apache XML Security has to be initialised before canonicalizers can be looked up by
		// algorithm URI, as the protected-data serializer does later.
		Init.init();
	}

	@Override
	public MagicBytes getMagicBytesOfDocumentFormat()
	{
		return MagicBytes.MAGIC_BYTES_XML;
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.validation.ValidatePlugin#getObjectValidator(de.drariren.csl.uom.SignedData,
	 * de.drariren.csl.uom.util.TempDataManager, de.drariren.csl.validation.IncludedFileValidator)
	 */
	@Override
	public ObjectValidator getObjectValidator(SignedData doc,
																						TempDataManager tempDataManager,
																						IncludedFileValidator requestProcessor) throws ValidatePluginException
	{
		// A new parser is created for each call, so the binder state a parser keeps after
		// loadDocument is never shared between documents.
		XAIPParser parser = factory.createParser(configuration.getAlgorithmManager());
		try
		{
			XAIPContainer container = parser.loadDocument(doc);

			// loadDocument returns null when the JAXB context could not be created or the root
			// element is not an XAIP; both count as a parse failure.
			if ( container == null )
			{
				// This exception is thrown inside the try, so the catch below wraps it again with
				// the same message.
				throw new ValidatePluginException(this, "Can't parse XAIP container");
			}

			// The validator receives the same factory, so one factory governs both parsing and
			// validation.
			return new XAIPContainerValidator(container, requestProcessor, configuration, factory);
		}
		catch (Exception e)
		{
			throw new ValidatePluginException(this, "Can't parse XAIP container", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.validation.ValidatePlugin#createSignatureValidator(de.drariren.csl.uom.validate.commons.
	 * Signature, de.drariren.csl.validation.context.SignatureValidationContext)
	 */
	@Override
	public SignatureValidator<?, ?, ?> createSignatureValidator(Signature signature, SignatureValidationContext context)
	{
		// not used
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.validation.ValidatePlugin#supportsMimeType(java.lang.String)
	 */
	@Override
	public boolean supportsMimeType(String mimetype)
	{
		// A null mimetype is rejected before any comparison is made.
		if ( mimetype == null )
		{
			return false;
		}

		// The comparison ignores case, so for example "Application/XML" is accepted.
		return mimetype.equalsIgnoreCase("text/xml") || mimetype.equalsIgnoreCase("application/xml");
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.validation.ValidatePlugin#getSupportedFileExtensions()
	 */
	@Override
	public String[] getSupportedFileExtensions()
	{
		return new String[]
		{ "xml" };
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.validation.ValidatePlugin#configure(de.drariren.csl.validation.Configuration)
	 */
	@Override
	public void configure(Configuration config)
	{
		configuration = config;
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.Plugin#initialize(de.drariren.csl.uom.InstanceProvider)
	 */
	@Override
	public void initialize(InstanceProvider instanceProvider) throws Exception
	{
		// not used
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.Plugin#getID()
	 */
	@Override
	public String getID()
	{
		// The ID comes from the same enum constant as the @PluginType annotation, which keeps the
		// two in step.
		return Plugin.PluginID.VALIDATE_XAIP.getID();
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.Plugin#getPriority()
	 */
	@Override
	public long getPriority()
	{
		return priority;
	}

	/*
	 * (non-Javadoc)
	 * @see de.drariren.csl.uom.Plugin#setPriority(long)
	 */
	@Override
	public void setPriority(long value)
	{
		priority = value;
	}

}
