/*
 * Models the root dtd element as a list of DXElement children and converts it to and from XML
 * through the marshal framework. The static unmarshal methods build a Dispatcher that maps each
 * tag name to its class. The Dispatcher then creates and fills this object through the instance
 * unmarshal, where each child start tag is passed back to the Unmarshaller to produce the child
 * object. marshal writes the dtd wrapper and asks the Marshaller to write each child, while
 * validate hands each child to the Validator. All of these share the one _Elements list, which is
 * null after deleteElements.
 */
package com.sun.tools.xjc.dtdx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * a concrete class to represent /dtd element
 */
public class DTDX
    extends MarshallableRootElement
    implements RootElement
{

    // Constructors
    public DTDX() {
        super();
    }

    /**
     * Returns the field itself rather than a copy, so callers add children to it directly; it
     * returns null after deleteElements until emptyElements installs a new list.
     */
    public List elements() {
        return _Elements;
    }

    public void emptyElements() {
        _Elements = PredicatedLists.createInvalidating(this, pred_Elements, new ArrayList());
    }

    /**
     * A null list differs from an empty one: equals treats them as unequal and toString drops the
     * element part, while marshal and validate just skip the children.
     */
    public void deleteElements() {
        _Elements = null;
    }

    public void validate(Validator v)
        throws StructureValidationException
    {
        Iterator i;
        // check the elements field
        if (_Elements != null) {
            i = _Elements.iterator();
            while (i.hasNext()) {
                v.validate((ValidatableObject)i.next());
            }
        }

    }

    public void validateThis()
        throws LocalValidationException
    {

    }

    public void marshal(Marshaller m)
        throws java.io.IOException
    {
        XMLWriter w = m.writer();
        w.start("dtd");
        // Marshal the elements field
        if (_Elements != null) {
            Iterator i;
            i = _Elements.iterator();
            while (i.hasNext()) {
                m.marshal((MarshallableObject) i.next());
            }
        }

        w.end("dtd");
    }

    /**
     * Expects the scanner to be at a dtd start tag, and the first attribute found aborts with
     * InvalidAttributeException because dtd takes none. Each following child start tag is
     * unmarshalled through u, which picks the class for that tag. The collected objects then
     * replace the current list before the closing tag is consumed.
     */
    public void unmarshal(Unmarshaller u)
        throws UnmarshalException
    {
        XMLScanner xs = u.scanner();
        u.validator();
        xs.takeStart("dtd");
        // cause 1: extra attributes
        if (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            throw new InvalidAttributeException(an);
        }
        // unmarshal the content
        ArrayList elements_unmarshalling = new ArrayList();
        while (xs.atStart()) {
            elements_unmarshalling.add(u.unmarshal());
        }
        // wire up the content
         _Elements = null;
         _Elements = PredicatedLists.createInvalidating(this, pred_Elements, elements_unmarshalling);
         
        xs.takeEnd("dtd");
    }

    public static DTDX unmarshal(InputStream in)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(in));
    }

    public static DTDX unmarshal(XMLScanner xs)
        throws UnmarshalException
    {
        return unmarshal(xs, newDispatcher());
    }

    public static DTDX unmarshal(XMLScanner xs, Dispatcher d)
        throws UnmarshalException
    {
        return (DTDX)
              d.unmarshal(xs, DTDX.class);
    }

    /**
     * Builds a fresh dispatcher on every call, mapping each tag of this vocabulary to its class
     * and then freezing the map. DXAny and DXAttribute return this same dispatcher, so a new tag
     * must be registered here.
     */
    public static Dispatcher newDispatcher() {
        Dispatcher d = new Dispatcher();
          d.register("any", DXAny.class);
d.register("attribute", DXAttribute.class);
d.register("choice", DXChoice.class);
d.register("content", DXContent.class);
d.register("dtd", DTDX.class);
d.register("element", DXElement.class);
d.register("element-ref", DXElementRef.class);
d.register("pcdata", DXPCData.class);
d.register("sequence", DXSequence.class);
        d.freezeElementNameMap();
        return d;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DTDX)) {
            return false;
        }
        DTDX other = ((DTDX) obj);
        if (_Elements != null) {
            if (other._Elements == null) {
                return false;
            }
            if (!_Elements.equals(other._Elements)) {
                return false;
            }
        } else {
            if (other._Elements != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Depends only on the list, the same field equals compares, so two dtd objects with equal
     * lists get equal hashes.
     */
    public int hashCode() {
        int hash = 0;
        hash += ((_Elements!= null)?_Elements.hashCode():0);
        return hash;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("<<dtd");
        if (_Elements!= null) {
            buf.append(" element=");
            buf.append(_Elements.toString());
        }
        buf.append(">>");
        return buf.toString();
    }

    /**
     * Declared before _Elements because field initializers run in textual order; placed below it,
     * the initializer of _Elements would receive a null predicate. The check rejects any object
     * that is not a DXElement.
     */
    private PredicatedLists.Predicate pred_Elements = new PredicatedLists.Predicate() {
        public void check(Object o) {
            if (!(o instanceof DXElement)) {
                throw new InvalidContentObjectException(o, DXElement.class);
            }
        }
    }
    ;
    private List _Elements = PredicatedLists.createInvalidating(this, pred_Elements, new ArrayList());
}
