/*
 * Models one element declaration of a binding document and converts it to and from XML. Each
 * instance holds a required name, an optional convert value, an optional content child, and two
 * lists of attribute or bind children: one for those before the content and one for those after.
 * The instance unmarshal reads the attributes and children in document order, and marshal writes
 * them back in that same order, so a round trip keeps each child on the same side of the content.
 * validate passes every child to the Validator, while validateThis checks only that the name is
 * present.
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.IdentifiableElement;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XBElement extends MarshallableObject implements Element, IdentifiableElement, XBTopLevelDecl {

    /**
     * Also returned by id(), so it is the key that element references use; validateThis rejects an
     * instance whose name is null.
     */
    private String _Name;
    private String _Convert;
    private XBContent _Content;
    /**
     * Holds the children that come before the content, while the second list holds those after it;
     * either list may be null after a delete call.
     */
    private List _AttributeOrBindDecl1;
    private List _AttributeOrBindDecl2;
    /**
     * Element check for the first wrapped list: any object that is not an XBAttributeOrBindExpr is
     * refused with InvalidContentObjectException.
     */
    private PredicatedLists.Predicate pred_AttributeOrBindDecl1 = new PredicatedLists.Predicate() {

        public void check(Object o) {
            if (!(o instanceof XBAttributeOrBindExpr)) {
                throw new InvalidContentObjectException(o, XBAttributeOrBindExpr.class);
            } else {
                return;
            }
        }

    };
    private PredicatedLists.Predicate pred_AttributeOrBindDecl2 = new PredicatedLists.Predicate() {

        public void check(Object o) {
            if (!(o instanceof XBAttributeOrBindExpr)) {
                throw new InvalidContentObjectException(o, XBAttributeOrBindExpr.class);
            } else {
                return;
            }
        }

    };

    /**
     * Both lists start empty and wrapped rather than null, so callers can add to them at once; the
     * name stays null until it is set.
     */
    public XBElement() {
        _AttributeOrBindDecl1 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl1, new ArrayList());
        _AttributeOrBindDecl2 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl2, new ArrayList());
    }

    public XBElement(String Name) {
        _AttributeOrBindDecl1 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl1, new ArrayList());
        _AttributeOrBindDecl2 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl2, new ArrayList());
        name(Name);
    }

    public String name() {
        return _Name;
    }

    public void name(String value) {
        _Name = value;
        if (value == null) {
            invalidate();
        }
    }

    
    /**
     * Identity of the element is its name, so renaming an element changes the id that references
     * to it marshal.
     */
    public String id() {
        return _Name;
    }

    public String convert() {
        return _Convert;
    }

    public void convert(String value) {
        _Convert = value;
        if (value == null) {
            invalidate();
        }
    }

    public List attributeOrBindDecl1() {
        return _AttributeOrBindDecl1;
    }

    /**
     * Installs a new empty wrapped list; a list obtained earlier from attributeOrBindDecl1 keeps
     * its contents and is no longer the one this element marshals.
     */
    public void emptyAttributeOrBindDecl1() {
        _AttributeOrBindDecl1 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl1, new ArrayList());
    }

    /**
     * Null is not the same as empty: validate, marshal and toString skip a null list, and equals
     * treats a null list and an empty one as unequal.
     */
    public void deleteAttributeOrBindDecl1() {
        _AttributeOrBindDecl1 = null;
        invalidate();
    }

    public XBContent content() {
        return _Content;
    }

    public void content(XBContent value) {
        _Content = value;
        if (value == null) {
            invalidate();
        }
    }

    public List attributeOrBindDecl2() {
        return _AttributeOrBindDecl2;
    }

    public void emptyAttributeOrBindDecl2() {
        _AttributeOrBindDecl2 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl2, new ArrayList());
    }

    public void deleteAttributeOrBindDecl2() {
        _AttributeOrBindDecl2 = null;
        invalidate();
    }

    
    /**
     * Only the name is required here; convert, content and both lists may be null without failing
     * this check.
     */
    public void validateThis() throws LocalValidationException {
        if (_Name == null) {
            throw new MissingAttributeException("name");
        } else {
            return;
        }
    }

    
    /**
     * Children are passed to the Validator in document order, first list, then content, then
     * second list; every list entry is cast to ValidatableObject.
     */
    public void validate(Validator v) throws StructureValidationException {
        if (_AttributeOrBindDecl1 != null) {
            Iterator itr = _AttributeOrBindDecl1.iterator();
            while (itr.hasNext()) {
                v.validate((ValidatableObject) itr.next());
            }
        }
        if (_Content != null) {
            v.validate(_Content);
        }
        if (_AttributeOrBindDecl2 != null) {
            Iterator itr = _AttributeOrBindDecl2.iterator();
            while (itr.hasNext()) {
                v.validate((ValidatableObject) itr.next());
            }
        }
    }

    
    /**
     * Writes convert only when it is set, then the children in the order unmarshal reads them
     * back.
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start("element");
        w.attribute("name", _Name);
        if (_Convert != null) {
            w.attribute("convert", _Convert);
        }
        if (_AttributeOrBindDecl1 != null) {
            Iterator itr = _AttributeOrBindDecl1.iterator();
            while (itr.hasNext()) {
                m.marshal((MarshallableObject) itr.next());
            }
        }
        if (_Content != null) {
            m.marshal(_Content);
        }
        if (_AttributeOrBindDecl2 != null) {
            Iterator itr = _AttributeOrBindDecl2.iterator();
            while (itr.hasNext()) {
                m.marshal((MarshallableObject) itr.next());
            }
        }
        w.end("element");
    }

    
    /**
     * Attributes may come in any order, but each may appear at most once, and any other attribute
     * name throws InvalidAttributeException; name and convert are stored directly rather than
     * through their setters.
     */
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner xs = u.scanner();
        u.validator();
        xs.takeStart("element");
        while (xs.atAttribute()) {
            String an = xs.takeAttributeName();
            if (an.equals("name")) {
                if (_Name != null) {
                    throw new DuplicateAttributeException(an);
                }
                _Name = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if (an.equals("convert")) {
                if (_Convert != null) {
                    throw new DuplicateAttributeException(an);
                }
                _Convert = xs.takeAttributeValue(XMLScanner.WS_PRESERVE);
            } else {
                throw new InvalidAttributeException(an);
            }
        }
        // The first list takes every leading attribute, bind or convert child. With no content
        // child, all of them land here and the second list stays empty. For example, children
        // attribute, content, bind give list1 [attribute] and list2 [bind]. Children attribute,
        // bind give list1 [attribute, bind].
        List l = new ArrayList();
        for (; xs.atStart("attribute") || xs.atStart("bind") || xs.atStart("convert"); l.add(u.unmarshal())) {
            ;
        }
        // The new wrapped list replaces whatever list the element held before, so unmarshalling
        // does not append to earlier children.
        _AttributeOrBindDecl1 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl1, l);
        // Content is optional; when present it is read as an XBContent and stored through its
        // setter.
        if (xs.atStart("content")) {
            content((XBContent) u.unmarshal(XBContent.class));
        }
        // Whatever appears after the content fills the second list; if there is no content, the
        // first loop has already consumed these children and this list is left empty.
        l = new ArrayList();
        for (; xs.atStart("attribute") || xs.atStart("bind") || xs.atStart("convert"); l.add(u.unmarshal())) {
            ;
        }
        _AttributeOrBindDecl2 = PredicatedLists.createInvalidating(this, pred_AttributeOrBindDecl2, l);
        xs.takeEnd("element");
    }

    /**
     * Opens a scanner on the stream and builds a new dispatcher from XJB, then lets the dispatcher
     * read an XBElement.
     */
    public static XBElement unmarshal(InputStream inputstream) throws UnmarshalException {
        return unmarshal(XMLScanner.open(inputstream));
    }

    public static XBElement unmarshal(XMLScanner xmlscanner) throws UnmarshalException {
        return unmarshal(xmlscanner, newDispatcher());
    }

    public static XBElement unmarshal(XMLScanner xmlscanner, Dispatcher dispatcher) throws UnmarshalException {
        return (XBElement) dispatcher.unmarshal(xmlscanner, XBElement.class);
    }

    public static Dispatcher newDispatcher() {
        return XJB.newDispatcher();
    }

    /**
     * Compares each field in turn with null-safe checks; list comparison depends on element order,
     * so the same children in a different order are unequal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XBElement)) {
            return false;
        }
        XBElement that = (XBElement) obj;
        if (_Name == null) {
            if (that._Name != null) {
                return false;
            }
        } else if (that._Name == null) {
            return false;
        } else if (!_Name.equals(that._Name)) {
            return false;
        }
        if (_Convert == null) {
            if (that._Convert != null) {
                return false;
            }
        } else if (that._Convert == null) {
            return false;
        } else if (!_Convert.equals(that._Convert)) {
            return false;
        }
        if (_AttributeOrBindDecl1 == null) {
            if (that._AttributeOrBindDecl1 != null) {
                return false;
            }
        } else if (that._AttributeOrBindDecl1 == null) {
            return false;
        } else if (!_AttributeOrBindDecl1.equals(that._AttributeOrBindDecl1)) {
            return false;
        }
        if (_Content == null) {
            if (that._Content != null) {
                return false;
            }
        } else if (that._Content == null) {
            return false;
        } else if (!_Content.equals(that._Content)) {
            return false;
        }
        if (_AttributeOrBindDecl2 == null) {
            if (that._AttributeOrBindDecl2 != null) {
                return false;
            }
        } else if (that._AttributeOrBindDecl2 == null) {
            return false;
        } else if (!_AttributeOrBindDecl2.equals(that._AttributeOrBindDecl2)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the five field hashes with base 127, treating null as 0; when only the second list is
     * non-null with hash x, the result is x, and when only the content is set with hash c, the
     * result is c times 127.
     */
    public int hashCode() {
        int hash = 0;
        hash = hash * 127 + (_Name == null ? 0 : _Name.hashCode());
        hash = hash * 127 + (_Convert == null ? 0 : _Convert.hashCode());
        hash = hash * 127 + (_AttributeOrBindDecl1 == null ? 0 : _AttributeOrBindDecl1.hashCode());
        hash = hash * 127 + (_Content == null ? 0 : _Content.hashCode());
        hash = hash * 127 + (_AttributeOrBindDecl2 == null ? 0 : _AttributeOrBindDecl2.hashCode());
        return hash;
    }

    /**
     * Prints only the fields that are not null; a name of foo with both lists deleted and no
     * content gives <<element name=foo>>.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<<");
        sb.append("element");
        if (_Name != null) {
            sb.append(" name=");
            sb.append(_Name.toString());
        }
        if (_Convert != null) {
            sb.append(" convert=");
            sb.append(_Convert.toString());
        }
        if (_AttributeOrBindDecl1 != null) {
            sb.append(" attribute-or-bind-decl1=");
            sb.append(_AttributeOrBindDecl1.toString());
        }
        if (_Content != null) {
            sb.append(" content=");
            sb.append(_Content.toString());
        }
        if (_AttributeOrBindDecl2 != null) {
            sb.append(" attribute-or-bind-decl2=");
            sb.append(_AttributeOrBindDecl2.toString());
        }
        sb.append(">>");
        return sb.toString();
    }
}
