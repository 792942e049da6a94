// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

/**
 * A failure of validateThis(). It is a StructureValidationException so that Validator.validate
 * passes it on unchanged.
 */
public class LocalValidationException extends StructureValidationException {
    public LocalValidationException(String message) {
        super(message);
    }
}
