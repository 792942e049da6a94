/*
 * Exercises the login screen: the blank-field checks, and the device check the service makes
 * against the phone's device id. It also covers the remember-me box that refills the form on the
 * next start, the admin mode that a file in the app's own Downloads folder turns on, and the
 * support and payment shortcuts. Each test builds a fresh MainActivity with open(), types into
 * fields by id and clicks. It then reads the outcome from the latest toast, the latest dialog or
 * the next started activity.
 */
package in.selnemex.www.rupayapp;

import static in.selnemex.www.rupayapp.Screens.PASSWORD;
import static in.selnemex.www.rupayapp.Screens.USER;
import static in.selnemex.www.rupayapp.Screens.click;
import static in.selnemex.www.rupayapp.Screens.next;
import static in.selnemex.www.rupayapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen (MainActivity) against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Screens.phone();
    }

    private MainActivity open() {
        // setup takes the activity through create, start and resume, so its form is laid out and
        // any remembered values are already filled in when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity main, int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    @Test
    public void blankUserNameAndBlankPasswordAreRefused() {
        MainActivity main = open();
        // With only the password filled, the user-name message is expected. The second attempt
        // fills the name and clears the password to reach the password check.
        type(main, R.id.editText2, PASSWORD);
        click(main, R.id.button);
        assertEquals("UserName Cannot be Blank", ShadowToast.getTextOfLatestToast());
        type(main, R.id.editText, USER);
        type(main, R.id.editText2, "");
        click(main, R.id.button);
        assertEquals("Password Cannot be Blank", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start an activity; one null check on the next started activity
        // covers both clicks.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deviceWhoseImeiTheServiceHoldsGetsIn() {
        ComListActivity list = Screens.login();
        assertEquals(USER, list.getIntent().getStringExtra("username"));
        // The password travels as an int extra, and the test parses PASSWORD with
        // Integer.parseInt, so a non-numeric value would throw here. The default 0 would mean the
        // extra was missing.
        assertEquals(Integer.parseInt(PASSWORD), list.getIntent().getIntExtra("password", 0));
    }

    @Test
    public void otherDeviceAndWrongPasswordAreRefused() {
        // Giving the shadowed phone another device id makes it differ from the one the service
        // holds, so even the right password is refused.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("111111111111111");
        MainActivity main = open();
        type(main, R.id.editText, USER);
        type(main, R.id.editText2, PASSWORD);
        click(main, R.id.button);
        assertEquals("Not Allowed for Selected Device.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.editText2, "9999");
        click(main, R.id.button);
        // Only the prefix of the wrong-password message is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Phone-state permission not granted: the phone gives no device id.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        MainActivity noId = open();
        type(noId, R.id.editText, USER);
        type(noId, R.id.editText2, PASSWORD);
        click(noId, R.id.button);
        // With no device id the refusal is the same device message, so a missing id is handled
        // like a mismatched one.
        assertEquals("Not Allowed for Selected Device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberMeRefillsTheForm() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        type(first.get(), R.id.editText, USER);
        type(first.get(), R.id.editText2, PASSWORD);
        // Going through pause, stop and destroy gives the activity its normal exit before the next
        // one is opened. With the box unchecked, the next form starts empty.
        first.pause().stop().destroy();
        assertEquals("", text(open(), R.id.editText));

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        type(second.get(), R.id.editText, USER);
        type(second.get(), R.id.editText2, PASSWORD);
        ((CheckBox) second.get().findViewById(R.id.rememberme)).setChecked(true);
        second.pause().stop().destroy();
        MainActivity third = open();
        assertEquals(USER, text(third, R.id.editText));
        assertEquals(PASSWORD, text(third, R.id.editText2));
        assertTrue(((CheckBox) third.findViewById(R.id.rememberme)).isChecked());
    }

    @Test
    public void adminModeRegistersAUserAndListsTheUsers() throws Exception {
        // Shared Downloads, where any app can write, gives no admin mode; the app's own folder does.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        new File(downloads, "admin.txt").createNewFile();
        assertEquals(View.GONE, open().findViewById(R.id.register).getVisibility());
        File own = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        new File(own, "admin.txt").createNewFile();
        MainActivity main = open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.register).getVisibility());
        // The time-based name keeps each run's user distinct from users that earlier runs may have
        // registered.
        String user = "u" + System.currentTimeMillis();
        type(main, R.id.editText, user);
        type(main, R.id.editText2, "1111");
        click(main, R.id.register);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("358240052222220");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        click(main, R.id.register);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The click runs inside Screens.withServiceDown, and the same dialog's confirm is then
        // expected to give Error instead of Success.
        Screens.withServiceDown(() -> click(again.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        click(main, R.id.getusers);
        PartyLedger users = next(main, PartyLedger.class);
        // Each user row reads name, password, device id, then the name again, and the whole row
        // must match.
        assertTrue(Screens.cells(users.findViewById(R.id.ledger)).contains(Arrays.asList(user, "1111", "358240052222220", user)));
    }

    @Test
    public void supportAndPaymentShortcutsFireTheirIntents() {
        MainActivity main = open();
        click(main, R.id.imageView);
        assertEquals("http://www.vendor.example", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.AnyDesk);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("com.anydesk.anydeskandroid"));

        click(main, R.id.CustomerSupport);
        // The dialog's items are not read here. This list gives their expected order, so indexOf
        // yields each item's position, and a change in the dialog's order breaks these clicks.
        List<String> support = Arrays.asList("Whatsapp", "Email", "Message", "Call");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(support.indexOf("Call"));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:00000000000", call.getDataString());
        shadowOf(dialog).clickOnItem(support.indexOf("Email"));
        // The email choice is wrapped in a chooser, so the real intent is the one held in its
        // EXTRA_INTENT.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(main, R.id.paytm);
        // The payment dialog has its own item order, again supplied by hand.
        List<String> payment = Arrays.asList("Whatsapp", "Message", "Pay using PAYTM");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(payment.indexOf("Pay using PAYTM"));
        assertEquals("https://pay.vendor.example/request", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(dialog).clickOnItem(payment.indexOf("Message"));
        // The message option carries the same payment link in the SMS body.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("sms_body").contains("https://pay.vendor.example/request"));
    }
}
