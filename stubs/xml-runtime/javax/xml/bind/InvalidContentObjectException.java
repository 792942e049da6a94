// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

/** Thrown by a list predicate, whose check declares no exception, to reject an element. */
public class InvalidContentObjectException extends RuntimeException {
    public InvalidContentObjectException(Object rejected, Class expected) {
        super(rejected + " is not a " + expected.getName());
    }
}
