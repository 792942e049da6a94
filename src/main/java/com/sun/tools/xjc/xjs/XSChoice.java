/*
 * Binds a "choice" element with three optional attributes (property, collection and supertype) to
 * a Java object. Unmarshal reads the attributes into the fields, and marshal writes the non-null
 * fields back. The setters store their value and call invalidate() only when given null.
 * validateThis requires only property, and validate does nothing. The static unmarshal overloads
 * chain from an InputStream to an XMLScanner to a dispatcher from XJS.newDispatcher(), which
 * builds the instance. equals, hashCode and toString all work over the same three fields and allow
 * nulls.
 */
package com.sun.tools.xjc.xjs;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XSChoice extends MarshallableObject implements Element, XSContentDecl
{
    private String _Property;
    /**
     * When filled by unmarshal, this holds one of the XSCollection constants, because parse
     * returns only ARRAY or LIST.
     */
    private XSCollection _Collection;
    private String _Supertype;

    public String property() {
        return _Property;
    }

    /**
     * A null value clears the attribute and triggers invalidate(); a non-null value is stored
     * without invalidating.
     */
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

    public XSChoice() {
    }

    /**
     * Goes through the setter, so passing null here also calls invalidate().
     */
    public XSChoice(String property) {
        this.property(property);
    }

    /**
     * Only property is mandatory; collection and supertype may stay null and still pass.
     */
    public void validateThis() throws LocalValidationException {
		if (_Property == null) {
			throw new MissingAttributeException("property");
		}
    }

    public void validate(Validator v)
    		throws StructureValidationException {
    }

    /**
     * Attributes are written in a fixed order (property, collection, supertype) and null fields
     * are skipped. The collection is written via toString, which yields "array" or "list", the
     * same text parse accepts, so the value survives a round trip.
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start("choice");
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
        w.end("choice");
    }

    /**
     * Accepts the attributes in any order until none remain. Each field must still be null when
     * its attribute arrives, so this expects a fresh object: an already-set field makes its
     * attribute fail with DuplicateAttributeException.
     */
    public void unmarshal(Unmarshaller u)
    		throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();

        xs.takeStart("choice");
        while (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            if (an.equals("property")) {
            	if (_Property != null) {
            		throw new DuplicateAttributeException(an);
            	}
            	// The attribute text is kept exactly, with whitespace preserved.
            	_Property = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if (an.equals("collection")) {
            	if (_Collection != null) {
            		throw new DuplicateAttributeException(an);
            	}
            	// Any failure from parse, such as the value "set", is rethrown as a
            	// ConversionException that names the attribute.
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
            // Any attribute other than the three known ones is rejected.
            throw new InvalidAttributeException(an);
        }
        // No child content is read, so the closing "choice" tag must come right after the
        // attributes.
        xs.takeEnd("choice");
    }

    public static XSChoice unmarshal(InputStream in)
    		throws UnmarshalException {
        return unmarshal(XMLScanner.open(in));
    }

    public static XSChoice unmarshal(XMLScanner xs)
    		throws UnmarshalException {
        return unmarshal(xs, newDispatcher());
    }

    /**
     * The dispatcher decides how the element is built, and its result is cast to XSChoice.
     */
    public static XSChoice unmarshal(XMLScanner xs, Dispatcher d)
    		throws UnmarshalException {
        return (XSChoice) d.unmarshal(xs, XSChoice.class);
    }

    public static Dispatcher newDispatcher()
    {
        return XJS.newDispatcher();
    }

    /**
     * A field matches when both sides are null or both are non-null and equal; all three fields
     * must match.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof XSChoice))
            return false;
        XSChoice that = (XSChoice) obj;
        if (this._Property != null) {
            if (that._Property == null)
                return false;
            if (!this._Property.equals(that._Property))
                return false;
        } else
        if (that._Property != null)
            return false;
        if (this._Collection != null) {
            if (that._Collection == null)
                return false;
            if (!this._Collection.equals(that._Collection))
                return false;
        } else
        if (that._Collection != null)
            return false;
        if (this._Supertype != null) {
            if (that._Supertype == null)
                return false;
            if (!this._Supertype.equals(that._Supertype))
                return false;
        } else
        if (that._Supertype != null)
            return false;
        return true;
    }

    /**
     * Multiplies by 127 before adding each field, and a null field adds 0. With only property "p"
     * set, the result is "p".hashCode()*127*127. Overflow wraps silently.
     */
    public int hashCode()
    {
        int h = 0;
        h *= 127;
        if (this._Property != null)
            h += this._Property.hashCode();
        h *= 127;
        if (this._Collection != null)
            h += this._Collection.hashCode();
        h *= 127;
        if (this._Supertype != null)
            h += this._Supertype.hashCode();
        return h;
    }

    /**
     * With property "x" and collection LIST, this gives "<<choice property=x collection=list>>".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<<choice");
        if (_Property != null) {
            sb.append(" property=");
            sb.append(_Property.toString());
        }
        if (_Collection != null) {
            sb.append(" collection=");
            sb.append(_Collection.toString());
        }
        if (_Supertype != null) {
            sb.append(" supertype=");
            sb.append(_Supertype.toString());
        }
        sb.append(">>");
        return sb.toString();
    }
}
