package de.drariren.csl.uom.jce;

/**
 * Common view of the security exceptions thrown by the CSL JCE provider: which operation failed and whether it ran
 * locally or at a remote signing service.
 */
public interface ICSLJCEGeneralSecurityException
{

  /**
   * The failing operation.
   */
  enum Operation
  {
    SIGNATURE,
    CIPHER
  }

  /**
   * Where the operation ran.
   */
  enum Mode
  {
    LOCAL,
    REMOTE
  }

  /**
   * @return the failing operation, {@link Operation#SIGNATURE} unless the exception says otherwise
   */
  default Operation getOperation()
  {
    return Operation.SIGNATURE;
  }

  /**
   * @return where the operation ran, {@link Mode#LOCAL} unless the exception says otherwise
   */
  default Mode getMode()
  {
    return Mode.LOCAL;
  }
}
