// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import javax.xml.marshal.XMLScanner;

public class Unmarshaller {
    private final XMLScanner scanner;
    private final Dispatcher dispatcher;
    private final Validator validator;

    Unmarshaller(XMLScanner scanner, Dispatcher dispatcher, Validator validator) {
        this.scanner = scanner;
        this.dispatcher = dispatcher;
        this.validator = validator;
    }

    public XMLScanner scanner() {
        return scanner;
    }

    public Validator validator() {
        return validator;
    }

    /** Builds the element at the scanner as the class registered for its tag. */
    public Object unmarshal() throws UnmarshalException {
        String tag = scanner.startName();
        if (tag == null)
            throw new UnmarshalException("expected a start tag");
        Class<?> registered = dispatcher.classFor(tag);
        if (registered == null)
            throw new UnmarshalException("no class registered for element <" + tag + ">");
        return build(registered);
    }

    /**
     * As unmarshal() at a registered tag, whatever cls is (it may be an interface). Otherwise, at
     * an unregistered tag or at character data, builds cls itself.
     */
    public Object unmarshal(Class<?> cls) throws UnmarshalException {
        String tag = scanner.startName();
        Class<?> registered = dispatcher.classFor(tag);
        if (registered != null)
            return build(registered);
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers()))
            throw new UnmarshalException((tag == null ? "expected a start tag" : "no class registered for element <" + tag + ">")
                                         + " and " + cls.getName() + " cannot be instantiated");
        return build(cls);
    }

    private Object build(Class<?> cls) throws UnmarshalException {
        MarshallableObject o;
        try {
            // A package-mode class is not public, so its constructor is made accessible first.
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            o = (MarshallableObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnmarshalException("cannot instantiate " + cls.getName(), e);
        }
        o.unmarshal(this);
        if (o instanceof IdentifiableElement)
            validator.define((IdentifiableElement) o);
        return o;
    }
}
