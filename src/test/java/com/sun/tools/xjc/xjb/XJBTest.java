/*
 * Tests the XML-to-Java binding model. XJB.unmarshal reads a binding document, validate resolves
 * references between its declarations, and marshal writes it out in a form that reads back to an
 * equal model. Node classes such as XBChoice, XBEnumeration and XBBind also have their own
 * unmarshal, so bad input is tested on the smallest node that shows it. The in helper turns each
 * string into UTF-8 bytes for reading.
 */
package com.sun.tools.xjc.xjb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.UnmarshalException;

import org.junit.Test;

public class XJBTest {

    static InputStream in(String xml) {
        return new ByteArrayInputStream(xml.getBytes(UTF_8));
    }

    @Test
    public void readsValidatesAndWritesBackABoundModel() throws Exception {
        // The document holds every top-level kind: options; a class wrapping an element, with a
        // bind around its id attribute; a top-level element whose pcdata sits in a convert; and a
        // conversion. The class also carries a constructor before its element and an enumeration
        // after it.
        XJB xjb = XJB.unmarshal(in("<xml-java-binding>"
            + "<options default-package='com.example.books' default-mode='package'/>"
            + "<class name='Book' mode='public' root='true' implements='java.io.Serializable' user-subclass='MyBook'>"
            + "<constructor mode='public' properties='id title'/>"
            + "<element name='book'>"
            + "<bind name='id' mode='public'><attribute name='id' type='id' default='required'/></bind>"
            + "<content><sequence>"
            + "<element-ref name='title'/>"
            + "<choice repeat='*' type='Person' rest='false'><element-ref name='author'/><pcdata/></choice>"
            + "</sequence></content>"
            + "<attribute name='lang' type='nmtoken'/>"
            + "</element>"
            + "<enumeration name='Color' members='red green blue'/>"
            + "</class>"
            + "<element name='title'><content><convert name='string'><pcdata/></convert></content></element>"
            + "<element name='author'><content><any/></content></element>"
            + "<conversion name='date' type='java.util.Date' parse='parseDate' print='printDate'/>"
            + "</xml-java-binding>"));
        // validate runs first so that element-refs resolve to their element objects, which the
        // assertSame further down relies on.
        xjb.validate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        xjb.marshal(out);
        // Equality after the round trip shows that marshal writes out every field that unmarshal
        // reads.
        assertEquals(xjb, XJB.unmarshal(new ByteArrayInputStream(out.toByteArray())));

        XBClass book = (XBClass) xjb.contents().get(0);
        assertNotNull(book.element());
        // defaultedRoot is false because root is given explicitly in the input.
        assertFalse(book.defaultedRoot());
        // The enumeration comes after the element, so it lands in internalDecl2, and its
        // space-separated members attribute comes back as a list in input order.
        assertEquals(Arrays.asList("red", "green", "blue"), ((XBEnumeration) book.internalDecl2().get(0)).members());
        List sequence = ((XBSequence) book.element().content().content()).contents();
        // Index 1 of the document contents is the top-level title element, since index 0 is the
        // class.
        assertSame(xjb.contents().get(1), ((XBElementRef) sequence.get(0)).name());
        // A choice read with no rest attribute reports hasRest as false.
        assertFalse(XBChoice.unmarshal(in("<choice/>")).hasRest());
        String text = xjb.toString();
        // toString opens each node with a doubled bracket followed by unquoted name=value pairs,
        // and these substring checks depend on that form.
        assertTrue(text, text.contains("<<convert name=string") && text.contains("<<bind mode=public")
            && text.contains("<<constructor mode=public"));
    }

    @Test
    public void rejectsBadInput() throws Exception {
        // An unknown attribute on the root element fails during unmarshal.
        assertThrows(InvalidAttributeException.class, () -> XJB.unmarshal(in("<xml-java-binding foo='1'/>")));
        // name and p:name are taken as the same attribute, which gives a duplicate.
        assertThrows(DuplicateAttributeException.class,
            () -> XBEnumeration.unmarshal(in("<enumeration name='a' p:name='b'/>")));
        // mode is converted while reading: public is accepted in the first test, and private
        // raises ConversionException here.
        assertThrows(ConversionException.class,
            () -> XBBind.unmarshal(in("<bind name='p' mode='private'><attribute name='x'/></bind>")));
        // an element lists attributes, binds and converts, not internal declarations
        assertThrows(UnmarshalException.class, () -> XBElement.unmarshal(in("<element name='a'><constructor/></element>")));
        // A sequence rejects a bind the moment it is added, with no validate needed.
        assertThrows(InvalidContentObjectException.class, () -> new XBSequence().contents().add(new XBBind()));
        // A conversion with no name reads without error and fails only when validated.
        XJB unnamed = XJB.unmarshal(in("<xml-java-binding><conversion type='int'/></xml-java-binding>"));
        assertThrows(MissingAttributeException.class, unnamed::validate);
    }
}
