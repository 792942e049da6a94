// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.io.IOException;

import javax.xml.marshal.XMLWriter;

public class Marshaller {
    private final XMLWriter writer;

    public Marshaller(XMLWriter writer) {
        this.writer = writer;
    }

    public XMLWriter writer() {
        return writer;
    }

    /** Does not validate; a null child, which only an invalid tree holds, is refused. */
    public void marshal(MarshallableObject o) throws IOException {
        if (o == null)
            throw new NullPointerException("validate first");
        o.marshal(this);
    }
}
