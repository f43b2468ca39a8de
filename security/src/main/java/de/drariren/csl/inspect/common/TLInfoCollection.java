package de.drariren.csl.inspect.common;

import de.drariren.csl.uom.validate.TLInfo;

/**
 * Helper to store {@link TLInfo} and {@link TLInfo Extension info} from {@link PublicKeyCertificateValidationResult}.
 *
 */
public class TLInfoCollection {

    /** The required attribute */
    private TLInfo tlInfo;

    /** The optional extension */
    private TLInfo tlExtensionInfo;

    /**
     * Simple constructor for {@link TLInfoCollection}
     *
     * @param tlInfo the related info
     * @param tlExtensionInfo an optional but extension info related to this field
     */
    public TLInfoCollection(TLInfo tlInfo, TLInfo tlExtensionInfo) {
        this.tlInfo = tlInfo;
        this.tlExtensionInfo = tlExtensionInfo;
    }

    /**
     * @return the holding {@link TLInfo}
     */
    public TLInfo getTlInfo() {
        return tlInfo;
    }

    /**
     * Sets a new info ...
     *
     * @param setter to be set
     */
    public void setTlInfo(TLInfo setter) {
        // Changing a field of an instance already stored in a hash set changes its hash and breaks
        // lookup of that entry.
        this.tlInfo = setter;
    }

    /**
     * @return maybe null or the optional extension info
     */
    public TLInfo getTlExtensionInfo() {
        return tlExtensionInfo;
    }

    /**
     *
     * @param setter the extension info
     */
    public void setTlExtensionInfo(TLInfo setter) {
        this.tlExtensionInfo = setter;
    }

    // JavaDoc: Inherited
    @Override
    public int hashCode() {
        // A null field contributes nothing, so two instances with both fields null hash to 1,
        // matching equals. For example, tlInfo hash 5 with no extension gives 1 * 17 + 5 = 22.
        int hash = 1;

        if (tlInfo != null) {
            hash = hash * 17 + tlInfo.hashCode();
        }
        if (tlExtensionInfo != null) {
            hash = hash * 31 + tlExtensionInfo.hashCode();
        }

        return hash;
    }

    // JavaDoc: Inherited ...
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // instanceof lets a subclass instance compare equal to this class.
        if (obj instanceof TLInfoCollection) {
            TLInfoCollection other = (TLInfoCollection) obj;

            return bothEqual(tlInfo, other.tlInfo) && bothEqual(tlExtensionInfo, other.tlExtensionInfo);
        }
        else {
            return false;
        }

    }

    /**
     *
     * @param t1 may be null
     * @param t2 may be null
     * @return true both are null OR both are not null AND equals is also true,
     * else false
     */
    private boolean bothEqual(TLInfo t1, TLInfo t2) {
        // Null-safe comparison, so equals never calls equals on a null field.
        if (t1 == null) {
            return t2 == null;
        }
        else {
            if (t2 == null) {
                return false;
            }
            else {
                return t1.equals(t2);

            }
        }
    }

}
