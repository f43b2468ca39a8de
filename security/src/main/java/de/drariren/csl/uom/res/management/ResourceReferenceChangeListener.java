package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.ResourceReference;

public interface ResourceReferenceChangeListener {

    /**
     * Shared adapter instance that returns true from every boolean method and ignores
     * notifications.
     */
    public static final ResourceReferenceChangeListener DEFAULT = new ResourceReferenceChangeAdapter();

    void referencesChanged();

    boolean addResourceReference(ResourceReference resourceReference);

    void addedResourceReference(ResourceReference resourceReference);

    boolean removeResourceReference(ResourceReference resourceReference);

    void removedResourceReference(ResourceReference resourceReference);

    /**
     * Disconnect this registry.
     *
     * @param source the source of disconnecting
     */
    boolean disconnect(Object source) throws IllegalStateException;

    /**
     * Connect this registry.
     *
     * @param source the source of connecting
     */
    boolean connect(Object source);

}
