// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.marshal.XMLWriter;

public abstract class MarshallableRootElement extends MarshallableObject implements RootElement {

    /** Validates the whole tree, then checks that every IDREF points into it. */
    public void validate() throws StructureValidationException {
        Validator v = new Validator();
        v.validate(this);
        v.checkReferences();
    }

    /** Writes the tree as a UTF-8 document. It does not validate: validate first. */
    public void marshal(OutputStream out) throws IOException {
        XMLWriter w = new XMLWriter(out);
        new Marshaller(w).marshal(this);
        w.flush();
    }
}
