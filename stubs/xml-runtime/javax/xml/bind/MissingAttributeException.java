// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class MissingAttributeException extends LocalValidationException {
    public MissingAttributeException(String attributeName) {
        super("missing attribute: " + attributeName);
    }
}
