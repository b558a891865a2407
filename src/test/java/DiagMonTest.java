/*
 * Tests three pieces of the diagnostics SDK on their own: AppPerfReportExecutor handing an
 * Operation to the agent, the aPerfUtil lookups and aPerfValidation checks over a list of
 * operations, and ZipHelper packing a folder. The validation methods return true when a request is
 * refused and false when it may go ahead, so each assertTrue below marks a rejected case.
 * Operations and sub-operations carry ids made by aPerfUtil.generateUUID, and the lookups are
 * queried by those ids.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.dma.aperf.SubOperation;
import com.sec.android.diagmonagent.dma.aperf.Tag;
import com.sec.android.diagmonagent.dma.aperf.utils.aPerfUtil;
import com.sec.android.diagmonagent.dma.aperf.utils.aPerfValidation;
import com.sec.android.diagmonagent.log.provider.DiagMonConfig;
import com.sec.android.diagmonagent.log.provider.threadExecutor.AppPerfReportExecutor;
import com.sec.android.diagmonagent.log.provider.utils.ZipHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diagnostics SDK parts: an operation reported to the agent, the SDK's rules, a folder zipped. */
@RunWith(RobolectricTestRunner.class)
public class DiagMonTest {
    /**
     * Builds an operation called name that starts at start and holds subOps new sub-operations in
     * its own list. Every id comes from aPerfUtil.generateUUID.
     */
    private static Operation operation(String name, long start, int subOps) {
        Operation op = new Operation(aPerfUtil.generateUUID(), name, start);
        for (int i = 0; i < subOps; i++) {
            op.getSubOps().add(new SubOperation(aPerfUtil.generateUUID()));
        }
        return op;
    }

    @Test
    public void reportsAnOperationToTheAgent() {
        // The returned object's reports list collects the bundles sent; after one report it must
        // hold exactly one.
        DiagMonHost agent = DiagMonHost.install();
        Operation op = operation("open_dashboard", System.currentTimeMillis(), 2);
        DiagMonConfig config = new DiagMonConfig(RuntimeEnvironment.getApplication(), "svc-memorysaver");
        AppPerfReportExecutor report = new AppPerfReportExecutor(config, op);
        report.run();
        // The test expects onFinish to return 0 once the report has gone out.
        assertEquals(0, report.onFinish());
        assertEquals(1, agent.reports.size());
        // The bundle carries the service id given to DiagMonConfig, the SDK version "1.0" and the
        // operation as a parcelable under theOperation.
        Bundle sent = agent.reports.get(0);
        assertEquals("svc-memorysaver", sent.getString("serviceId"));
        assertEquals("1.0", sent.getString("sdkVersion"));
        // The operation comes back out of the bundle. Its id, its name and the second
        // sub-operation's id must survive, which checks that the sub-operation list keeps its
        // order.
        Operation received = sent.getParcelable("theOperation");
        assertEquals(op.getOpId(), received.getOpId());
        assertEquals("open_dashboard", received.getOpName());
        assertEquals(op.getSubOps().get(1).getSubOpId(), received.getSubOps().get(1).getSubOpId());
        // Without an operation nothing is sent.
        new AppPerfReportExecutor(config, null).run();
        assertEquals(1, agent.reports.size());
    }

    @Test
    public void operationLookupsLimitsTagsAndTime() {
        DiagMonHost.install();
        long now = System.currentTimeMillis();
        // full started 25 hours ago with ten sub-operations; open started one hour ago with nine.
        // 25 * 3600_000L is 90,000,000 ms.
        Operation full = operation("full", now - 25 * 3600_000L, 10);
        Operation open = operation("open", now - 3600_000L, 9);
        ArrayList<Operation> ops = new ArrayList<>(List.of(full, open));
        String subOpId = open.getSubOps().get(4).getSubOpId();

        assertSame(open, aPerfUtil.getTheOperation(ops, open.getOpId()));
        assertNull(aPerfUtil.getTheOperation(ops, "no-such-id"));
        // An empty id finds nothing, the same as an unknown one.
        assertNull(aPerfUtil.getTheOperation(ops, ""));
        assertSame(open.getSubOps().get(4), aPerfUtil.getTheSubOperation(open.getSubOps(), subOpId));
        // whoHasTheSubOpId searches every operation in the list and returns the one holding the
        // sub-operation, here open.
        assertSame(open, aPerfUtil.whoHasTheSubOpId(ops, subOpId));
        // 86,400,000 ms is one day and 3,723,004 ms is 1 h 2 min 3 s 4 ms, so the instant prints
        // as 1970-01-02 01:02:03.004 in UTC with millisecond precision.
        assertEquals("1970-01-02 01:02:03.004", aPerfUtil.localToUTC(86_400_000L + 3_723_004L));

        // A stock build lacks the vendor platform the agent needs: a start is refused even with the agent there.
        assertTrue(aPerfValidation.checkStartOpPreCondition(RuntimeEnvironment.getApplication(), ops, "start"));
        // Without an operation list, a sub-operation start is refused.
        assertTrue(aPerfValidation.checkStartSubOpPreCondition(null, open.getOpId(), "step"));
        // A 31-character sub-operation name is refused, while "step" on open passes below.
        assertTrue(aPerfValidation.checkStartSubOpPreCondition(ops, open.getOpId(), "s".repeat(31)));
        assertTrue(aPerfValidation.checkStartSubOpPreCondition(ops, "no-such-id", "step"));
        // full is refused even though it exists. It differs from open by holding ten
        // sub-operations against nine and by having started 25 hours ago.
        assertTrue(aPerfValidation.checkStartSubOpPreCondition(ops, full.getOpId(), "step"));
        assertFalse(aPerfValidation.checkStartSubOpPreCondition(ops, open.getOpId(), "step"));

        // A 30-character key passes; the key and value checks below refuse 31 characters.
        ArrayList<Tag> tags = new ArrayList<>(List.of(new Tag("screen", "dashboard"), new Tag("k".repeat(30), "v")));
        assertFalse(aPerfValidation.checkStopOpPreCondition(open.getOpId(), tags));
        assertFalse(aPerfValidation.checkStopOpPreCondition(open.getOpId(), null));
        // An empty operation id refuses the stop even with valid tags.
        assertTrue(aPerfValidation.checkStopOpPreCondition("", tags));
        assertTrue(aPerfValidation.checkStopOpPreCondition(open.getOpId(),
                new ArrayList<>(List.of(new Tag("k".repeat(31), "v")))));
        assertTrue(aPerfValidation.checkStopOpPreCondition(open.getOpId(),
                new ArrayList<>(List.of(new Tag("k", "v".repeat(31))))));
        // Two more tags make four, and the stop is refused; two tags passed above.
        tags.addAll(List.of(new Tag("a", "1"), new Tag("b", "2")));
        assertTrue(aPerfValidation.checkStopOpPreCondition(open.getOpId(), tags));
        // Stopping a sub-operation is refused without a list or with an empty id, and allowed for
        // a sub-operation that open holds.
        assertTrue(aPerfValidation.checkStopSubOpPreCondition(null, subOpId));
        assertTrue(aPerfValidation.checkStopSubOpPreCondition(ops, ""));
        assertFalse(aPerfValidation.checkStopSubOpPreCondition(ops, subOpId));

        // Operations started more than a day ago expire.
        aPerfUtil.scalingOperation(ops);
        // ops is compared after the call and its return is unused, so the method edits the list in
        // place. full, 25 hours old, is dropped and open, one hour old, stays.
        assertEquals(Collections.singletonList(open), ops);
    }

    @Test
    public void zipsAFolderFlat() throws Exception {
        // a.txt sits at the top, b.txt in sub and c.txt in .metadata. The zip goes next to the
        // folder rather than inside it, so it is not packed into itself.
        File folder = RuntimeEnvironment.getTempDirectory().create("logs").toFile();
        Files.writeString(new File(folder, "a.txt").toPath(), "alpha");
        new File(folder, "sub").mkdir();
        Files.writeString(new File(folder, "sub/b.txt").toPath(), "beta");
        new File(folder, ".metadata").mkdir();
        Files.writeString(new File(folder, ".metadata/c.txt").toPath(), "skipped");
        File zip = new File(folder.getParentFile(), "logs.zip");

        // zip returns the path of the archive it wrote.
        assertEquals(zip.getPath(), ZipHelper.zip(folder.getPath(), zip.getPath()));
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // readAllBytes reads only the current entry, so each name maps to that entry's own
                // content.
                entries.put(entry.getName(), new String(in.readAllBytes()));
            }
        }
        // Entries are flat: sub/b.txt is stored as b.txt and nothing from .metadata is included.
        // Since a HashMap keeps one value per name, the files use distinct names.
        assertEquals(Map.of("a.txt", "alpha", "b.txt", "beta"), entries);

        File none = new File(folder, "none.zip");
        // A missing source folder throws with the message "not found", and no archive file is
        // created.
        assertEquals("not found", assertThrows(Exception.class,
                () -> ZipHelper.zip(new File(folder, "missing").getPath(), none.getPath())).getMessage());
        assertFalse(none.exists());
    }
}
