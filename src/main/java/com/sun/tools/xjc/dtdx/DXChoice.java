package com.sun.tools.xjc.dtdx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.UnmarshalException;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Marshallable object implementation class.
 */
public class DXChoice extends javax.xml.bind.MarshallableObject
    implements javax.xml.bind.Element, DXContentParticle, DXSequenceExpr
{

    /** Get the 'repeat' property.
      * 
      */
    public DXRepeat repeat() {
        // A null field means the attribute was never set. Readers then get DXRepeat.ONE, while
        // marshal, equals and hashCode still see the null.
        return (_Repeat == null)?DEFAULTED_REPEAT:_Repeat;
    }

    /** Set the 'repeat' property.
      * 
      * @param value allowed object is
      *    {@link DXRepeat}
      */
    public void repeat(DXRepeat value) {
        // Setting null puts the property back to its default and invalidates this object. A
        // non-null value does not invalidate here.
        _Repeat = value;
        if (value == null) {
            invalidate();
        }
    }

    /**
     * An explicit ONE counts as set, so this returns false even though repeat() gives the same
     * value as the default.
     */
    public boolean defaultedRepeat() {
        return (_Repeat == null);
    }

    private static final DXRepeat DEFAULTED_REPEAT = DXRepeat.ONE;

    private DXRepeat _Repeat;

    /** Get the 'contents' property.
      * 
      */
    public List contents() {
        return _Contents;
    }

    public void emptyContents() {
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    /**
     * After this call, contents() returns null until emptyContents() installs a fresh list.
     */
    public void deleteContents() {
        _Contents = null;
        invalidate();
    }

    // accepts only DXChoiceExpr items in the contents list
    private PredicatedLists.Predicate pred_Contents = new PredicatedLists.Predicate() {

        // A null item also fails because instanceof is false for null. The exception names the
        // expected class.
        public void check(Object item) {
            if (!( item instanceof DXChoiceExpr )) {
                throw new InvalidContentObjectException(item,
                    DXChoiceExpr.class);
            }
        }
    };

    private List _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());

    /** Validate the contents of this object
      * 
      * @param $context describes how to perform the validation.
      */
    public void validate(javax.xml.bind.Validator $context) throws javax.xml.bind.StructureValidationException {
        {
            Iterator $i1 = _Contents.iterator();
            while ($i1.hasNext() ) {
                $context.validate((javax.xml.bind.ValidatableObject) $i1.next());
            }
        }
    }

    public void validateThis() throws javax.xml.bind.LocalValidationException {
        if (_Contents == null)
            throw new javax.xml.bind.MissingContentException("content");
    }

    /** Marshal this object, by writing itself to a marshaller.
      * 
      * @param $m the marshaller.
      */
    public void marshal(javax.xml.bind.Marshaller $m) throws java.io.IOException {
        XMLWriter $w = $m.writer();
        $w.start("choice");
        // Only an explicit value is written, so a defaulted repeat stays defaulted after a marshal
        // and unmarshal round trip.
        if (_Repeat != null) {
            $w.attribute("repeat",
                _Repeat.toString());
        }
        {
            Iterator $i2 = _Contents.iterator();
            while ($i2.hasNext() ) {
                $m.marshal((javax.xml.bind.MarshallableObject) $i2.next());
            }
        }
        $w.end("choice");
    }

    /** Unmarshal XML data into this object.
      * 
      * @param $u the unmarshaller
      */
    public void unmarshal(javax.xml.bind.Unmarshaller $u) throws javax.xml.bind.UnmarshalException {
        XMLScanner $xs = $u.scanner();
        javax.xml.bind.Validator $v = $u.validator();
        $xs.takeStart("choice");
        // Any attribute other than repeat is rejected, and a second repeat fails the non-null
        // check. A value set before this call makes even the first repeat a duplicate.
        while ($xs.atAttribute()) {
            String $an1 = $xs.takeAttributeName();
            // unknown attribute
            if (!$an1.equals("repeat")) {
                throw new javax.xml.bind.InvalidAttributeException($an1);
            }
            // duplicate attribute
            if (_Repeat != null) {
                throw new javax.xml.bind.DuplicateAttributeException($an1);
            }
            // A parse failure of any kind is reported as a ConversionException carrying the
            // attribute name.
            try {
                _Repeat = DXRepeat.parse($xs.takeAttributeValue(XMLScanner.WS_PRESERVE));
            }
            catch (Exception _x3) {
                throw new javax.xml.bind.ConversionException($an1, _x3);
            }
        }
        // Every child start tag is unmarshalled through the dispatcher and collected first. The
        // collected list then replaces any earlier contents.
        List $tmpl = new ArrayList();
        while ($xs.atStart()) {
            $tmpl.add($u.unmarshal());
        }
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, $tmpl);
        $xs.takeEnd("choice");
    }

    /** Convenience copy of unmarshal(javax.xml.marshal.XMLScanner, Dispatcher)
      * that uses the default dispatcher.
      * This method opens an XML scanner and calls the real one.
      * 
      * @param is to unmarshal.
      */
    public static DXChoice unmarshal(InputStream is) throws javax.xml.bind.UnmarshalException {
        return unmarshal(javax.xml.marshal.XMLScanner.open(is));
    }

    /** Convenience copy of unmarshal(javax.xml.marshal.XMLScanner, Dispatcher)
      * that uses the default dispatcher.
      * 
      * @param $xs to unmarshal
      */
    public static DXChoice unmarshal(javax.xml.marshal.XMLScanner $xs) throws javax.xml.bind.UnmarshalException {
        return unmarshal($xs, newDispatcher());
    }

    /** Creates a new instance of this object by unmarshalling
      * rooted by the current element.
      * 
      * The XML scanner must point at the start tag of the corresponding
      * element.
      * 
      * @param $xs XMLScanner to unmarshal
      * @param $d dispatcher for unmarshalling
      */
    public static DXChoice unmarshal(XMLScanner $xs, Dispatcher $d) throws UnmarshalException {
        return ((DXChoice) $d.unmarshal($xs,
            DXChoice.class));
    }

    /** Get a new dispatcher for unmarshalling.
      * This can be used to control how unmarshalling is done.
      */
    public static Dispatcher newDispatcher() {
        return com.sun.tools.xjc.dtdx.DTDX.newDispatcher();
    }

    /** True if o is a DXChoice having same property values 
      * as those in this object.
      */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXChoice)) {
            return false;
        }
        DXChoice other = (DXChoice) o;
        // Compares the raw fields, so a defaulted repeat and an explicit ONE are not equal.
        if (this._Repeat != null) {
            if (other._Repeat == null) {
                return false;
            }
            if (!this._Repeat.equals(other._Repeat)) {
                return false;
            }
        }
        else {
            if (other._Repeat != null) {
                return false;
            }
        }
        if (this._Contents != null) {
            if (other._Contents == null) {
                return false;
            }
            if (!this._Contents.equals(other._Contents)) {
                return false;
            }
        }
        else {
            if (other._Contents != null) {
                return false;
            }
        }
        return true;
    }

    /** Returns a hash code of the properties of this object.
      */
    public int hashCode() {
        int a = 0;
        // Uses the same fields as equals and counts null as 0. With a repeat hash of 3 and a
        // contents hash of 5, the result is (0*127+3)*127+5 = 386. Int overflow simply wraps.
        a = ((a * 127) + ((_Repeat != null) ? (_Repeat.hashCode()) : 0));
        a = ((a * 127) + ((_Contents != null) ? (_Contents.hashCode()) : 0));
        return a;
    }

    /** Get the string representation of this object.
      */
    public String toString() {
        // With both fields null the result is "<<choice>>". A defaulted repeat is left out.
        StringBuffer b = new StringBuffer("<<choice");
        if (_Repeat != null) {
            b.append(" repeat=");
            b.append(_Repeat.toString());
        }
        if (_Contents != null) {
            b.append(" choice-expr=");
            b.append(_Contents.toString());
        }
        b.append(">>");
        return b.toString();
    }
}
