/*
 * Maps the empty rest element to and from XML with the javax.xml.bind runtime. marshal emits only
 * the start and end tags, and the instance unmarshal consumes the same pair, failing on the first
 * attribute it sees. The static unmarshal methods go from an InputStream to an XMLScanner and then
 * to a Dispatcher obtained from XJS, which returns the XSRest. Because no field exists, every
 * instance is equal to every other and hashes alike.
 */
package com.sun.tools.xjc.xjs;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Maps an empty rest element. It has no attributes and no children; XSContent reads it only after its content children.
 */
public class XSRest extends MarshallableObject implements Element
{
    public XSRest() {
    }

    /**
     * Nothing is required here.
     */
    public void validateThis() throws LocalValidationException {
    }

    /**
     * There are no children, so there is nothing to check and no exception is thrown.
     */
    public void validate(Validator v)
    		throws StructureValidationException {
    }

    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        // An empty rest element results because nothing is emitted between the two tags.
        w.start("rest");
        w.end("rest");
    }

    public void unmarshal(Unmarshaller u)
    		throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();

        // No attribute is allowed, so the first one found throws InvalidAttributeException.
        xs.takeStart("rest");
        // No loop is needed, since the presence of any attribute is already an error.
        if (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            throw new InvalidAttributeException(an);
        }
        xs.takeEnd("rest");
    }

    /**
     * Wraps the stream in a scanner, then continues with a fresh dispatcher from newDispatcher.
     */
    public static XSRest unmarshal(InputStream in)
    		throws UnmarshalException {
        return unmarshal(XMLScanner.open(in));
    }

    public static XSRest unmarshal(XMLScanner xs)
    		throws UnmarshalException {
        return unmarshal(xs, newDispatcher());
    }

    /**
     * A caller can supply its own dispatcher here; whatever it returns is cast to XSRest.
     */
    public static XSRest unmarshal(XMLScanner xs, Dispatcher d)
    		throws UnmarshalException {
        return (XSRest) d.unmarshal(xs, XSRest.class);
    }

    public static Dispatcher newDispatcher()
    {
        // Hands off to XJS.newDispatcher instead of building one locally.
        return XJS.newDispatcher();
    }

    /**
     * The element carries no state, so every XSRest equals every other and all hash to 0.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        return (obj instanceof XSRest);
    }

    public int hashCode()
    {
        return 0;
    }

    public String toString()
    {
        return "<<rest>>";
    }
}
