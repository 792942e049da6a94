package in.selnemex.www.rupayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: a phone whose IMEI the web-service stand-in (started by
 * stubs/webservice/start.sh, reached through the rupayapp.url property) holds for USER, and
 * the steps a person takes from screen to screen.
 */
final class Screens {
    static final String USER = "9000000099";
    static final String PASSWORD = "4321";
    static final String IMEI = "358240051111110";
    /** The sample company's period, as GetCompanies gives it. */
    static final String FROM = "01/04/2024";

    private Screens() {
    }

    /** Grants the app's permissions, gives the phone its IMEI and has the service hold it. */
    static void phone() {
        // The screens' AsyncTasks run on the calling thread; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        new ApiAuthenticationClient("s", USER, Integer.parseInt(PASSWORD)).RegisterUser(USER, IMEI);
    }

    /** Runs the steps with the app pointed at a port of this machine where nothing listens. */
    static void withServiceDown(Runnable steps) throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Field url = ApiAuthenticationClient.class.getDeclaredField("URL");
        url.setAccessible(true);
        Object serviceUrl = url.get(null);
        url.set(null, "http://127.0.0.1:" + closedPort + "/WebService1.asmx");
        try {
            steps.run();
        } finally {
            url.set(null, serviceUrl);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Asserts that the activity started the given screen and opens it with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = started(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs USER in on the login screen and returns the company list it opens. */
    static ComListActivity login() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.editText, USER);
        type(main, R.id.editText2, PASSWORD);
        click(main, R.id.button);
        return next(main, ComListActivity.class);
    }

    /** Home of the sample company Shree Ganesh Traders, reached by login and the company list. */
    static Home home() {
        ComListActivity list = login();
        click(row(list.findViewById(R.id.maintable), "Shree Ganesh Traders"));
        return next(list, Home.class);
    }

    /** The table row that shows the given text in one of its cells. */
    static View row(View table, String text) {
        List<List<String>> rows = cells(table);
        for (int r = 0; r < rows.size(); r++) {
            if (rows.get(r).contains(text)) {
                return ((ViewGroup) table).getChildAt(r);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + cells(table));
    }

    /** The texts of the table's cells, row by row. */
    static List<List<String>> cells(View table) {
        List<List<String>> rows = new ArrayList<>();
        TableLayout layout = (TableLayout) table;
        for (int r = 0; r < layout.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) layout.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }
}
