/*
 * Binding object for an <attribute> element that holds only attributes: name, type, enum-values,
 * default and default-value. unmarshal reads them from an XMLScanner into fields, and marshal
 * writes the set fields back out. equals, hashCode and toString all work on the raw fields. An
 * unset type or default is reported by its getter as cdata or defaulted, but marshal never writes
 * these fallbacks. Setting a field to null calls invalidate, and validateThis reports a missing
 * name, which marshal needs because it dereferences _Name.
 */
package com.sun.tools.xjc.xjb;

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
 * <p><code>&lt;attribute&gt;</code></p>
 */

public class XBAttribute
    extends MarshallableObject
    implements Element, XBAttributeOrBindExpr, XBExpr
{

    /**
     * Type here is the nested XBAttribute.Type, so this is the shared CDATA constant that type()
     * returns when no type was set.
     */
    private static final Type DEFAULTED_TYPE = Type.parse("cdata");

    /**
     * The shared DEFAULTED constant, returned by _default() when no default was set.
     */
    private static final Default DEFAULTED_DEFAULT = Default.parse("defaulted");

    /**
     * Required; null means missing and fails validateThis.
     */
    private String	_Name;

    /**
     * Null means unset: type() then returns cdata, while marshal, equals and hashCode see the
     * null.
     */
    private Type	_Type;
    private Default	__Default;
    private String	_DefaultValue;

    public XBAttribute()
    {
    } //XBAttribute()

    /**
     * Goes through the setter, so a null name here also triggers invalidate.
     */
    public XBAttribute(String name) {
        name(name);
    } //XBAttribute()

    /** <p>Get the value of the <code>name</code> attribute.</p> */
    public String name() {
        return _Name;
    } //name()

    /**
     * Only a null value invalidates; a non-null value is stored without any check.
     */
    public void name(String newVal) {
        _Name = newVal;
        if (newVal == null) {
            invalidate();
        }
    } //name()

    /** <p>Get the value of the <code>type</code> attribute.</p> */
    public Type type() {
        return ((_Type != null) ? _Type : DEFAULTED_TYPE);
    } //type()

    public void type(Type newVal) {
        _Type = newVal;
        if (newVal == null) {
            invalidate();
        }
    } //type()

    /** <p>Test whether the <code>type</code> attribute is defaulted.</p> */
    public boolean defaultedType() {
        // True means type() is returning the cdata fallback, not a stored value.
        return (_Type == null);
    } //defaultedType()

    /** <p>Get the value of the <code>enum-values</code> attribute.</p> */
    public List enumValues() {
        // Null when absent; otherwise a list built by PredicatedLists.createInvalidating with
        // pred_EnumValues, either here or in unmarshal.
        return _EnumValues;
    } //enumValues()

    /** <p>Create an empty <code>enum-values</code> attribute.</p> */
    public void emptyEnumValues() {
        // Replaces any existing list, so earlier values are dropped.
        _EnumValues = PredicatedLists.createInvalidating(this, pred_EnumValues, new ArrayList());
    } //emptyEnumValues()

    /** <p>Delete the content of the <code>enum-values</code> attribute.</p> */
    public void deleteEnumValues() {
        // Null makes marshal omit enum-values entirely, unlike an empty list, which marshal still
        // writes, with an empty value.
        _EnumValues = null;
        invalidate();
    } //deleteEnumValues()

    /** <p>Get the value of the <code>default</code> attribute.</p> */
    public Default _default() {
        return ((__Default != null) ? __Default : DEFAULTED_DEFAULT);
    } //_default()

    public void _default(Default newVal) {
        __Default = newVal;
        if (newVal == null) {
            invalidate();
        }
    } //_default()

    /** <p>Test whether the <code>default</code> attribute is defaulted.</p> */
    public boolean defaultedDefault() {
        return (__Default == null);
    } //defaultedDefault()

    /** <p>Get the value of the <code>default-value</code> attribute.</p> */
    public String defaultValue() {
        return _DefaultValue;
    } //defaultValue()

    public void defaultValue(String newVal) {
        _DefaultValue = newVal;
        if (newVal == null) {
            invalidate();
        }
    } //defaultValue()

    /** <p>Encapsulate specific behavioral constraints on the content of the object (not including its descendents).</p> */
    public void validateThis() throws LocalValidationException {
        // Only the name is checked; every other attribute is optional.
        if (_Name == null) {
            throw new MissingAttributeException("name");
        }
    } //validateThis()

    /**
     * <p>Apply constraints all the way down a subtree rooted at the content.</p>
     */
    public void validate(Validator v) throws StructureValidationException {
    } //validate()

    /**
     * <p><code>&lt;attribute&gt;</code></p>
     */
    public void marshal(Marshaller out) throws java.io.IOException {
        XMLWriter w = out.writer();
        w.start("attribute");
        // Written unconditionally, so a null name throws NullPointerException here.
        w.attribute("name", _Name.toString());
        // Only fields that were set explicitly are written, so a fallback from type() or
        // _default() is never emitted.
        if (_Type != null) {
            w.attribute("type", _Type.toString());
        }
        if (_EnumValues != null) {
            Iterator i = _EnumValues.iterator();
            // Joins the values with single spaces; e.g. values a, b, c become "a b c", and an
            // empty list gives "".
            String attVal = "";
            if (i.hasNext()) {
                attVal = i.next().toString();
                while (i.hasNext()) {
                    attVal += (" " + i.next().toString());
                }
            }
            w.attribute("enum-values", attVal.toString());
        }
        if (__Default != null) {
            w.attribute("default", __Default.toString());
        }
        if (_DefaultValue != null) {
            w.attribute("default-value", _DefaultValue.toString());
        }
        w.end("attribute");
    } //marshal()

    /**
     * <p><code>&lt;attribute&gt;</code></p>
     */
    public void unmarshal(Unmarshaller un) throws UnmarshalException {
        XMLScanner scan = un.scanner();
        Validator v = un.validator();
        scan.takeStart("attribute");
        // Reads attributes in any order until the scanner is no longer at one. Each known name may
        // appear once, and any other name aborts with InvalidAttributeException.
        for(;;) {
            if (scan.atAttribute()) {
                String name = scan.takeAttributeName();
                if (name.equals("name")) {
                    // A non-null field is treated as a repeat of this attribute, so a second
                    // name="..." throws DuplicateAttributeException.
                    if (_Name != null) {
                        throw new DuplicateAttributeException(name);
                    }
                    _Name = scan.takeAttributeValue(XMLScanner.WS_PRESERVE);
                } else if (name.equals("type")) {
                    if (_Type != null) {
                        throw new DuplicateAttributeException(name);
                    }
                    // Any Exception from parsing, such as an unknown keyword rejected by
                    // Type.parse, is rethrown as ConversionException naming the attribute.
                    try {
                        _Type = Type.parse(scan.takeAttributeValue(XMLScanner.WS_PRESERVE));
                    } catch (Exception convEx) {
                        throw new ConversionException(name, convEx);
                    }
                } else if (name.equals("enum-values")) {
                    if (_EnumValues != null) {
                        throw new DuplicateAttributeException(name);
                    }
                    // Values are collected into a plain list first and only then wrapped with the
                    // String check.
                    ArrayList tmp = new ArrayList();
                    scan.tokenizeAttributeValue();
                    while (scan.atAttributeValueToken()) {
                        tmp.add(scan.takeAttributeValueToken());
                    }
                    _EnumValues = PredicatedLists.createInvalidating(this, pred_EnumValues, tmp);
                } else if (name.equals("default")) {
                    if (__Default != null) {
                        throw new DuplicateAttributeException(name);
                    }
                    try {
                        __Default = Default.parse(scan.takeAttributeValue(XMLScanner.WS_PRESERVE));
                    } catch (Exception convEx) {
                        throw new ConversionException(name, convEx);
                    }
                } else if (name.equals("default-value")) {
                    if (_DefaultValue != null) {
                        throw new DuplicateAttributeException(name);
                    }
                    _DefaultValue = scan.takeAttributeValue(XMLScanner.WS_PRESERVE);
                } else {
                    throw new InvalidAttributeException(name);
                } //if
            } else {
                break;
            } //if
        } //for
        // No child content is read: after the attributes, the element end is taken directly.
        scan.takeEnd("attribute");
    } //unmarshal()

    /**
     * Opens a scanner on the stream and passes it down the overloads below, which end at the
     * dispatcher.
     */
    public static XBAttribute unmarshal(java.io.InputStream in)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(in));
    } //unmarshal()

    public static XBAttribute unmarshal(XMLScanner scan)
        throws UnmarshalException
    {
        return unmarshal(scan, newDispatcher());
    } //unmarshal()

    /**
     * The dispatcher does the actual read; its result is cast, so it must produce an XBAttribute
     * for this class.
     */
    public static XBAttribute unmarshal(XMLScanner scan, Dispatcher dispatcher)
        throws UnmarshalException
    {
        return (XBAttribute)dispatcher.unmarshal(scan, XBAttribute.class);
    } //unmarshal()

    /**
     * The overloads that take no dispatcher get a new one from XJB on each call.
     */
    public static Dispatcher newDispatcher()
    {
        return XJB.newDispatcher();
    } //newDispatcher()

    /**
     * Compares stored fields, not getter results, so an unset type differs from an explicit cdata
     * even though type() returns cdata for both. Type and Default values come from parse as shared
     * constants, so the inherited identity equals is enough for them.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof XBAttribute))
            return false;
        XBAttribute oo = (XBAttribute) o;
        if (_Name != null) {
            if (oo._Name == null)
                return false;
            if (!_Name.equals(oo._Name))
                return false;
        } else if (oo._Name != null)
            return false;
        if (_Type != null) {
            if (oo._Type == null)
                return false;
            if (!_Type.equals(oo._Type))
                return false;
        } else if (oo._Type != null)
            return false;
        if (_EnumValues != null) {
            if (oo._EnumValues == null)
                return false;
            if (!_EnumValues.equals(oo._EnumValues))
                return false;
        } else if (oo._EnumValues != null)
            return false;
        if (__Default != null) {
            if (oo.__Default == null)
                return false;
            if (!__Default.equals(oo.__Default))
                return false;
        } else if (oo.__Default != null)
            return false;
        if (_DefaultValue != null) {
            if (oo._DefaultValue == null)
                return false;
            if (!_DefaultValue.equals(oo._DefaultValue))
                return false;
        } else if (oo._DefaultValue != null)
            return false;
        return true;
    } //equals()

    /** <p>Get the value as a string representation.</p> */
    public String toString() {
        // Shows only the fields that are set; e.g. name a with type cdata gives "<<attribute
        // name=a type=cdata>>".
        StringBuffer sb = new StringBuffer();
        sb.append("<<attribute");
        if (_Name != null) {
            sb.append(" name=");
            sb.append(_Name.toString());
        }
        if (_Type != null) {
            sb.append(" type=");
            sb.append(_Type.toString());
        }
        if (_EnumValues != null) {
            sb.append(" enum-values=");
            sb.append(_EnumValues.toString());
        }
        if (__Default != null) {
            sb.append(" default=");
            sb.append(__Default.toString());
        }
        if (_DefaultValue != null) {
            sb.append(" default-value=");
            sb.append(_DefaultValue.toString());
        }
        sb.append(">>");
        return sb.toString();
    } //toString()

    /** <p>Compute a hash code for this object.</p> */
    public int hashCode() {
        // Folds the five fields in order, multiplying by 127 between them and counting null as 0;
        // e.g. with only a name of hash h the result is h*127^4, and int overflow simply wraps. It
        // uses the same raw fields as equals, so equal objects hash alike.
        int hash = 0;
        if (_Name != null) {
            hash += _Name.hashCode();
        }
        hash *= 127;
        if (_Type != null) {
            hash += _Type.hashCode();
        }
        hash *= 127;
        if (_EnumValues != null) {
            hash += _EnumValues.hashCode();
        }
        hash *= 127;
        if (__Default != null) {
            hash += __Default.hashCode();
        }
        hash *= 127;
        if (_DefaultValue != null) {
            hash += _DefaultValue.hashCode();
        }
        return hash;
    } //hashCode()

    /**
     * <p><code>default</code> attribute values.</p>
     */
    public final static class Default {

	/**
	 * Shared constants; parse returns these exact instances, so they can be compared by identity.
	 */
	public final static Default REQUIRED  = new Default("required");
	public final static Default IMPLIED   = new Default("implied");
	public final static Default FIXED     = new Default("fixed");
	public final static Default DEFAULTED = new Default("defaulted");

	private String _Default;

	private Default(String v) { _Default = v; }

	/** <p>Parse value.</p> */
	public static Default parse(String v) {
	    // Exact, case-sensitive match; e.g. "Required" throws InvalidEnumerationValueException.
	    if (v.equals("required")) {
		return REQUIRED;
	    } else if (v.equals("implied")) {
		return IMPLIED;
	    } else if (v.equals("fixed")) {
		return FIXED;
	    } else if (v.equals("defaulted")) {
		return DEFAULTED;
	    } else {
		throw new InvalidEnumerationValueException(v);
	    }
	} //parse()

	/** <p>Convert value to a string representation.</p> */
	public String toString() {
	    return _Default;
	} //toString()
    } //Default

    /**
     * <p><code>type</code> attribute values.</p>
     */
    public final static class Type {

	/**
	 * Shared constants returned by parse; the default getter falls back to CDATA.
	 */
	public final static Type CDATA	  = new Type("cdata");
	public final static Type ID	  = new Type("id");
	public final static Type IDREF	  = new Type("idref");
	public final static Type IDREFS	  = new Type("idrefs");
	public final static Type NMTOKEN  = new Type("nmtoken");
	public final static Type NMTOKENS = new Type("nmtokens");
	public final static Type ENUM	  = new Type("enum");

	private String _Type;

	private Type(String v) { _Type = v; }

	/** <p>Parse value.</p> */
	public static Type parse(String v) {
	    // Exact, case-sensitive match on the lowercase keywords; e.g. "ID" throws
	    // InvalidEnumerationValueException, and unmarshal rewraps that as ConversionException.
	    if (v.equals("cdata")) {
		return CDATA;
	    } else if (v.equals("id")) {
		return ID;
	    } else if (v.equals("idref")) {
		return IDREF;
	    } else if (v.equals("idrefs")) {
		return IDREFS;
	    } else if (v.equals("nmtoken")) {
		return NMTOKEN;
	    } else if (v.equals("nmtokens")) {
		return NMTOKENS;
	    } else if (v.equals("enum")) {
		return ENUM;
	    } else {
		throw new InvalidEnumerationValueException(v);
	    }
	} //parse()

	/** <p>Convert value to a string representation.</p> */
	public String toString() {
	    return _Type;
	} //toString()
    } //Type 

    /**
     * Null until emptyEnumValues or unmarshal sets it; deleteEnumValues clears it again.
     */
    private List _EnumValues;
    /**
     * Check passed to every list this object builds: anything that isn't a String is rejected with
     * InvalidContentObjectException naming the expected class String.
     */
    private PredicatedLists.Predicate pred_EnumValues = new PredicatedLists.Predicate() {

	public void check(Object obj) {
	    if (!(obj instanceof String))
		{
		    throw new InvalidContentObjectException(obj, String.class);
		} //if
	} //check() 
    }; //new Predicate()

} //XBAttribute
