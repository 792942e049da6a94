/*
 * Checks the company list that login opens. One test reads the table it fills from the service,
 * then taps a row and checks that Home opens with that company's code, year and GSTIN in Home's
 * static fields and the from-date in its intent. The other checks that the back key asks for a
 * logout confirmation and that confirming starts the login screen. Each test logs in afresh
 * through Screens.login, after setUp's Screens.phone has run.
 */
package in.selnemex.www.rupayapp;

import static in.selnemex.www.rupayapp.Screens.cells;
import static in.selnemex.www.rupayapp.Screens.click;
import static in.selnemex.www.rupayapp.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The company list (ComListActivity) that login opens. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen below is built after the same device preparation.
        Screens.phone();
    }

    @Test
    public void fillsFromTheServiceAndATapOpensHomeWithThatCompany() {
        ComListActivity list = Screens.login();
        View table = list.findViewById(R.id.maintable);
        List<List<String>> cells = cells(table);
        // Row 0 of the cells is the header, so data rows begin at index 1. The contains check
        // matches a whole row, so code, name and year must all sit on the same row.
        assertEquals(Arrays.asList("CODE", "NAME", "YEAR"), cells.get(0));
        assertTrue(cells.contains(Arrays.asList("C002", "Ganesh Agencies", "2024-2025")));

        click(row(table, "Ganesh Agencies"));
        Home home = Screens.next(list, Home.class);
        assertEquals("Ganesh Agencies", home.getTitle());
        // Home's company fields are static, so they are read from the class rather than from the
        // activity instance and stay set after it is gone.
        assertEquals("C002", Home.CoCode);
        assertEquals("2024-2025", Home.CoYear);
        assertEquals("27AACCG5678K1Z2", Home.GSTIN);
        assertEquals(Screens.FROM, home.getIntent().getStringExtra("fromdate"));
    }

    @Test
    public void backAsksToLogOutAndReturnsToLogin() {
        ComListActivity list = Screens.login();
        list.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Logout?", shadowOf(dialog).getMessage());
        // Only the positive button confirms the logout, and the test then expects the login
        // activity to be the one started.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Screens.started(list, MainActivity.class);
    }
}
