// Replacement for the ksoap2 library's org.ksoap2.serialization.SoapSerializationEnvelope (no
// registry here serves ksoap2): writes a SOAP 1.1 request envelope for one SoapObject and reads
// the reply envelope that HttpTransportSE hands back.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** When set, parameters carry no xsi:type attribute. */
    public boolean implicitTypes;
    /** When set, parameters are in the method's namespace, the way a .NET service binds them. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Object response;

    /** Only SOAP 1.1 (SoapEnvelope.VER11) is written, whatever the version. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The first child of the reply's response element, e.g. XResult of XResponse, or null when nil or absent. */
    public Object getResponse() {
        return response;
    }

    /** The request envelope, UTF-8 encoded; used by HttpTransportSE. */
    public byte[] createRequest() {
        String method = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body><").append(method)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
            String name = bodyOut.propertyNames.get(i);
            Object value = bodyOut.propertyValues.get(i);
            xml.append('<').append(name);
            if (value == null) {
                xml.append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (!implicitTypes) {
                xml.append(" xsi:type=\"xsd:").append(value instanceof Integer ? "int" : "string").append('"');
            }
            xml.append('>').append(escape(value.toString())).append("</").append(name).append('>');
        }
        xml.append("</").append(method).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply envelope; a SOAP Fault throws an IOException with the fault's text. Used by HttpTransportSE. */
    public void parseResponse(InputStream in) throws IOException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Not a SOAP reply: " + e.getMessage(), e);
        }
        Node body = envelope.getElementsByTagNameNS(ENV, "Body").item(0);
        Element reply = body == null ? null : firstElement(body);
        if (reply == null) {
            throw new IOException("SOAP reply without a body");
        }
        if (ENV.equals(reply.getNamespaceURI()) && reply.getLocalName().equals("Fault")) {
            Node faultString = reply.getElementsByTagNameNS("*", "faultstring").item(0);
            throw new IOException("SOAP Fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        Element result = firstElement(reply);
        response = result == null || result.getAttributeNS(XSI, "nil").equals("true")
                ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
