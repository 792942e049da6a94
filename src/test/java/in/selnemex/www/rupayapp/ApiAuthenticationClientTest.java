/*
 * Exercises ApiAuthenticationClient against a running web service, whose address comes from the
 * rupayapp.url system property, under the Robolectric runner. Each test first registers a fresh
 * user and then logs in or queries with a client for that user, so the expected rows depend on the
 * data in the service's database. Errors come back as return strings rather than exceptions: the
 * service's own message on a wrong password, and "false" on a SOAP fault or when the service
 * cannot be reached.
 */
package in.selnemex.www.rupayapp;

import static org.junit.Assert.assertEquals;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ApiAuthenticationClient over HTTP against the web service stand-in (started by
 * stubs/webservice/start.sh), which the rupayapp.url system property points it at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAuthenticationClientTest {
    /**
     * The same device id is sent when registering and is what CheckLogin returns for a valid
     * login.
     */
    private static final String IMEI = "356938035643809";

    /** Users come only through RegisterUser; a new name each time, so reruns on one database work. */
    private static String registeredUser() {
        // The name is 9 followed by the nanosecond clock mod 10^9, with no padding: a clock of
        // 1234567890123 gives "9567890123", and a remainder of 5 gives "95".
        String user = "9" + System.nanoTime() % 1000000000L;
        // RegisterUser returns "1" on success. The password 4321 set here is the one the other
        // tests log in with, while 1234 is wrong.
        assertEquals("1", new ApiAuthenticationClient("s", user, 4321).RegisterUser(user, IMEI));
        return user;
    }

    @Test
    public void callsBringBackTheDatabaseRows() throws Exception {
        ApiAuthenticationClient client = new ApiAuthenticationClient("s", registeredUser(), 4321);
        // A successful login returns the registered device id instead of a status flag.
        assertEquals(IMEI, client.CheckLogin());

        // GetCompanies returns JSON array text, and the first row is checked field by field.
        JSONObject company = new JSONArray(client.GetCompanies()).getJSONObject(0);
        assertEquals("C001", company.getString("CODE"));
        assertEquals("Shree Ganesh Traders", company.getString("NAME"));
        assertEquals("01/04/2024", company.getString("fromdate"));

        // One account's ledger, over a period that leaves out its later return and receipt.
        JSONArray ledger = new JSONArray(client.GetLedger("C001", "01/04/2024", "15/05/2024",
                "l.AccountCode = 'K02'", "", "GetLedger"));
        // Within the period only one row matches this account.
        assertEquals(1, ledger.length());
        JSONObject sale = ledger.getJSONObject(0);
        assertEquals("10/05/2024", sale.getString("Date"));
        assertEquals("S/002", sale.getString("DocNo"));
        assertEquals("8400.00", sale.getString("Debit"));
        // Amounts come back as two-decimal strings, and the side that does not apply is an empty
        // string.
        assertEquals("", sale.getString("credit"));

        // A list method gets the app's columns instead of the dates; the name's quote doubled as PartyLedger does.
        JSONArray invoices = new JSONArray(client.GetLedger("C001", null, null, "ACCOUNTNAME = 'D''Souza Bakery'",
                " sales.ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, a.Mobile as Mobile,"
                        + " CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM ", "GetSales"));
        // With null dates and GetSales as the method, the fifth argument is used as the select
        // list.
        assertEquals(1, invoices.length());
        JSONObject invoice = invoices.getJSONObject(0);
        assertEquals("S/003", invoice.getString("DocNo"));
        assertEquals("9000000003", invoice.getString("Mobile"));
        // LINEITEM holds JSON array text inside a string column, so it is parsed a second time.
        assertEquals("Sugar 1kg", new JSONArray(invoice.getString("LINEITEM")).getJSONObject(0).getString("Item"));
    }

    @Test
    public void aWrongPasswordGetsTheServiceErrorText() {
        ApiAuthenticationClient client = new ApiAuthenticationClient("s", registeredUser(), 1234);
        // With a wrong password, the service's error message is returned as the result instead of
        // being thrown.
        assertEquals("Error : Invalid User Name or Password", client.CheckLogin());
    }

    @Test
    public void aSoapFaultOrAnUnreachableServiceComesBackAsFalse() throws Exception {
        ApiAuthenticationClient client = new ApiAuthenticationClient("s", registeredUser(), 4321);
        // The database rejects this filter, so the service answers with a SOAP Fault.
        assertEquals("false", client.GetLedger("C001", null, null, "l.AccountCode =", "", "GetLedger"));

        // Run inside Screens.withServiceDown, the login call also returns "false", the same result
        // a fault gives.
        Screens.withServiceDown(() -> assertEquals("false", client.CheckLogin()));
    }
}
