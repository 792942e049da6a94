// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class InvalidEnumerationValueException extends IllegalArgumentException {
    public InvalidEnumerationValueException(String value) {
        super(value);
    }
}
