/*
 * Models an attribute element: a required name plus an optional type, list of enumeration values,
 * default kind and default value, each held in a field that stays null when absent. unmarshal
 * fills the fields from the XML attributes, and marshal writes back only the non-null ones.
 * equals, hashCode and toString all use the same five fields. type() and _default() substitute
 * CDATA and DEFAULTED when unset, and defaultedType and defaultedDefault report whether that
 * substitution happened. The nested Type and Default classes are closed enumerations whose parse
 * methods map the XML spelling to shared constants.
 */
package com.sun.tools.xjc.dtdx;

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
import javax.xml.bind.InvalidEnumerationValueException;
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
 * a concrete class to represent attribute element
 */
public class DXAttribute
    extends MarshallableObject
    implements Element
{

    // Constructors
    public DXAttribute() {
        super();
    }

    /**
     * Sets only the name; the other fields stay null and take their defaults when read.
     */
    public DXAttribute(final String name) {
        super();
        name(name);
    }

    public String name() {
        return _Name;
    }

    /**
     * Passing null clears the name, which validateThis then reports as a missing name attribute.
     */
    public void name(String _name) {
        _Name = _name;
        if (_Name == null) {
            invalidate();
        }
    }

    /**
     * Returns CDATA when no type was set, as after reading <attribute name='x'/>. The field itself
     * stays null, so marshal writes no type attribute and a round trip keeps it absent.
     */
    public Type type() {
        return (_Type == null) ? DEFAULTED_TYPE:_Type;
    }

    public void type(Type _type) {
        _Type = _type;
        if (_Type == null) {
            invalidate();
        }
    }

    /**
     * True means type() is reporting the CDATA substitute rather than a stored value.
     */
    public boolean defaultedType() {
        return (_Type == null);
    }

    /**
     * Null, the initial state, means there is no enum-values attribute, while an empty list
     * marshals as enum-values with an empty value.
     */
    public List enumValues() {
        return _EnumValues;
    }

    public void emptyEnumValues() {
        _EnumValues = PredicatedLists.createInvalidating(this, pred_EnumValues, new ArrayList());
    }

    public void deleteEnumValues() {
        _EnumValues = null;
        invalidate();
    }

    /**
     * Returns DEFAULTED when unset, with the field left null exactly as type() does for the type.
     */
    public Default _default() {
        return (_Default == null) ? DEFAULTED_DEFAULT:_Default;
    }

    public void _default(Default _default) {
        _Default = _default;
        if (_Default == null) {
            invalidate();
        }
    }

    public boolean defaultedDefault() {
        return (_Default == null);
    }

    public String defaultValue() {
        return _DefaultValue;
    }

    public void defaultValue(String _defaultValue) {
        _DefaultValue = _defaultValue;
        if (_DefaultValue == null) {
            invalidate();
        }
    }

    /**
     * Only the name is required; every other field is optional.
     */
    public void validateThis()
        throws LocalValidationException
    {
        if (_Name == null) {
            throw new MissingAttributeException("name");
        }
    }

    /**
     * There are no child objects to descend into, so structural validation has nothing to do.
     */
    public void validate(Validator v)
        throws StructureValidationException
    {
    }

    /**
     * Writes attributes in a fixed order: name, then any explicitly set type, enum-values, default
     * and default-value. Unset optional fields are left out rather than written with their
     * defaulted values.
     */
    public void marshal(Marshaller m)
        throws java.io.IOException
    {
        XMLWriter w = m.writer();
        w.start("attribute");
        // Marshal the attributes
        w.attribute("name", _Name.toString());
        if (_Type != null) {
            w.attribute("type", _Type.toString());
        }
        // Joins the values with single spaces, so ["a", "b", "c"] becomes "a b c", and an empty
        // list yields an empty value.
        if (_EnumValues != null) {
            Iterator i;
            String white;
            white = "";
            i = _EnumValues.iterator();
            boolean first = true;
            while (i.hasNext()) {
                if (first) {
                    white = ((String) i.next()).toString();
                    first = false;
                } else {
                    white = (white + " ")+((String) i.next()).toString();
                }
            }
            w.attribute("enum-values", white);
        }
        if (_Default != null) {
            w.attribute("default", _Default.toString());
        }
        if (_DefaultValue != null) {
            w.attribute("default-value", _DefaultValue.toString());
        }

        w.end("attribute");
    }

    /**
     * Accepts the attributes in any order. Each recognised one may appear once, detected by its
     * field already being non-null, which holds for a fresh instance. An unknown name throws
     * InvalidAttributeException, and no content is accepted before the end tag.
     */
    public void unmarshal(Unmarshaller u)
        throws UnmarshalException
    {
        XMLScanner xs = u.scanner();
        u.validator();
        xs.takeStart("attribute");
        // unwrapping white space separated attributes
        // unpack the attributes
        while (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            if (an.equals("name")) {
                if (_Name != null) {
                    throw new DuplicateAttributeException(an);
                }
                _Name = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if (an.equals("type")) {
                if (_Type != null) {
                    throw new DuplicateAttributeException(an);
                }
                // A value outside the Type spellings, say "string", makes Type.parse throw
                // InvalidEnumerationValueException, which is rethrown as a ConversionException
                // naming the type attribute.
                try {
                    _Type = Type.parse(xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
                } catch (Exception ex) {
                    throw new ConversionException(an, ex);
                }
                continue;
            }
            if (an.equals("enum-values")) {
                if (_EnumValues != null) {
                    throw new DuplicateAttributeException(an);
                }
                {
                    // The value is read token by token through the scanner, and each token becomes
                    // one String entry of the new list.
                    ArrayList _EnumValues_whiteSpace_unmarshalling = new ArrayList();
                    xs.tokenizeAttributeValue();
                    while (xs.atAttributeValueToken()) {
                        _EnumValues_whiteSpace_unmarshalling.add(xs.takeAttributeValueToken());
                    }
                    _EnumValues = PredicatedLists.createInvalidating(this, pred_EnumValues, _EnumValues_whiteSpace_unmarshalling);
                }
                continue;
            }
            if (an.equals("default")) {
                if (_Default != null) {
                    throw new DuplicateAttributeException(an);
                }
                try {
                    _Default = Default.parse(xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
                } catch (Exception ex) {
                    throw new ConversionException(an, ex);
                }
                continue;
            }
            // Reached only when the name matched none of the earlier branches, so any name other
            // than default-value is rejected here.
            if (!an.equals("default-value")) {
                throw new InvalidAttributeException(an);
            }
            if (_DefaultValue != null) {
                throw new DuplicateAttributeException(an);
            }
            _DefaultValue = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
        }
        xs.takeEnd("attribute");
    }

    public static DXAttribute unmarshal(InputStream in)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(in));
    }

    public static DXAttribute unmarshal(XMLScanner xs)
        throws UnmarshalException
    {
        return unmarshal(xs, newDispatcher());
    }

    public static DXAttribute unmarshal(XMLScanner xs, Dispatcher d)
        throws UnmarshalException
    {
        return (DXAttribute)
              d.unmarshal(xs, DXAttribute.class);
    }


    /**
     * Uses the DTDX dispatcher rather than duplicate this same logic.
     */
    public static Dispatcher newDispatcher() {
        return DTDX.newDispatcher();
    }

    /**
     * Fields are compared pairwise: two nulls match, a null and a non-null never do, and otherwise
     * equals decides; Type and Default values compare by identity.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DXAttribute)) {
            return false;
        }
        DXAttribute other = ((DXAttribute) obj);
        if (_Name != null) {
            if (other._Name == null) {
                return false;
            }
            if (!_Name.equals(other._Name)) {
                return false;
            }
        } else {
            if (other._Name != null) {
                return false;
            }
        }
        if (_Type != null) {
            if (other._Type == null) {
                return false;
            }
            if (!_Type.equals(other._Type)) {
                return false;
            }
        } else {
            if (other._Type != null) {
                return false;
            }
        }
        if (_EnumValues != null) {
            if (other._EnumValues == null) {
                return false;
            }
            if (!_EnumValues.equals(other._EnumValues)) {
                return false;
            }
        } else {
            if (other._EnumValues != null) {
                return false;
            }
        }
        if (_Default != null) {
            if (other._Default == null) {
                return false;
            }
            if (!_Default.equals(other._Default)) {
                return false;
            }
        } else {
            if (other._Default != null) {
                return false;
            }
        }
        if (_DefaultValue != null) {
            if (other._DefaultValue == null) {
                return false;
            }
            if (!_DefaultValue.equals(other._DefaultValue)) {
                return false;
            }
        } else {
            if (other._DefaultValue != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes (((name*127 + type)*127 + enum)*127 + default)*127 + value, counting null fields as
     * 0 and letting int overflow wrap. It uses the same fields as equals.
     */
    public int hashCode() {
        int hash = 0;
        hash += ((_Name!= null)?_Name.hashCode():0);
        hash *= 127;
        hash += ((_Type!= null)?_Type.hashCode():0);
        hash *= 127;
        hash += ((_EnumValues!= null)?_EnumValues.hashCode():0);
        hash *= 127;
        hash += ((_Default!= null)?_Default.hashCode():0);
        hash *= 127;
        hash += ((_DefaultValue!= null)?_DefaultValue.hashCode():0);
        return hash;
    }

    /**
     * Prints only the non-null fields, for example <<attribute name=x type=id>> when just the name
     * and type are set.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("<<attribute");
        if (_Name!= null) {
            buf.append(" name=");
            buf.append(_Name.toString());
        }
        if (_Type!= null) {
            buf.append(" type=");
            buf.append(_Type.toString());
        }
        if (_EnumValues!= null) {
            buf.append(" enum-values=");
            buf.append(_EnumValues.toString());
        }
        if (_Default!= null) {
            buf.append(" default=");
            buf.append(_Default.toString());
        }
        if (_DefaultValue!= null) {
            buf.append(" default-value=");
            buf.append(_DefaultValue.toString());
        }
        buf.append(">>");
        return buf.toString();
    }

    /**
     * Calling Type.parse first initializes the nested Type class, so its constants exist and this
     * field holds the very instance Type.CDATA.
     */
    private static final Type DEFAULTED_TYPE = Type.parse("cdata");
    private String _Name;
    private Type _Type;
    private List _EnumValues = null;
    private Default _Default;
    private String _DefaultValue;
    private PredicatedLists.Predicate pred_EnumValues = new PredicatedLists.Predicate() {
        public void check(Object o) {
            if (!(o instanceof String)) {
                throw new InvalidContentObjectException(o, String.class);
            }
        }
    }
    ;
    /**
     * Holds the same instance as Default.DEFAULTED, so the identity-based equals matches it.
     */
    private static final Default DEFAULTED_DEFAULT = Default.parse("defaulted");

    /**
     * Closed set of attribute types: because the constructor is private, the seven constants are
     * the only instances, which is what lets equals use identity.
     */
    public static final class Type {
        private Type(String s) {
            _Type = s;
        }

        /**
         * Matching is exact and case-sensitive, so "cdata" returns CDATA but "CDATA" throws
         * InvalidEnumerationValueException; a null argument fails with NullPointerException.
         */
        public static Type parse(String s) {
            if (s.equals("cdata")) {
                return CDATA;
            }
            if (s.equals("id")) {
                return ID;
            }
            if (s.equals("idref")) {
                return IDREF;
            }
            if (s.equals("idrefs")) {
                return IDREFS;
            }
            if (s.equals("nmtoken")) {
                return NMTOKEN;
            }
            if (s.equals("nmtokens")) {
                return NMTOKENS;
            }
            if (s.equals("enum")) {
                return ENUM;
            }
            throw new InvalidEnumerationValueException(s);
        }

        public String toString() {
            return _Type;
        }

        public int hashCode() {
            return _Type.hashCode();
        }

        public boolean equals(Object o) {
            return o == this;
        }

        public final static Type CDATA = new Type("cdata");
        public final static Type ID = new Type("id");
        public final static Type IDREF = new Type("idref");
        public final static Type IDREFS = new Type("idrefs");
        public final static Type NMTOKEN = new Type("nmtoken");
        public final static Type NMTOKENS = new Type("nmtokens");
        public final static Type ENUM = new Type("enum");
        private String _Type;
    }


    /**
     * Follows the same closed-enumeration pattern as Type, for the four default kinds.
     */
    public static final class Default {
        private Default(String s) {
            _Default = s;
        }

        /**
         * Matches exactly and case-sensitively as Type.parse does, throwing
         * InvalidEnumerationValueException for anything else.
         */
        public static Default parse(String s) {
            if (s.equals("required")) {
                return REQUIRED;
            }
            if (s.equals("implied")) {
                return IMPLIED;
            }
            if (s.equals("fixed")) {
                return FIXED;
            }
            if (s.equals("defaulted")) {
                return DEFAULTED;
            }
            throw new InvalidEnumerationValueException(s);
        }

        public String toString() {
            return _Default;
        }

        public int hashCode() {
            return _Default.hashCode();
        }

        public boolean equals(Object o) {
            return o == this;
        }

        public final static Default REQUIRED = new Default("required");
        public final static Default IMPLIED = new Default("implied");
        public final static Default FIXED = new Default("fixed");
        public final static Default DEFAULTED = new Default("defaulted");
        private String _Default;
    }

}
