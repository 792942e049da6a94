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
public class DXElement extends javax.xml.bind.MarshallableObject
    implements javax.xml.bind.Element, javax.xml.bind.IdentifiableElement
{

    public DXElement() {
    }

    /**
     * Same as the no-argument constructor followed by name(value), so a null value invalidates the
     * new object.
     */
    public DXElement(String value) {
        name(value);
    }

    /** Get the 'name' property.
      * 
      */
    public String name() {
        return _Name;
    }

    /** Set the 'name' property.
      * 
      * @param value allowed object is
      *    {@link String}
      */
    public void name(String value) {
        // Setting null invalidates this object. A non-null value does not invalidate here.
        _Name = value;
        if (value == null) {
            invalidate();
        }
    }

    /**
     * The name doubles as the identifier, so changing the name also changes what id() returns.
     */
    public String id() {
        return _Name;
    }

    private String _Name;

    /** Get the 'attributes1' property.
      * 
      */
    public List attributes1() {
        return _Attributes1;
    }

    /**
     * Installs a fresh empty list, unlike deleteAttributes1, which leaves the field null.
     */
    public void emptyAttributes1() {
        _Attributes1 = PredicatedLists.createInvalidating(this, pred_Attributes1, new ArrayList());
    }

    /**
     * After this call, attributes1() returns null and validate, marshal, equals and toString skip
     * this part.
     */
    public void deleteAttributes1() {
        _Attributes1 = null;
        invalidate();
    }

    // accepts only DXAttribute items in the attributes1 list
    private PredicatedLists.Predicate pred_Attributes1 = new PredicatedLists.Predicate() {

        public void check(Object item) {
            // Only DXAttribute items are accepted. A null item also fails because instanceof is
            // false for null.
            if (!( item instanceof DXAttribute )) {
                throw new InvalidContentObjectException(item,
                    DXAttribute.class);
            }
        }
    };

    private List _Attributes1 = PredicatedLists.createInvalidating(this, pred_Attributes1, new ArrayList());

    /** Get the 'content' property.
      * 
      */
    public DXContent content() {
        return _Content;
    }

    /** Set the 'content' property.
      * 
      * @param value allowed object is
      *    {@link DXContent}
      */
    public void content(DXContent value) {
        _Content = value;
        if (value == null) {
            invalidate();
        }
    }

    private DXContent _Content;

    /** Get the 'attributes2' property.
      * 
      */
    public List attributes2() {
        return _Attributes2;
    }

    /**
     * Installs a fresh empty list, unlike deleteAttributes2, which leaves the field null.
     */
    public void emptyAttributes2() {
        _Attributes2 = PredicatedLists.createInvalidating(this, pred_Attributes2, new ArrayList());
    }

    public void deleteAttributes2() {
        _Attributes2 = null;
        invalidate();
    }

    // accepts only DXAttribute items in the attributes2 list
    private PredicatedLists.Predicate pred_Attributes2 = new PredicatedLists.Predicate() {

        public void check(Object item) {
            // Only DXAttribute items are accepted. A null item also fails because instanceof is
            // false for null.
            if (!( item instanceof DXAttribute )) {
                throw new InvalidContentObjectException(item,
                    DXAttribute.class);
            }
        }
    };

    private List _Attributes2 = PredicatedLists.createInvalidating(this, pred_Attributes2, new ArrayList());

    /** Validate the contents of this object
      * 
      * @param $context describes how to perform the validation.
      */
    public void validate(javax.xml.bind.Validator $context) throws javax.xml.bind.StructureValidationException {
        // Any part may be null after a delete call and is then skipped. The required name is
        // checked separately in validateThis.
        if (_Attributes1 != null) {
            {
                Iterator $i3 = _Attributes1.iterator();
                while ($i3.hasNext() ) {
                    $context.validate((javax.xml.bind.ValidatableObject) $i3.next());
                }
            }
        }
        if (_Content != null) {
            $context.validate(_Content);
        }
        if (_Attributes2 != null) {
            {
                Iterator $i4 = _Attributes2.iterator();
                while ($i4.hasNext() ) {
                    $context.validate((javax.xml.bind.ValidatableObject) $i4.next());
                }
            }
        }
    }

    public void validateThis() throws javax.xml.bind.LocalValidationException {
        // name is the one required attribute of this element.
        if (_Name == null) {
            throw new javax.xml.bind.MissingAttributeException("name");
        }
    }

    /** Marshal this object, by writing itself to a marshaller.
      * 
      * @param $m the marshaller.
      */
    public void marshal(javax.xml.bind.Marshaller $m) throws java.io.IOException {
        XMLWriter $w = $m.writer();
        $w.start("element");
        // Written unconditionally as the one required attribute. A missing name is reported by
        // validateThis.
        $w.attribute("name",
            _Name.toString());
        // Children are written in the order attributes1, content, attributes2, and null parts are
        // skipped.
        if (_Attributes1 != null) {
            {
                Iterator $i5 = _Attributes1.iterator();
                while ($i5.hasNext() ) {
                    $m.marshal((javax.xml.bind.MarshallableObject) $i5.next());
                }
            }
        }
        if (_Content != null) {
            $m.marshal(_Content);
        }
        if (_Attributes2 != null) {
            {
                Iterator $i6 = _Attributes2.iterator();
                while ($i6.hasNext() ) {
                    $m.marshal((javax.xml.bind.MarshallableObject) $i6.next());
                }
            }
        }
        $w.end("element");
    }

    /** Unmarshal XML data into this object.
      * 
      * @param $u the unmarshaller
      */
    public void unmarshal(javax.xml.bind.Unmarshaller $u) throws javax.xml.bind.UnmarshalException {
        XMLScanner $xs = $u.scanner();
        javax.xml.bind.Validator $v = $u.validator();
        $xs.takeStart("element");
        // Only name is accepted. A second name, or a name set before this call, is reported as a
        // duplicate. The value is kept as a plain string, so no conversion step can fail here.
        while ($xs.atAttribute()) {
            String $an5 = $xs.takeAttributeName();
            // unknown attribute
            if (!$an5.equals("name")) {
                throw new javax.xml.bind.InvalidAttributeException($an5);
            }
            // duplicate attribute
            if (_Name != null) {
                throw new javax.xml.bind.DuplicateAttributeException($an5);
            }
            _Name = $xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
        }
        // The collected list replaces any earlier attributes1 list.
        List $tmpl = new ArrayList();
        while ($xs.atStart("attribute")) {
            $tmpl.add($u.unmarshal());
        }
        _Attributes1 = PredicatedLists.createInvalidating(this, pred_Attributes1, $tmpl);
        if ($xs.atStart("content")) {
            content((DXContent) $u.unmarshal(DXContent.class));
        }
        // A new list is created so that attributes1 keeps its own list rather than sharing this
        // one.
        $tmpl = new ArrayList();
        while ($xs.atStart("attribute")) {
            $tmpl.add($u.unmarshal());
        }
        _Attributes2 = PredicatedLists.createInvalidating(this, pred_Attributes2, $tmpl);
        $xs.takeEnd("element");
    }

    /** Convenience copy of unmarshal(javax.xml.marshal.XMLScanner, Dispatcher)
      * that uses the default dispatcher.
      * This method opens an XML scanner and calls the real one.
      * 
      * @param is to unmarshal.
      */
    public static DXElement unmarshal(InputStream is) throws javax.xml.bind.UnmarshalException {
        return unmarshal(javax.xml.marshal.XMLScanner.open(is));
    }

    /** Convenience copy of unmarshal(javax.xml.marshal.XMLScanner, Dispatcher)
      * that uses the default dispatcher.
      * 
      * @param $xs to unmarshal
      */
    public static DXElement unmarshal(javax.xml.marshal.XMLScanner $xs) throws javax.xml.bind.UnmarshalException {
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
    public static DXElement unmarshal(XMLScanner $xs, Dispatcher $d) throws UnmarshalException {
        return ((DXElement) $d.unmarshal($xs, DXElement.class));
    }

    /** Get a new dispatcher for unmarshalling.
      * This can be used to control how unmarshalling is done.
      */
    public static Dispatcher newDispatcher() {
        return com.sun.tools.xjc.dtdx.DTDX.newDispatcher();
    }

    /** True if o is a DXElement having same property values 
      * as those in this object.
      */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXElement)) {
            return false;
        }
        DXElement other = (DXElement) o;
        // Each field must be null on both sides or equal by its own equals. The lists compare
        // element by element in order.
        if (this._Name != null) {
            if (other._Name == null) {
                return false;
            }
            if (!this._Name.equals(other._Name)) {
                return false;
            }
        }
        else {
            if (other._Name != null) {
                return false;
            }
        }
        if (this._Attributes1 != null) {
            if (other._Attributes1 == null) {
                return false;
            }
            if (!this._Attributes1.equals(other._Attributes1)) {
                return false;
            }
        }
        else {
            if (other._Attributes1 != null) {
                return false;
            }
        }
        if (this._Content != null) {
            if (other._Content == null) {
                return false;
            }
            if (!this._Content.equals(other._Content)) {
                return false;
            }
        }
        else {
            if (other._Content != null) {
                return false;
            }
        }
        if (this._Attributes2 != null) {
            if (other._Attributes2 == null) {
                return false;
            }
            if (!this._Attributes2.equals(other._Attributes2)) {
                return false;
            }
        }
        else {
            if (other._Attributes2 != null) {
                return false;
            }
        }
        return true;
    }

    /** Returns a hash code of the properties of this object.
      */
    public int hashCode() {
        int a = 0;
        // Field order matters, since equal hashes in different fields give different results. With
        // a name hash of 1 and all others 0, the result is 1*127*127*127 = 2048383. Int overflow
        // simply wraps.
        a = ((a * 127) + ((_Name != null) ? (_Name.hashCode()) : 0));
        a = ((a * 127) + ((_Attributes1 != null) ? (_Attributes1.hashCode()) : 0));
        a = ((a * 127) + ((_Content != null) ? (_Content.hashCode()) : 0));
        a = ((a * 127) + ((_Attributes2 != null) ? (_Attributes2.hashCode()) : 0));
        return a;
    }

    /** Get the string representation of this object.
      */
    public String toString() {
        // Null parts are left out, so an element with nothing set prints "<<element>>".
        StringBuffer b = new StringBuffer("<<element");
        if (_Name != null) {
            b.append(" name=");
            b.append(_Name.toString());
        }
        if (_Attributes1 != null) {
            b.append(" attributes1=");
            b.append(_Attributes1.toString());
        }
        if (_Content != null) {
            b.append(" content=");
            b.append(_Content.toString());
        }
        if (_Attributes2 != null) {
            b.append(" attributes2=");
            b.append(_Attributes2.toString());
        }
        b.append(">>");
        return b.toString();
    }
}
