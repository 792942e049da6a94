// Replacement of the data-binding runtime API (javax.xml.marshal), written for this project from its callers.
package javax.xml.marshal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.UnmarshalException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A cursor over a whole document, read eagerly into a list of start tags, character data and end
 * tags. Comments, processing instructions and the DOCTYPE are dropped; no DTD or external entity
 * is ever fetched. takeStart opens an attribute cursor over the start tag's attributes.
 */
public class XMLScanner {
    public static final int WS_PRESERVE = 0;
    public static final int WS_REPLACE = 1;
    public static final int WS_COLLAPSE = 2;

    /** A start tag (attributes set), an end tag (name only) or character data (text only). */
    private static final class Event {
        final String name;
        final String[] attributeNames;
        final String[] attributeValues;
        final StringBuilder text;

        Event(String name, String[] attributeNames, String[] attributeValues, StringBuilder text) {
            this.name = name;
            this.attributeNames = attributeNames;
            this.attributeValues = attributeValues;
            this.text = text;
        }
    }

    private final List<Event> events;
    private int position;
    private Event attributeOwner;
    private int attributeIndex;
    private String pendingValue;
    private String[] tokens;
    private int tokenIndex;

    private XMLScanner(List<Event> events) {
        this.events = events;
    }

    public static XMLScanner open(InputStream in) throws UnmarshalException {
        XMLInputFactory factory = XMLInputFactory.newFactory();
        factory.setProperty(XMLInputFactory.IS_COALESCING, true);
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        List<Event> events = new ArrayList<>();
        try {
            XMLStreamReader r = factory.createXMLStreamReader(in);
            while (r.hasNext()) {
                switch (r.next()) {
                case XMLStreamConstants.START_ELEMENT: {
                    int n = r.getAttributeCount();
                    String[] names = new String[n];
                    String[] values = new String[n];
                    for (int i = 0; i < n; i++) {
                        names[i] = r.getAttributeLocalName(i);
                        values[i] = r.getAttributeValue(i);
                    }
                    events.add(new Event(r.getLocalName(), names, values, null));
                    break;
                }
                case XMLStreamConstants.END_ELEMENT:
                    events.add(new Event(r.getLocalName(), null, null, null));
                    break;
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.CDATA:
                case XMLStreamConstants.SPACE:
                case XMLStreamConstants.ENTITY_REFERENCE:
                    // Text split by a dropped comment or PI still forms one run.
                    Event last = events.isEmpty() ? null : events.get(events.size() - 1);
                    if (last != null && last.text != null)
                        last.text.append(r.getText());
                    else
                        events.add(new Event(null, null, null, new StringBuilder(r.getText())));
                    break;
                default:
                    break;
                }
            }
            r.close();
        } catch (XMLStreamException e) {
            throw new UnmarshalException("malformed XML: " + e.getMessage(), e);
        }
        return new XMLScanner(events);
    }

    // -- Elements ----------------------------------------------------

    /** True at a start tag, after any whitespace-only text; nothing is consumed. */
    public boolean atStart() {
        return startName() != null;
    }

    public boolean atStart(String tag) {
        return tag.equals(startName());
    }

    /** The name of the start tag atStart() sees, or null. */
    public String startName() {
        Event e = eventAt(nextMarkup());
        return e != null && e.attributeNames != null ? e.name : null;
    }

    public void takeStart(String tag) throws UnmarshalException {
        checkAttributesTaken();
        if (!atStart(tag))
            throw new UnmarshalException("expected <" + tag + ">, found " + describe(nextMarkup()));
        position = nextMarkup() + 1;
        attributeOwner = events.get(position - 1);
        attributeIndex = 0;
    }

    public void takeEnd(String tag) throws UnmarshalException {
        checkAttributesTaken();
        int i = nextMarkup();
        Event e = eventAt(i);
        if (e == null || e.text != null || e.attributeNames != null || !e.name.equals(tag))
            throw new UnmarshalException("expected </" + tag + ">, found " + describe(i));
        position = i + 1;
        attributeOwner = null;
    }

    // -- Attributes --------------------------------------------------

    public boolean atAttribute() {
        return attributeOwner != null && attributeIndex < attributeOwner.attributeNames.length;
    }

    /** Returns the next attribute's name; its value is then pending. */
    public String takeAttributeName() throws UnmarshalException {
        if (!atAttribute())
            throw new UnmarshalException("no attribute left");
        pendingValue = attributeOwner.attributeValues[attributeIndex];
        return attributeOwner.attributeNames[attributeIndex++];
    }

    public String takeAttributeValue() throws UnmarshalException {
        return takeAttributeValue(WS_PRESERVE);
    }

    public String takeAttributeValue(int whitespaceMode) throws UnmarshalException {
        String value = takePendingValue();
        return process(value, whitespaceMode);
    }

    /** Splits the pending value at runs of whitespace, for the token methods below. */
    public void tokenizeAttributeValue() throws UnmarshalException {
        String value = process(takePendingValue(), WS_COLLAPSE);
        tokens = value.isEmpty() ? new String[0] : value.split(" ");
        tokenIndex = 0;
    }

    public boolean atAttributeValueToken() {
        return tokens != null && tokenIndex < tokens.length;
    }

    public String takeAttributeValueToken() throws UnmarshalException {
        if (!atAttributeValueToken())
            throw new UnmarshalException("no attribute value token left");
        return tokens[tokenIndex++];
    }

    // -- Character data ----------------------------------------------

    /** True at character data that is not empty once processed by whitespaceMode. */
    public boolean atChars(int whitespaceMode) {
        Event e = eventAt(position);
        return e != null && e.text != null && !process(e.text.toString(), whitespaceMode).isEmpty();
    }

    public String takeChars(int whitespaceMode) throws UnmarshalException {
        Event e = eventAt(position);
        if (e == null || e.text == null)
            throw new UnmarshalException("expected character data, found " + describe(position));
        position++;
        return process(e.text.toString(), whitespaceMode);
    }

    // -- Helpers -----------------------------------------------------

    private Event eventAt(int i) {
        return i < events.size() ? events.get(i) : null;
    }

    /** The index of the next event that is not whitespace-only text. */
    private int nextMarkup() {
        int i = position;
        while (i < events.size() && events.get(i).text != null && process(events.get(i).text.toString(), WS_COLLAPSE).isEmpty())
            i++;
        return i;
    }

    private String describe(int i) {
        Event e = eventAt(i);
        if (e == null)
            return "end of document";
        if (e.text != null)
            return "text \"" + e.text + "\"";
        return (e.attributeNames != null ? "<" : "</") + e.name + ">";
    }

    private void checkAttributesTaken() throws UnmarshalException {
        if (atAttribute())
            throw new InvalidAttributeException(attributeOwner.attributeNames[attributeIndex]);
    }

    private String takePendingValue() throws UnmarshalException {
        if (pendingValue == null)
            throw new UnmarshalException("no attribute value pending");
        String value = pendingValue;
        pendingValue = null;
        return value;
    }

    /** PRESERVE keeps the text; REPLACE turns tab, newline and return into spaces; COLLAPSE also merges and trims spaces. */
    private static String process(String s, int whitespaceMode) {
        if (whitespaceMode == WS_PRESERVE)
            return s;
        String replaced = s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
        if (whitespaceMode == WS_REPLACE)
            return replaced;
        return replaced.trim().replaceAll(" +", " ");
    }
}
