/*
 * Models a constructor element that carries an optional mode and a required list of property
 * strings, and converts it to and from XML. The static unmarshal overloads open a scanner and
 * obtain a dispatcher, which drives the instance unmarshal that reads attributes into the two
 * fields. marshal writes those fields back out, and validateThis checks that the property list
 * exists. equals, hashCode and toString read the same two fields, treating null as a value of its
 * own. The property list is held either as null or as a list built with pred_Properties.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * <<constructor
 *		[mode="XBMode"]
 *		[properties="LIST(String)"]
 *	>>
 */
public class
XBConstructor
	extends MarshallableObject
	implements Element, XBInternalDecl
{
	/**
	 * Null until it is set or read from a mode attribute; marshal and toString skip it when it is
	 * null.
	 */
	private XBMode _Mode;
	/**
	 * Null means the properties attribute is absent, which validateThis rejects; an empty list is
	 * valid.
	 */
	private List _Properties;

	public
	XBConstructor()
	{
		// Leaves properties absent, so validateThis fails until emptyProperties, the list
		// constructor or unmarshal supplies a list.
		_Properties = null;
	}

	public
	XBConstructor(java.util.List _Properties)
	{
		// Field initializers run before this body, so pred_Properties is already set here. The
		// caller's elements are copied into a new list rather than the caller's list being kept.
		this._Properties = PredicatedLists.createInvalidating(this, pred_Properties, new ArrayList());
		for (java.util.Iterator iter = _Properties.iterator(); iter.hasNext();)
		{
			// The list was built with pred_Properties, whose check throws
			// InvalidContentObjectException for any element that is not a String.
			this._Properties.add(iter.next());
		}
	}

	public
	XBMode
	mode()
	{
		return _Mode;
	}

	public
	void
	mode(XBMode _Mode)
	{
		this._Mode = _Mode;
		// Only clearing the mode calls invalidate; storing a non-null mode does not.
		if (_Mode == null)
		{
			invalidate();
		}
	}

	public
	java.util.List
	properties()
	{
		return _Properties;
	}

	public
	void
	emptyProperties()
	{
		// Replaces any existing list with a fresh empty one, which satisfies validateThis.
		_Properties = PredicatedLists.createInvalidating(this, pred_Properties, new ArrayList());
	}

	public
	void
	deleteProperties()
	{
		_Properties = null;
		invalidate();
	}

	public
	void
	validateThis()
		throws LocalValidationException
	{
		if (_Properties == null)
		{
			throw new MissingAttributeException("properties");
		}
	}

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

		$w.start("constructor");
		if (_Mode != null)
		{
			$w.attribute("mode", _Mode.toString());
		}
		if (_Properties != null)
		{
			// Joins the elements with single spaces, so ["a", "b", "c"] becomes "a b c". An empty
			// list still writes properties="".
			boolean $sp = true;
			String $vs = "";
			java.util.Iterator $vi = _Properties.iterator();
			while ($vi.hasNext())
			{
				if ($sp)
				{
					$vs = ((String) $vi.next()).toString();
					$sp = false;
				}
				else
				{
					$vs = $vs + " " + ((String) $vi.next()).toString();
				}
			}
			$w.attribute("properties", $vs);
		}
		$w.end("constructor");
	}

	public
	void
	unmarshal(Unmarshaller $u)
		throws UnmarshalException
	{
		XMLScanner $s = $u.scanner();
		$u.validator();

		$s.takeStart("constructor");
		while ($s.atAttribute())
		{
			String $an = $s.takeAttributeName();

			if ($an.equals("mode"))
			{
				// A non-null field means this attribute was already read, so a second occurrence
				// is rejected. The same check also fires if a mode was set before unmarshal was
				// called.
				if (_Mode != null)
				{
					throw new DuplicateAttributeException($an);
				}
				try
				{
					// Any failure from XBMode.parse is wrapped in a ConversionException that names
					// the attribute.
					_Mode = XBMode.parse($s.takeAttributeValue(XMLScanner.WS_PRESERVE));
				}
				catch (Exception e)
				{
					throw new ConversionException($an, e);
				}
			}
			else if ($an.equals("properties"))
			{
				if (_Properties != null)
				{
					throw new DuplicateAttributeException($an);
				}
				java.util.List $vl = new java.util.ArrayList();
				// Each token the scanner yields from the value becomes one list element.
				$s.tokenizeAttributeValue();
				while ($s.atAttributeValueToken())
				{
					$vl.add($s.takeAttributeValueToken());
				}
				_Properties = PredicatedLists.createInvalidating(this, pred_Properties, $vl);
			}
			else
			{
				// Any attribute other than mode and properties is an error.
				throw new InvalidAttributeException($an);
			}
		}
		// No child content is read; the closing tag is expected right after the attributes.
		$s.takeEnd("constructor");
	}

	public static XBConstructor unmarshal(InputStream in)
		throws UnmarshalException
	{
		return unmarshal(XMLScanner.open(in));
	}

	public static XBConstructor unmarshal(XMLScanner s)
		throws UnmarshalException
	{
		return unmarshal(s, newDispatcher());
	}

	public static XBConstructor unmarshal(XMLScanner s, Dispatcher d)
		throws UnmarshalException
	{
		// Asks the dispatcher for XBConstructor.class and casts its result.
		return (XBConstructor) d.unmarshal(s, XBConstructor.class);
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
		if (!(obj instanceof XBConstructor))
		{
			return false;
		}
		XBConstructor tst = (XBConstructor) obj;
		if (_Mode != null)
		{
			if (tst._Mode != null)
			{
				if (!_Mode.equals(tst._Mode))
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else if (tst._Mode != null)
		{
			return false;
		}
		if (_Properties != null)
		{
			if (tst._Properties != null)
			{
				if (!_Properties.equals(tst._Properties))
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else if (tst._Properties != null)
		{
			return false;
		}
		return true;
	}

	public int
	hashCode()
	{
		int result = 0;

		// Starting from 0, a mode hash m and a properties hash p give 127*m + p. A null field
		// contributes 0.
		result = (127 * result) + ((_Mode != null) ? _Mode.hashCode() : 0);
		result = (127 * result) + ((_Properties != null) ? _Properties.hashCode() : 0);
		return result;
	}

	public String
	toString()
	{
		StringBuffer result = new StringBuffer();

		result.append("<<constructor");
		if (_Mode != null)
		{
			result.append(" mode="); result.append(_Mode.toString());
		}
		if (_Properties != null)
		{
			result.append(" properties="); result.append(_Properties.toString());
		}
		result.append(">>");
		return result.toString();
	}

	/**
	 * Element check handed to every properties list this class builds.
	 */
	private PredicatedLists.Predicate pred_Properties = new PredicatedLists.Predicate()
	{
		public void
		check(Object o)
		{
			if (!(o instanceof String)) {
                throw new InvalidContentObjectException(o, String.class);
			}
		}

    };

}
