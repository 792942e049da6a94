/*
 * Models a content element that wraps one XBContentExpr child and converts it to and from XML.
 * unmarshal reads the child through the unmarshaller, and marshal writes it back between the start
 * and end tags. Validation requires the child to be present and then validates the child in turn.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * <<content
 *		content:XBContentExpr
 *	>>
 */
public class
XBContent
	extends MarshallableObject
	implements Element, XBExpr
{
	/**
	 * Set through content(), both by callers and by unmarshal. It stays null until a child is read
	 * or assigned.
	 */
	private XBContentExpr _Content;

	public
	XBContent()
	{
		super();
	}

	public
	XBContentExpr
	content()
	{
		return _Content;
	}

	public
	void
	content(XBContentExpr _Content)
	{
		this._Content = _Content;
		if (_Content == null)
		{
			invalidate();
		}
	}

	public
	void
	validateThis()
		throws LocalValidationException
	{
		// Catches an element that was read with no child, since unmarshal leaves the field null in
		// that case.
		if (_Content == null)
		{
			throw new MissingContentException("content");
		}
	}

	public
	void
	validate(Validator $v)
		throws StructureValidationException
	{
		// Descends into the child so that its own rules are checked; the cast assumes the
		// expression is a ValidatableObject.
		$v.validate((ValidatableObject) _Content);
	}

	public
	void
	marshal(Marshaller $m)
		throws IOException
	{
		XMLWriter $w = $m.writer();

		$w.start("content");
        // Relies on a non-null child, which validateThis requires.
        $m.marshal((MarshallableObject) _Content);
		$w.end("content");
	}

	public
	void
	unmarshal(Unmarshaller $u)
		throws UnmarshalException
	{
		XMLScanner $s = $u.scanner();
		$u.validator();

		$s.takeStart("content");
		// The element takes no attributes, so the first one found ends unmarshalling with an
		// InvalidAttributeException.
		if ($s.atAttribute())
		{
			String $an = $s.takeAttributeName();
			throw new InvalidAttributeException($an);
		}
		if ($s.atStart())
		{
			// Only one child element is read before the closing tag is expected. It goes through
			// the content setter with XBContentExpr as the requested type.
			content((XBContentExpr) $u.unmarshal(XBContentExpr.class));
		}
		$s.takeEnd("content");
	}

	public static XBContent unmarshal(InputStream in)
		throws UnmarshalException
	{
		return unmarshal(XMLScanner.open(in));
	}

	public static XBContent unmarshal(XMLScanner s)
		throws UnmarshalException
	{
		return unmarshal(s, newDispatcher());
	}

	public static XBContent unmarshal(XMLScanner s, Dispatcher d)
		throws UnmarshalException
	{
		return (XBContent) d.unmarshal(s, XBContent.class);
	}

	public static Dispatcher newDispatcher()
	{
		return XJB.newDispatcher();
	}

	public boolean
	equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof XBContent))
		{
			return false;
		}
		XBContent tst = (XBContent) obj;
		if (_Content != null)
		{
			if (tst._Content != null)
			{
				if (!_Content.equals(tst._Content))
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else if (tst._Content != null)
		{
			return false;
		}
		return true;
	}

	public int
	hashCode()
	{
		int result = 0;

		result = (127 * result) + ((_Content != null) ? _Content.hashCode() : 0);
		return result;
	}

	public String
	toString()
	{
		StringBuffer result = new StringBuffer();

		result.append("<<content");
		if (_Content != null)
		{
			result.append(" content="); result.append(_Content.toString());
		}
		result.append(">>");
		return result.toString();
	}

}
