// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class MissingContentException extends LocalValidationException {
    public MissingContentException(String name) {
        super("missing content: " + name);
    }
}
