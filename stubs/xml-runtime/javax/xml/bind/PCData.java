// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.io.IOException;
import java.util.Objects;

import javax.xml.marshal.XMLScanner;

/** A run of character data in mixed content, kept exactly as read. */
public class PCData extends MarshallableObject {
    private String value;

    public String value() {
        return value;
    }

    public void validate(Validator v) {
    }

    public void validateThis() {
    }

    public void marshal(Marshaller m) throws IOException {
        m.writer().chars(value);
    }

    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        value = u.scanner().takeChars(XMLScanner.WS_PRESERVE);
    }

    public boolean equals(Object o) {
        return o instanceof PCData && Objects.equals(value, ((PCData) o).value);
    }

    public int hashCode() {
        return Objects.hashCode(value);
    }

    public String toString() {
        return "PCData(" + value + ")";
    }
}
