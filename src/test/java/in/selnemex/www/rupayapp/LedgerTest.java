/*
 * Tests the account lists (distinctaccountlist) that Home's buttons open and the PartyLedger
 * screens their rows lead to. A row tap is checked through the intent it starts: the service
 * method name, typ and from-date extras. Some of those intents are then built into PartyLedger so
 * its table columns can be read. The account master tests drive PartyLedger's menu filters and
 * idle the main looper before reading the reloaded table. The last test walks every action in an
 * account row's dialog, including the SMS reminder and the image reminder file.
 */
package in.selnemex.www.rupayapp;

import static in.selnemex.www.rupayapp.Screens.FROM;
import static in.selnemex.www.rupayapp.Screens.cells;
import static in.selnemex.www.rupayapp.Screens.click;
import static in.selnemex.www.rupayapp.Screens.next;
import static in.selnemex.www.rupayapp.Screens.row;
import static in.selnemex.www.rupayapp.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The daybook and account lists (distinctaccountlist) and the ledger screen (PartyLedger). */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Before
    public void setUp() {
        Screens.phone();
    }

    /** Taps the row that shows the text and returns the ledger screen's intent it starts. */
    private static Intent tap(distinctaccountlist list, String text) {
        // The row is found by its visible text inside the distinctledger table. started then
        // expects a PartyLedger intent, so a tap that opens another screen fails here.
        click(row(list.findViewById(R.id.distinctledger), text));
        return started(list, PartyLedger.class);
    }

    private static void assertAsks(Intent intent, String methodName, String typ) {
        // MethodName names the service call the ledger screen will make. fromdate must equal the
        // shared FROM value for every tapped row.
        assertEquals(methodName, intent.getStringExtra("MethodName"));
        assertEquals(typ, intent.getStringExtra("typ"));
        assertEquals(FROM, intent.getStringExtra("fromdate"));
    }

    /** One column of the table's data rows. */
    private static List<String> column(PartyLedger ledger, int column) {
        List<String> values = new ArrayList<>();
        List<List<String>> rows = cells(ledger.findViewById(R.id.ledger));
        // subList from 1 skips the header row, so a table with only a header gives an empty list.
        // A table with no rows at all makes subList(1, 0) throw.
        for (List<String> row : rows.subList(1, rows.size())) {
            values.add(row.get(column));
        }
        return values;
    }

    @Test
    public void daybookListsOpenTheirSalesAndPurchaseLists() {
        Home home = Screens.home();
        click(home, R.id.btnSales);
        distinctaccountlist sales = next(home, distinctaccountlist.class);
        // Only this intent is kept, so it can be handed to PartyLedger below to read the invoice
        // numbers.
        Intent salesList = tap(sales, "Sales GST");
        assertAsks(salesList, "GetSales", "sales");
        assertAsks(tap(sales, "Purchase Return"), "GetPReturn", "PRETURN");
        // The built screen fetches through GetSales; column 0 of its rows holds the invoice
        // numbers in display order.
        PartyLedger invoices = Robolectric.buildActivity(PartyLedger.class, salesList).setup().get();
        assertEquals(Arrays.asList("S/001", "S/002", "S/003", "S/004"), column(invoices, 0));

        // Home is still alive, so its purchase button is pressed on the same instance, and next
        // returns the newly started list.
        click(home, R.id.btnPurchase);
        distinctaccountlist purchase = next(home, distinctaccountlist.class);
        assertAsks(tap(purchase, "Purchase GST"), "GetPurchase", "purchase");
        assertAsks(tap(purchase, "Sales Return"), "GetSReturn", "SRETURN");
    }

    @Test
    public void accountOpensItsLedgerWithTheRunningBalance() {
        Home home = Screens.home();
        click(home, R.id.btnCash);
        distinctaccountlist cash = next(home, distinctaccountlist.class);
        Intent intent = tap(cash, "Cash");
        assertAsks(intent, "GetLedger", "cash");
        // The filter extra is a condition on the account code. The test pins its exact text,
        // spaces and quotes included.
        assertEquals("l.AccountCode = 'C01'", intent.getStringExtra("filter"));
        PartyLedger ledger = Robolectric.buildActivity(PartyLedger.class, intent).setup().get();
        // Column 5 is the running balance after each row. The values go from 25000 to 29000 (4000
        // added) to 17000 (12000 taken off), each printed with its side suffix.
        assertEquals(Arrays.asList("25000 DB", "29000 DB", "17000 DB"), column(ledger, 5));
    }

    @Test
    public void accountMasterFiltersChangeWhatIsAskedFor() {
        Home home = Screens.home();
        click(home, R.id.btnAccounts);
        PartyLedger accounts = next(home, PartyLedger.class);
        // Unfiltered, the account master lists all 15 accounts; column 1 holds the account names.
        assertEquals(15, column(accounts, 1).size());
        assertTrue(accounts.menu.findItem(R.id.action_showHavBal).isVisible());
        click(row(accounts.findViewById(R.id.ledger), "Sahyadri Sugar Co")); // a row past the debtors' four

        accounts.onOptionsItemSelected(accounts.menu.findItem(R.id.action_debitorsonly));
        // Idling the main looper runs whatever is queued on it, so the filter's reload has had its
        // turn before the columns are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("D'Souza Bakery", "Mehta General Store", "Patel Provision", "Ramesh Kirana Stores"),
                column(accounts, 1));
        // A row of the filtered table is tapped between filter changes. No assertion follows, so
        // only a thrown exception would fail the test here.
        click(row(accounts.findViewById(R.id.ledger), "Patel Provision"));
        accounts.onOptionsItemSelected(accounts.menu.findItem(R.id.action_creditorsonly));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, column(accounts, 1).size());
        accounts.onOptionsItemSelected(accounts.menu.findItem(R.id.action_showHavBal));
        shadowOf(Looper.getMainLooper()).idle();
        // With the balance toggle on, the list mixes names from the debtor list with names from
        // outside it.
        assertEquals(Arrays.asList("D'Souza Bakery", "Deccan Flour Mill", "Patel Provision", "Ramesh Kirana Stores", "Sahyadri Sugar Co"),
                column(accounts, 1));
        accounts.onOptionsItemSelected(accounts.menu.findItem(R.id.action_debitorsonly));
        shadowOf(Looper.getMainLooper()).idle();
        // The same debtor filter now gives two names that were absent from its earlier result, so
        // what it shows depends on the balance toggle as well.
        assertEquals(Arrays.asList("Deccan Flour Mill", "Sahyadri Sugar Co"), column(accounts, 1));
    }

    @Test
    public void accountActionsOpenTheirListsAndReminders() throws Exception {
        Home home = Screens.home();
        click(home, R.id.btnAccounts);
        PartyLedger accounts = next(home, PartyLedger.class);
        click(row(accounts.findViewById(R.id.ledger), "Ramesh Kirana Stores"));
        // The row tap opens a list dialog. Its labels are read into actions so each item can be
        // clicked by label rather than by a fixed position.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> actions = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            actions.add(item.toString());
        }
        // Each entry holds a label, the expected MethodName and the expected typ. Payment reuses
        // GetLedger with its own typ, and Purchase's typ is capitalised, unlike the one the
        // purchase button sends.
        String[][] lists = {{"Ledger", "GetLedger", "ledger"}, {"O/S", "GetOS", "torecos"}, {"Sales", "GetSales", "sales"},
                {"Purchase", "GetPurchase", "Purchase"}, {"Credit Note/Sale Return", "GetSReturn", "SRETURN"},
                {"Debit Note/Purchase Return", "GetPReturn", "PRETURN"}, {"Payment In/Out", "GetLedger", "payments"}};
        for (String[] list : lists) {
            // Every action is clicked on the one dialog captured above. Each must start a
            // PartyLedger that also carries the company's year in CoYear.
            shadowOf(dialog).clickOnItem(actions.indexOf(list[0]));
            Intent intent = started(accounts, PartyLedger.class);
            assertAsks(intent, list[1], list[2]);
            assertEquals("2024-2025", intent.getStringExtra("CoYear"));
        }

        shadowOf(dialog).clickOnItem(actions.indexOf("Remind on SMS"));
        // The SMS reminder is a plain started intent with the SMS MIME type and address and
        // sms_body extras. The body is checked only for the amount phrase, where 2100.0 shows the
        // amount written as a double.
        Intent sms = shadowOf(accounts).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9000000001", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("paying 2100.0 to me"));

        shadowOf(dialog).clickOnItem(actions.indexOf("Remind on Whatsapp"));
        Intent whatsapp = shadowOf(accounts).getNextStartedActivity();
        assertEquals("image/*", whatsapp.getType());
        // The reminder's data string is a plain file path, not a URI, so it is opened directly as
        // a File and decoded.
        File image = new File(whatsapp.getDataString());
        assertEquals("reminder.jpeg", image.getName());
        Bitmap reminder = BitmapFactory.decodeFile(image.getPath());
        assertEquals(3500, reminder.getWidth()); // the placeholder's width, which every line drawn fits
        assertEquals(1800, reminder.getHeight());
    }
}
