/*
 * Builds a landscape A4 PDF for one invoice in the public Downloads directory using iText.
 * createPDF opens the document and then calls, in order, addTitlePage for the company and party
 * header, addItems for the line-item table, and addTotals for the amounts, before closing. The
 * company name and GSTIN come from Home's static fields, so Home must have been set up first.
 * Column visibility and captions come from MainActivity's static settings. Any exception ends the
 * run, and createPDF then returns false instead of throwing.
 */
package in.selnemex.www.rupayapp;

import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateInvPdf {

    /**
     * These fonts are shared by all calls: an 18-point bold title, 12-point bold labels and
     * 12-point plain text.
     */
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private static Font normal = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);

    public static boolean createPDF(String fileName, String subTitle, String fromdate, String todate, JSONArray invoice, String heading, String typ) {
        try {
            // rotate turns A4 to landscape, and the page has a 10-point margin on every side.
            Document document = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // If the directory still cannot be created, opening the output stream throws and the
            // catch returns false.
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);

            // The writer has to be attached before open, so that the content added afterwards goes
            // into the file.
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();

            // Only the first invoice in the array is printed; an empty array throws here and the
            // result is false.
            JSONObject inv = invoice.getJSONObject(0);
            addTitlePage(document, subTitle, heading, inv);
            // LINEITEM holds a JSON array stored as a string, so it has to be parsed a second
            // time.
            addItems(document, new JSONArray(inv.getString("LINEITEM")));
            addTotals(document, inv);

            // The file is only completed by close; an exception in any earlier step skips it and
            // returns false.
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void addTitlePage(Document document, String subTitle, String heading, JSONObject inv)
            throws DocumentException {
        Paragraph preface = new Paragraph();
        preface.add(new Paragraph(Home.CoName, catFont));
        preface.setAlignment(Element.ALIGN_CENTER);
        preface.add(new Paragraph("GSTIN : " + Home.GSTIN, smallBold));
        preface.add(new Paragraph(subTitle, normal));
        Chunk chunk = new Chunk(heading, smallBold);
        // The line is 0.1 points thick and sits 2 points below the baseline.
        chunk.setUnderline(0.1f, -2f);
        preface.add(chunk);
        // A paragraph holding a single space acts as a blank line to separate blocks.
        preface.add(new Paragraph(" "));
        // optString yields an empty string for a missing key, so an absent field prints as a bare
        // label.
        preface.add(new Paragraph("No : " + inv.optString("DocNo") + "    Date : " + inv.optString("Date"), smallBold));
        preface.add(new Paragraph("Party : " + inv.optString("ACCOUNTNAME"), smallBold));
        preface.add(new Paragraph("Address : " + inv.optString("Address"), normal));
        preface.add(new Paragraph("Mobile : " + inv.optString("Mobile"), normal));
        preface.add(new Paragraph("GSTIN : " + inv.optString("GSTIN"), normal));
        preface.add(new Paragraph(" "));
        document.add(preface);
    }

    private static void addItems(Document document, JSONArray items) throws Exception {
        // The first item's keys are the columns; Qty1..Qty3 are left out unless the settings show
        // them, and are captioned as the settings name them.
        ArrayList<String> columns = new ArrayList<String>();
        // The column order is the key order of the first item. Keys that occur only in later items
        // are never shown.
        Iterator<String> keys = items.getJSONObject(0).keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ((key.equalsIgnoreCase("Qty1") && !MainActivity.DisQty1)
                    || (key.equalsIgnoreCase("Qty2") && !MainActivity.DisQty2)
                    || (key.equalsIgnoreCase("Qty3") && !MainActivity.DisQty3)) {
                continue;
            }
            columns.add(key);
        }

        // The column count is fixed from the filtered list, so every row must add exactly that
        // many cells.
        PdfPTable myTable = new PdfPTable(columns.size());
        for (String key : columns) {
            String caption = key;
            if (key.equalsIgnoreCase("Qty1")) {
                caption = MainActivity.CapQty1;
            } else if (key.equalsIgnoreCase("Qty2")) {
                caption = MainActivity.CapQty2;
            } else if (key.equalsIgnoreCase("Qty3")) {
                caption = MainActivity.CapQty3;
            }
            PdfPCell cell = new PdfPCell(new Phrase(caption));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(BaseColor.GRAY);
            myTable.addCell(cell);
        }
        // The caption row is marked as a header, so iText repeats it at the top of each new page.
        myTable.setHeaderRows(1);
        for (int j = 0; j < items.length(); j++) {
            JSONObject item = items.getJSONObject(j);
            for (String key : columns) {
                // A key missing from an item fills its cell with an empty string, which keeps the
                // row the full width.
                myTable.addCell(item.optString(key));
            }
        }
        document.add(myTable);
    }

    private static void addTotals(Document document, JSONObject inv) throws DocumentException {
        Paragraph totals = new Paragraph();
        totals.add(new Paragraph(" "));
        totals.add(new Paragraph("Gross Amount : " + inv.optString("GROSSAMT"), smallBold));
        totals.add(new Paragraph("GST : " + inv.optString("GST"), smallBold));
        totals.add(new Paragraph("Net Amount : " + inv.optString("NETAMOUNT"), smallBold));
        document.add(totals);
    }
}
