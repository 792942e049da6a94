// Replacement for the ksoap2 library's org.ksoap2.SoapEnvelope (no registry here serves ksoap2):
// only the SOAP version constant that ApiAuthenticationClient uses.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this replacement writes. */
    public static final int VER11 = 110;
}
