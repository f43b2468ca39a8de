/*
 * Enumerates qualification levels as plain constants with no fields or behaviour.
 */
package de.dalrefen.ci;

public enum QLevel {
    UNKNOWN,
    NONE,
    LOW,
    LCP,
    NCP,
    NCPPLUS,
    SEAL,
    QCP, QCPSEAL, QCP_ACCREDITED, QCPPLUS, QCPPLUSSEAL, QCPPLUS_ACCREDITED, QCPPLUS_DE, QCPPLUSSEAL_DE, QCPPLUS_DE_ACCREDITED
}
