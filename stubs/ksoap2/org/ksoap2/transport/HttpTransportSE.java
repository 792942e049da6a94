// Replacement for the ksoap2 library's org.ksoap2.transport.HttpTransportSE (no registry here
// serves ksoap2): posts a SOAP 1.1 envelope to a URL over HTTP(S) and hands the reply to the
// envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;
    /** Set by the app; this replacement keeps no request or reply dumps, so it changes nothing. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Sends the envelope's request and reads the reply into it; a SOAP Fault or a failed call throws. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequest();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(request.length);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            // A SOAP 1.1 fault comes with status 500 and the fault envelope as the body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " without a body");
            }
            try (in) {
                envelope.parseResponse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
