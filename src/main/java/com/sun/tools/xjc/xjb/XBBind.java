/*
 * Models a "bind" element as a mutable object with five optional-looking attributes and one child
 * expression, and converts it to and from XML. Object-valued setters store their argument and call
 * invalidate() only when it is null. The abstract flag is tracked with a separate presence flag so
 * an explicit false differs from an unset one. unmarshal reads attributes then child elements from
 * an XMLScanner; marshal writes them back through the Marshaller's XMLWriter. validateThis
 * requires name and content, and equals, hashCode and toString all treat unset attributes as
 * absent.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidEnumerationValueException;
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

public class XBBind extends MarshallableObject
    implements Element, XBBindExpr
{

	private Collection _Collection;
	private String _CollectionClass;

	/**
	 * __Abstract carries meaning only while has__Abstract is true; otherwise _abstract() falls
	 * back to DEFAULTED__ABSTRACT, and marshal, equals, hashCode and toString skip the attribute
	 * entirely.
	 */
	private static final boolean DEFAULTED__ABSTRACT = false;
	private boolean __Abstract;
	private boolean has__Abstract = false;

	public XBBind(){
	}


	public XBBind (String Name) {
		name(Name);
	}

    public XBMode mode() {
		return _Mode;
	}

    /**
     * Passing null clears the mode and calls invalidate(), as every object-valued setter in this
     * class does; a non-null value is stored without invalidating.
     */
    public void mode(XBMode Mode) {
		_Mode = Mode;
		if(Mode == null) {
			invalidate();
		}
	}

    public String name() {
		return _Name;
	}

    public void name(String Name) {
		_Name = Name;
		if(Name == null) {
			invalidate();
		}
	}

    public Collection collection() {
		return _Collection;
	}

    public void collection(Collection Collection) {
		_Collection = Collection;
		if(Collection == null) {
			invalidate();
		}
	}

    public String collectionClass() {
		return _CollectionClass;
	}

    public void collectionClass(String CollectionClass) {
		_CollectionClass = CollectionClass;
		if(CollectionClass == null) {
			invalidate();
		}
	}

    public boolean _abstract() {
		return has__Abstract ? __Abstract : DEFAULTED__ABSTRACT;
	}

    /**
     * Marks the attribute as present, so it is marshalled even when the value is false; no
     * invalidate() is called here.
     */
    public void _abstract(boolean _Abstract) {
		__Abstract = _Abstract;
		has__Abstract = true;
	}

    public boolean has_Abstract() {
		return has__Abstract;
	}

    /**
     * Only the presence flag is cleared; the old value stays in __Abstract but _abstract() now
     * returns the default false.
     */
    public void delete_Abstract() {
		has__Abstract = false;
		invalidate();
	}

    public boolean defaulted_Abstract() {
		return has__Abstract ? false : true;
	}


    public XBExpr content() {
		return _Content;
	}

    public void content(XBExpr Content) {
		_Content = Content;
		if(Content == null) {
			invalidate();
		}
	}

	private XBMode _Mode;
	private String _Name;
	private XBExpr _Content;

    /**
     * Only name and content are required; mode, collection, collection-class and abstract may all
     * be unset.
     */
    public void validateThis() throws LocalValidationException {
        if (_Name == null) {
                throw new MissingAttributeException( "name" );
        }
        if (_Content == null) {
                throw new MissingContentException( "content" );
        }
	}

    public void validate(Validator $validator) throws StructureValidationException {
		// Only the content child is passed to the validator, and the cast requires it to be a
		// ValidatableObject.
		$validator.validate((ValidatableObject)_Content);
	}

    public void marshal(Marshaller m) throws IOException {
		XMLWriter w = m.writer();

		w.start("bind");
		if(_Mode!=null)
			w.attribute("mode",_Mode.toString());

        // Written without a null check, so the name rule enforced by validateThis must hold before
        // marshalling.
        w.attribute("name", _Name.toString() );
		if(_Collection!=null)
			w.attribute("collection",_Collection.toString());
		if(_CollectionClass!=null)
			w.attribute("collection-class",_CollectionClass.toString());
        // Abstract is emitted only when explicitly set, so an unset flag round-trips as absent
        // rather than as "false".
        if(has__Abstract)
			w.attribute("abstract",__Abstract?"true":"false");
		if (_Content != null) {
			// The child is handed back to the Marshaller, which writes its own element nested
			// inside bind.
			m.marshal((MarshallableObject)content());
		}
		w.end("bind");
	}

    public void unmarshal (Unmarshaller u) throws UnmarshalException {
		XMLScanner s = u.scanner();
		u.validator();

		s.takeStart("bind");

		// Each attribute is taken once; a repeat is detected by the field already being set, which
		// assumes the fields start unset as on a fresh instance, and any other name raises
		// InvalidAttributeException.
		while (s.atAttribute()) {
			String attName = s.takeAttributeName();
			if (attName.equals("mode")) {
				if (_Mode != null) {
					throw new DuplicateAttributeException (attName);
				}
				try {
					_Mode = XBMode.parse(s.takeAttributeValue(XMLScanner.WS_PRESERVE));
				} catch (Exception e) {
					// Any parse failure, for example a mode string XBMode.parse rejects, is
					// rewrapped with the attribute name.
					throw new ConversionException (attName, e);
				}
				continue;
			}
			if (attName.equals("name")) {
				if (_Name != null) {
					throw new DuplicateAttributeException (attName);
				}
				_Name = s.takeAttributeValue(XMLScanner.WS_PRESERVE);
				continue;
			}
			if (attName.equals("collection")) {
				if (_Collection != null) {
					throw new DuplicateAttributeException (attName);
				}
				try {
					_Collection = Collection.parse(s.takeAttributeValue(XMLScanner.WS_PRESERVE));
				} catch (Exception e) {
					throw new ConversionException (attName, e);
				}
				continue;
			}
			if (attName.equals("collection-class")) {
				if (_CollectionClass != null) {
					throw new DuplicateAttributeException (attName);
				}
				_CollectionClass = s.takeAttributeValue(XMLScanner.WS_PRESERVE);
				continue;
			}
			if (attName.equals("abstract")) {
				// The presence flag serves as the duplicate check because a boolean field cannot
				// be null.
				if (has__Abstract) {
					throw new DuplicateAttributeException (attName);
				}
				try {
					__Abstract =readBoolean(s.takeAttributeValue(XMLScanner.WS_PRESERVE));
				} catch (Exception e) {
					throw new ConversionException (attName, e);
				}
				has__Abstract=true;
				continue;
			}
			throw new InvalidAttributeException (attName);
		}

		// Each child element is dispatched through the Unmarshaller and overwrites _Content, so
		// with several children only the last is kept; with none, content stays null on a fresh
		// object and validateThis later rejects it.
		while (s.atStart()) {
			_Content = (XBExpr)u.unmarshal();
		}

		s.takeEnd("bind");
	}
	/**
	 * Accepts only exact lowercase "true" or "false"; "1" or "TRUE" throws, and the caller rewraps
	 * that with the attribute name.
	 */
	private boolean readBoolean(String v) throws ConversionException{
		if (v.equals("true"))
			return true;
		if (v.equals("false"))
			return false;
		throw new ConversionException(v);
	}

	/**
	 * Opens a scanner on the stream and delegates to the dispatcher overload using a dispatcher
	 * from XJB.
	 */
	public static XBBind unmarshal(InputStream in) throws UnmarshalException {
		return unmarshal(XMLScanner.open(in));
	}

    public static XBBind unmarshal(XMLScanner s) throws UnmarshalException {
		return unmarshal(s,XBBind.newDispatcher());
	}

    public static XBBind unmarshal(XMLScanner s,Dispatcher d) throws UnmarshalException {
		return (XBBind)d.unmarshal(s,XBBind.class);
	}

    public static Dispatcher newDispatcher() {
		return XJB.newDispatcher();
	}

    /**
     * Fields are compared null-safely one by one; abstract matches only when both presence flags
     * agree and, when set, both values agree.
     */
    public boolean equals(Object o) {
		if(this==o) return true;
		if(!(o instanceof XBBind)) return false;
		XBBind t = (XBBind)o;
		if(_Mode!=null) {
			if(t._Mode==null)
				return false;
			if(!(_Mode.equals(t._Mode)))
				return false;
		} else {
			if(t._Mode!=null)
				return false;
		}
		if(_Name!=null) {
			if(t._Name==null)
				return false;
			if(!(_Name.equals(t._Name)))
				return false;
		} else {
			if(t._Name!=null)
				return false;
		}
		if(_Collection!=null) {
			if(t._Collection==null)
				return false;
			if(!(_Collection.equals(t._Collection)))
				return false;
		} else {
			if(t._Collection!=null)
				return false;
		}
		if(_CollectionClass!=null) {
			if(t._CollectionClass==null)
				return false;
			if(!(_CollectionClass.equals(t._CollectionClass)))
				return false;
		} else {
			if(t._CollectionClass!=null)
				return false;
		}
		if(has__Abstract) {
			if(!t.has__Abstract)
				return false;
			if((__Abstract?7:1)!=(t.__Abstract?7:1))
				return false;
		} else {
			if(t.has__Abstract)
				return false;
		}
		if(_Content!=null) {
			if(t._Content==null)
				return false;
			if(!(_Content.equals(t._Content)))
				return false;
		} else {
			if(t._Content!=null)
				return false;
		}
		return true;
	}

    /**
     * Same fields as equals, with abstract mapped to 7, 1 or 0; e.g. only abstract=true set gives
     * r=0 through four terms, then 71*0+7=7, then 127*7+0=889.
     */
    public int hashCode() {
		int r = 0;
		r = 127 * r + (_Mode!=null? _Mode.hashCode() : 0);
		r = 127 * r + (_Name!=null? _Name.hashCode() : 0);
		r = 127 * r + (_Collection!=null? _Collection.hashCode() : 0);
		r = 127 * r + (_CollectionClass!=null? _CollectionClass.hashCode() : 0);
		r = 71 * r + (has__Abstract? (__Abstract ? 7 : 1) : 0);
		r = 127 * r + (_Content!=null? _Content.hashCode() : 0);
		return r;
	}

    public String toString() {
		StringBuffer b = new StringBuffer("<<bind");
		if(_Mode!=null) {
			b.append(" mode=");
			b.append(_Mode.toString());
		}
		if(_Name!=null) {
			b.append(" name=");
			b.append(_Name.toString());
		}
		if(_Collection!=null) {
			b.append(" collection=");
			b.append(_Collection.toString());
		}
		if(_CollectionClass!=null) {
			b.append(" collection-class=");
			b.append(_CollectionClass.toString());
		}
		if(has__Abstract) {
			b.append(" abstract=");
			b.append(__Abstract);
		}
		if(_Content!=null) {
			b.append(" content=");
			b.append(_Content.toString());
		}
		b.append(">>");
		return b.toString();
	}

    /**
     * Closed set of two values; the private constructor means only ARRAY and LIST are created
     * here, and toString gives the string marshal writes back.
     */
    public static final class Collection {

        public static final Collection ARRAY = new Collection("array");
        public static final Collection LIST = new Collection("list");
        private Collection(String v){
            _Collection=v;
        }
        /**
         * Returns the shared constants, so the identity-based Object.equals still matches equal
         * attribute values; any other string, e.g. "set", throws InvalidEnumerationValueException.
         */
        public static Collection parse(String v) {
           if(v.equals("array")) return ARRAY;
           if(v.equals("list")) return LIST;
            throw new InvalidEnumerationValueException (v);
        }
        public String toString() { return _Collection; }
        private String _Collection;
    } //end class Collection inside XBBind
}//end class XBBind
