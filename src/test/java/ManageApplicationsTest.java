import android.widget.TabHost;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.view.LayoutInflater;
import android.view.View;
import com.samsung.memorysaver.R;

@RunWith(RobolectricTestRunner.class)
public class ManageApplicationsTest {
    @Test
    public void debug() {
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        a.setTheme(R.style.AppTheme_NoActionBar);
        View v = LayoutInflater.from(a).inflate(R.layout.manage_applications_activity, null);
        TabHost th = v.findViewById(R.id.manage_applications_tab_host);
        th.setup();
        System.out.println("DBG tabs id=" + Integer.toHexString(android.R.id.tabs) + " widget=" + th.getTabWidget() + " content=" + th.getTabContentView());
        TabHost.TabSpec s = th.newTabSpec("a").setIndicator(LayoutInflater.from(a).inflate(R.layout.tab_indicator_view, null)).setContent(new TabHost.TabContentFactory() { public View createTabContent(String t) { return new View(a);} });
        th.addTab(s);
        System.out.println("DBG count=" + th.getTabWidget().getTabCount() + " child=" + th.getTabWidget().getChildTabViewAt(0) + " cc=" + th.getTabWidget().getChildCount());
    }
}
