/*
 * Tests the binding schema model. XJS.unmarshal reads a schema, validate checks that required
 * attributes are present, and marshal writes it out so that reading the bytes back gives an equal
 * model. Single nodes such as XSSequence can be parsed on their own, and content lists check each
 * object as it is added. The last test compiles selected model sources with the system Java
 * compiler at release 8, using relative source paths, so it must run from the project root.
 */
package com.sun.tools.xjc.xjs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;
import javax.xml.bind.ConversionException;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.MissingAttributeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XJSTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards; compilesForJava8 writes its class
     * files there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Wraps the text as UTF-8 bytes, since unmarshal takes an InputStream.
     */
    static InputStream in(String xml) {
        return new ByteArrayInputStream(xml.getBytes(UTF_8));
    }

    @Test
    public void readsValidatesAndWritesBackABindingSchema() throws Exception {
        // The book element covers an attribute with a property, an enumeration, and content
        // holding an element-ref, a list choice, an array sequence and a rest, followed by a
        // constructor. Of the two conversions, only the first gives whitespace.
        XJS xjs = XJS.unmarshal(in("<xml-java-binding-schema version='1.0ea'>"
            + "<options/>"
            + "<element name='book' type='class' class='Book' root='true'>"
            + "<attribute name='id' property='bookId'/>"
            + "<enumeration name='Color' members='red green'/>"
            + "<content property='body' supertype='BookPart'>"
            + "<element-ref name='title' property='title'/>"
            + "<choice property='people' collection='list' supertype='Person'/>"
            + "<sequence property='parts' collection='array'/>"
            + "<rest/>"
            + "</content>"
            + "<constructor properties='bookId title'/>"
            + "</element>"
            + "<element name='title' type='value' convert='string'/>"
            + "<conversion name='date' type='java.util.Date' parse='parseDate' print='printDate' whitespace='preserve'/>"
            + "<conversion name='string'/>"
            + "<enumeration name='Shade' members='dark light'/>"
            + "<interface name='Person' members='author editor' properties='name'/>"
            + "</xml-java-binding-schema>"));
        // validate passes on this document, whereas the documents in rejectsBadInput that lack a
        // property or a name fail it.
        xjs.validate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        xjs.marshal(out);
        // Round trip: equals holds only if marshal writes every field that unmarshal reads.
        assertEquals(xjs, XJS.unmarshal(new ByteArrayInputStream(out.toByteArray())));

        // Contents index 2 is the date conversion, which sets whitespace itself, so its value is
        // not defaulted. Index 3, the string conversion, leaves whitespace out and reports it as
        // defaulted.
        assertFalse(((XSConversion) xjs.contents().get(2)).defaultedWhitespace());
        assertTrue(((XSConversion) xjs.contents().get(3)).defaultedWhitespace());
        String text = xjs.toString();
        // toString opens each node with a doubled bracket followed by unquoted name=value pairs.
        assertTrue(text, text.contains("<<enumeration name=Shade") && text.contains("<<interface name=Person"));
    }

    @Test
    public void rejectsBadInput() throws Exception {
        // The attribute check applies to nested nodes too, so one unknown attribute on options
        // fails the whole read.
        assertThrows(InvalidAttributeException.class,
            () -> XJS.unmarshal(in("<xml-java-binding-schema><options foo='1'/></xml-java-binding-schema>")));
        // property and p:property count as one attribute, which makes the second a duplicate.
        assertThrows(DuplicateAttributeException.class,
            () -> XSSequence.unmarshal(in("<sequence property='a' p:property='b'/>")));
        // collection accepts list and array, as the first schema shows; set raises
        // ConversionException during the read.
        assertThrows(ConversionException.class,
            () -> XSSequence.unmarshal(in("<sequence property='a' collection='set'/>")));
        // Reading succeeds even though the sequence inside a class element's content has no
        // property; only validate reports it missing.
        XJS noProperty = XJS.unmarshal(in("<xml-java-binding-schema>"
            + "<element name='e' type='class'><content><sequence/></content></element></xml-java-binding-schema>"));
        assertThrows(MissingAttributeException.class, noProperty::validate);
        // An element with no name likewise reads without error and fails only at validate.
        XJS noName = XJS.unmarshal(in("<xml-java-binding-schema><element type='class'/></xml-java-binding-schema>"));
        assertThrows(MissingAttributeException.class, noName::validate);
        // an element lists attributes and internal declarations, not interfaces
        XSElement element = new XSElement();
        // The list accepts a constructor and rejects an interface at add time.
        element.attributeOrInternalDecl1().add(new XSConstructor());
        assertThrows(InvalidContentObjectException.class, () -> element.attributeOrInternalDecl1().add(new XSInterface()));
    }

    /** The models compile for Java 8, which allows no static member in an anonymous class. */
    @Test
    public void compilesForJava8() throws Exception {
        // --release 8 compiles against the Java 8 language and API. -Xlint:-options keeps option
        // warnings out of err, and the sourcepath lets javac find the classes these files
        // reference.
        List<String> args = new ArrayList<>(Arrays.asList("--release", "8", "-Xlint:-options", "-d", tmp.getRoot().getPath(),
            "-sourcepath", "src/main/java" + File.pathSeparator + "stubs/xml-runtime"));
        // Only these six files are named; javac compiles the classes they use from the sourcepath
        // as it needs them.
        for (String f : new String[] {"xjs/XSContent", "xjs/XSConstructor", "dtdx/DXChoice", "dtdx/DXElement", "xjb/XBClass", "xjb/XBAttribute"})
            args.add("src/main/java/com/sun/tools/xjc/" + f + ".java");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // run returns 0 on success, and err collects the diagnostics so that a failing assertion
        // shows them.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
        assertEquals(err.toString(), 0, rc);
    }
}
