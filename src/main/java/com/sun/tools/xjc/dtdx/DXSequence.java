/*
 * Models a DTD `sequence` element: an ordered list of sequence expressions with an optional repeat
 * count, converted both ways between XML and objects. The contents list is always built through
 * `PredicatedLists.createInvalidating` with `pred_Contents`, which rejects any object that is not
 * a DXSequenceExpr. `unmarshal` reads the optional `repeat` attribute, then hands every child
 * start tag to the Unmarshaller and collects the results in document order. `marshal` writes them
 * back in list order. `deleteContents` leaves the list null, which `validateThis` reports as
 * missing content.
 */
package com.sun.tools.xjc.dtdx;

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

/**
 * Sequence.
 *
 * <P><EM>This class should marshal to clean XML:</EM>
 *
 * <PRE>
 * &lt;!ELEMENT sequence (sequence-expr*)&gt;
 * &lt;!ATTLIST sequence
 *     repeat   (1|?|*|+) #IMPLIED
 * &gt;
 * </PRE>
 */
public class DXSequence
    extends    MarshallableObject
    implements Element, DXContentParticle, DXSequenceExpr
{

    // -- Fields ------------------------------------------------

    private DXRepeat _Repeat; // default ONE

    /**
     * Holds the children in document order. It is non-null after construction, `unmarshal` or
     * `emptyContents`, and null only after `deleteContents`.
     */
    private List _Contents;

    // -- Constants --------------------------------------------

    private static final DXRepeat DEFAULTED_REPEAT = DXRepeat.parse("1");


    // -- Constructors ------------------------------------------

    /**
     * Constructor.
     */
    public DXSequence() {
        // Starts with an empty list, so a freshly built sequence passes `validateThis` and
        // marshals as an empty `<sequence>`.
        _Contents = PredicatedLists.createInvalidating(this,
            pred_Contents, new ArrayList());
    }


    // -- Accessors ---------------------------------------------

    /**
     * Accessor for field repeat.
     * (Provides defaulted access to <CODE>repeat</CODE>)
     */
    public DXRepeat repeat() {
        // Substitutes ONE when unset. Use `defaultedRepeat()` to tell an explicit "1" from the
        // default.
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
        // `invalidate()` runs only when the new value is null, not on every change.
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
     * Returns the live predicated list rather than a copy, so callers edit the sequence's content
     * directly. It may be null after `deleteContents`.
     */
    public List contents() {
        return _Contents;
    }

    /**
     * Installs a fresh list. A list a caller obtained earlier from `contents()` is detached and no
     * longer affects this object.
     */
    public void emptyContents() {
        _Contents = PredicatedLists.createInvalidating(this,
            pred_Contents, new ArrayList());
    }

    /**
     * Leaves no list at all. `validateThis` then throws MissingContentException, and `marshal`
     * writes an element with no children.
     */
    public void deleteContents() {
        _Contents = null;
        invalidate();
    }


    // -- Callbacks --------------------------------------------

    /**
     * Admits only sequence expressions into the contents list.
     */
    private PredicatedLists.Predicate pred_Contents =
        new PredicatedLists.Predicate() {
            // Of the types in this package, DXElementRef and DXSequence implement DXSequenceExpr
            // but DXPCData does not, so a `pcdata` child is rejected here with
            // InvalidContentObjectException.
            public void check(Object o) {
                // Anything that is not a DXSequenceExpr is rejected.
                if (!(o instanceof DXSequenceExpr))
                    throw new InvalidContentObjectException(o,
                        DXSequenceExpr.class);
            }
        };

    /**
     * Declared in javax.xml.bind.ValidatableObject
     */
    public void validateThis() throws LocalValidationException {
        if (_Contents == null)
            throw new MissingContentException("content");
    }


    /**
     * Declared in javax.xml.bind.ValidatableObject
     */
    public void validate(Validator v) throws StructureValidationException {
        // Expects a non-null list, as left by anything except `deleteContents`. Each child is cast
        // to ValidatableObject and validated in list order.
        for (Iterator i = _Contents.iterator(); i.hasNext(); )
            v.validate(((ValidatableObject)i.next()));
    }


    // -- Operations ---------------------------------------------

    /**
     * Declared in javax.xml.bind.MarshallableObject
     */
    public void marshal(Marshaller m) throws IOException {
        // Writes the start tag, then the `repeat` attribute only if it was set explicitly, then
        // each child through the Marshaller. Attributes therefore precede child content.
        XMLWriter w = m.writer();
            w.start("sequence");
                DXRepeat r = _Repeat;
                if (r != null)
                    w.attribute("repeat", r.toString());
                List cs;
                if (((cs = _Contents) != null)) {
                    for (Iterator i = cs. iterator(); i.hasNext(); ) {
                        m.marshal(((MarshallableObject)i.next()));
                    }
                }
            w.end("sequence");
    }


    /**
     * Reads attributes first, then child elements, then the end tag. `repeat` is the only
     * attribute allowed, and a second `repeat` raises DuplicateAttributeException.
     */
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner xs = u.scanner();
        Validator v = u.validator();
        // Start element
            xs.takeStart("sequence");
            while(xs.atAttribute()) {
                // Attributes
                String name = xs.takeAttributeName();
                if (name.equals("repeat")) {
                    if (_Repeat != null)
                        throw new DuplicateAttributeException(name);
                    try {
                        // Any value outside "1", "?", "*" and "+" makes `parse` throw, and the
                        // failure is rethrown as ConversionException naming the attribute.
                        _Repeat = DXRepeat.parse(xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
                    } catch (Exception ex) {
                        throw new ConversionException(name, ex);
                    }
                } else
                    throw new InvalidAttributeException(name);
            }
            // Content
            List c;
            c = new ArrayList();
            // Loops while the scanner sits on a start tag. Each child is built by the
            // Unmarshaller, and a sequence with no children yields an empty list.
            while(xs.atStart()) {
                c. add(u. unmarshal());
            }
            // Replaces any earlier list with the collected children, wrapped so that later edits
            // go through `pred_Contents`.
            _Contents = PredicatedLists.createInvalidating(this, pred_Contents, c);
        // End element
        xs.takeEnd("sequence");
    }

    // -- Static Unmarshalling Methods ---------------------------------

    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXSequence unmarshal(InputStream in)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(in));
    }


    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXSequence unmarshal(XMLScanner xs)
        throws UnmarshalException
    {
        return unmarshal(xs, newDispatcher());
    }


    /**
     * Unmarshal specific element, constructing a tree of instances.
     */
    public static DXSequence unmarshal(XMLScanner xs, Dispatcher d)
        throws UnmarshalException
    {
        // The dispatcher creates the instance and drives `unmarshal`. The cast assumes it returns
        // the requested class.
        return (DXSequence)d.unmarshal(xs, DXSequence.class);
    }

    /**
     * Create a default dispatcher.
     */
    public static Dispatcher newDispatcher() {
        return DTDX.newDispatcher();
    }


    // -- Object Method Overrides --------------------------------------

    
    public boolean equals(Object o) {
        // Compares the raw repeat field, so unset and explicit ONE differ. Contents use
        // `List.equals`, which is order-sensitive and compares children element by element.
        if (this == o)
            return true;
        if (!(o instanceof DXSequence))
            return false;
        DXSequence that = (DXSequence)o;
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
        if (_Contents != null) {
            if (that._Contents == null)
                return false;
            else
                if (!_Contents.equals(that._Contents))
                    return false;
        } else {
            if (that._Contents != null)
                return false;
        }
        return true;
    }

    
    public int hashCode() {
        int result = 0;
        result = result + (_Repeat != null ? _Repeat.hashCode() : 0);
        // Mixes `127 * repeatHash` with the list hash, which depends on child order. Null fields
        // contribute 0.
        result = 127 * result + (_Contents != null ? _Contents.hashCode() : 0);
        return result;
    }

    
    public String toString() {
        // Shows only the set fields. The children appear through the list's own `toString` after
        // `sequence-expr=`.
        StringBuffer sb = new StringBuffer("<<sequence");
        if (_Repeat != null) {
            sb.append(" repeat=");
            sb.append(_Repeat.toString());
        }
        if (_Contents != null) {
            sb.append(" sequence-expr=");
            sb.append(_Contents.toString());
        }
        sb.append(">>");
        return sb.toString();
    }
}
