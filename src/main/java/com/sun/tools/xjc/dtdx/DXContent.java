package com.sun.tools.xjc.dtdx;

import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.UnmarshalException;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Marshallable object implementation class.
 */
public class DXContent extends javax.xml.bind.MarshallableObject
    implements javax.xml.bind.Element
{

    /** Get the 'content' property.
      * 
      */
    public DXContentExpr content() {
        return _Content;
    }

    /** Set the 'content' property.
      * 
      * @param value allowed object is
      *    {@link DXContentExpr}
      */
    public void content(DXContentExpr value) {
        // Setting null invalidates this object. A non-null value does not invalidate here.
        _Content = value;
        if (value == null) {
            invalidate();
        }
    }

    private DXContentExpr _Content;

    /** Validate the contents of this object
      * 
      * @param $context describes how to perform the validation.
      */
    public void validate(javax.xml.bind.Validator $context) throws javax.xml.bind.StructureValidationException {
        // A missing content is not reported here; validateThis reports it as
        // MissingContentException.
        $context.validate((javax.xml.bind.ValidatableObject) _Content);
    }

    public void validateThis() throws javax.xml.bind.LocalValidationException {
        // The content property is required, so a null value fails local validation.
        if (_Content == null) {
            throw new javax.xml.bind.MissingContentException("content");
        }
    }

    /** Marshal this object, by writing itself to a marshaller.
      * 
      * @param $m the marshaller.
      */
    public void marshal(javax.xml.bind.Marshaller $m) throws java.io.IOException {
        XMLWriter $w = $m.writer();
        $w.start("content");
        $m.marshal((javax.xml.bind.MarshallableObject) _Content);
        $w.end("content");
    }

    /** Unmarshal XML data into this object.
      * 
      * @param $u the unmarshaller
      */
    public void unmarshal(javax.xml.bind.Unmarshaller $u) throws javax.xml.bind.UnmarshalException {
        XMLScanner $xs = $u.scanner();
        javax.xml.bind.Validator $v = $u.validator();
        $xs.takeStart("content");
        // This element takes no attributes. Only the first attribute found is reported.
        if ($xs.atAttribute()) {
            String $an = $xs.takeAttributeName();
            throw new javax.xml.bind.InvalidAttributeException($an);
        }
        // The nested expression is read when any start tag follows. Otherwise the field keeps
        // whatever value it held before the call.
        if ($xs.atStart()) {
            content((DXContentExpr) $u.unmarshal(DXContentExpr.class));
        }
        $xs.takeEnd("content");
    }

    /** Convenience copy of unmarshal(javax.xml.marshal.XMLScanner, Dispatcher)
      * that uses the default dispatcher.
      * This method opens an XML scanner and calls the real one.
      * 
      * @param is to unmarshal.
      */
    public static DXContent unmarshal(InputStream is) throws javax.xml.bind.UnmarshalException {
        return unmarshal(javax.xml.marshal.XMLScanner.open(is));
    }

    /** Convenience copy of unmarshal(javax.xml.marshal.XMLScanner, Dispatcher)
      * that uses the default dispatcher.
      * 
      * @param $xs to unmarshal
      */
    public static DXContent unmarshal(javax.xml.marshal.XMLScanner $xs) throws javax.xml.bind.UnmarshalException {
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
    public static DXContent unmarshal(XMLScanner $xs, Dispatcher $d) throws UnmarshalException {
        // The cast relies on the dispatcher returning an instance of the class it is handed.
        return ((DXContent) $d.unmarshal($xs, DXContent.class));
    }

    /** Get a new dispatcher for unmarshalling.
      * This can be used to control how unmarshalling is done.
      */
    public static Dispatcher newDispatcher() {
        return com.sun.tools.xjc.dtdx.DTDX.newDispatcher();
    }

    /** True if o is a DXContent having same property values 
      * as those in this object.
      */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXContent)) {
            return false;
        }
        DXContent other = (DXContent) o;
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
        return true;
    }

    /** Returns a hash code of the properties of this object.
      */
    public int hashCode() {
        int a = 0;
        // With a single field, the hash is the content hash, or 0 when content is null. This
        // matches equals, which treats two null contents as equal.
        a = ((a * 127) + ((_Content != null) ? (_Content.hashCode()) : 0));
        return a;
    }

    /** Get the string representation of this object.
      */
    public String toString() {
        // With no content the result is "<<content>>".
        StringBuffer b = new StringBuffer("<<content");
        if (_Content != null) {
            b.append(" content=");
            b.append(_Content.toString());
        }
        b.append(">>");
        return b.toString();
    }
}
