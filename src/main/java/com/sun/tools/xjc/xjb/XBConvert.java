/*
 * Models a convert element that pairs a required name attribute with one required child
 * expression, and converts it to and from XML. unmarshal reads the name and then any child element
 * through the unmarshaller. marshal writes the name and the child. validateThis requires both
 * fields, and validate descends into the child. equals, hashCode and toString compare or print the
 * same two fields.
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
import javax.xml.bind.MissingContentException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * <<convert
 *		name="IDENTIFIER"
 *		content:XBExpr
 *	>>
 */
public class
XBConvert
	extends MarshallableObject
	implements Element, XBBindExpr
{
	private String _Name;
	/**
	 * Child expression; any XBExpr implementation may be stored here.
	 */
	private XBExpr _Content;

	public 
	XBConvert()
	{
		super();
	}

	public 
	XBConvert(String _Name)
	{
		// The content stays null, so validateThis fails until content is set.
		name(_Name);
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
		if (_Name == null) {
			invalidate();
		}
	}

	public 
	XBExpr 
	content()
	{
		return _Content;
	}

	public 
	void 
	content(XBExpr _Content)
	{
		this._Content = _Content;
		if (_Content == null) {
			invalidate();
		}
	}

	public 
	void 
	validateThis()
		throws LocalValidationException
	{
		// Name is checked before content, so an empty object reports the missing name first.
		if (_Name == null) {
			throw new MissingAttributeException("name");
		}
		if (_Content == null) {
			throw new MissingContentException("content");
		}
	}

	public 
	void 
	validate(Validator $v)
		throws StructureValidationException
	{
		// Descends into the child; the cast assumes the expression is a ValidatableObject.
		$v.validate((ValidatableObject) _Content);
	}

	public 
	void 
	marshal(Marshaller $m)
		throws IOException
	{
		XMLWriter $w = $m.writer();

		$w.start("convert");
		// Both name and content must be non-null here, as validateThis requires.
		$w.attribute("name", _Name.toString());
        $m.marshal((MarshallableObject) content());
		$w.end("convert");
	}

	public 
	void 
	unmarshal(Unmarshaller $u)
		throws UnmarshalException
	{
		XMLScanner $s = $u.scanner();
		$u.validator();

		$s.takeStart("convert");
		while ($s.atAttribute()) {
			String $an = $s.takeAttributeName();

			if ($an.equals("name")) {
				if (_Name != null) {
					throw new DuplicateAttributeException($an);
				}
				// Whitespace in the name value is kept as written, and any attribute other than
				// name is rejected.
				_Name = $s.takeAttributeValue(XMLScanner.WS_PRESERVE);
			} else {
				throw new InvalidAttributeException($an);
			}
		}
		if ($s.atStart()) {
			// No expected class is passed. The result is cast to XBExpr, so any other object fails
			// with ClassCastException. Only one child is read before the closing tag.
			_Content = (XBExpr) $u.unmarshal();
		}
		$s.takeEnd("convert");
	}

	public static XBConvert unmarshal(InputStream in)
		throws UnmarshalException
	{
		return unmarshal(XMLScanner.open(in));
	}

	public static XBConvert unmarshal(XMLScanner s)
		throws UnmarshalException
	{
		return unmarshal(s, newDispatcher());
	}

	public static XBConvert unmarshal(XMLScanner s, Dispatcher d)
		throws UnmarshalException
	{
		return (XBConvert) d.unmarshal(s, XBConvert.class);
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
		if (!(obj instanceof XBConvert)) {
			return false;
		}
		XBConvert tst = (XBConvert) obj;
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
		if (_Content != null) {
			if (tst._Content != null) {
				if (!_Content.equals(tst._Content)) {
					return false;
				}
			} else {
				return false;
			}
		} else if (tst._Content != null) {
			return false;
		}
		return true;
	}

	public int 
	hashCode()
	{
		int result = 0;
		// For name hash n and content hash c, the result is 127*n + c.
		result = 127 * result + ((_Name != null) ? _Name.hashCode() : 0);
		result = 127 * result + ((_Content != null) ? _Content.hashCode() : 0);
		return result;
	}

	public String 
	toString()
	{
		StringBuffer result = new StringBuffer();

		result.append("<<convert");
		if (_Name != null) {
			result.append(" name="); result.append(_Name.toString());
		}
		if (_Content != null) {
			result.append(" content="); result.append(_Content.toString());
		}
		result.append(">>");
		return result.toString();
	}

}
