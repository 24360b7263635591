/*
 * Finds the launcher intent for the app's package, builds that activity, and follows it to
 * whatever screen it starts. It waits until that screen has no visible progress bar, then prints
 * the screen's class, its title and every visible non-empty TextView in view-tree order. launch
 * builds whichever activity class the intent's component names, so the path follows the splash's
 * choice instead of a fixed class.
 */
package tallenor.com.samsumgs8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: launches the manifest's launcher activity, follows it to the
 * screen it opens and prints what that screen shows. Run by the README's start command, not by
 * mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package comes from BuildConfig's own package, which is where the launcher activity
        // is looked up.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
        Activity splash = launch(launch);
        // A finishing splash has already started the screen it picked.
        Served.until(splash::isFinishing);
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        // A visible progress bar means the screen is still loading, so the printout waits for
        // every bar to hide.
        Served.until(() -> !busy(screen.getWindow().getDecorView()));
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** True while a progress bar shows. */
    private static boolean busy(View view) {
        // A hidden parent hides its whole subtree, so a progress bar inside it does not count as
        // busy.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too, with their class names, because the
        // check is instanceof.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
