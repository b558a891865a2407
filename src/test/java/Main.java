import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, under Robolectric (not a test): starts the launcher activity, or the activity
 * class or intent action given by -Dactivity=..., on a fresh install; taps the shown texts given by
 * -Dclick=text[,text...] in order, starting a screen that a tap starts, as the phone does; prints the texts
 * visible on what shows last and writes a screenshot to target/start.png.
 * Run: mvn -q test -Dtest=Main [-Dactivity=...] [-Dclick=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Main {

    @Test
    public void start() throws Exception {
        // An empty value starts the launcher activity. Otherwise the value is tried as a class
        // name and, if no such class loads, used as an action scoped to this package.
        String what = System.getProperty("activity", "");
        Intent intent;
        if (what.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.samsung.memorysaver");
        } else {
            try {
                intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(what));
            } catch (ClassNotFoundException e) {
                intent = new Intent(what).setPackage("com.samsung.memorysaver");
            }
        }
        // The host's part: what the phone gives and Robolectric doesn't.
        Phone.systemApp();
        Phone.storage();
        SdExtHost.install();
        MediaStoreHost.install();
        BackupHost.install();
        PackageHost.userGrants();
        SimilarImagesHost.install();
        Phone.packageStats(); // after the packages the hosts install
        Activity activity = Robolectric.buildActivity(resolve(intent), intent).setup().get();
        Phone.settle(3000);
        // "".split(",") yields one empty string, and "a,,b" yields an empty middle entry, so empty
        // entries are skipped.
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            System.out.println("Tap " + text);
            User.tap(activity, text);
            // Robolectric only records a started activity. An implicit intent gets this package so
            // it resolves only here. A tap that starts nothing, or an intent that resolves
            // nowhere, keeps the current activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next.setPackage("com.samsung.memorysaver");
            }
            if (next != null && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) != null) {
                activity = Robolectric.buildActivity(resolve(next), next).setup().get();
                Phone.settle(3000);
            }
        }
        View root = User.front(activity);
        System.out.println("Started " + activity.getClass().getName());
        printTexts(root);
        // Each view draws on a layer of its own size, as the phone's renderer gives it.
        softwareLayers(root);
        root.jumpDrawablesToCurrentState();
        // The root must be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless; the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // An explicit component is used as is; otherwise the resolved activity is used. An intent
        // that resolves to nothing throws a NullPointerException here.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0).activityInfo.name;
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void softwareLayers(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                softwareLayers(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * isShown checks this view and all its ancestors, so a hidden subtree prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
