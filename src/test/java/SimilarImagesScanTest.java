import com.samsung.similarimages.tasks.SimilarImageThreadPool;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The scan's completion, which takes down the screen's loading dialog and checks for the notification. */
@RunWith(RobolectricTestRunner.class)
public class SimilarImagesScanTest {

    @Test
    public void completesOnceAfterTheLastTaskEvenWhenTasksEndTogether() throws Exception {
        SimilarImagesHost.install();
        AtomicInteger completions = new AtomicInteger();
        ThreadPoolExecutor pool = SimilarImageThreadPool.getThreadPool(completions::incrementAndGet);
        // A barrier of two holds each task until both run, so with two threads they end together.
        CyclicBarrier together = new CyclicBarrier(2);
        // The scan holds the completion while it queues its images.
        SimilarImageThreadPool.hold();
        for (int i = 0; i < 2; i++) {
            pool.execute(() -> {
                try {
                    together.await(5, TimeUnit.SECONDS);
                } catch (Exception e) {
                    // One core: the tasks ran one after the other.
                }
            });
        }
        for (int i = 0; i < 100 && pool.getCompletedTaskCount() < 2; i++) {
            Thread.sleep(50);
        }
        // Both tasks are done, but the hold keeps the completion back.
        assertEquals(0, completions.get());
        SimilarImageThreadPool.release();
        // Exactly one completion after the release, not one per task.
        assertEquals(1, completions.get());
    }
}
