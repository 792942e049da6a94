// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

/**
 * Base of every bound class. The validity flag is informational only: the Validator runs
 * validateThis() on every pass, whatever the flag says.
 */
public abstract class ValidatableObject {
    private boolean valid;

    /** Validates the children through v.validate(child) and reports IDREFs through v.reference. */
    public abstract void validate(Validator v) throws StructureValidationException;

    /** Checks this object's own fields. */
    public abstract void validateThis() throws LocalValidationException;

    public void invalidate() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    void markValid() {
        valid = true;
    }
}
