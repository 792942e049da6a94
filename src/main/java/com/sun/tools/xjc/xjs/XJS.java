/*
 * Binds the root element xml-java-binding-schema to an object holding an optional fixed version,
 * an optional options child and a list of top-level declarations. unmarshal reads the attributes,
 * then an optional options element, then every remaining child element, and marshal writes them
 * back in that same order. The static unmarshal overloads build a Dispatcher from newDispatcher(),
 * which maps each element name to its class. The contents list is wrapped so that its predicate
 * checks entries, and equals, hashCode and toString all treat null fields as absent.
 */
package com.sun.tools.xjc.xjs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.FixedValueException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * JAXB BindingSchema definition file.
 */
public class XJS extends MarshallableRootElement implements RootElement {

    private String _Version;
    private XSOptions _Options;
    private List _Contents;
    /**
     * Rejects any entry that is not an XSTopLevelDecl with InvalidContentObjectException, so the
     * contents list can only hold top-level declarations.
     */
    private PredicatedLists.Predicate pred_Contents = new PredicatedLists.Predicate() {
        public void check(Object value) {
            if (!(value instanceof XSTopLevelDecl)) throw new InvalidContentObjectException(value, XSTopLevelDecl.class);
        }
    };
    
    public XJS() {
        // Field initializers run before the constructor body, so pred_Contents is already set when
        // the new list is wrapped here.
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    public String version() { return _Version; }

    public void version(String value) {
        // The only non-null value allowed is "1.0ea"; anything else throws FixedValueException and
        // leaves _Version unchanged, while null clears it.
        if ((value != null) && (!value.equals("1.0ea")))
            throw new FixedValueException(value, "1.0ea");
        _Version = value;
        // Only clearing the field calls invalidate(); setting a value does not.
        if (value == null) invalidate();
    }

    public XSOptions options() { return _Options; }

    public void options(XSOptions value) {
        _Options = value;
        if (value == null) invalidate();
    }

    public List contents() { return _Contents; }

    public void emptyContents() {
        // Replaces the list with a new, empty, checked list, so validateThis() passes, unlike
        // after deleteContents().
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    public void deleteContents() {
        // With a null list, validateThis() throws MissingContentException and marshal writes no
        // content children.
        _Contents = null;
    }

    public void validateThis() throws LocalValidationException {
        if (_Contents == null) throw new MissingContentException("contents");
    }

    public void validate(Validator $validator) throws StructureValidationException {
        if (_Options != null) $validator.validate(_Options);
        // Each entry in the list is passed to the validator in list order; options is checked
        // first, and only when it is present.
        Iterator $i1 = _Contents.iterator();
        while ($i1.hasNext()) {
            $validator.validate((ValidatableObject) $i1.next());
        }
    }

    public void marshal(Marshaller $marshaller)
        throws IOException
    {
        XMLWriter $writer = $marshaller.writer();
        $writer.start("xml-java-binding-schema");
        if (_Version != null)
            $writer.attribute("version", _Version.toString());
        // Options is written before the contents because unmarshal only looks for an options
        // element ahead of the other children.
        if (_Options != null)
            $marshaller.marshal(_Options);
        if (_Contents != null) {
            Iterator $i2 = _Contents.iterator();
            while ($i2.hasNext()) {
                $marshaller.marshal(((MarshallableObject) $i2.next()));
            }
        }
        $writer.end("xml-java-binding-schema");
    }

    public void unmarshal(Unmarshaller $unmarshaller)
        throws UnmarshalException
    {
        XMLScanner $scanner = $unmarshaller.scanner();
        Validator $validator = $unmarshaller.validator();
        $scanner.takeStart("xml-java-binding-schema");
        // Loops until no attributes remain; "version" is the only name accepted, a second
        // "version" throws DuplicateAttributeException, and any other name throws
        // InvalidAttributeException.
        while ($scanner.atAttribute()) {
            String $attrName = $scanner.takeAttributeName();
            if ($attrName.equals("version"))
            {
                if (_Version != null)
                    throw new DuplicateAttributeException($attrName);
                _Version = $scanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
            }
            else
                throw new InvalidAttributeException($attrName);
        }
        // Options is only taken when the next start tag is named "options"; an options element
        // that comes later is read by the generic loop below instead.
        if ($scanner.atStart("options")) {
            _Options = ((XSOptions) ($unmarshaller.unmarshal(XSOptions.class)));
        }
        List $c2 = new ArrayList();
        // Each remaining child is unmarshalled by its element name, so a document with no children
        // yields an empty list rather than null.
        while ($scanner.atStart()) {
            $c2.add($unmarshaller.unmarshal());
        }
        _Contents = null;
        // The collected children are wrapped in a checked list bound to this object, in document
        // order.
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, $c2);
        $scanner.takeEnd("xml-java-binding-schema");
    }

    public static XJS unmarshal(InputStream $in)
        throws UnmarshalException
    {
        // Opens a scanner over the stream and uses a new dispatcher from newDispatcher().
        return unmarshal(XMLScanner.open($in));
    }

    public static XJS unmarshal(XMLScanner $scanner)
        throws UnmarshalException
    {
        return unmarshal($scanner, newDispatcher());
    }

    public static XJS unmarshal(XMLScanner $scanner, Dispatcher $dispatcher)
        throws UnmarshalException
    {
        // The dispatcher is told that an XJS is expected, and the result is cast to XJS.
        return (XJS) $dispatcher.unmarshal($scanner, XJS.class);
    }

    public static Dispatcher newDispatcher()
    {
        // Each registration maps an element name to the class that handles it; for example,
        // "element-ref" is read as an XSElementRef.
        Dispatcher $dispatcher = new Dispatcher();
        $dispatcher.register("attribute", XSAttribute.class);
        $dispatcher.register("choice", XSChoice.class);
        $dispatcher.register("content", XSContent.class);
        $dispatcher.register("constructor", XSConstructor.class);
        $dispatcher.register("conversion", XSConversion.class);
        $dispatcher.register("element", XSElement.class);
        $dispatcher.register("element-ref", XSElementRef.class);
        $dispatcher.register("enumeration", XSEnumeration.class);
        $dispatcher.register("interface", XSInterface.class);
        $dispatcher.register("options", XSOptions.class);
        $dispatcher.register("rest", XSRest.class);
        $dispatcher.register("sequence", XSSequence.class);
        $dispatcher.register("xml-java-binding-schema", XJS.class);
        // The map is frozen once every name has been registered.
        $dispatcher.freezeElementNameMap();
        return $dispatcher;
    }

    public boolean equals(Object $other)
    {
        // Compares version, options and contents in turn; two null fields count as equal, while
        // one null field and one set field do not.
        if(this==$other)    return true;
        if(!($other instanceof XJS))   return false;
        XJS $cmp = (XJS) $other;
        if (_Version != null) {
            if ($cmp._Version == null)
                return false;
            if (!_Version.equals($cmp._Version))
                return false;
        } else {
            if ($cmp._Version != null)
                return false;
        }
        if (_Options != null) {
            if ($cmp._Options == null)
                return false;
            if (!_Options.equals($cmp._Options))
                return false;
        } else {
            if ($cmp._Options != null)
                return false;
        }
        if (_Contents != null) {
            if ($cmp._Contents == null)
                return false;
            if (!_Contents.equals($cmp._Contents))
                return false;
        } else {
            if ($cmp._Contents != null)
                return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds each field's hash with multiplier 127; with only version set to hash h, the result
        // is (h*127+0)*127+0 = 16129*h, and with all fields null it is 0.
        int $result = 0;
        $result = (127 * $result) + ((_Version != null) ? _Version.hashCode() : 0);
        $result = (127 * $result) + ((_Options != null) ? _Options.hashCode() : 0);
        $result = (127 * $result) + ((_Contents != null) ? _Contents.hashCode() : 0);
        return $result;
    }

    public String toString() {
        // Fields that are null are left out; with only version set this gives
        // "<<xml-java-binding-schema version=1.0ea>>".
        StringBuffer $result = new StringBuffer("<<xml-java-binding-schema");
        if(_Version!=null) {
            $result.append(" version=");
            $result.append(_Version.toString());
        }
        if(_Options!=null) {
            $result.append(" options=");
            $result.append(_Options.toString());
        }
        if(_Contents!=null) {
            $result.append(" contents=");
            $result.append(_Contents.toString());
        }
        $result.append(">>");
        return $result.toString();
    }
    
}
