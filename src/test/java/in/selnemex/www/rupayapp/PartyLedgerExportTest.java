/*
 * Tests PartyLedger's export menu and the invoice that a sales row prints, by reading back the
 * files written to the public Downloads folder. The PDF and Excel tests open one account's ledger
 * through Home's account master and export it. They compare the file's text or cells with the rows
 * in ledger.Result. Each export also starts a chooser whose inner intent must point at the same
 * file. The invoice test first saves quantity settings and clears MainActivity's static copies of
 * them. It then taps a sales row and checks the PDF that the tap writes.
 */
package in.selnemex.www.rupayapp;

import static in.selnemex.www.rupayapp.Screens.cells;
import static in.selnemex.www.rupayapp.Screens.click;
import static in.selnemex.www.rupayapp.Screens.next;
import static in.selnemex.www.rupayapp.Screens.row;
import static in.selnemex.www.rupayapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * PartyLedger's exports (menu) and a sales row's invoice (row tap), against the web service
 * stand-in (stubs/webservice/start.sh), which the rupayapp.url system property points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyLedgerExportTest {

    @Before
    public void setUp() {
        Screens.phone();
    }

    /** Home's account master, the account's row, and the screen its dialog's action opens. */
    private static PartyLedger openFrom(Home home, String account, String action) {
        // Reaches the account master through Home's accounts button each time, taps the account's
        // row, then picks the dialog action by its label. Labels are read from the dialog itself,
        // so item order does not matter.
        click(home, R.id.btnAccounts);
        PartyLedger accounts = next(home, PartyLedger.class);
        click(row(accounts.findViewById(R.id.ledger), account));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<String> actions = new ArrayList<>();
        for (CharSequence item : dialog.getItems()) {
            actions.add(item.toString());
        }
        dialog.clickOnItem(actions.indexOf(action));
        return next(accounts, PartyLedger.class);
    }

    private static PartyLedger rameshLedger() {
        PartyLedger ledger = openFrom(Screens.home(), "Ramesh Kirana Stores", "Ledger");
        // Result is the JSON array the screen loaded. The export tests check their files against
        // it, so its length fixes how many rows to expect.
        assertEquals(3, ledger.Result.length()); // S/001, R/001, S/004
        return ledger;
    }

    /** Robolectric gives each test its own storage, so this is asked for in the test. */
    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Joins a row's values with no separator in the order keys() returns them. This matches
     * pdfText running a table row's cells together, but only while that order is the PDF's column
     * order.
     */
    private static String values(JSONObject row) {
        StringBuilder text = new StringBuilder();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            text.append(row.optString(keys.next()));
        }
        return text.toString();
    }

    /** The PDF's text with all white space taken out, so a table row reads as its cells run together. */
    private static String pdfText(File file) throws Exception {
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        reader.close();
        return squeeze(text.toString());
    }

    private static String squeeze(String text) {
        // \\s removes spaces, tabs and line breaks alike, so a cell that wraps across lines in the
        // PDF still matches.
        return text.replaceAll("\\s", "");
    }

    private static Intent chosen(PartyLedger ledger) {
        Intent chooser = shadowOf(ledger).getNextStartedActivity();
        // Fails unless the next started activity is a chooser, then returns the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void exportToPdfWritesTheLedgerAndOpensAndSharesIt() throws Exception {
        PartyLedger ledger = rameshLedger();
        File pdf = new File(downloads(), "Ledger.pdf");

        // Storage not granted (Screens.phone granted it): the export asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(ledger).clickMenuItem(R.id.action_exportpdf);
        assertTrue(Arrays.asList(shadowOf(ledger).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The PDF is read straight after the menu click, so the export must write the file even
        // though the permission was denied and requested.
        String text = pdfText(pdf);
        assertTrue(text, text.contains(squeeze("Shree Ganesh Traders")));
        assertTrue(text, text.contains(squeeze("GSTIN : 27AABCS1234F1Z5")));
        assertTrue(text, text.contains(squeeze("Ramesh Kirana Stores Ledger")));
        assertTrue(text, text.contains(squeeze("Duration : From 01/04/2024 to 31/03/2025")));
        // Every ledger row's values, run together, must appear in the PDF, so each row is printed
        // with its columns in key order.
        for (int i = 0; i < ledger.Result.length(); i++) {
            assertTrue(text, text.contains(squeeze(values(ledger.Result.getJSONObject(i)))));
        }
        Intent view = chosen(ledger);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());

        // Share is clicked without a second export, and its stream must name the file written
        // above.
        shadowOf(ledger).clickMenuItem(R.id.action_sharepdf);
        Intent send = chosen(ledger);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.parse("file://" + pdf.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void exportToExcelWritesTheHeaderAndEveryRowAndOpensIt() throws Exception {
        PartyLedger ledger = rameshLedger();
        File xls = new File(downloads(), "Ledger.xls");

        shadowOf(ledger).clickMenuItem(R.id.action_exportexcel);
        Workbook workbook = Workbook.getWorkbook(xls);
        Sheet sheet = workbook.getSheet(0);
        // One header row plus one row per Result entry; the ledger's 3 rows give 4 sheet rows.
        assertEquals(ledger.Result.length() + 1, sheet.getRows());
        int column = 0;
        // Columns follow the key order of the first row, and every cell is compared as text. So
        // each value in Result must be written as exactly the same string.
        for (Iterator<String> keys = ledger.Result.getJSONObject(0).keys(); keys.hasNext(); column++) {
            String key = keys.next();
            assertEquals(key, sheet.getCell(column, 0).getContents());
            for (int i = 0; i < ledger.Result.length(); i++) {
                assertEquals(ledger.Result.getJSONObject(i).getString(key), sheet.getCell(column, i + 1).getContents());
            }
        }
        workbook.close();
        Intent view = chosen(ledger);
        assertEquals(Uri.fromFile(xls), view.getData());
        assertEquals("application/vnd.ms-excel", view.getType());

        // An account with no ledger rows: the file is written anew, empty.
        PartyLedger empty = openFrom(Screens.home(), "Mehta General Store", "Ledger");
        assertEquals(0, empty.Result.length());
        shadowOf(empty).clickMenuItem(R.id.action_exportexcel);
        workbook = Workbook.getWorkbook(xls);
        assertEquals(0, workbook.getSheet(0).getRows());
        workbook.close();
        // Even an empty export opens the chooser on the same Ledger.xls path.
        assertEquals(Uri.fromFile(xls), chosen(empty).getData());
    }

    @Test
    public void aSalesRowsInvoiceHoldsThePartyTheItemsAndTotalsWithTheQtyColumnsOfTheSettings() throws Exception {
        // The settings screen: Qty2 hidden, the three quantities captioned anew.
        Home home = Screens.home();
        click(home, R.id.btnSettings);
        settings screen = next(home, settings.class);
        ((CheckBox) screen.findViewById(R.id.DisplayQty1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.DisplayQty2)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.DisplayQty3)).setChecked(true);
        type(screen, R.id.CapQty1, "Boxes");
        type(screen, R.id.CapQty2, "Pieces");
        type(screen, R.id.CapQty3, "Dozens");
        // The save must persist the captions and the hidden Qty2, because the statics are cleared
        // next and the invoice still has to show them.
        click(screen, R.id.btnSave);

        // A new start, without "remember me": the statics are gone and the login screen reads the settings.
        MainActivity.DisQty1 = MainActivity.DisQty2 = MainActivity.DisQty3 = false;
        MainActivity.CapQty1 = MainActivity.CapQty2 = MainActivity.CapQty3 = null;

        // Ramesh Kirana Stores' Sales, and the first sale in that list.
        PartyLedger sales = openFrom(Screens.home(), "Ramesh Kirana Stores", "Sales");
        // Row 1 is the first data row, so S/001 must be listed first before it is tapped.
        assertEquals("S/001", cells(sales.findViewById(R.id.ledger)).get(1).get(0));
        click(row(sales.findViewById(R.id.ledger), "S/001"));

        // The row tap alone writes the invoice to abc.pdf; no menu action is used.
        String text = pdfText(new File(downloads(), "abc.pdf"));
        assertTrue(text, text.contains(squeeze("Shree Ganesh Traders")));
        assertTrue(text, text.contains(squeeze("GSTIN : 27AABCS1234F1Z5")));
        assertTrue(text, text.contains(squeeze("TAX INVOICE")));
        assertTrue(text, text.contains(squeeze("No : S/001 Date : 05/04/2024")));
        assertTrue(text, text.contains(squeeze("Party : Ramesh Kirana Stores")));
        assertTrue(text, text.contains(squeeze("Address : Shop 4, Market Yard, Pune")));
        assertTrue(text, text.contains(squeeze("Mobile : 9000000001")));
        assertTrue(text, text.contains(squeeze("GSTIN : 27AAAPR1111A1Z1")));
        // Header and rows without the Qty2 column (Qty1, Qty3 then Rate, Amount).
        assertTrue(text, text.contains(squeeze("Item Boxes Dozens Rate Amount")));
        // This runs on the squeezed text without calling squeeze, which is the same check here
        // since "Pieces" holds no white space.
        assertFalse(text, text.contains("Pieces"));
        assertTrue(text, text.contains(squeeze("Sunflower Oil 1L 20 0 150.00 3000.00")));
        assertTrue(text, text.contains(squeeze("Sugar 1kg 50 0 40.00 2000.00")));
        // The two item amounts add up as 3000.00 + 2000.00 = 5000.00 gross. The 250.00 of GST
        // brings the net to 5250.00, the figure HomeTest expects on this sale's daybook row.
        assertTrue(text, text.contains(squeeze("Gross Amount : 5000.00")));
        assertTrue(text, text.contains(squeeze("GST : 250.00")));
        assertTrue(text, text.contains(squeeze("Net Amount : 5250.00")));
    }
}
