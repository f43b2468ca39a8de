/*
 * Holds the settings of the signing process: the two Drariren service configs, the BNotK settings,
 * the look of the visible PDF signature, the consent view, source deletion and the required
 * signature level. load reads each part from its own node of the given XMLProperties and decides
 * which service config is active. It then hands that config and the BNotK object to the
 * SignerValidationProcessor singleton. store writes the same node and key names back, so a stored
 * config can be loaded again. store, isTimestampServiceSet and getGovDiensteConfig dereference
 * both service configs, so they need load to have found both nodes, or the setters to have run,
 * beforehand.
 */
package de.dalrefen.ecard.client.sign.control.process.impl;

import de.dalrefen.ecard.client.control.process.ProcessConfigI;
import de.dalrefen.ecard.client.model.keyprovider.CertificateQuality;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf.PdfInfoSelector;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTypEnum;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.pdf.sign.PDFSignatureInfo;
import de.drariren.csl.pdf.sign.TextColor;
import de.drariren.csl.pdf.sign.TextFormatting;
import de.drariren.csl.pdf.sign.VisibleSignatureLayout;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.SignatureField;
import de.drariren.csl.pdf.sign.impl.visual.FontEnum;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.server.GovDataSignConfig;
import de.drariren.csl.server.GovFachintegrationConfig;
import de.drariren.csl.server.GovServicesConfig;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;

/**
 * Sign process settings, read from and written to the sign node of the process configuration.
 * Besides the PDF signature look and the consent view, it holds both Drariren service configs.
 * It also pushes the active one and the BNotK settings into the SignerValidationProcessor
 * singleton, so changing those here affects validation elsewhere.
 */
@Slf4j
public class SignConfig implements ProcessConfigI {

    private static final org.apache.logging.log4j.Logger LOG = LogManager.getLogger(SignConfig.class);
    /**
     * Node name of the BNotK settings inside the sign node; load and store use the same key.
     */
    private static final String PROP_BNOTK = "BNotK";
    /**
     * Starts as an empty instance, so store and getBNotK have an object even when load finds no
     * BNotK node; loadBNotKProperties calls loadFrom on this same instance instead of creating a
     * new one.
     */
    private BNotK bNotK = new BNotK();

    private static final String PROP_DRARIREN_SC = "drariren_sc";
    /**
     * Has no initial value: it stays null until load finds the drariren_sc node or
     * setFachIntegrationConfig is called, and store and the non-DataSign branches read it
     * directly.
     */
    private GovFachintegrationConfig fachIntegrationConfig;

    private static final String PROP_DRARIREN_DS = "drariren_ds";
    /**
     * Also starts as null; load reads the active-service flag from it right after the service
     * nodes are loaded, and setUseDataSignService writes into it.
     */
    private GovDataSignConfig dataSignConfig;

    /**
     * Node name of the PDF signature appearance settings; all keys read in
     * loadPdfSignatureProperties and written in store live under it.
     */
    private static final String PROP_PDF_SIGNATURE_EXTENTION = "pdfSignatureExtention";

    /**
     * Key inside the PDF node whose value is the PDFSignatureInfo list as a string;
     * PdfInfoSelector.fromString and toConfigString convert it in each direction.
     */
    private static final String PROP_PDF_SIGNATURE_INFO = "pdfSignatureInfo";

    /**
     * Selects the active service config: true means dataSignConfig, false means
     * fachIntegrationConfig. load copies it from dataSignConfig, and it picks the branch in
     * updateValidationProcessor, isTimestampServiceSet and getGovDiensteConfig.
     */
    private boolean useDataSignService = false;

    /**
     * Gibt an ob für Einverständnis das dokument eingesehen werden soll - Einverständnis aktiv
     */
    private boolean useViewFile = false;
    /**
     * Stored as a plain int with no range check on load or set; a non-numeric "percent" value
     * keeps the previous number.
     */
    private int percentOfViewed = 0;
    /**
     * These initial values match setPDFSignDefault one for one, so a fresh object and one loaded
     * from an empty PDF node look the same; change both places together.
     */
    private PDFVisualisationTypEnum pdfSignatureExtentionVisualisationTyp = PDFVisualisationTypEnum.TEXT;
    private int pdfSignatureExtentionPage = 1;
    private FontEnum pdfSignatureExtentionFont = FontEnum.TIMES;
    private TextColor pdfSignatureExtentionTextColor = TextColor.Black;
    private TextFormatting pdfSignatureExtentionTextFormatting = TextFormatting.center;
    private boolean pdfSignatureExtentionPDFACompatibility = true;
    private int pdfSignatureExtentionFontSize = 16;
    private boolean pdfSignatureExtentionUseDynamicTextSize = true;
    private double pdfSignatureExtentionPositionX = 0.5;
    private double pdfSignatureExtentionPositionY = 0.2;
    /**
     * null means no layout is chosen. store then writes "", load's valueOf rejects "", and the
     * caught exception leaves the field as it was (null on a fresh object).
     */
    private VisibleSignatureLayout pdfSignatureExtentionVisibleSignatureLayout = null;
    /**
     * Default image location, written as a jar URL string; it is used as the initial value, by
     * setPDFSignDefault, and by store whenever the image file field is null.
     */
    public static final String PDF_IMAGEFILE_CERT = "jar:file:/lib/boreum-framework.jar!/resources/certificate_128.png";
    private String pdfSignatureExtentionImageFile = PDF_IMAGEFILE_CERT;
    private String pdfSignatureExtentionSignatureIssuer = "";
    private boolean pdfSignatureExtentionUseSignatureIssuer = true;
    /**
     * Saved under the key "useDynamicPdfSignature", set through setUseDynamicPdfSignatureExtention
     * and read through visibleSignatureField.
     */
    private boolean pdfSignatureExtentionVisibleSignatureField = true;
    private boolean pdfSignatureExtentionCreateSignatureField = false;
    private double pdfSignatureExtentionVisualWidth = 5d;
    private double pdfSignatureExtentionVisualHeight = 3d;
    private double pdfSignatureExtentionImageRatio = 0.25;
    private boolean pdfSignatureExtentionUseDate = false;
    private String pdfSignatureExtentionDateFormat = "";
    /**
     * Neither loaded nor stored; it is set only through its setter and is cleared by
     * setPDFSignDefault.
     */
    private SignatureField selectedSignatureField = null;
    private boolean deleteSource = false;
    /**
     * Saved by enum name, so the valueOf call in load reads it back.
     */
    private CertificateQuality signatureLevel = CertificateQuality.indetermined;
    /**
     * Starts from PdfInfoSelector's default list, and setPDFSignDefault fetches that list again.
     */
    private List<PDFSignatureInfo> pdfSignatureInfo = PdfInfoSelector.getDefaultList();

    /**
     * Returns false only for a null argument; on every other path that completes, returnValue is
     * still true. The steps run in this order: both service nodes, choice of the active config,
     * BNotK, PDF look, deleteSource, signatureLevel, then the consent view.
     */
    @Override
    public boolean load(XMLProperties processSignProperties) {
        LOG.trace("load root/process/sign...");
        if (processSignProperties == null) {
            return false;
        }
        boolean returnValue = true;

        /*
         * lade Drariren Fachintegration Properties
         */
        Properties govSCProperties = processSignProperties.getPropertiesForNode(PROP_DRARIREN_SC);
        // A missing node gives null here, and loadGovSCProperties then returns without touching
        // fachIntegrationConfig, so any earlier object stays in place.
        loadGovSCProperties(govSCProperties);

        /*
         * lade Drariren Data Sign Properties
         */
        Properties govDataSignProperties = processSignProperties.getPropertiesForNode(PROP_DRARIREN_DS);
        loadGovDataSignProperties(govDataSignProperties);

        // aktive Konfiguration (DataSign oder Fachintegration) im Validation Processor setzen
        useDataSignService = dataSignConfig.isUseDataSignService();
        // The flag has no key of its own in the sign node; it comes from the freshly loaded
        // DataSign config. Unlike updateValidationProcessor, this path does not reset the
        // AuthService cache.
        if (useDataSignService) {
            // A config that reports itself as not configured is replaced by null, so the processor
            // then has no Drariren config at all.
            SignerValidationProcessor.getInstance().setGovConfig(dataSignConfig.isConfigured() ? dataSignConfig : null);
            // Logs the config now held by the processor, which is null when the chosen config
            // reported itself as not configured.
            LOG.debug(SignerValidationProcessor.getInstance().getGovConfig());
        } else {
            SignerValidationProcessor.getInstance().setGovConfig(fachIntegrationConfig.isConfigured() ? fachIntegrationConfig : null);
            LOG.debug(SignerValidationProcessor.getInstance().getGovConfig());
        }

        // When the BNotK node is missing, both this.bNotK and the processor's BNotK stay as they
        // were.
        Properties bNotKProperties = processSignProperties.getPropertiesForNode(PROP_BNOTK);
        loadBNotKProperties(bNotKProperties);

        Properties pdfSignatureProperties = processSignProperties.getPropertiesForNode(PROP_PDF_SIGNATURE_EXTENTION);
        // The deleteSource and signatureLevel reads must stay after this. An empty PDF node runs
        // setPDFSignDefault, which also sets deleteSource to false and signatureLevel to indetermined.
        loadPdfSignatureProperties(pdfSignatureProperties);

        // Boolean.valueOf yields true only for "true" in any letter case; a missing key or any
        // other text, such as "yes", gives false.
        deleteSource = Boolean.valueOf(processSignProperties.getProperty("deleteSource", "false"));

        // The default is the name of indetermined, so a missing key gives indetermined.
        final String value = processSignProperties.getProperty("signatureLevel", CertificateQuality.indetermined.name());
        // An unknown level name throws IllegalArgumentException out of load, unlike the PDF keys
        // above, whose parse errors are caught.
        signatureLevel = CertificateQuality.valueOf(value);

        /*
         * lade Visualisation (Einverständnis)
         */
        Properties viewFileProperties = processSignProperties.getPropertiesForNode("fileVisualization");
        // The consent view comes last; a missing or empty node resets it to off with 0 percent.
        loadVisualisationProperties(viewFileProperties);

        return returnValue;
    }

    /**
     * When the node has entries, each key present overrides the current value and each absent key
     * keeps it. parseBoolean treats anything but "true" (any case) as false, and a bad percent
     * such as "50%" is logged at debug level, leaving the number unchanged.
     */
    private void loadVisualisationProperties(Properties viewFileProperties) {
        if (viewFileProperties == null || viewFileProperties.isEmpty()) {
            setViewFileSettingsDefault();
        } else {
            if (viewFileProperties.getProperty("useVisualization") != null) {
                useViewFile = Boolean.parseBoolean(viewFileProperties.getProperty("useVisualization"));
            }
            if (viewFileProperties.getProperty("percent") != null) {
                try {
                    percentOfViewed = Integer.parseInt(viewFileProperties.getProperty("percent"));
                } catch (NumberFormatException e) {
                    LOG.debug(e.getMessage());
                }
            }
        }
    }

    /**
     * Builds a new config from the node's Properties and lets it parse itself. Because the field
     * gets a new object, code still holding the old one (the processor after an earlier load) sees
     * it until load sets the processor a few steps later.
     */
    private void loadGovSCProperties(Properties properties) {
        LOG.trace(properties);
        if (properties == null) {
            return;
        }
        fachIntegrationConfig = new GovFachintegrationConfig(properties);
        fachIntegrationConfig.loadFromProperties();
        LOG.debug(fachIntegrationConfig);
    }

    /**
     * Same pattern as the Fachintegration loader: a missing node keeps the current object, while a
     * present node replaces it with a newly parsed GovDataSignConfig.
     */
    private void loadGovDataSignProperties(Properties properties) {
        LOG.trace(properties);
        if (properties == null) {
            return;
        }
        dataSignConfig = new GovDataSignConfig(properties);
        dataSignConfig.loadFromProperties();
        LOG.debug(dataSignConfig);
    }

    /**
     * Loads into the existing bNotK and registers it with the processor again. The processor
     * therefore holds this config's instance even when a different BNotK object was set there
     * before.
     */
    private void loadBNotKProperties(Properties properties) {
        if (properties == null) {
            return;
        }
        bNotK.loadFrom(properties);
        SignerValidationProcessor.getInstance().setBNotK(bNotK);
    }

    /**
     * A missing or empty node resets the whole PDF look to defaults. Otherwise each key is handled
     * on its own: present and parseable overrides, present but malformed is logged at debug level
     * and keeps the current value, absent keeps the current value. Loading into an object that was
     * already in use can therefore mix old and new values. Example: page="two" throws
     * NumberFormatException, so the page stays 1 on a fresh object.
     */
    private void loadPdfSignatureProperties(Properties pdfSignatureProperties) {
        if (pdfSignatureProperties == null || pdfSignatureProperties.isEmpty()) {

            setPDFSignDefault();

        } else {

            // Any exception from parsing the list string is caught and logged, leaving the current
            // list.
            if (pdfSignatureProperties.getProperty(PROP_PDF_SIGNATURE_INFO) != null) {
                try {
                    pdfSignatureInfo = PdfInfoSelector.fromString(pdfSignatureProperties.getProperty(PROP_PDF_SIGNATURE_INFO));
                    LOG.info("{} = {}", PROP_PDF_SIGNATURE_INFO, pdfSignatureInfo);
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }

            // Enum valueOf matches constant names exactly, so "text" throws and is caught, keeping
            // the current type, while "TEXT" is accepted.
            if (pdfSignatureProperties.getProperty("visualisationTyp") != null) {
                try {
                    pdfSignatureExtentionVisualisationTyp = PDFVisualisationTypEnum.valueOf(pdfSignatureProperties.getProperty("visualisationTyp"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // No range check: "0" or "-3" is stored as given.
            if (pdfSignatureProperties.getProperty("page") != null) {
                try {
                    pdfSignatureExtentionPage = Integer.parseInt(pdfSignatureProperties.getProperty("page"));
                } catch (NumberFormatException e) {
                    LOG.debug(e.getMessage());
                }
            }
            // From here on many keys are read with Properties.get plus a String cast. Unlike
            // getProperty, get does not consult a defaults table of the Properties object.
            if ((String) pdfSignatureProperties.get("textFont") != null) {
                try {
                    pdfSignatureExtentionFont = FontEnum.valueOf((String) pdfSignatureProperties.get("textFont"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("textColor") != null) {
                try {
                    pdfSignatureExtentionTextColor = TextColor.valueOf((String) pdfSignatureProperties.get("textColor"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // Boolean.valueOf does not throw; any text other than "true" in any case gives false.
            // A misspelt "ture" therefore turns PDF/A compatibility off instead of keeping the
            // default true.
            if ((String) pdfSignatureProperties.get("pdfACompatibility") != null) {
                try {
                    pdfSignatureExtentionPDFACompatibility = Boolean.valueOf((String) pdfSignatureProperties.get("pdfACompatibility"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // The font size is parsed as an int without limits; "12.5" throws
            // NumberFormatException and keeps the current size.
            if ((String) pdfSignatureProperties.get("textSize") != null) {
                try {
                    pdfSignatureExtentionFontSize = Integer.parseInt((String) pdfSignatureProperties.get("textSize"));
                } catch (NumberFormatException e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("useDynamicTextSize") != null) {
                try {
                    pdfSignatureExtentionUseDynamicTextSize = Boolean.valueOf((String) pdfSignatureProperties.get("useDynamicTextSize"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("textFormatting") != null) {
                try {
                    pdfSignatureExtentionTextFormatting = TextFormatting.valueOf((String) pdfSignatureProperties.get("textFormatting"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // Double.valueOf does not depend on locale: "0.5" and "5e-1" both give 0.5, while
            // "0,5" throws, is caught, and keeps the current X position.
            if ((String) pdfSignatureProperties.get("positionX") != null) {
                try {
                    pdfSignatureExtentionPositionX = Double.valueOf((String) pdfSignatureProperties.get("positionX"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("positionY") != null) {
                try {
                    pdfSignatureExtentionPositionY = Double.valueOf((String) pdfSignatureProperties.get("positionY"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // Width and height are read through getProperty, unlike the position keys above, and
            // are parsed the same way with Double.valueOf.
            if (pdfSignatureProperties.getProperty("visualWidth") != null) {
                try {
                    pdfSignatureExtentionVisualWidth = Double.valueOf(pdfSignatureProperties.getProperty("visualWidth"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if (pdfSignatureProperties.getProperty("visualHeight") != null) {
                try {
                    pdfSignatureExtentionVisualHeight = Double.valueOf(pdfSignatureProperties.getProperty("visualHeight"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if (pdfSignatureProperties.getProperty("imageRatio") != null) {
                try {
                    pdfSignatureExtentionImageRatio = Double.valueOf(pdfSignatureProperties.getProperty("imageRatio"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // An empty string, which store writes for a null layout, fails valueOf and leaves the
            // layout unchanged.
            if ((String) pdfSignatureProperties.get("visibleSignatureLayout") != null) {
                try {
                    pdfSignatureExtentionVisibleSignatureLayout = VisibleSignatureLayout.valueOf((String) pdfSignatureProperties.get("visibleSignatureLayout"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // The image location is taken as given; nothing here checks that it can be opened.
            if ((String) pdfSignatureProperties.get("imagefile") != null) {
                try {
                    pdfSignatureExtentionImageFile = (String) (pdfSignatureProperties.get("imagefile"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("signatureIssuer") != null) {
                try {
                    pdfSignatureExtentionSignatureIssuer = (String) (pdfSignatureProperties.get("signatureIssuer"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("useSignatureIssuer") != null) {
                try {
                    pdfSignatureExtentionUseSignatureIssuer = Boolean.valueOf((String) (pdfSignatureProperties.get("useSignatureIssuer")));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // The key name differs from the field name; store writes the field back under this
            // same key.
            if ((String) pdfSignatureProperties.get("useDynamicPdfSignature") != null) {
                try {
                    pdfSignatureExtentionVisibleSignatureField = Boolean.parseBoolean((String) (pdfSignatureProperties.get("useDynamicPdfSignature")));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("createSignatureField") != null) {
                try {
                    pdfSignatureExtentionCreateSignatureField = Boolean.parseBoolean((String) (pdfSignatureProperties.get("createSignatureField")));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            if ((String) pdfSignatureProperties.get("useDate") != null) {
                try {
                    pdfSignatureExtentionUseDate = Boolean.valueOf((String) (pdfSignatureProperties.get("useDate")));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
            // The date format is taken as given and not checked here.
            if ((String) pdfSignatureProperties.get("dateFormat") != null) {
                try {
                    pdfSignatureExtentionDateFormat = (String) (pdfSignatureProperties.get("dateFormat"));
                } catch (Exception e) {
                    LOG.debug(e.getMessage());
                }
            }
        }

    }

    /**
     * Each service config and the BNotK object write themselves into a new XMLProperties, which is
     * then added under its node name. The PDF and consent settings are written key by key.
     * selectedSignatureField is not written, and useDataSignService has no key of its own, since
     * load reads it from dataSignConfig.
     */
    @Override
    public void store(XMLProperties props) {
        LOG.trace("store SignConfig in root/process/sign...");

        XMLProperties govFachintegrationProperties = new XMLProperties();
        fachIntegrationConfig.toXmlProperties(govFachintegrationProperties);
        props.addAll(PROP_DRARIREN_SC, govFachintegrationProperties);
        LOG.trace("store {} = \n {}", PROP_DRARIREN_SC, govFachintegrationProperties);

        XMLProperties govDataSignProps = new XMLProperties();
        dataSignConfig.toXmlProperties(govDataSignProps);
        props.addAll(PROP_DRARIREN_DS, govDataSignProps);
        LOG.trace("store {} = \n {}", PROP_DRARIREN_DS, govDataSignProps);

        XMLProperties bnotkProperties = new XMLProperties();
        bNotK.toXmlProperties(bnotkProperties);
        props.addAll(PROP_BNOTK, bnotkProperties);
        LOG.trace("store {} = \n {}", PROP_BNOTK, bnotkProperties);

        XMLProperties pdfSignatureProperties = new XMLProperties();
        // load parses these enum values with valueOf, so they read back only while each enum's
        // toString returns its constant name; visibleSignatureLayout below uses name().
        pdfSignatureProperties.setProperty("visualisationTyp", pdfSignatureExtentionVisualisationTyp.toString());
        // Concatenating with "" turns the int into its decimal text, which Integer.parseInt in
        // load reads back.
        pdfSignatureProperties.setProperty("page", "" + pdfSignatureExtentionPage);
        // A null font is written as "", which load's valueOf rejects, so reading it back keeps
        // whatever font the loading object already has.
        pdfSignatureProperties.setProperty("textFont", (pdfSignatureExtentionFont != null ? pdfSignatureExtentionFont.toString() : ""));
        pdfSignatureProperties.setProperty("textColor", (pdfSignatureExtentionTextColor != null ? pdfSignatureExtentionTextColor.toString() : ""));
        pdfSignatureProperties.setProperty("pdfACompatibility", "" + pdfSignatureExtentionPDFACompatibility);
        pdfSignatureProperties.setProperty("textSize", "" + pdfSignatureExtentionFontSize);
        pdfSignatureProperties.setProperty("useDynamicTextSize", "" + pdfSignatureExtentionUseDynamicTextSize);
        pdfSignatureProperties.setProperty("textFormatting", (pdfSignatureExtentionTextFormatting != null ? pdfSignatureExtentionTextFormatting.toString() : ""));
        // "" + double gives Double.toString text, such as "0.5", which Double.valueOf in load
        // parses back to the same value.
        pdfSignatureProperties.setProperty("positionX", "" + pdfSignatureExtentionPositionX);
        pdfSignatureProperties.setProperty("positionY", "" + pdfSignatureExtentionPositionY);
        pdfSignatureProperties.setProperty("visualHeight", "" + pdfSignatureExtentionVisualHeight);
        pdfSignatureProperties.setProperty("visualWidth", "" + pdfSignatureExtentionVisualWidth);
        pdfSignatureProperties.setProperty("imageRatio", "" + pdfSignatureExtentionImageRatio);
        pdfSignatureProperties.setProperty("visibleSignatureLayout", (pdfSignatureExtentionVisibleSignatureLayout != null ? pdfSignatureExtentionVisibleSignatureLayout.name() : ""));
        // A null image location is written as the default path, so after a reload the field holds
        // PDF_IMAGEFILE_CERT rather than null.
        pdfSignatureProperties.setProperty("imagefile", (pdfSignatureExtentionImageFile != null ? pdfSignatureExtentionImageFile : PDF_IMAGEFILE_CERT));
        pdfSignatureProperties.setProperty("signatureIssuer", (pdfSignatureExtentionSignatureIssuer != null ? pdfSignatureExtentionSignatureIssuer : ""));
        pdfSignatureProperties.setProperty("useSignatureIssuer", "" + pdfSignatureExtentionUseSignatureIssuer);
        pdfSignatureProperties.setProperty("useDynamicPdfSignature", "" + pdfSignatureExtentionVisibleSignatureField);
        pdfSignatureProperties.setProperty("createSignatureField", "" + pdfSignatureExtentionCreateSignatureField);
        pdfSignatureProperties.setProperty("useDate", "" + pdfSignatureExtentionUseDate);
        pdfSignatureProperties.setProperty("dateFormat", (pdfSignatureExtentionDateFormat != null ? pdfSignatureExtentionDateFormat : ""));
        // A null list is written as an empty string; otherwise PdfInfoSelector produces the string
        // that fromString reads in load.
        pdfSignatureProperties.setProperty(PROP_PDF_SIGNATURE_INFO, (pdfSignatureInfo != null ? PdfInfoSelector.toConfigString(pdfSignatureInfo) : ""));
        props.addAll(PROP_PDF_SIGNATURE_EXTENTION, pdfSignatureProperties);

        XMLProperties viewFileProperties = new XMLProperties();
        viewFileProperties.setProperty("useVisualization", Boolean.toString(useViewFile));
        viewFileProperties.setProperty("percent", "" + percentOfViewed);
        // The consent settings go to the fileVisualization node, the same name that load reads
        // from.
        props.addAll("fileVisualization", viewFileProperties);

        // Written as plain "true" or "false" directly in the sign node, not in a child node.
        props.setProperty("deleteSource", Boolean.toString(deleteSource));

        // name() gives the exact constant text that CertificateQuality.valueOf in load expects.
        props.setProperty("signatureLevel", signatureLevel.name());
        LOG.trace("");
    }

    /**
     * Wenn Ja, Einverständnis mit Ansehen des Originals und prozentualer Anteil das gelesen werden muss.
     *
     * @return useViewFile
     */
    public boolean isUseViewFile() {
        return useViewFile;
    }

    public void setUseViewFile(boolean useViewFile) {
        this.useViewFile = useViewFile;
    }

    /**
     * Prozentualse anteil des Einverständnisses das angesehen werden muss.
     *
     * @param percent prozentualer Anteil
     */
    public void setPercentOfViewed(int percent) {
        // Stored without a range check, so 150 or -1 is kept as given.
        percentOfViewed = percent;
    }

    /**
     * Prozentualse anteil des Einverständnisses das angesehen werden muss.
     *
     * @return percentOfViewed
     */
    public int getPercentOfViewed() {
        return percentOfViewed;
    }

    /**
     * The processor receives the same instance this object holds, so later changes made through
     * getBNotK are visible to both.
     */
    public void setBNotK(BNotK bNotK) {
        this.bNotK = bNotK;
        // aktualisiere validation processor
        SignerValidationProcessor.getInstance().setBNotK(bNotK);
    }

    public BNotK getBNotK() {
        return bNotK;
    }

    public PDFVisualisationTypEnum getPdfSignatureExtentionVisualisationTyp() {
        return pdfSignatureExtentionVisualisationTyp;
    }

    public void setPdfSignatureExtentionVisualisationTyp(
            PDFVisualisationTypEnum pdfSignatureExtentionVisualisationTyp) {
        this.pdfSignatureExtentionVisualisationTyp = pdfSignatureExtentionVisualisationTyp;
    }

    public int getPdfSignatureExtentionPage() {
        return pdfSignatureExtentionPage;
    }

    public void setPdfSignatureExtentionPage(int pdfSignatureExtentionPage) {
        this.pdfSignatureExtentionPage = pdfSignatureExtentionPage;
    }

    public FontEnum getPdfSignatureExtentionFont() {
        return pdfSignatureExtentionFont;
    }

    public void setPdfSignatureExtentionFont(FontEnum pdfSignatureExtentionFont) {
        this.pdfSignatureExtentionFont = pdfSignatureExtentionFont;
    }

    public int getPdfSignatureExtentionFontSize() {
        return pdfSignatureExtentionFontSize;
    }

    public void setPdfSignatureExtentionFontSize(int pdfSignatureExtentionFontSize) {
        this.pdfSignatureExtentionFontSize = pdfSignatureExtentionFontSize;
    }

    /**
     * Getter and setter share the name useDynamicTextSize and differ only by the parameter, as
     * with useSignatureIssuer, useDate and useDeleteSource further down.
     */
    public boolean useDynamicTextSize() {
        return pdfSignatureExtentionUseDynamicTextSize;
    }

    public void useDynamicTextSize(boolean pdfSignatureExtentionUseDynamicTextSize) {
        this.pdfSignatureExtentionUseDynamicTextSize = pdfSignatureExtentionUseDynamicTextSize;
    }

    public TextColor getPdfSignatureExtentionTextColor() {
        return pdfSignatureExtentionTextColor;
    }

    public void setPdfSignatureExtentionTextColor(TextColor pdfSignatureExtentionTextColor) {
        this.pdfSignatureExtentionTextColor = pdfSignatureExtentionTextColor;
    }

    public double getPdfSignatureExtentionPositionX() {
        return pdfSignatureExtentionPositionX;
    }

    public void setPdfSignatureExtentionPositionX(double pdfSignatureExtentionPositionX) {
        this.pdfSignatureExtentionPositionX = pdfSignatureExtentionPositionX;
    }

    public double getPdfSignatureExtentionPositionY() {
        return pdfSignatureExtentionPositionY;
    }

    public void setPdfSignatureExtentionPositionY(double pdfSignatureExtentionPositionY) {
        this.pdfSignatureExtentionPositionY = pdfSignatureExtentionPositionY;
    }

    public double getPdfSignatureExtentionVisualWidth() {
        return pdfSignatureExtentionVisualWidth;
    }

    public void setPdfSignatureExtentionVisualWidth(double pdfSignatureExtentionVisualWidth) {
        this.pdfSignatureExtentionVisualWidth = pdfSignatureExtentionVisualWidth;
    }

    public double getPdfSignatureExtentionVisualHeight() {
        return pdfSignatureExtentionVisualHeight;
    }

    public void setPdfSignatureExtentionVisualHeight(double pdfSignatureExtentionVisualHeight) {
        this.pdfSignatureExtentionVisualHeight = pdfSignatureExtentionVisualHeight;
    }

    public double getPdfSignatureExtentionImageRatio() {
        return pdfSignatureExtentionImageRatio;
    }

    public void setPdfSignatureExtentionImageRatio(double pdfSignatureExtentionImageRatio) {
        this.pdfSignatureExtentionImageRatio = pdfSignatureExtentionImageRatio;
    }

    public TextFormatting getPdfSignatureExtentionTextFormatting() {
        return pdfSignatureExtentionTextFormatting;
    }

    public void setPdfSignatureExtentionTextFormatting(
            TextFormatting pdfSignatureExtentionTextFormatting) {
        this.pdfSignatureExtentionTextFormatting = pdfSignatureExtentionTextFormatting;
    }

    public VisibleSignatureLayout getPdfSignatureExtentionVisibleSignatureLayout() {
        return pdfSignatureExtentionVisibleSignatureLayout;
    }

    public void setPdfSignatureExtentionVisibleSignatureLayout(
            VisibleSignatureLayout pdfSignatureExtentionVisibleSignatureLayout) {
        this.pdfSignatureExtentionVisibleSignatureLayout = pdfSignatureExtentionVisibleSignatureLayout;
    }

    public String getPdfSignatureExtentionImageFile() {
        return pdfSignatureExtentionImageFile;
    }

    public void setPdfSignatureExtentionImageFile(String pdfSignatureExtentionImageFile) {
        this.pdfSignatureExtentionImageFile = pdfSignatureExtentionImageFile;
    }

    public String getPdfSignatureExtentionSignatureIssuer() {
        return pdfSignatureExtentionSignatureIssuer;
    }

    public void setPdfSignatureExtentionSignatureIssuer(String pdfSignatureExtentionSignatureIssuer) {
        this.pdfSignatureExtentionSignatureIssuer = pdfSignatureExtentionSignatureIssuer;
    }

    public boolean useSignatureIssuer() {
        return pdfSignatureExtentionUseSignatureIssuer;
    }

    public void useSignatureIssuer(boolean useSignatureIssuer) {
        this.pdfSignatureExtentionUseSignatureIssuer = useSignatureIssuer;
    }

    public boolean useDate() {
        return pdfSignatureExtentionUseDate;
    }

    public void useDate(boolean useDate) {
        this.pdfSignatureExtentionUseDate = useDate;
    }

    public String getPdfSignatureExtentionDateFormat() {
        return pdfSignatureExtentionDateFormat;
    }

    public void setPdfSignatureExtentionDateFormat(String pdfSignatureExtentionDateFormat) {
        this.pdfSignatureExtentionDateFormat = pdfSignatureExtentionDateFormat;
    }

    public boolean getPdfSignatureExtentionPdfACompatibility() {
        return pdfSignatureExtentionPDFACompatibility;
    }

    public void setPdfSignatureExtentionPdfACompatibility(boolean pdfACompatibility) {
        this.pdfSignatureExtentionPDFACompatibility = pdfACompatibility;
    }

    /**
     * Held only in memory; load and store ignore it, and setPDFSignDefault clears it.
     */
    public SignatureField getSelectedSignatureField() {
        return selectedSignatureField;
    }

    public void setSelectedSignatureField(SignatureField selectedSignatureField) {
        this.selectedSignatureField = selectedSignatureField;
    }

    /**
     * Returns the field that is stored under "useDynamicPdfSignature"; its setter is
     * setUseDynamicPdfSignatureExtention.
     */
    public boolean visibleSignatureField() {
        return pdfSignatureExtentionVisibleSignatureField;
    }

    public void setUseDynamicPdfSignatureExtention(boolean pdfSignatureExtentionVisibleSignatureField) {
        this.pdfSignatureExtentionVisibleSignatureField = pdfSignatureExtentionVisibleSignatureField;
    }

    public boolean createSignatureField() {
        return pdfSignatureExtentionCreateSignatureField;
    }

    public void setCreateSignatureField(boolean pdfSignatureExtentionCreateSignatureField) {
        this.pdfSignatureExtentionCreateSignatureField = pdfSignatureExtentionCreateSignatureField;
    }

    /**
     * Logs at trace level on every call and returns the flag that load copied from dataSignConfig
     * or that setUseDataSignService set last.
     */
    public boolean isUseDataSignService() {
        LOG.trace("load -> is useDataSignService : {}", useDataSignService);
        return useDataSignService;
    }

    /**
     * Also writes the flag into dataSignConfig, where load will read it, then points the processor
     * at the newly active config.
     */
    public void setUseDataSignService(boolean useDataSignServiceNew) {
        useDataSignService = useDataSignServiceNew;
        dataSignConfig.setUseDataSignService(useDataSignServiceNew);
        LOG.trace("store useDataSignService : {}", useDataSignService);
        updateValidationProcessor();
    }

    /**
     * Unlike load, this hands the active config to the processor even when it reports itself as
     * not configured. It also clears the AuthService cache first, so cached results from the
     * previous config are not reused.
     */
    private void updateValidationProcessor() {
        SignerValidationProcessor validationProcessor = SignerValidationProcessor.getInstance();

        // reset cache im auth service
        authServiceResetCache(validationProcessor.getAuthService());
        // The same flag decides the choice in isTimestampServiceSet and getGovDiensteConfig.
        if (useDataSignService) {
            LOG.trace("dataSignConfig {}", dataSignConfig);
            validationProcessor.setGovConfig(dataSignConfig);
        } else {
            LOG.trace("fachIntegrationConfig {}", fachIntegrationConfig);
            validationProcessor.setGovConfig(fachIntegrationConfig);
        }
    }

    /**
     * AuthService vorhanden und resetCache aufrufen
     *
     * @param authService
     */
    private void authServiceResetCache(AuthService authService) {
        // The processor may have no AuthService, in which case there is no cache to reset.
        if (authService != null) {
            authService.resetCache();
        }
    }

    /**
     * @return the deleteSource
     */
    public boolean useDeleteSource() {
        return this.deleteSource;
    }

    /**
     * @param deleteSource the deleteSource to set
     */
    public void useDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    /**
     * @return the signatureLevel
     */
    public CertificateQuality getSignatureLevel() {
        return signatureLevel;
    }

    /**
     * @param sl the signatureLevel to set
     */
    public void setSignatureLevel(CertificateQuality sl) {
        signatureLevel = sl;
    }

    /**
     * @return pdfSignatureInfo
     */
    public List<PDFSignatureInfo> getPdfSignatureInfo() {
        // Returns the held list itself, so changes made by callers change this config directly.
        return pdfSignatureInfo;
    }

    public void setPdfSignatureInfo(List<PDFSignatureInfo> pdfSignatureInfo) {
        this.pdfSignatureInfo = pdfSignatureInfo;
    }

    /**
     * The template is loaded before it fills this config; if load throws IOException, this config
     * is left untouched.
     */
    public void loadPdfSignatureExtentionInTemplate(SignatureFieldTemplate template) throws IOException {
        template.load();
        template.fillSignConfigFromTemplate(this);
    }

    /**
     * This config's values are copied into the template first, so template.store writes the
     * current settings.
     */
    public void storePdfSignatureExtentionInTemplate(SignatureFieldTemplate template) {
        template.fillTemplateFromSignConfig(this);
        template.store();
    }

    /**
     * Same values as the initial field values: consent view off and 0 percent.
     */
    private void setViewFileSettingsDefault() {
        useViewFile = false;
        percentOfViewed = 0;
    }

    /**
     * Besides the PDF look, this also clears selectedSignatureField and fetches the default
     * PDFSignatureInfo list again.
     */
    private void setPDFSignDefault() {
        pdfSignatureExtentionVisualisationTyp = PDFVisualisationTypEnum.TEXT;
        pdfSignatureExtentionPage = 1;
        pdfSignatureExtentionFont = FontEnum.TIMES;
        pdfSignatureExtentionTextColor = TextColor.Black;
        pdfSignatureExtentionTextFormatting = TextFormatting.center;
        pdfSignatureExtentionPDFACompatibility = true;
        pdfSignatureExtentionFontSize = 16;
        pdfSignatureExtentionUseDynamicTextSize = true;
        pdfSignatureExtentionPositionX = 0.5;
        pdfSignatureExtentionPositionY = 0.2;
        pdfSignatureExtentionVisibleSignatureLayout = null;
        pdfSignatureExtentionImageFile = PDF_IMAGEFILE_CERT;
        pdfSignatureExtentionSignatureIssuer = "";
        pdfSignatureExtentionUseSignatureIssuer = true;
        pdfSignatureExtentionVisibleSignatureField = true;
        pdfSignatureExtentionCreateSignatureField = false;
        pdfSignatureExtentionVisualWidth = 5d;
        pdfSignatureExtentionVisualHeight = 3d;
        pdfSignatureExtentionImageRatio = 0.25;
        pdfSignatureExtentionUseDate = false;
        pdfSignatureExtentionDateFormat = "";
        selectedSignatureField = null;
        deleteSource = false;
        signatureLevel = CertificateQuality.indetermined;
        pdfSignatureInfo = PdfInfoSelector.getDefaultList();
    }

    /**
     * @return the fachIntegrationConfig
     */
    public GovFachintegrationConfig getFachIntegrationConfig() {
        return fachIntegrationConfig;
    }

    /**
     * @param fachIntegrationConfig the fachIntegrationConfig to set
     */
    public void setFachIntegrationConfig(GovFachintegrationConfig fachIntegrationConfig) {
        // Only replaces the field. The processor keeps its previous config until
        // updateValidationProcessor runs through setUseDataSignService, or until load runs again.
        this.fachIntegrationConfig = fachIntegrationConfig;
    }

    /**
     * @return the dataSignConfig
     */
    public GovDataSignConfig getDataSignConfig() {
        return dataSignConfig;
    }

    /**
     * @param dataSignConfig the dataSignConfig to set
     */
    public void setDataSignConfig(GovDataSignConfig dataSignConfig) {
        // Only replaces the field; the processor and the useDataSignService flag are not updated
        // here.
        this.dataSignConfig = dataSignConfig;
    }

    /**
     * Asks the active config, chosen by useDataSignService, whether its timestamp service value is
     * non-empty.
     */
    public boolean isTimestampServiceSet() {
        boolean isValid = false;

        if (useDataSignService) {
            isValid = dataSignConfig.getTimestampService().notEmpty();
        } else {
            isValid = fachIntegrationConfig.getTimestampService().notEmpty();
        }

        return isValid;
    }

    /**
     * Returns the active config, chosen the same way as in updateValidationProcessor, whether or
     * not that config reports itself as configured.
     */
    public GovServicesConfig getGovDiensteConfig() {
        if (useDataSignService) {
            return dataSignConfig;
        }
        return fachIntegrationConfig;
    }
}
