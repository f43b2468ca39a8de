/*
 * Decides whether the counts of manifests, signature files, timestamps and content files found in
 * an ASiC container fit a container type. When a type read from the mimetype file is given, the
 * rules for that type are applied. Without one, the first kind of file present picks the branch
 * and the remaining counts are checked against it. Every path yields a ValidationResult from
 * SVPFactory, either OK or a total failure with a format-failure minor result and a message key.
 * The checker keeps no state, so one instance can be reused.
 */
package de.drariren.csl.asic;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Check if content inside an ASiC container fits the supported types. Get details {@link #checkContainerTypeConformance}.
 */
public class ASiCTypeConformityChecker
{

    public ASiCTypeConformityChecker()
    {

    }

    /**
     * Checks if the content inside an ASiC container fits to the supposed type or tries to recognize the correct type.
     *
     * @param supposedType aus Mimetype-Datei ausgelesener Typ, null möglich
     * @throws IllegalArgumentException Wenn der Typ nicht unterstützt wird
     */
    public ValidationResult checkContainerTypeConformance(AsicContainerType supposedType,
                                                          int numManifests,
                                                          int numXMLSignatureFiles,
                                                          int numCAdESSignatureFiles,
                                                          int numERSSignatureFiles,
                                                          int numTimestamps,
                                                          int numContentFiles)
    {
        // A null type means no usable mimetype was found, so the type has to be inferred from the
        // counts instead of checked against them.
        if (supposedType != null) {
            return checkContainerTypeConformanceByMimetype(supposedType, numManifests, numXMLSignatureFiles, numCAdESSignatureFiles,
                                                           numERSSignatureFiles, numTimestamps, numContentFiles);
        }
        else {
            return checkContainerTypeConformanceWithoutMimetype(numManifests, numXMLSignatureFiles, numCAdESSignatureFiles,
                                                                numERSSignatureFiles, numTimestamps, numContentFiles);
        }
    }

    /**
     * Checks if the content inside a ASiC container fits to the supposed type
     *
     * @param supposedType aus Mimetype-Datei ausgelesener Typ
     * @throws IllegalArgumentException Wenn der Typ nicht unterstützt wird
     */
    private ValidationResult checkContainerTypeConformanceByMimetype(AsicContainerType supposedType,
                                                                     int numManifests,
                                                                     int numXMLSignatureFiles,
                                                                     int numCAdESSignatureFiles,
                                                                     int numERSSignatureFiles,
                                                                     int numTimestamps,
                                                                     int numContentFiles)
    {
        // ASiC-E fails on any timestamp or CAdES file, on having neither manifests nor XML
        // signatures, on having both, or on having no manifest, no ERS file and no content file.
        // Example: 0 manifests, 1 XML signature, 0 ERS and 0 content files fail through the last
        // clause, while the same counts with 1 content file pass.
        if (supposedType == AsicContainerType.ASIC_E) {
            if (numTimestamps > 0 || numCAdESSignatureFiles > 0 || numManifests + numXMLSignatureFiles <= 0
                || (numManifests > 0 && numXMLSignatureFiles > 0)
                || (numManifests == 0 && numERSSignatureFiles == 0 && numContentFiles < 1)) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, "asic_invalid_type_e");
            }
        }
        else if (supposedType == AsicContainerType.ASIC_S) {
            // ASiC-S allows no manifest, at most one signature or timestamp file of all kinds
            // together, and at most one content file. Example: one CAdES file plus one timestamp
            // sum to 2 and fail. All counts at zero still pass.
            if (numManifests > 0 || numXMLSignatureFiles + numCAdESSignatureFiles + numERSSignatureFiles
                                    + numTimestamps > 1 || numContentFiles > 1) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE,
                                         "asic_type_detected_as_e_but_has_s_mimetype");
            }
        }
        else {
            // Only the two types tested above are handled, so any other value of the enum ends
            // here with an exception rather than a result.
            throw new IllegalArgumentException("Unsupported asic-type:" + supposedType);
        }
        // Reached only when none of the failure conditions for the given type matched.
        return SVPFactory.createResultOk();
    }

    /**
     * Checks the content inside a ASiC container and tries to recognize the correct type. See {@link ASiCTypeConformityChecker#checkContainerTypeConformance}.
     */
    private ValidationResult checkContainerTypeConformanceWithoutMimetype(int numManifests,
                                                                          int numXMLSignatureFiles,
                                                                          int numCAdESSignatureFiles,
                                                                          int numERSSignatureFiles,
                                                                          int numTimestamps,
                                                                          int numContentFiles)
    {
        // The branch order sets the precedence: manifests, then XML signatures, CAdES, ERS and
        // timestamps. The first non-zero count decides which rules apply.
        if (numManifests > 0) {
            // With a manifest present, any signature or timestamp file of another kind fails with
            // the ASiC-E message.
            if (numXMLSignatureFiles + numCAdESSignatureFiles + numERSSignatureFiles + numTimestamps > 0) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, "asic_invalid_type_e");
            }
        }
        else if (numXMLSignatureFiles > 0) {
            // numManifests is zero here because the branch above was not taken, so this in effect
            // fails on any CAdES, ERS or timestamp file next to XML signatures.
            if (numManifests + numCAdESSignatureFiles + numERSSignatureFiles + numTimestamps > 0) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, "asic_invalid_type_e");
            }
        }
        else if (numCAdESSignatureFiles > 0) {
            // CAdES without manifests and XML signatures is read as ASiC-S: exactly one CAdES
            // file, at most one content file and no timestamp.
            if (numContentFiles > 1 || numCAdESSignatureFiles > 1 || numTimestamps > 0) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, "asic_invalid_type_s");
            }
        }
        else if (numERSSignatureFiles > 0) {
            // ERS is checked in the same way as CAdES: exactly one ERS file, at most one content
            // file and no timestamp.
            if (numContentFiles > 1 || numERSSignatureFiles > 1 || numTimestamps > 0) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, "asic_invalid_type_s");
            }
        }
        else if (numTimestamps > 0) {
            // A timestamp alone must be single and cover at most one content file.
            if (numTimestamps > 1 || numContentFiles > 1) {
                return SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE, "asic_invalid_type_s");
            }
        }
        // A container with none of these files, whatever its content count, also passes.
        return SVPFactory.createResultOk();
    }
}
