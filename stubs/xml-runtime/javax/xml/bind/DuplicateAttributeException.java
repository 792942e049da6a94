// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class DuplicateAttributeException extends UnmarshalException {
    public DuplicateAttributeException(String attributeName) {
        super("duplicate attribute: " + attributeName);
    }
}
