// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.io.IOException;

public abstract class MarshallableObject extends ValidatableObject {
    public abstract void marshal(Marshaller m) throws IOException;

    public abstract void unmarshal(Unmarshaller u) throws UnmarshalException;
}
