// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

public class FixedValueException extends IllegalArgumentException {
    public FixedValueException(String value, String fixedValue) {
        super("value " + value + " differs from the fixed value " + fixedValue);
    }
}
