// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

/** Marker for the classes bound to an element. */
public interface Element {
}
