// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class InvalidContentException extends LocalValidationException {
    public InvalidContentException(String name) {
        super("invalid content: " + name);
    }
}
