/*
 * Models one "class" binding declaration and moves it to and from XML. The attributes are an
 * optional mode, a required name, an optional user-subclass, a whitespace-separated implements
 * list and an optional root flag. The children come in a fixed order: declarations, one element,
 * then more declarations. unmarshal reads this shape from an XMLScanner and marshal writes it back
 * in the same order. Setters and delete methods call the inherited invalidate() when a value is
 * cleared, and validateThis checks that name and element are present. equals, hashCode and
 * toString all treat an unset root as different from an explicit root="false".
 */
package com.sun.tools.xjc.xjb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XBClass
    extends MarshallableObject
    implements Element, XBDecl
{

    //-------------------------------
    // Members
    //-------------------------------
    private XBMode _Mode;
    private String _Name;
    /**
     * Only meaningful while has_Root is true; otherwise root() reports DEFAULTED_ROOT and marshal
     * omits the attribute.
     */
    private boolean _Root;
    /**
     * Records whether a root value was given, because a primitive boolean cannot be null. equals
     * and hashCode use it, so an absent root and root="false" are unequal.
     */
    private boolean has_Root;
    private String _UserSubclass;
    /**
     * Null means the implements attribute is absent. Unlike the two declaration lists, the
     * constructor leaves it null, so callers must call empty_Implements before adding names.
     */
    private List __Implements;
    /**
     * Declarations that precede the element child. The list checks each added object against
     * pred_InternalDecl1.
     */
    private List _InternalDecl1;
    private XBElement _Element;
    /**
     * Declarations that follow the element child. unmarshal fills it with every child start tag
     * that comes after the element.
     */
    private List _InternalDecl2;

    //-------------------------------
    // Predicates for Lists
    //-------------------------------

    private PredicatedLists.Predicate pred_Implements = new PredicatedLists.Predicate() {

        // Rejects any non-String, naming String as the expected type. This is what lets marshal
        // cast implements entries to String.
        public void check(Object object)
            throws InvalidContentObjectException
        {
            if(!(object instanceof String))
                throw new InvalidContentObjectException(object, String.class);
            else
                return;
        }
    }
;

    /**
     * Value root() reports whenever no root value has been set, including after deleteRoot.
     */
    private static final boolean DEFAULTED_ROOT = false;

    private PredicatedLists.Predicate pred_InternalDecl1 = new PredicatedLists.Predicate() {

        // Admits only XBInternalDecl instances into the declarations that come before the element.
        public void check(Object object)
            throws InvalidContentObjectException
        {
            if(!(object instanceof XBInternalDecl))
                throw new InvalidContentObjectException(object, XBInternalDecl.class);
            else
                return;
        }
    }
;

    private PredicatedLists.Predicate pred_InternalDecl2 = new PredicatedLists.Predicate() {

        // Same type check for the declarations that come after the element.
        public void check(Object object)
            throws InvalidContentObjectException
        {
            if(!(object instanceof XBInternalDecl))
                throw new InvalidContentObjectException(object, XBInternalDecl.class);
            else
                return;
        }
    }
;

    /**
     * Name and element start as null, so a fresh object fails validateThis until both are set.
     * Mode and user-subclass start null by field default.
     */
    public XBClass()
    {
        _Name = null;
        __Implements = null;
        has_Root = false;
        _InternalDecl1 = PredicatedLists.createInvalidating(this, pred_InternalDecl1, new ArrayList());
        _Element = null;
        _InternalDecl2 = PredicatedLists.createInvalidating(this, pred_InternalDecl2, new ArrayList());
    }

    /**
     * Convenience form; passing null here goes through name(null) and so calls invalidate().
     */
    public XBClass(String name)
    {
        this();
        name(name);
    }

    public XBMode mode()
    {
        return _Mode;
    }

    /**
     * invalidate() is called only when the mode is cleared to null; setting a non-null mode does
     * not call it.
     */
    public void mode(XBMode xbmode)
    {
        _Mode = xbmode;
        if(_Mode == null)
            invalidate();
    }

    public String name()
    {
        return _Name;
    }

    public void name(String s)
    {
        _Name = s;
        if(_Name == null)
            invalidate();
    }

    public String userSubclass()
    {
        return _UserSubclass;
    }

    public void userSubclass(String s)
    {
        _UserSubclass = s;
        if(_UserSubclass == null)
            invalidate();
    }

    public List _implements()
    {
        return __Implements;
    }

    /**
     * Installs a new empty checked list rather than clearing the old one, so a list reference
     * obtained earlier from _implements() no longer affects this object.
     */
    public void empty_Implements()
    {
        __Implements = PredicatedLists.createInvalidating(this, pred_Implements, new ArrayList());
    }

    /**
     * After this, marshal writes no implements attribute, and equals treats the object as unequal
     * to one holding an empty list.
     */
    public void delete_Implements()
    {
        __Implements = null;
        invalidate();
    }

    /**
     * For example, after root(true) followed by deleteRoot(), this returns false even though _Root
     * still holds true.
     */
    public boolean root()
    {
        return has_Root ? _Root : DEFAULTED_ROOT;
    }

    /**
     * Does not call invalidate(), because setting a boolean can never leave a value missing.
     */
    public void root(boolean flag)
    {
        _Root = flag;
        has_Root = true;
    }

    public boolean hasRoot()
    {
        return has_Root;
    }

    /**
     * Only hides the stored value; root(flag) makes a value visible again.
     */
    public void deleteRoot()
    {
        has_Root = false;
        invalidate();
    }

    /**
     * True exactly when root() is answering with DEFAULTED_ROOT.
     */
    public boolean defaultedRoot()
    {
        return !has_Root;
    }

    public List internalDecl1()
    {
        return _InternalDecl1;
    }

    public void emptyInternalDecl1()
    {
        _InternalDecl1 = PredicatedLists.createInvalidating(this, pred_InternalDecl1, new ArrayList());
    }

    /**
     * A null list is skipped by validate and marshal, and unmarshal always replaces it with a new
     * list.
     */
    public void deleteInternalDecl1()
    {
        _InternalDecl1 = null;
        invalidate();
    }

    public XBElement element()
    {
        return _Element;
    }

    //-----
    // more element accessors
    //-----
    public void element(XBElement xbelement)
    {
        // Clearing the element makes validateThis throw MissingContentException("element").
        _Element = xbelement;
        if(_Element == null)
            invalidate();
    }

    //-----
    // more list accessors
    //-----
    public List internalDecl2()
    {
        return _InternalDecl2;
    }

    public void emptyInternalDecl2()
    {
        _InternalDecl2 = PredicatedLists.createInvalidating(this, pred_InternalDecl2, new ArrayList());
    }

    public void deleteInternalDecl2()
    {
        _InternalDecl2 = null;
        invalidate();
    }

    //-------------------------------
    // validation
    //-------------------------------
    public void validateThis()
        throws LocalValidationException
    {
        // Only name and element are required; mode, user-subclass, implements and root may all be
        // absent.
        if(_Name == null)
            throw new MissingAttributeException("name");
        if(_Element == null)
            throw new MissingContentException("element");
        else
            return;
    }

    /**
     * Hands the children to the validator in document order: the leading declarations, then the
     * element, then the trailing declarations.
     */
    public void validate(Validator validator)
        throws StructureValidationException
    {
        if(_InternalDecl1 != null)
        {
            ValidatableObject xbinternaldecl;
            // The loop's update clause runs after the body, so each item is validated right after
            // it is fetched.
            for(Iterator iterator = _InternalDecl1.iterator(); iterator.hasNext(); validator.validate(xbinternaldecl))
                xbinternaldecl = (ValidatableObject)iterator.next();

        }
        validator.validate(_Element);
        if(_InternalDecl2 != null)
        {
            ValidatableObject xbinternaldecl1;
            for(Iterator iterator1 = _InternalDecl2.iterator(); iterator1.hasNext(); validator.validate(xbinternaldecl1))
                xbinternaldecl1 = (ValidatableObject)iterator1.next();

        }
    }

    /**
     * Writes the start tag, its attributes and the children in the order unmarshal expects, then
     * the end tag. _Name must be non-null here, as validateThis demands, because it is
     * dereferenced without a check.
     */
    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter xmlwriter = marshaller.writer();
        xmlwriter.start("class");
        if(_Mode != null)
            xmlwriter.attribute("mode", _Mode.toString());
        xmlwriter.attribute("name", _Name.toString());
        if(_UserSubclass != null)
            xmlwriter.attribute("user-subclass", _UserSubclass.toString());
        if(__Implements != null)
        {
            // Joins the names with single spaces; for example ["A", "B", "C"] becomes "A", then "A
            // B", then "A B C". An empty list still writes implements="".
            Iterator iterator = __Implements.iterator();
            boolean flag = true;
            String s = "";
            while(iterator.hasNext()) 
                if(flag)
                {
                    flag = false;
                    s = ((String)iterator.next()).toString();
                } else
                {
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer.append(s);
                    stringbuffer.append(" ");
                    stringbuffer.append(((String)iterator.next()).toString());
                    s = stringbuffer.toString();
                }
            xmlwriter.attribute("implements", s);
        }
        // A root value that was never set stays implicit in the output, so the default round-trips
        // as absent.
        if(has_Root)
            xmlwriter.attribute("root", _Root ? "true" : "false");
        if(_InternalDecl1 != null)
        {
            MarshallableObject xbinternaldecl;
            for(Iterator iterator1 = _InternalDecl1.iterator(); iterator1.hasNext(); marshaller.marshal(xbinternaldecl))
                xbinternaldecl = (MarshallableObject)iterator1.next();
        }

        // The element sits between the two declaration lists, matching where unmarshal splits
        // them.
        marshaller.marshal(_Element);
        if(_InternalDecl2 != null)
        {
            MarshallableObject xbinternaldecl1;
            for(Iterator iterator2 = _InternalDecl2.iterator(); iterator2.hasNext(); marshaller.marshal(xbinternaldecl1))
                xbinternaldecl1 = (MarshallableObject)iterator2.next();
        }

        xmlwriter.end("class");
    }

    /**
     * Accepts attributes in any order, but rejects repeats and unknown names. Duplicates are
     * detected by the target field already being non-null, so this should be called on a fresh
     * instance; a name set earlier makes a "name" attribute throw.
     */
    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        XMLScanner xmlscanner = unmarshaller.scanner();
        unmarshaller.validator();
        xmlscanner.takeStart("class");
        while(xmlscanner.atAttribute())
        {
            String s = xmlscanner.takeAttributeName();
            if(s.equals("mode"))
            {
                if(_Mode != null)
                    throw new DuplicateAttributeException(s);
                try
                {
                    // Any failure from XBMode.parse is wrapped in a ConversionException that
                    // carries the attribute name.
                    _Mode = XBMode.parse(xmlscanner.takeAttributeValue(XMLScanner.WS_PRESERVE));
                }
                catch(Exception e)
                {
                    throw new ConversionException(s, e);
                }
                continue;
            }
            if(s.equals("name"))
            {
                if(_Name != null)
                    throw new DuplicateAttributeException(s);
                _Name = xmlscanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if(s.equals("user-subclass"))
            {
                if(_UserSubclass != null)
                    throw new DuplicateAttributeException(s);
                _UserSubclass = xmlscanner.takeAttributeValue(XMLScanner.WS_PRESERVE);
                continue;
            }
            if(s.equals("implements"))
            {
                if(__Implements != null)
                    throw new DuplicateAttributeException(s);
                ArrayList arraylist = new ArrayList();
                // Each token the scanner yields from the attribute value is added in order, before
                // the list is wrapped with the String check.
                for(xmlscanner.tokenizeAttributeValue(); xmlscanner.atAttributeValueToken(); arraylist.add(xmlscanner.takeAttributeValueToken()));
                __Implements = PredicatedLists.createInvalidating(this, pred_Implements, arraylist);
                continue;
            }
            if(s.equals("root"))
            {
                if(has_Root)
                    throw new DuplicateAttributeException(s);
                try
                {
                    // has_Root is set only after conversion succeeds, so a bad value such as "yes"
                    // throws before the flag changes.
                    _Root = readBoolean(xmlscanner.takeAttributeValue(XMLScanner.WS_PRESERVE));
                }
                catch(Exception e)
                {
                    throw new ConversionException(s, e);
                }
                has_Root = true;
            } else
            {
                // Any attribute other than the five known names ends unmarshalling.
                throw new InvalidAttributeException(s);
            }
        }
        ArrayList arraylist1 = new ArrayList();
        // Every child start tag before the first <element> goes to the leading list. If no element
        // appears, all children land here and the trailing list stays empty.
        for(; xmlscanner.atStart() && !xmlscanner.atStart("element"); arraylist1.add(unmarshaller.unmarshal()));
        _InternalDecl1 = PredicatedLists.createInvalidating(this, pred_InternalDecl1, arraylist1);
        // The element is optional while parsing; its absence is caught later by validateThis.
        if(xmlscanner.atStart("element"))
            element((XBElement)unmarshaller.unmarshal(XBElement.class));
        ArrayList arraylist2 = new ArrayList();
        // Consumes the remaining child start tags until the scanner reaches the closing tag.
        for(; xmlscanner.atStart(); arraylist2.add(unmarshaller.unmarshal()));
        _InternalDecl2 = PredicatedLists.createInvalidating(this, pred_InternalDecl2, arraylist2);
        // Requires the matching </class> end tag.
        xmlscanner.takeEnd("class");
    }

    /**
     * Accepts only the exact lowercase strings. For example, "TRUE" or "1" throws a
     * ConversionException carrying the offending string.
     */
    private boolean readBoolean(String s)
        throws ConversionException
    {
        if(s.equals("true"))
            return true;
        if(s.equals("false"))
            return false;
        else
            throw new ConversionException(s);
    }

    /**
     * Splits on Character.isWhitespace and never yields empty tokens. For example, "  a b " skips
     * to index 2 and takes "a" (2..3), then skips to 4 and takes "b" (4..5); then i reaches 6, the
     * length, and the loop breaks, giving ["a","b"]. Null gives an empty array.
     */
    private String[] splitWS(String s)
    {
        Vector vector = new Vector();
        int i = 0;
        if(s == null)
            return new String[0];
        int j;
        for(; i != s.length(); i = j)
        {
            // skip leading whitespace
            for(; i < s.length() && Character.isWhitespace(s.charAt(i)); i++);
            if(i == s.length())
                break;
            for(j = i; j < s.length() && !Character.isWhitespace(s.charAt(j)); j++);
            vector.addElement(s.substring(i, j));
        }
        String tokens[] = new String[vector.size()];
        vector.copyInto(tokens);
        return tokens;
    }

    /**
     * Chain of static entry points: stream to scanner, scanner to the default dispatcher, and
     * finally the dispatcher does the reading.
     */
    public static XBClass unmarshal(InputStream inputstream)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(inputstream));
    }

    public static XBClass unmarshal(XMLScanner xmlscanner)
        throws UnmarshalException
    {
        return unmarshal(xmlscanner, newDispatcher());
    }

    public static XBClass unmarshal(XMLScanner xmlscanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        // The cast throws ClassCastException if the dispatcher returns some other type.
        return (XBClass)dispatcher.unmarshal(xmlscanner, XBClass.class);
    }

    /**
     * Delegates to XJB, so all three static unmarshal paths use the same dispatcher source unless
     * one is passed in.
     */
    public static Dispatcher newDispatcher()
    {
        return XJB.newDispatcher();
    }

    /**
     * Compares field by field, where a null field equals only a null field. Root compares has_Root
     * first, so an absent root and root="false" are unequal even though root() returns false for
     * both. A null list is unequal to an empty one.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof XBClass))
        {
            return false;
        } else
        {
            XBClass xbclass = (XBClass)obj;
            if(_Mode != null)
            {
                if(xbclass._Mode == null)
                    return false;
                if(!_Mode.equals(xbclass._Mode))
                    return false;
            } else
            if(xbclass._Mode != null)
                return false;
            if(_Name != null)
            {
                if(xbclass._Name == null)
                    return false;
                if(!_Name.equals(xbclass._Name))
                    return false;
            } else
            if(xbclass._Name != null)
                return false;
            if(_UserSubclass != null)
            {
                if(xbclass._UserSubclass == null)
                    return false;
                if(!_UserSubclass.equals(xbclass._UserSubclass))
                    return false;
            } else
            if(xbclass._UserSubclass != null)
                return false;
            if(__Implements != null)
            {
                if(xbclass.__Implements == null)
                    return false;
                if(!__Implements.equals(xbclass.__Implements))
                    return false;
            } else
            if(xbclass.__Implements != null)
                return false;
            if(has_Root)
            {
                if(!xbclass.has_Root)
                    return false;
                if(_Root != xbclass._Root)
                    return false;
            } else
            {
                if(xbclass.has_Root)
                    return false;
            }
            if(_InternalDecl1 != null)
            {
                if(xbclass._InternalDecl1 == null)
                    return false;
                if(!_InternalDecl1.equals(xbclass._InternalDecl1))
                    return false;
            } else
            if(xbclass._InternalDecl1 != null)
                return false;
            if(_Element != null)
            {
                if(xbclass._Element == null)
                    return false;
                if(!_Element.equals(xbclass._Element))
                    return false;
            } else
            if(xbclass._Element != null)
                return false;
            if(_InternalDecl2 != null)
            {
                if(xbclass._InternalDecl2 == null)
                    return false;
                if(!_InternalDecl2.equals(xbclass._InternalDecl2))
                    return false;
            } else
            if(xbclass._InternalDecl2 != null)
                return false;
            return true;
        }
    }

    /**
     * Mixes each field with a multiplier of 127, letting int overflow wrap. Root uses 71 and
     * encodes absent as 0, false as 1 and true as 7, which keeps the hash consistent with equals.
     */
    public int hashCode()
    {
        int i = 0;
        i = i * 127 + (_Mode == null ? 0 : _Mode.hashCode());
        i = i * 127 + (_Name == null ? 0 : _Name.hashCode());
        i = i * 127 + (_UserSubclass == null ? 0 : _UserSubclass.hashCode());
        i = i * 127 + (__Implements == null ? 0 : __Implements.hashCode());
        i = i * 71 + (has_Root ? _Root ? 7 : 1 : 0);
        i = i * 127 + (_InternalDecl1 == null ? 0 : _InternalDecl1.hashCode());
        i = i * 127 + (_Element == null ? 0 : _Element.hashCode());
        i = i * 127 + (_InternalDecl2 == null ? 0 : _InternalDecl2.hashCode());
        return i;
    }

    /**
     * Debug form such as "<<class name=X root=true ...>>". Null fields and an unset root are left
     * out, and both declaration lists are labelled internal-decl.
     */
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer("<<class");
        if(_Mode != null)
        {
            stringbuffer.append(" mode=");
            stringbuffer.append(_Mode.toString());
        }
        if(_Name != null)
        {
            stringbuffer.append(" name=");
            stringbuffer.append(_Name.toString());
        }
        if(_UserSubclass != null)
        {
            stringbuffer.append(" user-subclass=");
            stringbuffer.append(_UserSubclass.toString());
        }
        if(__Implements != null)
        {
            stringbuffer.append(" implements=");
            stringbuffer.append(__Implements.toString());
        }
        if(has_Root)
        {
            stringbuffer.append(" root=");
            stringbuffer.append(_Root);
        }
        if(_InternalDecl1 != null)
        {
            stringbuffer.append(" internal-decl=");
            stringbuffer.append(_InternalDecl1.toString());
        }
        if(_Element != null)
        {
            stringbuffer.append(" element=");
            stringbuffer.append(_Element.toString());
        }
        if(_InternalDecl2 != null)
        {
            stringbuffer.append(" internal-decl=");
            stringbuffer.append(_InternalDecl2.toString());
        }
        stringbuffer.append(">>");
        return stringbuffer.toString();
    }
}
