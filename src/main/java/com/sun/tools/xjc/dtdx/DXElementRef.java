/*
 * Models one DTD `element-ref` entry, which names a referenced element by IDREF and optionally
 * gives a repeat count, and moves it between XML and objects. During unmarshalling the `name`
 * attribute is not stored directly: its raw value is handed to the Validator together with a
 * patcher, and `_Name` is filled only when that reference is resolved. `validate` later
 * re-registers the resolved `_Name` with the validator. Marshalling writes the referenced
 * element's id back as `name`, and writes `repeat` only when it was set explicitly.
 */
package com.sun.tools.xjc.dtdx;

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

/**
 * Element reference.
 *
 * <P><EM>This class should marshal to clean XML:</EM>
 *
 * <PRE>
 * &lt;!ELEMENT element-ref EMPTY&gt;
 * &lt;!ATTLIST element-ref
 *     name     IDREF     #REQUIRED
 *     repeat   (1|?|*|+) #IMPLIED
 * &gt;
 * </PRE>
 */
public class DXElementRef
    extends    MarshallableObject
    implements Element, DXContentParticle, DXSequenceExpr
{

    // -- Fields ------------------------------------------------

    private IdentifiableElement _Name;
    /**
     * Null means unset. `repeat()` then reports ONE, and `marshal` and `toString` leave the
     * attribute out.
     */
    private DXRepeat _Repeat; // default ONE

    // -- Constants --------------------------------------------

    private static final DXRepeat DEFAULTED_REPEAT = DXRepeat.ONE;


    // -- Constructors ------------------------------------------

    /**
     * Constructor.
     */
    public DXElementRef() {}

    /**
     * Convenience constructor.
     */
    public DXElementRef(IdentifiableElement name) {
        // Goes through the mutator, so a null argument triggers `invalidate()` just as a later
        // `name(null)` would.
        name(name);
    }


    // -- Accessors ---------------------------------------------

    /**
     * Accessor for field name.
     */
    public IdentifiableElement name() {
        return _Name;
    }

    /**
     * Mutator for field name.
     */
    public void name(IdentifiableElement name) {
        // Assigns first, then tests the new value: `invalidate()` runs only when the field becomes
        // null, not on every change.
        if (((this._Name = name) == null))
            invalidate();
    }

    /**
     * Accessor for field repeat.
     * (Provides defaulted access to <CODE>repeat</CODE>)
     */
    public DXRepeat repeat() {
        // Reads the field once and substitutes the shared ONE constant when it is unset. Callers
        // therefore never get null, but they cannot tell "1" from unset; `defaultedRepeat()` does
        // that.
        DXRepeat result = _Repeat;
        if (result == null)
            return DEFAULTED_REPEAT;
        return result;
    }

    /**
     * Mutator for field repeat.
     * (Provides defaulted access to <CODE>repeat</CODE>)
     */
    public void repeat(DXRepeat repeat) {
        if (((this._Repeat = repeat) == null))
            invalidate();
    }

    /**
     * Test if field repeat is unset and so takes its default.
     * (Provides defaulted access to <CODE>repeat</CODE>)
     */
    public boolean defaultedRepeat() {
        return _Repeat == null;
    }

    /**
     * Sets the name field once the referenced element is resolved.
     */
    private class _NameVPatcher
        extends Validator.Patcher
    {
        /**
         * Runs once the validator has resolved the IDREF string passed in `unmarshal`. Until then
         * `_Name` stays null.
         */
        public void patch(IdentifiableElement target) {
            _Name = target;
        }
    }


    // -- Callbacks --------------------------------------------

    /**
     * Declared in javax.xml.bind.ValidatableObject
     */
    public void validate(Validator v) throws StructureValidationException {
        // Hands the current target to the validator's reference check. `_Name` is the resolved
        // element, not the raw IDREF string.
        v.reference(_Name);
    }

    /**
     * Declared in javax.xml.bind.ValidatableObject
     */
    public void validateThis() throws LocalValidationException {}

    // -- Operations ---------------------------------------------

    /**
     * Declared in javax.xml.bind.MarshallableObject
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
            w.start("element-ref");
                // Requires `_Name` to be set, since its `id()` is dereferenced unconditionally.
                // The written value is the target's id, so it round-trips with the IDREF read in
                // `unmarshal`.
                w.attribute("name", _Name. id());
                DXRepeat r = _Repeat;
                if (r != null)
                    w.attribute("repeat", r.toString());
            w.end("element-ref");
    }


    /**
     * Consumes the start tag and its attributes in any order, then expects the end tag with no
     * content. Any attribute other than `name` or `repeat` raises InvalidAttributeException.
     */
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();
        // Start element
            xs.takeStart("element-ref");
            while(xs.atAttribute()) {
                // Attributes
                String name = xs.takeAttributeName();
                if (name.equals("name")) {
                    if (_Name != null)
                        throw new DuplicateAttributeException(name);
                    // Defers the lookup: the raw string, whitespace preserved, goes to the
                    // validator with a new patcher that sets `_Name` later.
                    v.reference(xs.takeAttributeValue(XMLScanner.WS_PRESERVE), new _NameVPatcher());
                } else
                if (name.equals("repeat")) {
                    if (_Repeat != null)
                        throw new DuplicateAttributeException(name);
                    try {
                        // `parse` accepts exactly "1", "?", "*" or "+". For example, `repeat="2"`
                        // throws InvalidEnumerationValueException, which is rethrown as
                        // ConversionException carrying the attribute name.
                        _Repeat = DXRepeat.parse(xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
                    } catch (Exception ex) {
                        throw new ConversionException(name, ex);
                    }
                } else
                    throw new InvalidAttributeException(name);
            }
        // End element
        xs.takeEnd("element-ref");
    }

    // -- Static Unmarshalling Methods ---------------------------------

    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXElementRef unmarshal(InputStream in)
        throws UnmarshalException
    {
        // Wraps the stream in a scanner and continues down the overload chain, which ends in a
        // default dispatcher.
        return unmarshal(XMLScanner.open(in));
    }


    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXElementRef unmarshal(XMLScanner xs)
        throws UnmarshalException
    {
        return unmarshal(xs, newDispatcher());
    }


    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXElementRef unmarshal(XMLScanner xs, Dispatcher d)
        throws UnmarshalException
    {
        // The dispatcher does the construction and calls the instance `unmarshal`. The cast relies
        // on it honouring the requested class.
        return (DXElementRef)d.unmarshal(xs, DXElementRef.class);
    }

    /**
     * Create a default dispatcher.
     */
    public static Dispatcher newDispatcher() {
        return DTDX.newDispatcher();
    }


    // -- Object Method Overrides --------------------------------------

    
    public boolean equals(Object o) {
        // Compares the raw fields, so an unset repeat differs from an explicit ONE even though
        // `repeat()` returns the same value for both.
        if (this == o)
            return true;
        if (!(o instanceof DXElementRef))
            return false;
        DXElementRef that = (DXElementRef)o;
        if (_Name != null) {
            if (that._Name == null)
                return false;
            else
                if (!_Name.equals(that._Name))
                    return false;
        } else {
            if (that._Name != null)
                return false;
        }
        if (_Repeat != null) {
            if (that._Repeat == null)
                return false;
            else
                if (!_Repeat.equals(that._Repeat))
                    return false;
        } else {
            if (that._Repeat != null)
                return false;
        }
        return true;
    }

    
    public int hashCode() {
        int result = 0;
        result = result + (_Name != null ? _Name.hashCode() : 0);
        // Combines the two fields as `127 * nameHash + repeatHash`. For example, a name hash of 3
        // with repeat ONE (whose hash is `"1".hashCode()`, 49) gives 381 + 49 = 430. Unset fields
        // count as 0.
        result = 127 * result + (_Repeat != null ? _Repeat.hashCode() : 0);
        return result;
    }

    
    public String toString() {
        // Lists only the fields that are set, for example `<<element-ref name=foo repeat=+>>`. A
        // defaulted repeat does not appear.
        StringBuffer sb = new StringBuffer("<<element-ref");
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

}
