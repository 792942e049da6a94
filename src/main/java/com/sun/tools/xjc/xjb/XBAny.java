package com.sun.tools.xjc.xjb;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.Element;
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

/** <p><code>&lt;any&gt;</code></p> */

public class XBAny
    extends MarshallableObject
    implements Element, XBContentExpr
{

    public XBAny()
    {
    } //XBAny()

    /**
     * <p><code>&lt;any&gt;</code></p>
     */
    public void marshal(Marshaller out) throws java.io.IOException {
        XMLWriter w = out.writer();
        // The element has no attributes or content, so an empty start/end pair is all that is
        // written.
        w.start("any");
        w.end("any");
    } //marshal()

    /**
     * <p><code>&lt;any&gt;</code></p>
     */
    public void unmarshal(Unmarshaller un) throws UnmarshalException {
        XMLScanner scan = un.scanner();
        Validator v = un.validator();
        scan.takeStart("any");
        // Any attribute at all is rejected, reported under its name.
        if (scan.atAttribute())
            {
                String name = scan.takeAttributeName();
                throw new InvalidAttributeException(name);
            } //if
        scan.takeEnd("any");
    } //unmarshal()

    public static XBAny unmarshal(java.io.InputStream in)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(in));
    } //unmarshal()

    public static XBAny unmarshal(XMLScanner scan)
        throws UnmarshalException
    {
        return unmarshal(scan, newDispatcher());
    } //unmarshal()

    public static XBAny unmarshal(XMLScanner scan, Dispatcher dispatcher)
        throws UnmarshalException
    {
        // The dispatcher result is cast, so any other element type fails here with
        // ClassCastException.
        return (XBAny)dispatcher.unmarshal(scan, XBAny.class);
    } //unmarshal()

    public static Dispatcher newDispatcher()
    {
        return XJB.newDispatcher();
    } //newDispatcher()

    /**
     * The element carries no state, so every XBAny equals every other and all hash to 0.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof XBAny))
            return false;
        XBAny oo = (XBAny) o;
        return true;
    } //equals()

    /** <p>Get the value as a string representation.</p> */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<<any");
        sb.append(">>");
        return sb.toString();
    } //toString()

    /** <p>Compute a hash code for this object.</p> */
    public int hashCode() {
        int hash = 0;
        return hash;
    } //hashCode()

    /**
     * <p>Encapsulate specific behavioral constraints on the content of
    the object (not including its descendents).</p>
     */
    public void validateThis() throws LocalValidationException {
    } //validateThis()

    /**
     * <p>Apply constraints all the way down a subtree rooted at the
    content.</p>
     */
    public void validate(Validator v) throws StructureValidationException {
    } //validate()

} //XBAny
