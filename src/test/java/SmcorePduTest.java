/*
 * Takes one MMS send request with two recipients and two parts through smcore's PduWrapper classes
 * end to end. It is composed to wire bytes and parsed back, then persisted into message box 3 and
 * loaded again. Its headers and parts are then rewritten, it is moved to the outbox and it is
 * found as the single pending message. SmcoreHostMms.install() runs before any persister call, and
 * PduCacheWrapper.purge separates each write from the next load.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Mms;
import com.samsung.android.smcore.PduWrapper.EncodedStringValueWrapper;
import com.samsung.android.smcore.PduWrapper.PduBodyWrapper;
import com.samsung.android.smcore.PduWrapper.PduCacheWrapper;
import com.samsung.android.smcore.PduWrapper.PduComposerWrapper;
import com.samsung.android.smcore.PduWrapper.PduParserWrapper;
import com.samsung.android.smcore.PduWrapper.PduPartWrapper;
import com.samsung.android.smcore.PduWrapper.PduPersisterWrapper;
import com.samsung.android.smcore.PduWrapper.SendReqWrapper;
import java.io.InputStream;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** smcore's PduWrapper: an MMS stored, loaded, changed and moved through the framework's PduPersister. */
@RunWith(RobolectricTestRunner.class)
public class SmcorePduTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Content location doubles as the lookup key that getPartByContentLocation uses later; type
     * and location are stored as bytes.
     */
    private static PduPartWrapper part(String type, String location, byte[] data) {
        PduPartWrapper part = new PduPartWrapper();
        part.setContentType(type.getBytes());
        part.setContentLocation(location.getBytes());
        part.setData(data);
        return part;
    }

    /**
     * Returns -1 when the query finds no row, so a missing message fails the equality check
     * instead of throwing.
     */
    private int column(Uri uri, String name) {
        try (Cursor cursor = app.getContentResolver().query(uri, new String[] {name}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void storesLoadsUpdatesAndMovesAMessage() throws Exception {
        SmcoreHostMms.install();
        byte[] photo = new byte[3000];
        // Seed 7 makes the photo reproducible; it is later compared byte for byte with what the
        // provider stored.
        new Random(7).nextBytes(photo);
        SendReqWrapper draft = new SendReqWrapper();
        // Two recipients; concat later joins them with ";", giving "+15550001;+15550002".
        draft.setTo(EncodedStringValueWrapper.encodeStrings(new String[] {"+15550001", "+15550002"}));
        draft.setSubject(new EncodedStringValueWrapper("Holiday"));
        PduBodyWrapper body = new PduBodyWrapper();
        body.addPart(part("text/plain", "text_0.txt", "See you at six".getBytes()));
        body.addPart(part("image/jpeg", "photo.jpg", photo));
        draft.setBody(body);
        // The message as it goes over the air, read back by the parser.
        byte[] sent = new PduComposerWrapper(app, draft).make();
        // parse() returns the general PDU type; the cast holds because the bytes came from a send
        // request.
        SendReqWrapper parsed = (SendReqWrapper) new PduParserWrapper(sent).parse();
        assertEquals("Holiday", parsed.getSubject().getString());
        assertEquals("See you at six", new String(parsed.getBody().getPartByContentLocation("text_0.txt").getData()));

        PduPersisterWrapper persister = new PduPersisterWrapper(app);
        // 3 is the message box written to the row's msg_box column, which the next line reads
        // back.
        Uri uri = persister.persist(draft, 3, null);
        assertEquals(3, column(uri, "msg_box"));
        SendReqWrapper loaded = (SendReqWrapper) persister.load(uri);
        assertEquals("Holiday", loaded.getSubject().getString());
        assertEquals("+15550001;+15550002", EncodedStringValueWrapper.concat(loaded.getTo()));
        assertEquals(2, loaded.getBody().getPartsNum());
        assertEquals("See you at six", new String(loaded.getBody().getPartByContentLocation("text_0.txt").getData()));
        // The photo is checked through its part Uri rather than inline data, by streaming it from
        // the content resolver.
        Uri photoUri = loaded.getBody().getPartByContentLocation("photo.jpg").getDataUri();
        try (InputStream in = app.getContentResolver().openInputStream(photoUri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        // New subject and one recipient; the photo is taken out.
        loaded.setSubject(new EncodedStringValueWrapper("Holiday plans"));
        // Replaces the whole recipient list; the result has one number, not two minus one.
        loaded.setTo(EncodedStringValueWrapper.encodeStrings(new String[] {"+15550002"}));
        persister.updateHeaders(uri, loaded);
        PduBodyWrapper textOnly = new PduBodyWrapper();
        // The new body holds only the loaded text part, so updateParts drops the photo part and
        // its Uri stops opening (checked below).
        textOnly.addPart(loaded.getBody().getPartByContentLocation("text_0.txt"));
        persister.updateParts(uri, textOnly, null);
        // Purging lets the next load read what updateHeaders and updateParts wrote, not a copy
        // cached by the earlier load of the same Uri.
        PduCacheWrapper.purge(uri);
        SendReqWrapper updated = (SendReqWrapper) persister.load(uri);
        assertEquals("Holiday plans", updated.getSubject().getString());
        assertEquals("+15550002", EncodedStringValueWrapper.concat(updated.getTo()));
        assertEquals(1, updated.getBody().getPartsNum());
        assertThrows(Exception.class, () -> app.getContentResolver().openInputStream(photoUri));

        // move returns the message's Uri in the outbox, whose row reads msg_box 4.
        Uri outbox = persister.move(uri, Mms.Outbox.CONTENT_URI);
        assertEquals(4, column(outbox, "msg_box"));
        assertEquals("Holiday plans", ((SendReqWrapper) persister.load(outbox)).getSubject().getString());
        // In the outbox it waits to be sent: the one pending message.
        try (Cursor pending = persister.getPendingMessages(System.currentTimeMillis())) {
            assertEquals(1, pending.getCount());
            pending.moveToFirst();
            assertEquals(ContentUris.parseId(outbox), pending.getLong(pending.getColumnIndexOrThrow("msg_id")));
        }
        // A message that isn't stored: the persister refuses it.
        assertThrows(Exception.class, () -> persister.load(Uri.parse("content://mms/999")));
    }
}
