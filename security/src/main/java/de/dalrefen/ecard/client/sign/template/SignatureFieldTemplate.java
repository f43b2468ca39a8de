/*
 * Keeps the settings of a visible PDF signature as a named template. The template can be stored in
 * a properties file, copied to and from a SignConfig, and turned into PDFVisualSignatureDetails
 * for signing. A template is identified by folder and name only; without either it has no file,
 * load and store do nothing, and delete returns false. load and store tell the
 * SignatureFieldTemplateList listeners only after a successful read or write, and getPDFOptions
 * reads the image anew on each call.
 */
package de.dalrefen.ecard.client.sign.template;

import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualPDFPanel;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTypEnum;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.TextColor;
import de.drariren.csl.pdf.sign.TextFormatting;
import de.drariren.csl.pdf.sign.VisibleSignatureLayout;
import de.drariren.csl.pdf.sign.impl.PDFVisualSignatureDetailsImpl;
import de.drariren.csl.pdf.sign.impl.visual.FontEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Template of a visible PDF signature (".signpdf_tmpl" file in the configuration folder). A
 * template without file (a "dummy", e.g. the "no template" entry) takes its values from the
 * {@link SignConfig}.
 */
public class SignatureFieldTemplate
{
	private static final Logger LOG = LogManager.getLogger(SignatureFieldTemplate.class);

	/**
	 * Suffix of the template files
	 */
	public static final String SUFFIX = ".signpdf_tmpl";

	private final File folder;
	private final String name;

	/**
	 * Defaults for a new template, also kept for any key missing from the file in load; the
	 * position and size values are passed to PDFVisualSignatureDetails as they are.
	 */
	private PDFVisualisationTypEnum visualisationTyp = PDFVisualisationTypEnum.TEXT;
	private int page = 1;
	private FontEnum font = FontEnum.TIMES;
	private int fontSize = 16;
	private boolean useDynamicTextSize = true;
	private TextColor textColor = TextColor.Black;
	private TextFormatting textFormatting = TextFormatting.center;
	private boolean pdfACompatibility = true;
	private double positionX = 0.5;
	private double positionY = 0.2;
	private double visualWidth = 5d;
	private double visualHeight = 3d;
	private double imageRatio = 0.25;
	/**
	 * null means no layout is set; store writes it as an empty string, and load reads that back as
	 * null.
	 */
	private VisibleSignatureLayout visibleSignatureLayout = null;
	private String imageFile = SignConfig.PDF_IMAGEFILE_CERT;
	private String signatureIssuer = "";
	private boolean useSignatureIssuer = true;
	private boolean useDate = false;
	private String dateFormat = "";
	private boolean useSignatureField = true;
	private boolean createSignatureField = false;

	/**
	 * @param folder folder of the template file; null for a dummy template
	 * @param name name of the template (file name)
	 */
	public SignatureFieldTemplate(File folder, String name)
	{
		this.folder = folder;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public File getFile()
	{
		// A new File is built on each call; a missing folder or name gives null, which is what
		// makes a template a dummy.
		if (folder == null || name == null)
		{
			return null;
		}
		return new File(folder, name);
	}

	/**
	 * @return true for a template without a file
	 */
	public boolean isDummy()
	{
		return getFile() == null;
	}

	/**
	 * Reads the template file; a dummy template is left unchanged. The listeners of the template
	 * list are told afterwards.
	 *
	 * @throws IOException if the file cannot be read
	 */
	public void load() throws IOException
	{
		if (isDummy())
		{
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(getFile()))
		{
			p.load(in);
		}
		// Each key falls back to the current field value, so a key missing from the file leaves
		// that field as it was. An unknown enum name or an unparsable number throws
		// IllegalArgumentException or NumberFormatException rather than IOException, and fields
		// set before it keep their new values.
		visualisationTyp = PDFVisualisationTypEnum.valueOf(p.getProperty("visualisationTyp", visualisationTyp.name()));
		page = Integer.parseInt(p.getProperty("page", "" + page));
		// File keys differ from field names here and below: textFont, textSize, imagefile and
		// useDynamicPdfSignature hold font, fontSize, imageFile and useSignatureField.
		font = FontEnum.valueOf(p.getProperty("textFont", font.name()));
		fontSize = Integer.parseInt(p.getProperty("textSize", "" + fontSize));
		// Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
		// reads as false.
		useDynamicTextSize = Boolean.parseBoolean(p.getProperty("useDynamicTextSize", "" + useDynamicTextSize));
		textColor = TextColor.valueOf(p.getProperty("textColor", textColor.name()));
		textFormatting = TextFormatting.valueOf(p.getProperty("textFormatting", textFormatting.name()));
		pdfACompatibility = Boolean.parseBoolean(p.getProperty("pdfACompatibility", "" + pdfACompatibility));
		positionX = Double.parseDouble(p.getProperty("positionX", "" + positionX));
		positionY = Double.parseDouble(p.getProperty("positionY", "" + positionY));
		visualWidth = Double.parseDouble(p.getProperty("visualWidth", "" + visualWidth));
		visualHeight = Double.parseDouble(p.getProperty("visualHeight", "" + visualHeight));
		imageRatio = Double.parseDouble(p.getProperty("imageRatio", "" + imageRatio));
		String layout = p.getProperty("visibleSignatureLayout", "");
		// An empty or absent layout entry gives null, matching what store writes for null.
		visibleSignatureLayout = layout.isEmpty() ? null : VisibleSignatureLayout.valueOf(layout);
		imageFile = p.getProperty("imagefile", imageFile);
		signatureIssuer = p.getProperty("signatureIssuer", signatureIssuer);
		useSignatureIssuer = Boolean.parseBoolean(p.getProperty("useSignatureIssuer", "" + useSignatureIssuer));
		useDate = Boolean.parseBoolean(p.getProperty("useDate", "" + useDate));
		dateFormat = p.getProperty("dateFormat", dateFormat);
		useSignatureField = Boolean.parseBoolean(p.getProperty("useDynamicPdfSignature", "" + useSignatureField));
		createSignatureField = Boolean.parseBoolean(p.getProperty("createSignatureField", "" + createSignatureField));
		// Listeners are told only after all values are read; a read or parse failure skips this.
		SignatureFieldTemplateList.getInstance().fireLoaded(this);
	}

	/**
	 * Writes the template file; a dummy template is not written. The listeners of the template
	 * list are told afterwards.
	 */
	public void store()
	{
		if (isDummy())
		{
			return;
		}
		Properties p = new Properties();
		p.setProperty("visualisationTyp", visualisationTyp.name());
		p.setProperty("page", "" + page);
		p.setProperty("textFont", font.name());
		p.setProperty("textSize", "" + fontSize);
		p.setProperty("useDynamicTextSize", "" + useDynamicTextSize);
		p.setProperty("textColor", textColor.name());
		p.setProperty("textFormatting", textFormatting.name());
		p.setProperty("pdfACompatibility", "" + pdfACompatibility);
		p.setProperty("positionX", "" + positionX);
		p.setProperty("positionY", "" + positionY);
		p.setProperty("visualWidth", "" + visualWidth);
		p.setProperty("visualHeight", "" + visualHeight);
		p.setProperty("imageRatio", "" + imageRatio);
		p.setProperty("visibleSignatureLayout", visibleSignatureLayout == null ? "" : visibleSignatureLayout.name());
		// Null strings are written as empty text, so after a reload imageFile, signatureIssuer and
		// dateFormat are "" instead of null; getPDFOptions treats both alike.
		p.setProperty("imagefile", imageFile == null ? "" : imageFile);
		p.setProperty("signatureIssuer", signatureIssuer == null ? "" : signatureIssuer);
		p.setProperty("useSignatureIssuer", "" + useSignatureIssuer);
		p.setProperty("useDate", "" + useDate);
		p.setProperty("dateFormat", dateFormat == null ? "" : dateFormat);
		p.setProperty("useDynamicPdfSignature", "" + useSignatureField);
		p.setProperty("createSignatureField", "" + createSignatureField);
		// The whole file is replaced; a write failure becomes an IllegalStateException naming the
		// file, and the listeners are then not told.
		try (OutputStream out = new FileOutputStream(getFile()))
		{
			p.store(out, "signature field template");
		}
		catch (IOException e)
		{
			throw new IllegalStateException("could not store template " + getFile(), e);
		}
		SignatureFieldTemplateList.getInstance().fireStored(this);
	}

	/**
	 * Deletes the template file.
	 *
	 * @return true if deleted
	 */
	public boolean delete()
	{
		// A dummy returns false without touching the file system; otherwise the result of
		// File.delete is passed on.
		return !isDummy() && getFile().delete();
	}

	public void fillTemplateFromSignConfig(SignConfig config)
	{
		// The reverse of fillSignConfigFromTemplate, field by field; a value added to one of the
		// two also needs adding to the other and to load and store.
		visualisationTyp = config.getPdfSignatureExtentionVisualisationTyp();
		page = config.getPdfSignatureExtentionPage();
		font = config.getPdfSignatureExtentionFont();
		fontSize = config.getPdfSignatureExtentionFontSize();
		useDynamicTextSize = config.useDynamicTextSize();
		textColor = config.getPdfSignatureExtentionTextColor();
		textFormatting = config.getPdfSignatureExtentionTextFormatting();
		pdfACompatibility = config.getPdfSignatureExtentionPdfACompatibility();
		positionX = config.getPdfSignatureExtentionPositionX();
		positionY = config.getPdfSignatureExtentionPositionY();
		visualWidth = config.getPdfSignatureExtentionVisualWidth();
		visualHeight = config.getPdfSignatureExtentionVisualHeight();
		imageRatio = config.getPdfSignatureExtentionImageRatio();
		visibleSignatureLayout = config.getPdfSignatureExtentionVisibleSignatureLayout();
		imageFile = config.getPdfSignatureExtentionImageFile();
		signatureIssuer = config.getPdfSignatureExtentionSignatureIssuer();
		useSignatureIssuer = config.useSignatureIssuer();
		useDate = config.useDate();
		dateFormat = config.getPdfSignatureExtentionDateFormat();
		useSignatureField = config.visibleSignatureField();
		createSignatureField = config.createSignatureField();
	}

	public void fillSignConfigFromTemplate(SignConfig config)
	{
		// Overwrites the config's visible-signature values with every value of this template.
		config.setPdfSignatureExtentionVisualisationTyp(visualisationTyp);
		config.setPdfSignatureExtentionPage(page);
		config.setPdfSignatureExtentionFont(font);
		config.setPdfSignatureExtentionFontSize(fontSize);
		config.useDynamicTextSize(useDynamicTextSize);
		config.setPdfSignatureExtentionTextColor(textColor);
		config.setPdfSignatureExtentionTextFormatting(textFormatting);
		config.setPdfSignatureExtentionPdfACompatibility(pdfACompatibility);
		config.setPdfSignatureExtentionPositionX(positionX);
		config.setPdfSignatureExtentionPositionY(positionY);
		config.setPdfSignatureExtentionVisualWidth(visualWidth);
		config.setPdfSignatureExtentionVisualHeight(visualHeight);
		config.setPdfSignatureExtentionImageRatio(imageRatio);
		config.setPdfSignatureExtentionVisibleSignatureLayout(visibleSignatureLayout);
		config.setPdfSignatureExtentionImageFile(imageFile);
		config.setPdfSignatureExtentionSignatureIssuer(signatureIssuer);
		config.useSignatureIssuer(useSignatureIssuer);
		config.useDate(useDate);
		config.setPdfSignatureExtentionDateFormat(dateFormat);
		config.setUseDynamicPdfSignatureExtention(useSignatureField);
		config.setCreateSignatureField(createSignatureField);
	}

	/**
	 * Takes the values currently shown in the PDF configuration panel.
	 */
	public void fillTemplateFromDialog(VisualPDFPanel panel)
	{
		// The panel writes into a fresh SignConfig, which only carries its values on to
		// fillTemplateFromSignConfig.
		SignConfig viewConfig = new SignConfig();
		panel.saveTo(viewConfig);
		fillTemplateFromSignConfig(viewConfig);
	}

	/**
	 * @return true if a visible signature (signature field) is wanted
	 */
	public boolean useSignatureField()
	{
		return useSignatureField;
	}

	/**
	 * @return true if a new signature field may be created when the PDF has no free one
	 */
	public boolean createSignatureField()
	{
		return createSignatureField;
	}

	/**
	 * Builds the details of the visible signature from the template values.
	 *
	 * @return visual signature details
	 */
	public PDFVisualSignatureDetails getPDFOptions()
	{
		PDFVisualSignatureDetails vsd = new PDFVisualSignatureDetailsImpl();
		vsd.setPage(page);
		vsd.setPositionX(positionX);
		vsd.setPositionY(positionY);
		vsd.setSignatureWidth(visualWidth);
		vsd.setSignatureHeight(visualHeight);
		vsd.setFontName(font.name());
		vsd.setFontSize(fontSize);
		vsd.setDynamicTextSize(useDynamicTextSize);
		vsd.setTextColor(textColor);
		vsd.setTextFormatting(textFormatting);
		vsd.setPDFASignatureAppearance(pdfACompatibility);
		vsd.setSignatureLayout(visibleSignatureLayout);
		// The date is left out unless useDate is set, and a format is passed only when it is not
		// empty.
		vsd.setNoDate(!useDate);
		if (dateFormat != null && !dateFormat.isEmpty())
		{
			vsd.setDateFormat(dateFormat);
		}
		// TEXT reads no image. IMAGE with a readable image sets no text and a ratio of 1, while
		// IMAGE with an unreadable image keeps the text and sets no image. BOTH with an image uses
		// imageRatio, e.g. 0.25.
		boolean withImage = visualisationTyp != PDFVisualisationTypEnum.TEXT;
		byte[] image = withImage ? readImage(imageFile) : null;
		vsd.setNoText(visualisationTyp == PDFVisualisationTypEnum.IMAGE && image != null);
		if (image != null)
		{
			vsd.setImage(image);
			// The MIME type is always given as image/png, whatever the file holds.
			vsd.setImageMIMEType("image/png");
			vsd.setImageToTextRatio(visualisationTyp == PDFVisualisationTypEnum.BOTH ? imageRatio : 1d);
		}
		// The signer's common name is used when useSignatureIssuer is set or no issuer text is
		// given; the fixed issuer text becomes the name only when useSignatureIssuer is false and
		// that text is not empty.
		if (useSignatureIssuer || signatureIssuer == null || signatureIssuer.isEmpty())
		{
			vsd.setUseSignerCommonName(true);
			vsd.setNoName(false);
		}
		else
		{
			vsd.setUseSignerCommonName(false);
			vsd.setSignerName(signatureIssuer);
		}
		return vsd;
	}

	private static byte[] readImage(String uri)
	{
		if (uri == null || uri.isEmpty())
		{
			return null;
		}
		// Spaces are encoded as %20 so that "file:/a b.png" forms a valid URI; any failure, a
		// malformed URI included, is logged and gives null, so getPDFOptions then builds the
		// signature without an image.
		try (InputStream in = URI.create(uri.replace(" ", "%20")).toURL().openStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream())
		{
			in.transferTo(out);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			LOG.warn("image of the visible signature not readable: {}", uri);
			return null;
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof SignatureFieldTemplate))
		{
			return false;
		}
		SignatureFieldTemplate other = (SignatureFieldTemplate) obj;
		// Equality rests on folder and name alone, so two templates for the same file are equal
		// whatever values they hold; hashCode uses the same two fields.
		return Objects.equals(folder, other.folder) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(folder, name);
	}

	@Override
	public String toString()
	{
		// Gives the name, which is null for a template created without one.
		return name;
	}
}
