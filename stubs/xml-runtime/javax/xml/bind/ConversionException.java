// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

/**
 * A value that could not be converted: (value) for a bad literal, (name, cause) for the attribute
 * whose conversion failed.
 */
public class ConversionException extends UnmarshalException {
    public ConversionException(String value) {
        super(value);
    }

    public ConversionException(String name, Exception cause) {
        super(name, cause);
    }
}
