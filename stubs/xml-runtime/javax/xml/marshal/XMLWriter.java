// Replacement of the data-binding runtime API (javax.xml.marshal), written for this project from its callers.
package javax.xml.marshal;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Writes compact UTF-8 markup after an XML declaration. A start tag stays open for attributes
 * until the next start, chars or end; end writes an empty-element tag when nothing followed.
 */
public class XMLWriter {
    private final Writer out;
    private final Deque<String> openTags = new ArrayDeque<>();
    private final Set<String> attributeNames = new HashSet<>();
    private boolean declared;
    private boolean startTagOpen;
    private boolean listAttributeOpen;
    private boolean firstToken;

    public XMLWriter(OutputStream out) {
        this.out = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    }

    public void start(String tag) throws IOException {
        closeStartTag();
        if (!declared) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            declared = true;
        }
        out.write("<" + tag);
        openTags.push(tag);
        attributeNames.clear();
        startTagOpen = true;
    }

    public void attribute(String name, String value) throws IOException {
        Objects.requireNonNull(value, name);
        attributeName(name);
        out.write(escape(value, true));
        closeListAttribute();
    }

    /** Opens a list-valued attribute; each attributeValueToken adds a space-separated token. */
    public void attributeName(String name) throws IOException {
        closeListAttribute();
        if (!startTagOpen)
            throw new IOException("attribute " + name + " must come before nested content");
        if (!attributeNames.add(name))
            throw new IOException("duplicate attribute " + name);
        out.write(" " + name + "=\"");
        listAttributeOpen = true;
        firstToken = true;
    }

    public void attributeValueToken(String token) throws IOException {
        if (!listAttributeOpen)
            throw new IOException("no list attribute open for token " + token);
        if (!firstToken)
            out.write(' ');
        out.write(escape(token, true));
        firstToken = false;
    }

    public void chars(String text) throws IOException {
        closeStartTag();
        out.write(escape(text, false));
    }

    public void end(String tag) throws IOException {
        if (!tag.equals(openTags.peek()))
            throw new IOException("end tag </" + tag + "> does not match the open tag <" + openTags.peek() + ">");
        closeListAttribute();
        if (startTagOpen) {
            out.write("/>");
            startTagOpen = false;
        } else {
            out.write("</" + tag + ">");
        }
        openTags.pop();
        if (openTags.isEmpty()) {
            out.write('\n');
            out.flush();
        }
    }

    public void leaf(String tag, String text) throws IOException {
        start(tag);
        chars(text);
        end(tag);
    }

    public void flush() throws IOException {
        out.flush();
    }

    private void closeListAttribute() throws IOException {
        if (listAttributeOpen) {
            out.write('"');
            listAttributeOpen = false;
        }
    }

    private void closeStartTag() throws IOException {
        closeListAttribute();
        if (startTagOpen) {
            out.write('>');
            startTagOpen = false;
        }
    }

    /** Escapes markup characters; in attributes also quotes, tabs and newlines, so they read back. */
    private static String escape(String s, boolean inAttribute) throws IOException {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '\r': b.append("&#13;"); break;
            case '"': b.append(inAttribute ? "&quot;" : "\""); break;
            case '\t': b.append(inAttribute ? "&#9;" : "\t"); break;
            case '\n': b.append(inAttribute ? "&#10;" : "\n"); break;
            default:
                if (c < 0x20 || c == 0xFFFE || c == 0xFFFF)
                    throw new IOException("character 0x" + Integer.toHexString(c) + " is not allowed in XML");
                b.append(c);
            }
        }
        return b.toString();
    }
}
