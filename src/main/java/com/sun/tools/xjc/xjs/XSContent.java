/*
 * Binds a "content" element with the same three attributes as XSChoice, plus child content. The
 * content is an ordered list of declarations (element-ref, choice or sequence children) followed
 * by an optional rest child. unmarshal reads the attributes, then the children, then rest, then
 * the closing tag; marshal writes them back in that same order. validateThis imposes nothing,
 * while validate passes each child and rest to the Validator. The contents list accepts only
 * XSContentDecl objects through pred_Contents.
 */
package com.sun.tools.xjc.xjs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XSContent extends MarshallableObject implements Element
{
    private String _Property;
    private XSCollection _Collection;
    private String _Supertype;
    /**
     * Starts as an empty guarded list from the constructor; only deleteContents makes it null.
     */
    private List _Contents;
    private XSRest _Rest;

    public XSContent() {
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    public String property() {
        return _Property;
    }

    public void property(String value) {
        _Property = value;
        if (value == null) {
            invalidate();
        }
    }

    public XSCollection collection() {
        return _Collection;
    }

    public void collection(XSCollection value) {
        _Collection = value;
        if (value == null) {
            invalidate();
        }
    }

    public String supertype() {
        return _Supertype;
    }

    public void supertype(String value) {
        _Supertype = value;
        if (value == null) {
            invalidate();
        }
    }

    public List contents() {
        return _Contents;
    }

    /**
     * Drops all current children by installing a new empty guarded list.
     */
    public void emptyContents() {
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    /**
     * A null list is skipped by validate and marshal. equals and hashCode treat it as different
     * from an empty list.
     */
    public void deleteContents() {
        _Contents = null;
        invalidate();
    }

    public XSRest rest() {
        return _Rest;
    }

    /**
     * As with the attribute setters, only null triggers invalidate().
     */
    public void rest(XSRest value) {
        _Rest = value;
        if (value == null) {
            invalidate();
        }
    }

    /**
     * Rejects any child that is not an XSContentDecl, throwing InvalidContentObjectException.
     */
    private PredicatedLists.Predicate pred_Contents = new PredicatedLists.Predicate() {

        public void check(Object o)
        {
            if (!(o instanceof XSContentDecl)) {
                throw new InvalidContentObjectException(o, XSContentDecl.class);
            }
        }

    }
;

    /**
     * No attribute or child is required here.
     */
    public void validateThis() throws LocalValidationException {
    }

    /**
     * Children are validated in list order, then rest if present.
     */
    public void validate(Validator v)
    		throws StructureValidationException {
    	List c = _Contents;
        if (c != null) {
            for (Iterator i = c.iterator(); i.hasNext(); v.validate((ValidatableObject)i.next())) { }
        }
        XSRest r = _Rest;
        if (r != null) {
            v.validate(r);
        }
    }

    /**
     * Writes the attributes first, then each child through the Marshaller in list order, then
     * rest, then the closing tag. This mirrors the order unmarshal reads them in.
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start("content");
        String a0 = _Property;
        if (a0 != null) {
            w.attribute("property", a0.toString());
        }
        XSCollection a1 = _Collection;
        if (a1 != null) {
            w.attribute("collection", a1.toString());
        }
        String a2 = _Supertype;
        if (a2 != null) {
            w.attribute("supertype", a2.toString());
        }
        List c = _Contents;
        if (c != null) {
        	Iterator i = c.iterator();
            while (i.hasNext()) {
            	MarshallableObject mo = (MarshallableObject)i.next();
                m.marshal(mo);
            }
        }
        XSRest r = _Rest;
        if (r != null) {
            m.marshal(r);
        }
        w.end("content");
    }

    public void unmarshal(Unmarshaller u)
    		throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();

        xs.takeStart("content");
        // Attribute handling matches XSChoice, including the duplicate check, which expects fields
        // that are still null.
        while (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            if (an.equals("property")) {
            	if (_Property != null) {
            		throw new DuplicateAttributeException(an);
            	}
            	_Property = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if (an.equals("collection")) {
            	if (_Collection != null) {
            		throw new DuplicateAttributeException(an);
            	}
            	try {
            		_Collection = XSCollection.parse(xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
                }
                catch (Exception e) {
                    throw new ConversionException(an, e);
                }
                continue;
            }
            if (an.equals("supertype")) {
            	if (_Supertype != null) {
            		throw new DuplicateAttributeException(an);
            	}
            	_Supertype = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            throw new InvalidAttributeException(an);
        }
        {
        	ArrayList children = new ArrayList();
            // Children are gathered only while the next start tag is one of these three names. Any
            // other tag stops the loop and is then handled by the rest check or by takeEnd.
            while (
                    xs.atStart("element-ref") || 
                    xs.atStart("choice") || 
                    xs.atStart("sequence")) { 
                // The no-argument unmarshal lets the Unmarshaller choose the object to build from
                // the current start tag.
                children.add(u.unmarshal());
            }
            // Replaces the list made by the constructor, so any entries added earlier are
            // discarded.
            _Contents = PredicatedLists.createInvalidating(this, pred_Contents, children);
            {
            	// rest is only looked for after the children, so a choice after rest is not
            	// gathered and reaches takeEnd instead.
            	if (xs.atStart("rest")) { 
                    // Goes through the setter; the value is non-null here, so no invalidate()
                    // happens.
                    rest((XSRest) u.unmarshal(XSRest.class));
                }
            }
        }
        xs.takeEnd("content");
    }

    public static XSContent unmarshal(InputStream in)
    		throws UnmarshalException {
        return unmarshal(XMLScanner.open(in));
    }

    public static XSContent unmarshal(XMLScanner xs)
    		throws UnmarshalException {
        return unmarshal(xs, newDispatcher());
    }

    public static XSContent unmarshal(XMLScanner xs, Dispatcher d)
    		throws UnmarshalException {
        return (XSContent) d.unmarshal(xs, XSContent.class);
    }

    public static Dispatcher newDispatcher()
    {
        return XJS.newDispatcher();
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof XSContent))
        {
            return false;
        }
        XSContent that = (XSContent)obj;
        if (_Property != null) {
            if (that._Property == null)
            {
                return false;
            }
            if (!_Property.equals(that._Property))
            {
                return false;
            }
        } else
        if (that._Property != null)
        {
            return false;
        }
        if (_Collection != null) {
            if (that._Collection == null)
            {
                return false;
            }
            if (!_Collection.equals(that._Collection))
            {
                return false;
            }
        } else
        if (that._Collection != null)
        {
            return false;
        }
        if (_Supertype != null) {
            if (that._Supertype == null)
            {
                return false;
            }
            if (!_Supertype.equals(that._Supertype))
            {
                return false;
            }
        } else
        if (that._Supertype != null)
        {
            return false;
        }
        // Compares children in order using their own equals methods.
        if (_Contents != null) {
            if (that._Contents == null)
            {
                return false;
            }
            if (!_Contents.equals(that._Contents))
            {
                return false;
            }
        } else
        if (that._Contents != null)
        {
            return false;
        }
        if (_Rest != null) {
            if (that._Rest == null)
            {
                return false;
            }
            if (!_Rest.equals(that._Rest))
            {
                return false;
            }
        } else
        if (that._Rest != null)
        {
            return false;
        }
        return true;
    }

    /**
     * Each of the five fields is preceded by a multiply by 127. A fresh XSContent has only an
     * empty list, whose hash code is 1 under the List contract, so the result is 1*127 = 127.
     */
    public int hashCode()
    {
        int h = 0;
        h *= 127;
        if (_Property != null)
        {
            h += _Property.hashCode();
        }
        h *= 127;
        if (_Collection != null)
        {
            h += _Collection.hashCode();
        }
        h *= 127;
        if (_Supertype != null)
        {
            h += _Supertype.hashCode();
        }
        h *= 127;
        if (_Contents != null)
        {
            h += _Contents.hashCode();
        }
        h *= 127;
        if (_Rest != null)
        {
            h += _Rest.hashCode();
        }
        return h;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<<content");
        if (_Property != null)
        {
            sb.append(" property=");
            sb.append(_Property.toString());
        }
        if (_Collection != null)
        {
            sb.append(" collection=");
            sb.append(_Collection.toString());
        }
        if (_Supertype != null)
        {
            sb.append(" supertype=");
            sb.append(_Supertype.toString());
        }
        if (_Contents != null)
        {
            // The contents list is labelled "content=" in the output.
            sb.append(" content=");
            sb.append(_Contents.toString());
        }
        if (_Rest != null)
        {
            sb.append(" rest=");
            sb.append(_Rest.toString());
        }
        sb.append(">>");
        return sb.toString();
    }
}
