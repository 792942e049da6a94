/*
 * Models a reference from a content model to a declared element, holding the target element and an
 * optional repeat value. When read from XML, the name attribute is only a string; it is handed to
 * the Validator together with a patcher, and the patcher later stores the element it is given.
 * When written, the reference is turned back into the target's id. If no repeat is set, repeat()
 * returns a shared default parsed from 1, and marshal leaves the repeat attribute out.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.IdentifiableElement;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XBElementRef extends MarshallableObject implements Element, XBContentParticle, XBSequenceExpr {

    private IdentifiableElement _Name;
    private XBRepeat _Repeat;
    /**
     * Shared value returned by repeat() whenever no repeat has been set, so callers never need
     * their own default.
     */
    private static final XBRepeat DEFAULTED_REPEAT = XBRepeat.parse("1");

    public XBElementRef() {
    }

    public XBElementRef(IdentifiableElement Name) {
        name(Name);
    }

    public IdentifiableElement name() {
        return _Name;
    }

    public void name(IdentifiableElement value) {
        _Name = value;
        if (value == null) {
            invalidate();
        }
    }

    public XBRepeat repeat() {
        return _Repeat != null ? _Repeat : DEFAULTED_REPEAT;
    }

    public void repeat(XBRepeat value) {
        _Repeat = value;
        if (value == null) {
            invalidate();
        }
    }

    /**
     * True only when no repeat was set or read; the repeat() getter cannot show this because it
     * then returns the default.
     */
    public boolean defaultedRepeat() {
        return _Repeat == null;
    }

    
    /**
     * Passes the referenced element to the Validator as a reference; validateThis itself checks
     * nothing, so a null name is not caught there.
     */
    public void validate(Validator v) throws StructureValidationException {
        v.reference(_Name);
    }

    
    /**
     * The name attribute is the target's id, which for an XBElement is its name; repeat is written
     * only when set explicitly, so a defaulted repeat stays absent after a round trip.
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start("element-ref");
        w.attribute("name", _Name.id());
        if (_Repeat != null) {
            w.attribute("repeat", _Repeat.toString());
        }
        w.end("element-ref");
    }

    
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();
        xs.takeStart("element-ref");
        while (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            if (an.equals("name")) {
                if (_Name != null) {
                    throw new DuplicateAttributeException(an);
                }
                // The value is not resolved here: the Validator receives the id string and a
                // patcher, and _Name stays unset until the patcher's patch method is called.
                v.reference(xs.takeAttributeValue(XMLScanner.WS_PRESERVE), new _NameVPatcher());
                continue;
            }
            if (an.equals("repeat")) {
                if (_Repeat != null) {
                    throw new DuplicateAttributeException(an);
                }
                // Any failure while parsing the repeat text is wrapped as a ConversionException
                // that names the attribute.
                try {
                    _Repeat = XBRepeat.parse(xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
                } catch (Exception e) {
                    throw new ConversionException(an, e);
                }
            } else {
                throw new InvalidAttributeException(an);
            }
        }
        xs.takeEnd("element-ref");
    }

    public static XBElementRef unmarshal(InputStream inputstream) throws UnmarshalException {
        return unmarshal(XMLScanner.open(inputstream));
    }

    public static XBElementRef unmarshal(XMLScanner xmlscanner) throws UnmarshalException {
        return unmarshal(xmlscanner, newDispatcher());
    }

    public static XBElementRef unmarshal(XMLScanner xmlscanner, Dispatcher dispatcher) throws UnmarshalException {
        return (XBElementRef) dispatcher.unmarshal(xmlscanner, XBElementRef.class);
    }

    public static Dispatcher newDispatcher() {
        return XJB.newDispatcher();
    }

    /**
     * Repeat is compared as stored rather than through repeat(), so a reference with no repeat and
     * one with an explicit repeat of 1 are unequal. The names are compared with the target's own
     * equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XBElementRef)) {
            return false;
        }
        XBElementRef that = (XBElementRef) obj;
        if (_Name == null) {
            if (that._Name != null) {
                return false;
            }
        } else if (that._Name == null) {
            return false;
        } else if (!_Name.equals(that._Name)) {
            return false;
        }
        if (_Repeat == null) {
            if (that._Repeat != null) {
                return false;
            }
        } else if (that._Repeat == null) {
            return false;
        } else if (!_Repeat.equals(that._Repeat)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 0;
        hash = hash * 127 + (_Name == null ? 0 : _Name.hashCode());
        hash = hash * 127 + (_Repeat == null ? 0 : _Repeat.hashCode());
        return hash;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<<");
        sb.append("element-ref");
        if (_Name != null) {
            sb.append(" name=");
            sb.append(_Name.id());
        }
        if (_Repeat != null) {
            sb.append(" repeat=");
            sb.append(_Repeat.toString());
        }
        sb.append(">>");
        return sb.toString();
    }

    
    public void validateThis() throws LocalValidationException {
    }

    
    /**
     * Inner class so that it can write the enclosing reference's _Name; the cast means the
     * resolved object must be an XBElement, or patch throws ClassCastException.
     */
    private class _NameVPatcher extends Validator.Patcher {

        
        public void patch(IdentifiableElement o) {
            _Name = (XBElement) o;
        }

    }

}
