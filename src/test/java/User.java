import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on a screen: taps a shown text, on the dialog in front or else on the screen. Not a test. */
public final class User {

    /** Taps the shown view with this text and lets the app settle. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        // Runs pending main-thread work first, so the screen shows its current state.
        ShadowLooper.idleMainLooper();
        View view = find(front(activity), text);
        // A screen still loading shows its progress in front: the user waits for it.
        for (int i = 0; view == null && i < 50; i++) {
            Phone.settle(100);
            view = find(front(activity), text);
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing shows \"" + text + "\"");
        }
        view.performClick();
        // Gives whatever the tap starts 1.5 s to finish.
        Phone.settle(1500);
    }

    /** On first use: opens the screen and taps Agree on what it asks; a screen that Agree goes on to is not opened. */
    public static <T extends Activity> T agree(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        tap(activity, "Agree");
        // Drops the screen Agree started, so later checks of started activities don't see it.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The window in front: the dialog shown last that still shows, else the screen. */
    public static View front(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first; dialogs that were dismissed are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        // A hidden view and everything under it can't be tapped, so it never matches.
        if (!view.isShown()) {
            return null;
        }
        // The exact text only; contentEquals also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first; the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
