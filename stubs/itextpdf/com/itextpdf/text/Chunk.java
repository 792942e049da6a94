// Replacement for the iText 5 PDF API (com.itextpdf.text), whose licence keeps it out of this app:
// it hands the work on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text).
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {
    public Chunk(String content, Font font) {
        super(content, font);
    }
}
