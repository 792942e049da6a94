/*
 * Binds an attribute declaration element with four optional XML attributes: name, convert,
 * property and collection. Name is the only one that validateThis() requires. unmarshal reads the
 * attributes in any order and turns collection into an XSCollection through XSCollection.parse,
 * and marshal writes an empty element with the fields that are set. The static unmarshal overloads
 * reuse XJS's dispatcher, so element names map to the same classes as when a whole schema file is
 * read. equals, hashCode and toString compare, hash and print the four fields, and a null field
 * counts as absent.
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

/**
 * JAXB attribute declaration.
 */
public class XSAttribute extends MarshallableObject implements Element, XSAttributeOrInternalDecl {

    /**
     * The name is required, while convert, property and collection may be left null.
     */
    private String _Name;
    private String _Convert;
    private String _Property;
    private XSCollection _Collection;
    
    public XSAttribute() {}

    public XSAttribute(String value0) {
        // Sets the name through the setter, so a null argument calls invalidate() just as
        // name(null) would.
        name(value0);
    }

    public String name() { return _Name; }

    public void name(String value) {
        _Name = value;
        if (value == null) invalidate();
    }

    public String convert() { return _Convert; }

    public void convert(String value) {
        _Convert = value;
        if (value == null) invalidate();
    }

    public String property() { return _Property; }

    public void property(String value) {
        _Property = value;
        if (value == null) invalidate();
    }

    public XSCollection collection() { return _Collection; }

    public void collection(XSCollection value) {
        _Collection = value;
        if (value == null) invalidate();
    }

    public void validateThis() throws LocalValidationException {
        if (_Name == null) throw new MissingAttributeException("name");
    }

    public void validate(Validator $validator) throws StructureValidationException {
    }

    public void marshal(Marshaller $marshaller)
        throws IOException
    {
        XMLWriter $writer = $marshaller.writer();
        // Writes an element with no children; each attribute is written only when its field is not
        // null.
        $writer.start("attribute");
        if (_Name != null)
            $writer.attribute("name", _Name.toString());
        if (_Convert != null)
            $writer.attribute("convert", _Convert.toString());
        if (_Property != null)
            $writer.attribute("property", _Property.toString());
        if (_Collection != null)
            $writer.attribute("collection", _Collection.toString());
        $writer.end("attribute");
    }

    public void unmarshal(Unmarshaller $unmarshaller)
        throws UnmarshalException
    {
        XMLScanner $scanner = $unmarshaller.scanner();
        Validator $validator = $unmarshaller.validator();
        $scanner.takeStart("attribute");
        // Attributes may appear in any order; a repeated name throws DuplicateAttributeException
        // and an unknown name throws InvalidAttributeException.
        while ($scanner.atAttribute()) {
            String $attrName = $scanner.takeAttributeName();
            if ($attrName.equals("name"))
            {
                if (_Name != null)
                    throw new DuplicateAttributeException($attrName);
                _Name = $scanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
            }
            else if ($attrName.equals("convert"))
            {
                if (_Convert != null)
                    throw new DuplicateAttributeException($attrName);
                _Convert = $scanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
            }
            else if ($attrName.equals("property"))
            {
                if (_Property != null)
                    throw new DuplicateAttributeException($attrName);
                _Property = $scanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
            }
            else if ($attrName.equals("collection"))
            {
                if (_Collection != null)
                    throw new DuplicateAttributeException($attrName);
                // Any exception thrown by XSCollection.parse is wrapped in ConversionException
                // along with the attribute name, so callers only see the unmarshal exception
                // types.
                try {
                    _Collection = XSCollection.parse($scanner.takeAttributeValue(XMLScanner.WS_PRESERVE));
                } catch (Exception $e) {
                    throw new ConversionException($attrName, $e);
                }
            }
            else
                throw new InvalidAttributeException($attrName);
        }
        // takeEnd is called straight after the attributes, so the element must have no child
        // elements.
        $scanner.takeEnd("attribute");
    }

    public static XSAttribute unmarshal(InputStream $in)
        throws UnmarshalException
    {
        // Opens a scanner over the stream and uses a new dispatcher to read a single attribute
        // element.
        return unmarshal(XMLScanner.open($in));
    }

    public static XSAttribute unmarshal(XMLScanner $scanner)
        throws UnmarshalException
    {
        return unmarshal($scanner, newDispatcher());
    }

    public static XSAttribute unmarshal(XMLScanner $scanner, Dispatcher $dispatcher)
        throws UnmarshalException
    {
        // The dispatcher is told that an XSAttribute is expected, and the result is cast to that
        // type.
        return (XSAttribute) $dispatcher.unmarshal($scanner, XSAttribute.class);
    }

    public static Dispatcher newDispatcher()
    {
        // Delegates to XJS so that this element is read with the same name-to-class map as a whole
        // schema file.
        return XJS.newDispatcher();
    }

    public boolean equals(Object $other)
    {
        // Compares the four fields in order; two null fields count as equal, while one null field
        // and one set field do not.
        if(this==$other)    return true;
        if(!($other instanceof XSAttribute))   return false;
        XSAttribute $cmp = (XSAttribute) $other;
        if (_Name != null) {
            if ($cmp._Name == null)
                return false;
            if (!_Name.equals($cmp._Name))
                return false;
        } else {
            if ($cmp._Name != null)
                return false;
        }
        if (_Convert != null) {
            if ($cmp._Convert == null)
                return false;
            if (!_Convert.equals($cmp._Convert))
                return false;
        } else {
            if ($cmp._Convert != null)
                return false;
        }
        if (_Property != null) {
            if ($cmp._Property == null)
                return false;
            if (!_Property.equals($cmp._Property))
                return false;
        } else {
            if ($cmp._Property != null)
                return false;
        }
        if (_Collection != null) {
            if ($cmp._Collection == null)
                return false;
            if (!_Collection.equals($cmp._Collection))
                return false;
        } else {
            if ($cmp._Collection != null)
                return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the four field hashes with multiplier 127; with only name set to hash h, the
        // result is h*127*127*127 = 2048383*h.
        int $result = 0;
        $result = (127 * $result) + ((_Name != null) ? _Name.hashCode() : 0);
        $result = (127 * $result) + ((_Convert != null) ? _Convert.hashCode() : 0);
        $result = (127 * $result) + ((_Property != null) ? _Property.hashCode() : 0);
        $result = (127 * $result) + ((_Collection != null) ? _Collection.hashCode() : 0);
        return $result;
    }

    public String toString() {
        // Fields that are null are left out; with only name set to id this gives "<<attribute
        // name=id>>".
        StringBuffer $result = new StringBuffer("<<attribute");
        if(_Name!=null) {
            $result.append(" name=");
            $result.append(_Name.toString());
        }
        if(_Convert!=null) {
            $result.append(" convert=");
            $result.append(_Convert.toString());
        }
        if(_Property!=null) {
            $result.append(" property=");
            $result.append(_Property.toString());
        }
        if(_Collection!=null) {
            $result.append(" collection=");
            $result.append(_Collection.toString());
        }
        $result.append(">>");
        return $result.toString();
    }
    
}
