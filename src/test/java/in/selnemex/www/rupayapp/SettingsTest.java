/*
 * Checks that the settings screen saves a quantity caption and a display flag and loads them back.
 * A first screen shows the defaults, takes new values and saves them, which also sets
 * MainActivity's static fields. A second, fresh screen must then show the saved values rather than
 * the defaults.
 */
package in.selnemex.www.rupayapp;

import static in.selnemex.www.rupayapp.Screens.click;
import static in.selnemex.www.rupayapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: the invoice's quantity columns and their captions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static settings open() {
        return Robolectric.buildActivity(settings.class).setup().get();
    }

    @Test
    public void savesAndLoadsTheQuantityCaptions() {
        settings first = open();
        assertEquals("Qty1", ((EditText) first.findViewById(R.id.CapQty1)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.DisplayQty2)).isChecked());
        type(first, R.id.CapQty1, "Boxes");
        ((CheckBox) first.findViewById(R.id.DisplayQty2)).setChecked(false);
        // Screens.click idles the main looper after the click, so the toast and the static fields
        // are set before the asserts read them.
        click(first, R.id.btnSave);
        assertEquals("Saved Success", ShadowToast.getTextOfLatestToast());
        assertEquals("Boxes", MainActivity.CapQty1);
        assertFalse(MainActivity.DisQty2);

        // A new activity instance, so these values can only come from what the first screen saved.
        settings second = open();
        assertEquals("Boxes", ((EditText) second.findViewById(R.id.CapQty1)).getText().toString());
        assertFalse(((CheckBox) second.findViewById(R.id.DisplayQty2)).isChecked());
    }
}
