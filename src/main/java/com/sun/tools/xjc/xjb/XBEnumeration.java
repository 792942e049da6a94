/*
 * Binds the enumeration element: a name and a whitespace-separated members attribute map to a
 * String field and a checked list. unmarshal fills the fields from a scanner, marshal writes them
 * back in the same attribute form, and validateThis enforces presence. The list is built through
 * PredicatedLists, so later additions run pred_Members. The static unmarshal overloads and
 * newDispatcher route through XJB's shared tag map.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Element with a name attribute and a members attribute holding a list of String tokens.
 * validateThis requires both. As an XBDecl it may appear inside a class or at the top level.
 */
public class XBEnumeration
    extends MarshallableObject
    implements Element, XBDecl
{

    /**
     * Null until set or unmarshalled; name(null) and unmarshal both treat null as absent.
     */
    private String _Name;
    /**
     * Null means the attribute is absent, which validateThis rejects like an empty list.
     */
    private List _Members;

    /**
     * Rejects any member that is not a String, naming String as the expected class.
     */
    private PredicatedLists.Predicate pred_Members = new PredicatedLists.Predicate() {
        public void check(Object object)
        {
            if(!(object instanceof String))
                throw new InvalidContentObjectException(object, String.class);
        }
    };

    public XBEnumeration()
    {
    }

    public String name()
    {
        return _Name;
    }

    /**
     * Clearing the name invalidates this object; a non-null value does not.
     */
    public void name(String s)
    {
        _Name = s;
        if(_Name == null)
            invalidate();
    }

    /**
     * Returns the field itself, so it may be null; additions through it run pred_Members.
     */
    public List members()
    {
        return _Members;
    }

    /**
     * Replaces any current list with a fresh empty one whose additions are checked by
     * pred_Members.
     */
    public void emptyMembers()
    {
        // Needed before the first add on a new instance, since _Members starts null.
        _Members = PredicatedLists.createInvalidating(this, pred_Members, new ArrayList());
    }

    /**
     * After this, marshal omits the members attribute and validateThis fails.
     */
    public void deleteMembers()
    {
        _Members = null;
        invalidate();
    }

    /**
     * The name is checked first, so when both are missing the exception names "name". An empty
     * list counts as missing.
     */
    public void validateThis()
        throws LocalValidationException
    {
        if(_Name == null)
            throw new MissingAttributeException("name");
        if(_Members == null || _Members.isEmpty())
            throw new MissingAttributeException("members");
    }

    /**
     * Has no child objects, so there is nothing to hand to the validator.
     */
    public void validate(Validator validator)
        throws StructureValidationException
    {
    }

    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter xmlwriter = marshaller.writer();
        xmlwriter.start("enumeration");
        // Absent attributes are left out rather than written empty.
        if(_Name != null)
            xmlwriter.attribute("name", _Name.toString());
        // Each member is written as a token of the single members attribute, the form unmarshal
        // splits back into a list.
        if(_Members != null)
        {
            xmlwriter.attributeName("members");
            for(Iterator iterator = _Members.iterator(); iterator.hasNext(); xmlwriter.attributeValueToken((String)iterator.next()));
        }
        xmlwriter.end("enumeration");
    }

    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        XMLScanner xmlscanner = unmarshaller.scanner();
        unmarshaller.validator();
        xmlscanner.takeStart("enumeration");
        // Attributes may come in any order; each is handled by its name.
        while(xmlscanner.atAttribute())
        {
            String s = xmlscanner.takeAttributeName();
            if(s.equals("name"))
            {
                // Duplicate checks rely on the fields being null, so unmarshalling into an
                // instance that already has a name fails here too.
                if(_Name != null)
                    throw new DuplicateAttributeException(s);
                // WS_PRESERVE keeps the name value's whitespace as written.
                _Name = xmlscanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if(s.equals("members"))
            {
                if(_Members != null)
                    throw new DuplicateAttributeException(s);
                ArrayList arraylist = new ArrayList();
                // Each whitespace-separated token of the value becomes one list entry.
                for(xmlscanner.tokenizeAttributeValue(); xmlscanner.atAttributeValueToken(); arraylist.add(xmlscanner.takeAttributeValueToken()));
                // members="red green" leaves the two-entry list [red, green], wrapped so later
                // additions are checked.
                _Members = PredicatedLists.createInvalidating(this, pred_Members, arraylist);
            } else
            {
                // Any attribute other than name or members is an error.
                throw new InvalidAttributeException(s);
            }
        }
        // No child elements are read; the end tag must follow the attributes.
        xmlscanner.takeEnd("enumeration");
    }

    public static XBEnumeration unmarshal(InputStream inputstream)
        throws UnmarshalException
    {
        // All overloads end at the dispatcher one, using XJB's tag map when none is given.
        return unmarshal(XMLScanner.open(inputstream));
    }

    public static XBEnumeration unmarshal(XMLScanner xmlscanner)
        throws UnmarshalException
    {
        return unmarshal(xmlscanner, newDispatcher());
    }

    public static XBEnumeration unmarshal(XMLScanner xmlscanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        // The dispatcher reads the element and builds the object; the result is cast to this
        // class.
        return (XBEnumeration)dispatcher.unmarshal(xmlscanner, XBEnumeration.class);
    }

    public static Dispatcher newDispatcher()
    {
        return XJB.newDispatcher();
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof XBEnumeration))
            return false;
        XBEnumeration xbenumeration = (XBEnumeration)obj;
        // Null-safe per field: both null match, one null does not; members use List.equals, so
        // order counts.
        if(_Name != null)
        {
            if(xbenumeration._Name == null)
                return false;
            if(!_Name.equals(xbenumeration._Name))
                return false;
        } else
        if(xbenumeration._Name != null)
            return false;
        if(_Members != null)
        {
            if(xbenumeration._Members == null)
                return false;
            if(!_Members.equals(xbenumeration._Members))
                return false;
        } else
        if(xbenumeration._Members != null)
            return false;
        return true;
    }

    public int hashCode()
    {
        int i = 0;
        // Name set with members null gives name.hashCode() * 127; both null gives 0. Overflow
        // wraps silently.
        i = i * 127 + (_Name == null ? 0 : _Name.hashCode());
        i = i * 127 + (_Members == null ? 0 : _Members.hashCode());
        return i;
    }

    public String toString()
    {
        // Name "color" with no members prints <<enumeration name=color>>; members follow as the
        // list's own toString.
        StringBuffer stringbuffer = new StringBuffer("<<enumeration");
        if(_Name != null)
        {
            stringbuffer.append(" name=");
            stringbuffer.append(_Name.toString());
        }
        if(_Members != null)
        {
            stringbuffer.append(" members=");
            stringbuffer.append(_Members.toString());
        }
        stringbuffer.append(">>");
        return stringbuffer.toString();
    }
}
