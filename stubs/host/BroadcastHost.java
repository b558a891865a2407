/*
 * Reads the merged manifest named in the test config and registers a new receiver instance for
 * each intent-filter that names a data scheme.
 */
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Host stand-in for the phone's broadcast delivery to manifest receivers whose intent-filter names a data
 * scheme (file:// media events, package: events): Robolectric registers manifest receivers by their actions
 * only, so a broadcast carrying data reaches none of them. install() registers each such receiver once more
 * with its whole filter (actions, categories, schemes) and its permission, read from the manifest.
 */
public final class BroadcastHost {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private BroadcastHost() {
    }

    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties config = new Properties();
        try (InputStream in = BroadcastHost.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element manifest = factory.newDocumentBuilder()
                .parse(new File(config.getProperty("android_merged_manifest"))).getDocumentElement();
        NodeList receivers = manifest.getElementsByTagName("receiver");
        for (int i = 0; i < receivers.getLength(); i++) {
            Element receiver = (Element) receivers.item(i);
            String name = receiver.getAttributeNS(ANDROID, "name");
            name = name.startsWith(".") ? manifest.getAttribute("package") + name : name;
            String permission = receiver.getAttributeNS(ANDROID, "permission");
            NodeList filters = receiver.getElementsByTagName("intent-filter");
            for (int j = 0; j < filters.getLength(); j++) {
                IntentFilter filter = new IntentFilter();
                for (Node item = filters.item(j).getFirstChild(); item != null; item = item.getNextSibling()) {
                    if (!(item instanceof Element)) {
                        continue;
                    }
                    Element element = (Element) item;
                    if (element.getTagName().equals("action")) {
                        filter.addAction(element.getAttributeNS(ANDROID, "name"));
                    } else if (element.getTagName().equals("category")) {
                        filter.addCategory(element.getAttributeNS(ANDROID, "name"));
                    } else if (element.getTagName().equals("data") && element.hasAttributeNS(ANDROID, "scheme")) {
                        filter.addDataScheme(element.getAttributeNS(ANDROID, "scheme"));
                    }
                }
                if (filter.countDataSchemes() > 0) {
                    // One instance serves every broadcast, where the platform makes a new manifest
                    // receiver per broadcast; filter priority isn't read.
                    app.registerReceiver((BroadcastReceiver) Class.forName(name).getConstructor().newInstance(),
                            filter, permission.isEmpty() ? null : permission, null, Context.RECEIVER_EXPORTED);
                }
            }
        }
    }
}
