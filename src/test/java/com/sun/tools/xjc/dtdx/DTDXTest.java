/*
 * Tests a DTD model bound to XML. DTDX.unmarshal reads a document, validate checks it and resolves
 * element references, and marshal writes it back out. Reading the written bytes must give an equal
 * model. Bad input is refused at three points: while reading, during validate, and when a content
 * list is changed. Each case builds its own model, so the tests share no state.
 */
package com.sun.tools.xjc.dtdx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;

import org.junit.Test;

public class DTDXTest {

    /**
     * Encodes the XML text as UTF-8 bytes because unmarshal takes an InputStream; the single
     * quotes inside the strings are ordinary XML attribute delimiters.
     */
    static DTDX read(String xml) throws Exception {
        return DTDX.unmarshal(new ByteArrayInputStream(xml.getBytes(UTF_8)));
    }

    @Test
    public void readsValidatesAndWritesBackADtd() throws Exception {
        // The book element covers every particle kind: a required id attribute, a sequence holding
        // an element-ref, a one-or-more choice containing an optional ref, a repeated nested
        // sequence, and a fixed enum attribute after the content. The other four elements cover
        // pcdata, a mixed choice, any, and no content at all.
        DTDX dtd = read("<dtd>"
            + "<element name='book'>"
            + "<attribute name='id' type='id' default='required'/>"
            + "<content><sequence>"
            + "<element-ref name='title'/>"
            + "<choice repeat='+'><element-ref name='author'/><element-ref name='editor' repeat='?'/></choice>"
            + "<sequence repeat='*'><element-ref name='chapter'/></sequence>"
            + "</sequence></content>"
            + "<attribute name='lang' type='enum' enum-values='en fr' default='fixed' default-value='en'/>"
            + "</element>"
            + "<element name='title'><content><pcdata/></content></element>"
            + "<element name='author'><content><choice repeat='*'><pcdata/><element-ref name='title'/></choice></content></element>"
            + "<element name='editor'><content><any/></content></element>"
            + "<element name='chapter'/>"
            + "</dtd>");
        // After validate, an element-ref's name is the DXElement it points to rather than text,
        // which the assertSame below depends on.
        dtd.validate();
        List elements = dtd.elements();
        // Elements come back in document order, so index 0 is book and index 1 is title.
        DXElement book = (DXElement) elements.get(0);
        // the attributes on either side of <content> stay apart from it
        assertEquals(1, book.attributes1().size());
        assertNotNull(book.content());
        assertEquals(1, book.attributes2().size());
        // The content wraps a single particle, here the outer sequence, whose first entry is the
        // title ref.
        DXElementRef title = (DXElementRef) ((DXSequence) book.content().content()).contents().get(0);
        assertSame(elements.get(1), title.name());

        // Round trip: the marshalled bytes are read back and compared with equals, so any field
        // that marshal drops or writes differently makes the two models unequal.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        dtd.marshal(out);
        assertEquals(dtd, DTDX.unmarshal(new ByteArrayInputStream(out.toByteArray())));
        // clearing the required name undoes the validation
        title.name(null);
        assertFalse(title.isValid());

        // A ref to an element the document never declares passes unmarshal and fails only in
        // validate, so reading and validating are separate steps.
        DTDX dangling = read("<dtd><element name='a'><content><element-ref name='ghost'/></content></element></dtd>");
        assertThrows(StructureValidationException.class, dangling::validate);
        // Likewise, an attribute with no name is caught only by validate, as
        // MissingAttributeException.
        DTDX unnamed = read("<dtd><element name='a'><attribute type='id'/></element></dtd>");
        assertThrows(MissingAttributeException.class, unnamed::validate);
    }

    @Test
    public void rejectsBadInput() {
        // An unknown attribute such as foo fails during unmarshal itself.
        assertThrows(InvalidAttributeException.class, () -> read("<dtd><element name='a' foo='1'/></dtd>"));
        // name and p:name count as the same attribute, so the prefix does not keep them apart and
        // the read reports a duplicate.
        assertThrows(DuplicateAttributeException.class,
            () -> read("<dtd><element name='a' p:name='b'/></dtd>"));
        // The default value is converted while reading: required and fixed are accepted in the
        // first test, and optional raises ConversionException here.
        assertThrows(ConversionException.class,
            () -> read("<dtd><element name='a'><attribute name='x' default='optional'/></element></dtd>"));
        // an element holds only attributes and one content
        assertThrows(UnmarshalException.class, () -> read("<dtd><element name='a'><pcdata/></element></dtd>"));
        // pcdata may sit in a choice but not in a sequence
        new DXChoice().contents().add(new DXPCData());
        // Each content list checks objects as they are added: a DXChoice accepts a DXPCData, while
        // a DXSequence throws at add time, before any validate.
        assertThrows(InvalidContentObjectException.class, () -> new DXSequence().contents().add(new DXPCData()));
    }
}
