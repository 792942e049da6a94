// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class NoValueException extends IllegalStateException {
    public NoValueException(String propertyName) {
        super("no value: " + propertyName);
    }
}
