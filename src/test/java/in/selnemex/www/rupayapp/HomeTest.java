/*
 * Drives Home, the company screen. One test reads its dashboard and daybook tables and the static
 * company, user and account lists that Home keeps for later screens. The other presses each button
 * in turn and checks three things: which screen starts, the typ and fromdate extras it carries,
 * and the first data row of that screen once it is built from the same intent. The settings button
 * is checked last, only for the screen it starts.
 */
package in.selnemex.www.rupayapp;

import static in.selnemex.www.rupayapp.Screens.FROM;
import static in.selnemex.www.rupayapp.Screens.cells;
import static in.selnemex.www.rupayapp.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home, the company's screen that the company list opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Screens.phone();
    }

    /**
     * Collects the Name field of each account object in array order, so the assertions compare the
     * account lists as plain name lists. An object without Name makes getString throw, which fails
     * the test.
     */
    private static List<String> names(JSONArray accounts) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < accounts.length(); i++) {
            names.add(accounts.getJSONObject(i).getString("Name"));
        }
        return names;
    }

    @Test
    public void showsDashboardAndDaybookAndKeepsTheCompany() throws Exception {
        Home home = Screens.home();
        assertEquals("Shree Ganesh Traders", home.getTitle());
        List<List<String>> dashboard = cells(home.findViewById(R.id.dashboard));
        assertEquals(Arrays.asList("Head", "Amount"), dashboard.get(0));
        // Passing the whole table as the message shows every row when the expected head and amount
        // are missing.
        assertTrue(dashboard.toString(), dashboard.contains(Arrays.asList("Sales", "18900.00")));
        List<List<String>> daybook = cells(home.findViewById(R.id.daybook));
        assertTrue(daybook.toString(), daybook.contains(
                Arrays.asList("05/04/2024", "S/001", "Sale", "Ramesh Kirana Stores", "Sales GST", "5250.00")));

        assertEquals("C001", Home.CoCode);
        assertEquals(Screens.USER, Home.UserName);
        // Order matters here: each list must hold exactly these two names in this order. Each list
        // also carries a return account of the opposite side.
        assertEquals(Arrays.asList("Purchase Return", "Sales GST"), names(Home.SalesAccList));
        assertEquals(Arrays.asList("Purchase GST", "Sales Return"), names(Home.PrchAccList));
    }

    @Test
    public void opensEachScreen() {
        Home home = Screens.home();
        // The three arrays run in parallel by index. Button i must start a screen whose typ is
        // types[i] and whose first data row contains firstRows[i].
        int[] buttons = {R.id.btnSales, R.id.btnPurchase, R.id.btnCash, R.id.btnBank, R.id.btnAccounts, R.id.btnItems};
        String[] types = {"sales", "purchase", "cash", "bank", "accountmaster", "items"};
        String[] firstRows = {"Purchase Return", "Purchase GST", "Cash", "HDFC Bank", "Cash", "Basmati Rice 5kg"};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // The first four buttons (sales, purchase, cash, bank) open distinctaccountlist.
            // Accounts and items open PartyLedger, whose table has a different view id, chosen on
            // the next lines.
            Class<? extends Activity> screen = i < 4 ? distinctaccountlist.class : PartyLedger.class;
            Intent intent = Screens.started(home, screen);
            assertEquals(types[i], intent.getStringExtra("typ"));
            assertEquals(FROM, intent.getStringExtra("fromdate"));
            // Building the started screen from the captured intent makes its rows come only from
            // the extras that Home sent.
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            List<List<String>> rows = cells(opened.findViewById(i < 4 ? R.id.distinctledger : R.id.ledger));
            // rows.get(1) is the first row after the header. A table holding only its header
            // throws IndexOutOfBoundsException here rather than failing the assertion.
            assertTrue(types[i] + " " + rows, rows.get(1).contains(firstRows[i]));
        }
        click(home, R.id.btnSettings);
        // Settings is checked only for being the screen started; its extras are not examined.
        Screens.next(home, settings.class);
    }
}
