// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

/** An element that carries an ID, the target of IDREFs. */
public interface IdentifiableElement {
    String id();
}
