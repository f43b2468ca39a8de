package de.drariren.csl.sign.props;

/**
 * Marks a converter whose marker result the manager turns into null.
 */
public interface SelfProcessingSignPropertiesEncoder
{

    Object getProcessedReturnNullInstance();

}
