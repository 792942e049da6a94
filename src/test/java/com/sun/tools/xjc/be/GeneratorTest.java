/*
 * Tests the binding generator end to end. generate writes a binding document into a temporary
 * folder, runs Generator.main to produce Java sources, compiles them against the location that
 * holds the javax.xml.bind runtime, and loads the result in a child class loader. Because the
 * generated classes do not exist when the test is compiled, every call on them goes through the
 * reflective helper call. The tests cover enumeration parsing, unmarshal, validate and marshal of
 * a class with sequences, repeats and a bound list, and round-tripping of optional choices.
 */
package com.sun.tools.xjc.be;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;
import javax.xml.bind.InvalidEnumerationValueException;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.MissingContentException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest {

    /**
     * A fresh folder is made for each test, and TemporaryFolder refuses to create the same name
     * twice, so generate can run only once per test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Marshalled output begins with this declaration, so expected documents are HEADER plus their
     * body.
     */
    static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Runs the generator on the document, compiles its output against the runtime and loads it.
     */
    private ClassLoader generate(String xjb) throws Exception {
        File file = tmp.newFile("test.xjb");
        Files.write(file.toPath(), xjb.getBytes(StandardCharsets.UTF_8));
        File src = tmp.newFolder("src");
        File classes = tmp.newFolder("classes");
        // The arguments are the binding file followed by the folder for the generated sources.
        Generator.main(new String[] {file.getPath(), src.getPath()});

        // The runtime path is found from the code source of MarshallableRootElement and then
        // passed to the compiler as its classpath. Going through toURI decodes escaped characters
        // in the path.
        String runtime = new File(MarshallableRootElement.class.getProtectionDomain().getCodeSource()
                                  .getLocation().toURI()).getPath();
        List<String> args = new ArrayList<>(Arrays.asList("-d", classes.getPath(), "-cp", runtime));
        // Files.walk holds the directory open, so the stream is closed by try-with-resources; only
        // .java paths are passed to the compiler.
        try (Stream<java.nio.file.Path> files = Files.walk(src.toPath())) {
            args.addAll(files.map(Object::toString).filter(p -> p.endsWith(".java"))
                        .collect(Collectors.toList()));
        }
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Diagnostics go to err and become the assertion message, so a failed compile shows its
        // errors.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
        assertEquals(err.toString(), 0, rc);
        // The test's own loader is the parent, so the generated classes share the runtime types
        // with the test and casting to MarshallableRootElement works.
        return new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader());
    }

    /**
     * Takes the first public method, inherited ones included, whose name and parameter count match
     * and whose first parameter type accepts the first argument. The other parameters are not
     * checked. A null first argument never matches and ends in NoSuchMethodException.
     */
    private static Object call(Object target, java.lang.Class<?> cls, String name, Object... args)
        throws Throwable {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                && (args.length == 0 || m.getParameterTypes()[0].isInstance(args[0]))) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // The exception is unwrapped so that assertThrows sees the generated code's
                    // own exception type.
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void enumerationParsesAndPrintsItsMembersAndRejectsOthers() throws Throwable {
        ClassLoader loader = generate("<xml-java-binding><options default-package=\"colors\"/>"
            + "<enumeration name=\"Color\" members=\"red light-blue\"/></xml-java-binding>");
        java.lang.Class<?> color = loader.loadClass("colors.Color");

        // parse has to return the constant itself, and the member light-blue is expected as the
        // field LIGHT_BLUE.
        assertSame(color.getField("LIGHT_BLUE").get(null), call(null, color, "parse", "light-blue"));
        for (String member : new String[] {"red", "light-blue"})
            assertEquals(member, call(null, color, "parse", member).toString());
        // Parsing is case-sensitive, so a member name with a capital letter is rejected.
        assertThrows(InvalidEnumerationValueException.class, () -> call(null, color, "parse", "Red"));
    }

    /**
     * Book: a required inline title (PCDATA), one or more inline authors into an array, any number
     * of Edition objects (a package-mode class) into an array and any number of Chapter objects,
     * each holding bound PCDATA, into a list.
     */
    static final String BOOKS = "<xml-java-binding><options default-package=\"books\"/>"
        + "<class name=\"Book\" root=\"true\"><element name=\"book\">"
        + "<content><sequence><element-ref name=\"title\"/><element-ref name=\"author\" repeat=\"+\"/>"
        + "<element-ref name=\"edition\" repeat=\"*\"/></sequence></content>"
        + "<bind name=\"chapters\" collection=\"list\"><element-ref name=\"chapter\" repeat=\"*\"/></bind>"
        + "</element></class>"
        + "<class name=\"Chapter\"><element name=\"chapter\">"
        + "<content><bind name=\"text\"><pcdata/></bind></content></element></class>"
        + "<class name=\"Edition\" mode=\"package\"><element name=\"edition\"/></class>"
        + "<element name=\"title\"><content><pcdata/></content></element>"
        + "<element name=\"author\"><content><pcdata/></content></element>"
        + "</xml-java-binding>";

    @Test
    public void classUnmarshalsValidatesAndMarshalsItsContentBack() throws Throwable {
        java.lang.Class<?> book = generate(BOOKS).loadClass("books.Book");
        String xml = HEADER + "<book><title>Dune</title><author>Frank</author><author>Brian</author>"
            + "<edition/><chapter>one</chapter><chapter>two</chapter></book>";

        // The static unmarshal is picked over the scanner overload because the argument is an
        // InputStream.
        MarshallableRootElement b = (MarshallableRootElement) call(null, book, "unmarshal", in(xml));
        b.validate();
        assertEquals("Dune", call(b, book, "getTitle"));
        assertArrayEquals(new String[] {"Frank", "Brian"}, (String[]) call(b, book, "getAuthor"));
        List<?> chapters = (List<?>) call(b, book, "getChapters");
        // Chapter is never loaded by name; its class is taken from the list element instead.
        assertEquals("one", call(chapters.get(0), chapters.get(0).getClass(), "getText"));
        assertEquals(2, chapters.size());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.marshal(out);
        // trim drops the whitespace after the output, so the marshalled text must match the input
        // exactly, header included.
        assertEquals(xml, out.toString("UTF-8").trim());
        // Reading the output again must give an object equal to the first one.
        assertEquals(b, call(null, book, "unmarshal", in(out.toString("UTF-8"))));

        MarshallableRootElement untitled = (MarshallableRootElement) call(null, book, "unmarshal",
            in("<book><author>Frank</author></book>"));
        // Unmarshal accepts a book without a title, and only validate reports the missing content,
        // naming title.
        MissingContentException e = assertThrows(MissingContentException.class, untitled::validate);
        assertTrue(e.getMessage(), e.getMessage().contains("title"));

        // A new book, built with the setters, whose optional editions are left unset.
        MarshallableRootElement fresh = (MarshallableRootElement) book.getConstructor().newInstance();
        call(fresh, book, "setTitle", "Dune");
        // The array is cast to Object so that varargs passes it as one argument instead of
        // spreading its elements.
        call(fresh, book, "setAuthor", (Object) new String[] {"Frank"});
        // This shows that validation allows the repeat-star parts, editions and chapters, to stay
        // unset.
        fresh.validate();
    }

    /** Two optional choices in one sequence, then an element converted by an undeclared name. */
    @Test
    public void optionalChoicesAreReadAndWrittenBack() throws Throwable {
        java.lang.Class<?> note = generate("<xml-java-binding><options default-package=\"notes\"/>"
            + "<class name=\"Note\" root=\"true\"><element name=\"note\"><content><sequence>"
            + "<choice repeat=\"?\"><element-ref name=\"to\"/><element-ref name=\"cc\"/></choice>"
            + "<choice repeat=\"?\"><element-ref name=\"to\"/></choice><element-ref name=\"body\"/>"
            + "</sequence></content></element></class>"
            + "<class name=\"To\"><element name=\"to\"/></class>"
            + "<class name=\"Cc\"><element name=\"cc\"/></class><element name=\"body\">"
            + "<content><convert name=\"string\"><pcdata/></convert></content></element>"
            + "</xml-java-binding>").loadClass("notes.Note");
        // The cc element can only match the first choice, so the following to element fills the
        // second; the output must keep that order.
        String xml = HEADER + "<note><cc/><to/><body>hi</body></note>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((MarshallableRootElement) call(null, note, "unmarshal", in(xml))).marshal(out);
        assertEquals(xml, out.toString("UTF-8").trim());
    }

    private static InputStream in(String xml) {
        // The bytes are UTF-8 to match the encoding stated in HEADER.
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
