import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host correction (Robolectric is the host): Robolectric's own TabHost stand-in keeps the tabs in a list and
 * never puts their indicators in the TabWidget, so a screen that reads its tabs back (getChildTabViewAt)
 * finds none. On a phone the framework's TabHost runs; these empty shadows, named in robolectric.properties,
 * replace Robolectric's and let the framework's TabHost and TabSpec run as they are.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's TabSpec as it is. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
