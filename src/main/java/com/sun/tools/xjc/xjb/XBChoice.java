/*
 * Models a "choice" element holding a list of child expressions plus optional repeat, type and
 * rest attributes, with XML reading and writing. The child list is wrapped by PredicatedLists so
 * inserted objects must be XBChoiceExpr and changes invalidate this object. unmarshal reads
 * attributes, gathers child elements into a new list and wraps it; marshal writes attributes that
 * were explicitly set, then each child through the Marshaller. repeat and rest fall back to
 * defaults when unset, but equals, hashCode and marshal consider only explicit values.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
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
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XBChoice extends MarshallableObject
	implements Element,XBContentParticle, XBSequenceExpr
{
	public XBChoice(){}

    /**
     * Parsed once and shared; repeat() returns it when unset, while marshal, equals and hashCode
     * still see the field as absent.
     */
    private static final XBRepeat DEFAULTED_REPEAT = XBRepeat.parse( "1" );
    private XBRepeat _Repeat;

    public XBRepeat repeat() {
		return _Repeat == null? DEFAULTED_REPEAT : _Repeat;
	}

    public void repeat(XBRepeat Repeat) {
		_Repeat = Repeat;
		if(Repeat == null) {
			invalidate();
		}
	}

    public boolean defaultedRepeat() {
		return _Repeat == null;
	}

    public String type() {
		return _Type;
	}

    public void type(String Type) {
		_Type = Type;
		if(Type == null) {
			invalidate();
		}
	}

    private String _Type;

    private static final boolean DEFAULTED_REST = false;
    private boolean _Rest;
    /**
     * Inverse of a presence flag: true until rest is set or read from XML, and restored by
     * deleteRest().
     */
    private boolean isDefaulted_Rest = true;

    public boolean rest() {
		return isDefaulted_Rest ? DEFAULTED_REST : _Rest;
	}

    public boolean hasRest() {
		return !isDefaulted_Rest;
	}
    /**
     * Unlike the object-valued setters, this always calls invalidate(), whatever the value.
     */
    public void rest(boolean Rest) {
		_Rest = Rest;
		isDefaulted_Rest = false;
		invalidate();
	}

    public void deleteRest() {
		isDefaulted_Rest = true;
		invalidate();
	}

    public boolean defaultedRest() {
		return isDefaulted_Rest;
	}

    private List _Contents;
    /**
     * Rejects any inserted object that is not an XBChoiceExpr with InvalidContentObjectException.
     */
    private PredicatedLists.Predicate pred_Contents =
            new PredicatedLists.Predicate() {
                public void check( Object newObject ) {
                    if( !(newObject instanceof XBChoiceExpr) ) {
                        throw new InvalidContentObjectException(newObject, XBChoiceExpr.class );
                    }
                }
            };

    {//initialize _Contents
        // Field initializers and instance initializers run in textual order, so pred_Contents is
        // already assigned when this block wraps the list.
        _Contents = PredicatedLists.createInvalidating(this,
                   pred_Contents, new ArrayList() );
    }

    public List contents() { return _Contents; }

    /**
     * Installs a fresh empty list; a list previously obtained from contents() is no longer
     * attached to this object.
     */
    public void emptyContents() {
		_Contents = PredicatedLists.createInvalidating(this,
               pred_Contents, new ArrayList() );
    }

    /**
     * With null contents validateThis throws MissingContentException, and validate and marshal
     * iterate the list, so contents must be non-null before either runs.
     */
    public void deleteContents() {
		_Contents = null;
		invalidate();
	}


    public void validateThis() throws LocalValidationException {
        if (_Contents == null) {
                throw new MissingContentException( "content" );
        }
	}

    public void validate(Validator $validator) throws StructureValidationException {
		// Each child is validated in list order, and each must be a ValidatableObject for the
		// cast.
		for( Iterator itr = _Contents.iterator(); itr.hasNext(); ) {
			$validator.validate( (ValidatableObject) itr.next() );
		}
	}

    public void marshal(Marshaller m) throws IOException {
		XMLWriter w = m.writer();

		w.start("choice");
		if(_Repeat!=null)
			w.attribute("repeat",_Repeat.toString());
		if(_Type!=null)
			w.attribute("type",_Type.toString());
		// Rest is written only when explicitly set, so a defaulted false is omitted.
		if(!isDefaulted_Rest)
			w.attribute("rest"
				, _Rest?"true":"false");
		for(Iterator itr=_Contents.iterator();itr.hasNext();) {
			m.marshal((MarshallableObject)(itr.next()));
		}
		w.end("choice");
	}

    public void unmarshal (Unmarshaller u) throws UnmarshalException {
		XMLScanner s = u.scanner();
		u.validator();

		s.takeStart("choice");

		// Same scheme as the other element classes: each attribute once, duplicates detected by an
		// already-set field or flag, unknown names rejected.
		while (s.atAttribute()) {
			String attName = s.takeAttributeName();
			if (attName.equals("repeat")) {
				if (_Repeat != null) {
					throw new DuplicateAttributeException (attName);
				}
				try {
					_Repeat = XBRepeat.parse(s.takeAttributeValue(XMLScanner.WS_PRESERVE));
				} catch (Exception e) {
					throw new ConversionException (attName, e);
				}
				continue;
			}
			if (attName.equals("type")) {
				if (_Type != null) {
					throw new DuplicateAttributeException (attName);
				}
				_Type = s.takeAttributeValue(XMLScanner.WS_PRESERVE);
				continue;
			}
			if (attName.equals("rest")) {
				if (!isDefaulted_Rest) {
					throw new DuplicateAttributeException (attName);
				}
				try {
					_Rest = readBoolean(s.takeAttributeValue(XMLScanner.WS_PRESERVE));
				} catch (Exception e) {
					throw new ConversionException (attName, e);
				}
				isDefaulted_Rest=false;
				continue;
			}
			throw new InvalidAttributeException (attName);
		}
		// Children are collected into a plain list, then wrapped once, replacing any earlier
		// contents; an element with no children yields an empty list rather than null, which
		// passes validateThis.
		List tmpList = new ArrayList();
		while (s.atStart()) {
			tmpList.add(u.unmarshal());
		}
		_Contents = PredicatedLists.createInvalidating(this,
               pred_Contents, tmpList );

		s.takeEnd("choice");
	}
	/**
	 * Only exact "true" or "false" convert; anything else throws and is rewrapped with the
	 * attribute name by the caller.
	 */
	private boolean readBoolean(String v) throws ConversionException{
		if (v.equals("true"))
			return true;
		if (v.equals("false"))
			return false;
		throw new ConversionException( v );
	}

	public static XBChoice unmarshal(InputStream in) throws UnmarshalException {
		return unmarshal(XMLScanner.open(in));
	}

    public static XBChoice unmarshal(XMLScanner s) throws UnmarshalException {
        return unmarshal(s,XBChoice.newDispatcher());
	}

    public static XBChoice unmarshal(XMLScanner s,Dispatcher d) throws UnmarshalException {
        return (XBChoice)d.unmarshal(s,XBChoice.class);
	}

    public static Dispatcher newDispatcher() {
		return XJB.newDispatcher();
	}

    /**
     * Rest matches only when both objects agree on whether it is set and, if set, on its value;
     * contents compare by list equality.
     */
    public boolean equals(Object _o) {
		if(this==_o) return true;
        if(!(_o instanceof XBChoice)) return false;
        XBChoice t = (XBChoice)_o;
		if(_Repeat!=null) {
			if(t._Repeat==null)
				return false;
			if(!(_Repeat.equals(t._Repeat)))
				return false;
		} else {
			if(t._Repeat!=null)
				return false;
		}
		if(_Type!=null) {
			if(t._Type==null)
				return false;
			if(!(_Type.equals(t._Type)))
				return false;
		} else {
			if(t._Type!=null)
				return false;
		}
		if(!isDefaulted_Rest) {
			if(t.isDefaulted_Rest)
				return false;
			if((_Rest?7:1)!=(t._Rest?7:1))
				return false;
		} else {
			if(!t.isDefaulted_Rest)
				return false;
		}
		if(_Contents!=null) {
			if(t._Contents==null)
				return false;
			if(!(_Contents.equals(t._Contents)))
				return false;
		} else {
			if(t._Contents!=null)
				return false;
		}
		return true;
	}

    /**
     * E.g. only rest=true set and contents deleted: r stays 0 for repeat and type, becomes
     * 71*0+7=7, then 127*7+0=889.
     */
    public int hashCode() {
		int r = 0;
		r = 127 * r + (_Repeat!=null? _Repeat.hashCode() : 0);
		r = 127 * r + (_Type!=null? _Type.hashCode() : 0);
		r = 71 * r + (!isDefaulted_Rest? (_Rest ? 7 : 1) : 0);
		r = 127 * r + (_Contents!=null? _Contents.hashCode() : 0);
		return r;
	}

    public String toString() {
		StringBuffer b = new StringBuffer("<<choice");
		if(_Repeat!=null) {
			b.append(" repeat=");
			b.append(_Repeat.toString());
		}
		if(_Type!=null) {
			b.append(" type=");
			b.append(_Type.toString());
		}
		// Unlike the other attributes, rest is always printed through rest(), so an unset flag
		// shows as false.
		b.append(" rest=");
		b.append( rest() );
		if(_Contents!=null) {
			b.append(" choice-expr=");
			b.append(_Contents.toString());
		}
		b.append(">>");
		return b.toString();
	}

}//end class XBChoice
