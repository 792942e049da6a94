/*
 * Represents an empty any element, which carries no attributes and no content and is typed as one
 * of the DXContentExpr kinds. It writes and reads only its start and end tags through the same
 * marshal framework, and every instance equals every other.
 */
package com.sun.tools.xjc.dtdx;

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
 * a concrete class to represent any element
 */
public class DXAny
    extends MarshallableObject
    implements Element, DXContentExpr
{

    // Constructors
    public DXAny() {
        super();
    }

    /**
     * Nothing to descend into, since the element has no children.
     */
    public void validate(Validator v)
        throws StructureValidationException
    {

    }

    public void validateThis()
        throws LocalValidationException
    {

    }

    public void marshal(Marshaller m)
        throws java.io.IOException
    {
        XMLWriter w = m.writer();
        w.start("any");
        w.end("any");
    }

    /**
     * Consumes the any start tag and throws InvalidAttributeException on the first attribute
     * present. It then requires the end tag straight away, so child content is not accepted.
     */
    public void unmarshal(Unmarshaller u)
        throws UnmarshalException
    {
        XMLScanner xs = u.scanner();
        u.validator();
        xs.takeStart("any");
        // cause 1: extra attributes
        if (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            throw new InvalidAttributeException(an);
        }
        xs.takeEnd("any");
    }

    public static DXAny unmarshal(InputStream in)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(in));
    }

    public static DXAny unmarshal(XMLScanner xs)
        throws UnmarshalException
    {
        return unmarshal(xs, newDispatcher());
    }

    public static DXAny unmarshal(XMLScanner xs, Dispatcher d)
        throws UnmarshalException
    {
        return (DXAny)
              d.unmarshal(xs, DXAny.class);
    }


    /**
     * Uses the DTDX dispatcher rather than duplicate this same logic.
     */
    public static Dispatcher newDispatcher() {
        return DTDX.newDispatcher();
    }

    /**
     * With no state, any two DXAny objects are equal, and hashCode returns the constant 0 so that
     * equal objects hash alike.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DXAny)) {
            return false;
        }
        DXAny other = ((DXAny) obj);
        return true;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("<<any");
        buf.append(">>");
        return buf.toString();
    }

    public int hashCode() {
        int hash = 0;
        return hash;
    }
}
