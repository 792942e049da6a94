/*
 * Models a conversion declaration with a required name and optional type, parse and print strings,
 * and converts it to and from XML attributes. Each attribute maps to one String field. The
 * setters, marshal, unmarshal, equals, hashCode and toString all walk the four fields in the same
 * order. The static unmarshal overloads open a scanner and obtain a dispatcher, which runs the
 * instance unmarshal. validateThis then insists only on the name.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;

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
 * <<conversion
 *		name="IDENTIFIER"
 *		[type="IDENTIFIER"]
 *		[parse="STRING"]
 *		[print="STRING"]
 *	>>
 */
public class
XBConversion
	extends MarshallableObject
	implements Element, XBDecl
{
	/**
	 * Required: validateThis throws MissingAttributeException when it is null, and marshal writes
	 * it unconditionally.
	 */
	private String _Name;
	/**
	 * Optional, as are the parse and print fields; a null value is not written by marshal or
	 * toString.
	 */
	private String _Type;
	private String _Parse;
	private String _Print;

	public 
	XBConversion()
	{
	}

	public 
	XBConversion(String _Name)
	{
		name(_Name);
	}

	public 
	XBConversion(String _Name, String _Type, String _Parse, String _Print)
	{
		// Goes through the setters, so passing null for any argument calls invalidate.
		name(_Name);
		type(_Type);
		parse(_Parse);
		print(_Print);
	}

	public 
	String 
	name()
	{
		return _Name;
	}

	public 
	void 
	name(String _Name)
	{
		this._Name = _Name;
		// Only a null name calls invalidate; the other three setters follow the same rule.
		if (_Name == null) {
			invalidate();
		}
	}

	public 
	String 
	type()
	{
		return _Type;
	}

	public 
	void 
	type(String _Type)
	{
		this._Type = _Type;
		if (_Type == null) {
			invalidate();
		}
	}

	public 
	String 
	parse()
	{
		return _Parse;
	}

	public 
	void 
	parse(String _Parse)
	{
		this._Parse = _Parse;
		if (_Parse == null) {
			invalidate();
		}
	}

	public 
	String 
	print()
	{
		return _Print;
	}

	public 
	void 
	print(String _Print)
	{
		this._Print = _Print;
		if (_Print == null) {
			invalidate();
		}
	}

	public 
	void 
	validateThis()
		throws LocalValidationException
	{
		if (_Name == null) {
			throw new MissingAttributeException("name");
		}
	}

	/**
	 * There are no child objects, so there is nothing further to validate.
	 */
	public 
	void 
	validate(Validator $v)
		throws StructureValidationException
	{
	}

	public 
	void 
	marshal(Marshaller $m)
		throws IOException
	{
		XMLWriter $w = $m.writer();

		$w.start("conversion");
		// Precondition: name must be non-null here, the same rule that validateThis enforces.
		$w.attribute("name", _Name.toString());
		if (_Type != null) {
			$w.attribute("type", _Type.toString());
		}
		if (_Parse != null) {
			$w.attribute("parse", _Parse.toString());
		}
		if (_Print != null) {
			$w.attribute("print", _Print.toString());
		}
		$w.end("conversion");
	}

	public 
	void 
	unmarshal(Unmarshaller $u)
		throws UnmarshalException
	{
		XMLScanner $s = $u.scanner();
		$u.validator();

		$s.takeStart("conversion");
		while ($s.atAttribute()) {
			String $an = $s.takeAttributeName();

			// Each known attribute may appear once. A field that is already non-null, including
			// one set before unmarshal, triggers DuplicateAttributeException.
			if ($an.equals("name")) {
				if (_Name != null) {
					throw new DuplicateAttributeException($an);
				}
				// Whitespace in the value is preserved as written, as it is for the other three
				// attributes.
				_Name = $s.takeAttributeValue(XMLScanner.WS_PRESERVE);
			} else if ($an.equals("type")) {
				if (_Type != null) {
					throw new DuplicateAttributeException($an);
				}
				_Type = $s.takeAttributeValue(XMLScanner.WS_PRESERVE);
			} else if ($an.equals("parse")) {
				if (_Parse != null) {
					throw new DuplicateAttributeException($an);
				}
				_Parse = $s.takeAttributeValue(XMLScanner.WS_PRESERVE);
			} else if ($an.equals("print")) {
				if (_Print != null) {
					throw new DuplicateAttributeException($an);
				}
				_Print = $s.takeAttributeValue(XMLScanner.WS_PRESERVE);
			} else {
				// Unknown attribute names are rejected rather than ignored.
				throw new InvalidAttributeException($an);
			}
		}
		// The element has attributes only, so the closing tag must follow them.
		$s.takeEnd("conversion");
	}

	public static XBConversion unmarshal(InputStream in)
		throws UnmarshalException
	{
		return unmarshal(XMLScanner.open(in));
	}

	public static XBConversion unmarshal(XMLScanner s)
		throws UnmarshalException
	{
		return unmarshal(s, newDispatcher());
	}

	public static XBConversion unmarshal(XMLScanner s, Dispatcher d)
		throws UnmarshalException
	{
		return (XBConversion) d.unmarshal(s, XBConversion.class);
	}

	public static Dispatcher newDispatcher()
	{
		return XJB.newDispatcher();
	}

	public boolean 
	equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof XBConversion)) {
			return false;
		}
		XBConversion tst = (XBConversion) obj;
		// Fields are compared pairwise, with null equal only to null. For example, two objects
		// with name "x" and no type, parse or print are equal.
		if (_Name != null) {
			if (tst._Name != null) {
				if (!_Name.equals(tst._Name)) {
					return false;
				}
			} else {
				return false;
			}
		} else if (tst._Name != null) {
			return false;
		}
		if (_Type != null) {
			if (tst._Type != null) {
				if (!_Type.equals(tst._Type)) {
					return false;
				}
			} else {
				return false;
			}
		} else if (tst._Type != null) {
			return false;
		}
		if (_Parse != null) {
			if (tst._Parse != null) {
				if (!_Parse.equals(tst._Parse)) {
					return false;
				}
			} else {
				return false;
			}
		} else if (tst._Parse != null) {
			return false;
		}
		if (_Print != null) {
			if (tst._Print != null) {
				if (!_Print.equals(tst._Print)) {
					return false;
				}
			} else {
				return false;
			}
		} else if (tst._Print != null) {
			return false;
		}
		return true;
	}

	public int 
	hashCode()
	{
		int result = 0;
		// With name hash n and the other fields null, the result is 127*127*127*n, because each
		// later step multiplies by 127 and adds 0. Int overflow wraps around.
		result = 127 * result + ((_Name != null) ? _Name.hashCode() : 0);
		result = 127 * result + ((_Type != null) ? _Type.hashCode() : 0);
		result = 127 * result + ((_Parse != null) ? _Parse.hashCode() : 0);
		result = 127 * result + ((_Print != null) ? _Print.hashCode() : 0);
		return result;
	}

	public String 
	toString()
	{
		StringBuffer result = new StringBuffer();

		result.append("<<conversion");
		if (_Name != null) {
			// Absent fields are left out, so name "x" with print "p" gives <<conversion name=x
			// print=p>>.
			result.append(" name="); result.append(String.valueOf(_Name));
		}
		if (_Type != null) {
			result.append(" type="); result.append(String.valueOf(_Type));
		}
		if (_Parse != null) {
			result.append(" parse="); result.append(String.valueOf(_Parse));
		}
		if (_Print != null) {
			result.append(" print="); result.append(String.valueOf(_Print));
		}
		result.append(">>");
		return result.toString();
	}

}
