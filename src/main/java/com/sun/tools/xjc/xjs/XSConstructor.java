/*
 * Binds a "constructor" element whose single attribute, properties, is a tokenized list of
 * Strings. The list is either null or wrapped by PredicatedLists.createInvalidating with
 * pred_Properties, which throws InvalidContentObjectException for any non-String entry. unmarshal
 * splits the attribute into tokens, marshal writes each token back under one attribute name, and
 * validateThis requires a non-empty list. equals, hashCode and toString depend only on this list.
 */
package com.sun.tools.xjc.xjs;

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

public class XSConstructor extends MarshallableObject implements Element, XSInternalDecl
{
    /**
     * A null list means the attribute is absent, and it is kept distinct from an empty list by
     * equals and marshal.
     */
    private List _Properties;

    public List properties() {
        return _Properties;
    }

    /**
     * Replaces any current list with a new empty guarded list, so earlier entries are dropped.
     */
    public void emptyProperties() {
        _Properties = PredicatedLists.createInvalidating(this, pred_Properties, new ArrayList());
    }

    /**
     * Marks the attribute as absent, so marshal will skip it.
     */
    public void deleteProperties() {
        _Properties = null;
    }

    /**
     * Shared by every guarded list this object creates, so each add is type-checked against
     * String.
     */
    private PredicatedLists.Predicate pred_Properties = new PredicatedLists.Predicate() {

        public void check(Object o)
        {
        	if (!(o instanceof String)) {
                throw new InvalidContentObjectException(o, String.class);
            }
        }

    }
;

    public XSConstructor() {
        _Properties = null;
    }

    /**
     * The update clause adds x after the body, so the guarded list is created on the first
     * element. An empty input leaves _Properties null, and a non-String entry throws part-way
     * through the copy. For example, ["a", "b"] gives the guarded list [a, b].
     */
    public XSConstructor(List properties) {
        _Properties = null;
        Object x;
        for(Iterator itr = properties.iterator(); itr.hasNext(); _Properties.add(x)) {
            x = itr.next();
            if (_Properties == null) {
                emptyProperties();
            }
        }

    }

    public void validateThis()
    		throws LocalValidationException {
    	// Rejects both the absent (null) list and the empty list.
    	if ((_Properties == null) || _Properties.isEmpty()) {
            throw new MissingAttributeException("properties");
        }
    }

    public void validate(Validator v)
    		throws StructureValidationException {
    }

    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start("constructor");
        {
        	List al = _Properties;
            // When the list is null nothing is written; otherwise the name is written once and
            // each entry is written as a separate token.
            if (al != null) {
                w.attributeName("properties");
            	Iterator itr = al.iterator();
            	while (itr.hasNext()) {
                	String item = (String)itr.next();
                    w.attributeValueToken(item);
                }
            }
        }
        w.end("constructor");
    }

    public void unmarshal(Unmarshaller u)
    		throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();

        xs.takeStart("constructor");
        while (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            if (an.equals("properties")) {
            	// Requires the list to still be null, as it is after the no-argument constructor,
            	// otherwise the attribute counts as a duplicate.
            	if (_Properties != null) {
            		throw new DuplicateAttributeException(an);
            	}
            	{
            		ArrayList tokens = new ArrayList();
            		// Takes tokens until none remain; the collected list is then passed to
            		// createInvalidating.
            		for (xs.tokenizeAttributeValue(); xs.atAttributeValueToken(); tokens.add(xs.takeAttributeValueToken())) {
                    }
            		_Properties = PredicatedLists.createInvalidating(this, pred_Properties, tokens);
            	}
                continue;
            }
            // Any attribute other than properties is rejected.
            throw new InvalidAttributeException(an);
        }
        // No child content is read, so the closing tag must follow the attributes.
        xs.takeEnd("constructor");
    }

    public static XSConstructor unmarshal(InputStream in)
    		throws UnmarshalException {
        return unmarshal(XMLScanner.open(in));

    }

    public static XSConstructor unmarshal(XMLScanner xs)
    		throws UnmarshalException {
        return unmarshal(xs, newDispatcher());
    }

    public static XSConstructor unmarshal(XMLScanner xs, Dispatcher d)
    		throws UnmarshalException {
        return (XSConstructor) d.unmarshal(xs, XSConstructor.class);
    }

    public static Dispatcher newDispatcher()
    {
        return XJS.newDispatcher();
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof XSConstructor))
        {
            return false;
        }
        XSConstructor that = (XSConstructor)o;
        if (_Properties != null) {
            if (that._Properties == null)
            {
                return false;
            }
            // List equality is order-sensitive, so [a, b] and [b, a] differ.
            if (!_Properties.equals(that._Properties))
            {
                return false;
            }
        } else
        if (that._Properties != null)
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        // With one field the result is just the list's hash code, or 0 when the list is null.
        int h = 0;
        h *= 127;
        if (_Properties != null)
        {
            h += _Properties.hashCode();
        }
        return h;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<<constructor");
        if (_Properties != null)
        {
            sb.append(" properties=");
            sb.append(_Properties.toString());
        }
        sb.append(">>");
        return sb.toString();
    }
}
