// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.util.HashMap;
import java.util.Map;

import javax.xml.marshal.XMLScanner;

/** Maps tag names to the classes built for them, and is the entry point of every unmarshal. */
public class Dispatcher {
    private final Map<String, Class<?>> classes = new HashMap<>();
    private boolean frozen;

    public void register(String tag, Class<?> cls) {
        if (frozen)
            throw new IllegalStateException("element name map is frozen; cannot register " + tag);
        classes.put(tag, cls);
    }

    public void freezeElementNameMap() {
        frozen = true;
    }

    Class<?> classFor(String tag) {
        return tag == null ? null : classes.get(tag);
    }

    /**
     * Reads the element at the scanner, built as the class registered for its tag (cls when the tag
     * is not registered), then resolves the IDREFs read with it. The caller's cast checks the type.
     */
    public Object unmarshal(XMLScanner xs, Class<?> cls) throws UnmarshalException {
        Validator v = new Validator();
        Object o = new Unmarshaller(xs, this, v).unmarshal(cls);
        v.resolve();
        return o;
    }
}
