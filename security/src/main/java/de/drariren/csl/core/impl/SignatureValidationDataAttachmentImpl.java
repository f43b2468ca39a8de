package de.drariren.csl.core.impl;

import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.validate.svp.TypedDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper of a Data Object with additional POE Information
 * @param <T> type of the wrapped value
 */
public class SignatureValidationDataAttachmentImpl<T> implements SignatureValidationDataAttachment<T>
{

  private T value;

  private List<TypedDate> POEs;

  /**
   * POEs stay null until addPOE or addPOEs is called, so getPOEs can return null.
   */
  public SignatureValidationDataAttachmentImpl( T value )
  {
    this.value = value;
  }

  public SignatureValidationDataAttachmentImpl( T value, List<TypedDate> POEs )
  {
    this.value = value;
    // The given list is kept as is, so later additions go into the caller's list.
    this.POEs = POEs;
  }

  /**
   * 
   * @see de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment#getValue()
   */
  @Override
  public T getValue()
  {
    return value;
  }

  /**
   * 
   * @see de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment#getPOEs()
   */
  @Override
  public List<TypedDate> getPOEs()
  {
    return POEs;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void addPOE( TypedDate poe )
  {
    if ( POEs == null )
    {
      POEs = new ArrayList<>();
    }
    POEs.add( poe );
  }

  /**
   * adds a list of POE items, creates an ArrayList if POEs is null
   * @param poes the POE items to add
   */
  public void addPOEs( List<TypedDate> poes )
  {
    // A null argument makes addAll throw a NullPointerException, after an empty list may already
    // have been created.
    if ( POEs == null )
    {
      POEs = new ArrayList<>();
    }
    POEs.addAll( poes );
  }

}
