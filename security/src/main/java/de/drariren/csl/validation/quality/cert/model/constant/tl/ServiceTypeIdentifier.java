/*
 * Maps trust-service type URIs to enum constants and back. getURI gives a constant's URI, forURI
 * finds the constant whose URI matches exactly, and indexOf folds a group of constants into one
 * integer built from their ordinals.
 */
package de.drariren.csl.validation.quality.cert.model.constant.tl;

import java.util.Arrays;
import java.util.List;

public enum ServiceTypeIdentifier
{
    CA_QC("http://uri.etsi.org/TrstSvc/Svctype/CA/QC"),
    CA_PKC("http://uri.etsi.org/TrstSvc/Svctype/CA/PKC"),
    OCSP("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP"),
    OCSP_QC("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC"),
    QTST("http://uri.etsi.org/TrstSvc/Svctype/TSA/QTST");

    private final String uri;

    ServiceTypeIdentifier(String uri)
    {
        this.uri = uri;
    }

    public String getURI()
    {
        return uri;
    }

    /**
     * Varargs form: a null array returns -1; otherwise the call goes to the list form, which skips
     * null elements.
     */
    public static int indexOf(ServiceTypeIdentifier...serviceTypeIdentifiers)
    {
        if (serviceTypeIdentifiers == null)
        {
            return -1;
        }
        return indexOf(Arrays.asList(serviceTypeIdentifiers));
    }

    /**
     * Sums the ordinals of the non-null entries. A null list gives -1 and an empty list gives 0.
     * OCSP (2) with QTST (4) gives 6, and a repeated constant is counted each time.
     */
    public static int indexOf(List<ServiceTypeIdentifier> serviceTypeIdentifiers)
    {
        if (serviceTypeIdentifiers == null)
        {
            return -1;
        }
        int index = 0;
        for (ServiceTypeIdentifier serviceTypeIdentifier : serviceTypeIdentifiers)
        {
            if (serviceTypeIdentifier == null)
            {
                continue;
            }
            index += serviceTypeIdentifier.ordinal();
        }
        return index;
    }

    /**
     * Linear, case-sensitive exact-match search over all constants; an unknown or null uri returns
     * null.
     */
    public static ServiceTypeIdentifier forURI(String uri)
    {
        for (ServiceTypeIdentifier serviceTypeIdentifier : ServiceTypeIdentifier.values())
        {
            if (serviceTypeIdentifier.getURI().equals(uri))
            {
                return serviceTypeIdentifier;
            }
        }
        return null;
    }
}
