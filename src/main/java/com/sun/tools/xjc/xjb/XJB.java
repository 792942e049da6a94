/*
 * Binds the xml-java-binding root: an optional options child followed by the top-level
 * declarations. unmarshal reads options only if it comes first, then dispatches every further
 * child by tag name into a checked list; marshal writes them back in that same order, so output
 * can be read again. validate hands options and then each declaration to the validator.
 * newDispatcher builds the tag-to-class map that every bound class here uses to unmarshal.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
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
 * Root of a bound model: an optional options element, then the top-level declarations (element,
 * class, conversion, enumeration). It carries no attributes.
 */
public class XJB extends MarshallableRootElement implements RootElement {

    /**
     * Null when the document has no options element.
     */
    private XBOptions _Options;
    /**
     * Kept as a list checked by pred_Contents; null only after deleteContents.
     */
    private List _Contents;
    /**
     * Every element put into the contents list must be an XBTopLevelDecl, otherwise
     * InvalidContentObjectException is thrown.
     */
    private PredicatedLists.Predicate pred_Contents = new PredicatedLists.Predicate() {
        public void check(Object value) {
            if (!(value instanceof XBTopLevelDecl))
                throw new InvalidContentObjectException(value, XBTopLevelDecl.class);
        }
    };

    public XJB() {
        // The list starts empty, not null, so a new XJB passes validateThis() without any contents
        // added.
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    public XBOptions options() { return _Options; }

    /**
     * Clearing options invalidates this object; setting a value does not.
     */
    public void options(XBOptions value) {
        _Options = value;
        if (value == null) invalidate();
    }

    /**
     * Returns the live list itself, so additions are checked by pred_Contents.
     */
    public List contents() { return _Contents; }

    /**
     * Replaces the list with a new empty checked list. deleteContents() sets null instead, which
     * validateThis() reports as missing and marshal() writes as no children.
     */
    public void emptyContents() {
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, new ArrayList());
    }

    /**
     * Unlike emptyContents this leaves no list, so contents() returns null afterwards.
     */
    public void deleteContents() {
        _Contents = null;
        invalidate();
    }

    /**
     * Only the presence of the contents list is required here. An empty list passes, and options
     * may be null.
     */
    public void validateThis() throws LocalValidationException {
        if (_Contents == null) throw new MissingContentException("contents");
    }

    /**
     * Options, when present, are validated before the declarations, which follow in list order.
     */
    public void validate(Validator $validator) throws StructureValidationException {
        if (_Options != null) $validator.validate(_Options);
        Iterator $i1 = _Contents.iterator();
        while ($i1.hasNext()) {
            $validator.validate((ValidatableObject) $i1.next());
        }
    }

    public void marshal(Marshaller $marshaller)
        throws IOException
    {
        XMLWriter $writer = $marshaller.writer();
        // Options go out before the declarations because unmarshal only reads them as the first
        // child.
        $writer.start("xml-java-binding");
        if (_Options != null)
            $marshaller.marshal(_Options);
        if (_Contents != null) {
            Iterator $i2 = _Contents.iterator();
            while ($i2.hasNext()) {
                $marshaller.marshal(((MarshallableObject) $i2.next()));
            }
        }
        $writer.end("xml-java-binding");
    }

    public void unmarshal(Unmarshaller $unmarshaller)
        throws UnmarshalException
    {
        XMLScanner $scanner = $unmarshaller.scanner();
        $unmarshaller.validator();
        $scanner.takeStart("xml-java-binding");
        // This element takes no attributes; the first one found is rejected.
        if ($scanner.atAttribute()) {
            // Only the first attribute name is read before throwing.
            String $attrName = $scanner.takeAttributeName();
            throw new InvalidAttributeException($attrName);
        }
        // An options child is read only if it is the first child element.
        if ($scanner.atStart("options")) {
            // Asks for XBOptions by class rather than through the tag lookup used below.
            _Options = ((XBOptions) ($unmarshaller.unmarshal(XBOptions.class)));
        }
        List $c2 = new ArrayList();
        // Every remaining child element is built through the dispatcher by its tag name. The items
        // are collected in a plain list first, then wrapped in the checked list.
        while ($scanner.atStart()) {
            // An options element after a declaration is dispatched here like any other child.
            $c2.add($unmarshaller.unmarshal());
        }
        // Replaces any earlier contents, so unmarshal into a used instance drops them.
        _Contents = PredicatedLists.createInvalidating(this, pred_Contents, $c2);
        // Only child elements are read before the end tag.
        $scanner.takeEnd("xml-java-binding");
    }

    public static XJB unmarshal(InputStream $in)
        throws UnmarshalException
    {
        // Opens a scanner on the stream and uses a new dispatcher from newDispatcher.
        return unmarshal(XMLScanner.open($in));
    }

    public static XJB unmarshal(XMLScanner $scanner)
        throws UnmarshalException
    {
        return unmarshal($scanner, newDispatcher());
    }

    public static XJB unmarshal(XMLScanner $scanner, Dispatcher $dispatcher)
        throws UnmarshalException
    {
        // The dispatcher reads the root element and builds the XJB; the result is cast back.
        return (XJB) $dispatcher.unmarshal($scanner, XJB.class);
    }

    /**
     * Maps each tag name of the bound model to its class. Every XB class's newDispatcher() returns
     * this one, so a new tag only needs registering here, above the freeze call.
     */
    public static Dispatcher newDispatcher()
    {
        // A new map is built on every call; callers that read many documents can keep one
        // dispatcher.
        Dispatcher $dispatcher = new Dispatcher();
        $dispatcher.register("any", XBAny.class);
        $dispatcher.register("attribute", XBAttribute.class);
        $dispatcher.register("bind", XBBind.class);
        // Sixteen tags are registered, one per bound class including this root.
        $dispatcher.register("choice", XBChoice.class);
        $dispatcher.register("class", XBClass.class);
        $dispatcher.register("constructor", XBConstructor.class);
        $dispatcher.register("content", XBContent.class);
        $dispatcher.register("conversion", XBConversion.class);
        $dispatcher.register("convert", XBConvert.class);
        $dispatcher.register("element", XBElement.class);
        $dispatcher.register("element-ref", XBElementRef.class);
        $dispatcher.register("enumeration", XBEnumeration.class);
        $dispatcher.register("options", XBOptions.class);
        $dispatcher.register("pcdata", XBPCData.class);
        $dispatcher.register("sequence", XBSequence.class);
        $dispatcher.register("xml-java-binding", XJB.class);
        // Registration closes here, so the map is complete before any caller gets the dispatcher.
        $dispatcher.freezeElementNameMap();
        return $dispatcher;
    }

    /**
     * Fields are compared null-safely. Two nulls are equal, and null never equals a non-null
     * value, matching hashCode().
     */
    public boolean equals(Object $other)
    {
        if(this==$other)    return true;
        // A subclass instance may compare equal, since the test is instanceof.
        if(!($other instanceof XJB))   return false;
        XJB $cmp = (XJB) $other;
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
        int $result = 0;
        // With both fields null the result is 0; with options null it is the contents hash alone.
        $result = (127 * $result) + ((_Options != null) ? _Options.hashCode() : 0);
        $result = (127 * $result) + ((_Contents != null) ? _Contents.hashCode() : 0);
        return $result;
    }

    public String toString() {
        StringBuffer $result = new StringBuffer("<<xml-java-binding");
        // Null fields are omitted; options, when set, print before contents.
        if(_Options!=null) {
            $result.append(" options=");
            $result.append(_Options.toString());
        }
        if(_Contents!=null) {
            $result.append(" contents=");
            // Contents print as the list's own toString.
            $result.append(_Contents.toString());
        }
        $result.append(">>");
        return $result.toString();
    }

}
