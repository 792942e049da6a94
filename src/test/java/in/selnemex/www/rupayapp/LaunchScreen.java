/*
 * Resolves the app's launcher activity from the manifest through the package manager, then starts
 * it with that same intent. Once it is set up, it draws the window's decor view into an ARGB
 * bitmap, saves the bitmap as a PNG and prints the activity name with the file's absolute path.
 */
package in.selnemex.www.rupayapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's default includes leave it out): the README's start command runs it with
 * -Dtest=LaunchScreen. It starts the activity that the manifest's MAIN/LAUNCHER intent names and
 * writes what its screen shows to target/screen.png. Robolectric's native graphics, which draw the
 * screen, come for x86-64 Linux, macOS and Windows only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // resolveActivity returns null when no launcher activity matches the package, and the next
        // line then throws a NullPointerException.
        ResolveInfo found = application.getPackageManager().resolveActivity(launcher, 0);
        // Naming the resolved class on the intent makes getIntent in the started activity carry an
        // explicit component.
        launcher.setClassName(application, found.activityInfo.name);
        // The class is loaded by its manifest name and narrowed with asSubclass, which throws
        // ClassCastException if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(found.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup must already have run. A zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(found.activityInfo.name + " drawn to " + file);
    }
}
