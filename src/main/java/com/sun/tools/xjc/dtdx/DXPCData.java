package com.sun.tools.xjc.dtdx;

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
 * Character data.
 *
 * <P><EM>This class should marshal to clean XML:</EM>
 *
 * <PRE>
 * &lt;!ELEMENT pcdata EMPTY&gt;
 * </PRE>
 */
public class DXPCData
    extends    MarshallableObject
    implements Element, DXContentParticle
{

    // -- Callbacks --------------------------------------------

    /**
     * Declared in javax.xml.bind.ValidatableObject
     */
    public void validate(Validator v) throws StructureValidationException {}

    /**
     * Declared in javax.xml.bind.ValidatableObject
     */
    public void validateThis() throws LocalValidationException {}

    // -- Operations ---------------------------------------------

    /**
     * Declared in javax.xml.bind.MarshallableObject
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
            // Written as an empty element with no attributes, matching the EMPTY declaration.
            w.start("pcdata");
            w.end("pcdata");
    }


    /**
     * Unmarshalling only checks the tag shape, since the element carries no data.
     */
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();
        // Start element
            xs.takeStart("pcdata");
            // No attributes are allowed, so the first one found fails with
            // InvalidAttributeException naming it.
            while(xs.atAttribute()) {
                // Attributes
                String name = xs.takeAttributeName();
                throw new InvalidAttributeException(name);
            }
        // End element
        xs.takeEnd("pcdata");
    }

    // -- Static Unmarshalling Methods ---------------------------------

    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXPCData unmarshal(InputStream in)
        throws UnmarshalException
    {
        // Opens a scanner on the stream and unmarshals with the default dispatcher.
        return unmarshal(XMLScanner.open(in));
    }


    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXPCData unmarshal(XMLScanner xs)
        throws UnmarshalException
    {
        return unmarshal(xs, newDispatcher());
    }


    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXPCData unmarshal(XMLScanner xs, Dispatcher d)
        throws UnmarshalException
    {
        return (DXPCData)d.unmarshal(xs, DXPCData.class);
    }

    /**
     * Create a default dispatcher.
     */
    public static Dispatcher newDispatcher() {
        return DTDX.newDispatcher();
    }


    // -- Object Method Overrides --------------------------------------

    
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DXPCData))
            return false;
        DXPCData that = (DXPCData)o;
        // The type has no fields, so any two instances are equal.
        return true;
    }

    
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since all instances are equal.
        int result = 0;
        return result;
    }

    
    public String toString() {
        // Always prints <<pcdata>>.
        StringBuffer sb = new StringBuffer("<<pcdata");
        sb.append(">>");
        return sb.toString();
    }

}
