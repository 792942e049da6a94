// Replacement for the ksoap2 library's org.ksoap2.serialization.SoapPrimitive (no registry here
// serves ksoap2): a simple value of a SOAP reply, whose toString is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
