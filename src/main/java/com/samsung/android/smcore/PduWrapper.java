/*
 * Wraps the MMS PDU library in nested classes that each forward calls to one library object: a
 * GenericPdu subtype, an EncodedStringValue, a PduBody, a PduPart, or a composer, parser or
 * persister. Raw bytes come in through PduParserWrapper, which builds a parser by reflection and
 * returns a wrapper chosen by the parsed message type. PduPersisterWrapper.load wraps stored
 * messages the same way. Composer, persister and body calls unwrap through getInnerPdu, getBody
 * and getInnerPart. Address lists move as EncodedStringValueWrapper arrays, converted element by
 * element, and a null or empty library array becomes null. Wrappers built around existing library
 * objects share them, so changes made through a wrapper show in the library object.
 */
package com.samsung.android.smcore;

import a.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Mms;
import android.telephony.SmsManager;

import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.ReadRecInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.google.android.mms.util.PduCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class PduWrapper {
    private static final String TAG = "Mms/PduWrapper";

    /**
     * Android 15 keeps a subject only on multimedia messages and notifications; other PDUs have
     * none.
     */
    private static EncodedStringValue subjectOf(GenericPdu pdu) {
        // The choice is made by instanceof, not by message type. A PDU of any other class yields
        // null here, and every getSubject below then returns null instead of throwing.
        return pdu instanceof MultimediaMessagePdu ? ((MultimediaMessagePdu) pdu).getSubject()
                : pdu instanceof NotificationInd ? ((NotificationInd) pdu).getSubject() : null;
    }

    /**
     * Wraps an AcknowledgeInd that is either handed in or built here. The no-argument form leaves
     * mGenericPdu null, so any accessor inherited from GenericPduWrapper would then throw
     * NullPointerException.
     */
    public static class AcknowledgeIndWrapper extends GenericPduWrapper {
        public AcknowledgeIndWrapper() {
        }

        public AcknowledgeIndWrapper(Object genericPdu) {
            // The cast checks the type when the wrapper is built. Passing any other PDU class
            // throws ClassCastException here instead of later in an accessor, and the other
            // casting constructors below follow the same rule.
            this.mGenericPdu = (AcknowledgeInd) genericPdu;
        }

        /**
         * Builds a new AcknowledgeInd from i and bArr, then sets its report-allowed value from i2.
         * Errors from the library constructor or setter pass straight to the caller.
         */
        public AcknowledgeIndWrapper(int i, byte[] bArr, int i2) throws Exception {
            this.mGenericPdu = new AcknowledgeInd(i, bArr);
            ((AcknowledgeInd) this.mGenericPdu).setReportAllowed(i2);
        }

        /**
         * Same as the form above, but report-allowed stays at whatever the library constructor
         * leaves.
         */
        public AcknowledgeIndWrapper(int i, byte[] bArr) throws Exception {
            this.mGenericPdu = new AcknowledgeInd(i, bArr);
        }

        @Override
        public void setFrom(EncodedStringValueWrapper from) {
            // The PDU keeps the wrapper's inner object, so the PDU and the wrapper share one
            // EncodedStringValue. A null from throws NullPointerException.
            this.mGenericPdu.setFrom(from.getInnerEncodedStringValue());
        }
    }

    /**
     * Exposes charset numbers and MIME names as public static fields, next to a static name lookup
     * that forwards to CharacterSets.
     */
    public static class CharacterSetsWrapper {
        public static int ANY_CHARSET = 0;
        public static String DEFAULT_CHARSET_NAME = "utf-8";
        public static int ISO_8859_1 = 4;
        public static String MIMENAME_ISO_8859_1 = "iso-8859-1";
        public static String MIMENAME_UTF_8 = "utf-8";
        public static int UCS2 = 1000;
        public static int UTF_8 = 106;
        protected CharacterSets mCharacterSets;

        /**
         * Turns a charset number into its MIME name through the library. An unknown number
         * surfaces as UnsupportedEncodingException, which the (int, String)
         * EncodedStringValueWrapper constructor catches in order to fall back.
         */
        public static String getMimeName(int i) throws UnsupportedEncodingException {
            return CharacterSets.getMimeName(i);
        }

        public CharacterSetsWrapper() {
        }
    }

    /**
     * Read-only view of a delivery indication. It has only the casting constructor, so it can wrap
     * only a DeliveryInd that already exists, such as one returned by parse or load.
     */
    public static class DeliveryIndWrapper extends GenericPduWrapper {
        public DeliveryIndWrapper(Object genericPdu) {
            this.mGenericPdu = (DeliveryInd) genericPdu;
        }

        public byte[] getMessageId() {
            return ((DeliveryInd) this.mGenericPdu).getMessageId();
        }

        public int getStatus() {
            return ((DeliveryInd) this.mGenericPdu).getStatus();
        }

        public EncodedStringValueWrapper[] getTo() {
            // The library array goes through encodeStrings, so a missing or empty recipient list
            // comes back as null, not as an empty array.
            return EncodedStringValueWrapper.encodeStrings(((DeliveryInd) this.mGenericPdu).getTo());
        }
    }

    /**
     * Holds one EncodedStringValue. The constructors either create a new library value from bytes
     * or a string, or share an existing one, as the copy constructor and setEncodedStringValue do.
     * The no-argument form leaves the value null until setEncodedStringValue is called.
     */
    public static class EncodedStringValueWrapper {
        protected EncodedStringValue mEncodedStringValue;

        public EncodedStringValueWrapper() {
        }

        /**
         * Unwraps each element, in order, into an array of the same length and lets
         * EncodedStringValue.concat join them. A null array or a null element throws
         * NullPointerException, and an element that holds no value puts null in its slot.
         */
        public static String concat(EncodedStringValueWrapper[] addr) {
            int addrLength = addr.length;
            EncodedStringValue[] encodedAddr = new EncodedStringValue[addrLength];
            for (int i = 0; i < addrLength; i++) {
                encodedAddr[i] = addr[i].getInnerEncodedStringValue();
            }
            return EncodedStringValue.concat(encodedAddr);
        }

        /**
         * At run time the Object[] must really be an EncodedStringValue[], or the cast throws
         * ClassCastException. Null and zero-length input both give null. For a two-element input
         * the result is two new wrappers, each holding the same EncodedStringValue object as its
         * input slot.
         */
        public static EncodedStringValueWrapper[] encodeStrings(Object[] genericEncodedAddr) {
            if (genericEncodedAddr == null) {
                return null;
            }
            EncodedStringValue[] encodedAddr = (EncodedStringValue[]) genericEncodedAddr;
            int encodedAddrLength = encodedAddr.length;
            if (encodedAddrLength <= 0) {
                return null;
            }
            EncodedStringValueWrapper[] wrappers = new EncodedStringValueWrapper[encodedAddrLength];
            for (int i = 0; i < encodedAddrLength; i += 1) {
                wrappers[i] = new EncodedStringValueWrapper();
                wrappers[i].setEncodedStringValue(encodedAddr[i]);
            }
            return wrappers;
        }

        public int getCharacterSet() {
            return this.mEncodedStringValue.getCharacterSet();
        }

        public EncodedStringValue getInnerEncodedStringValue() {
            return this.mEncodedStringValue;
        }

        public String getString() {
            return this.mEncodedStringValue.getString();
        }

        /**
         * Casts and stores the argument as is. Null is accepted and leaves the wrapper empty,
         * after which getString and getCharacterSet throw NullPointerException.
         */
        public void setEncodedStringValue(Object encodedStringValue) {
            this.mEncodedStringValue = (EncodedStringValue) encodedStringValue;
        }

        /**
         * Copy constructor that shares the inner value instead of duplicating it, so both wrappers
         * point at one EncodedStringValue.
         */
        public EncodedStringValueWrapper(EncodedStringValueWrapper from) {
            this.mEncodedStringValue = from.getInnerEncodedStringValue();
        }

        public EncodedStringValueWrapper(int charset, byte[] data) {
            this.mEncodedStringValue = new EncodedStringValue(charset, data);
        }

        /**
         * Encodes data with the charset's MIME name, so the stored bytes match the charset number.
         * If the number has no known name, or the JVM lacks that encoding, the catch falls back to
         * the single-string constructor, and the charset then comes from that library constructor
         * instead of from charset.
         */
        public EncodedStringValueWrapper(int charset, String data) {
            try {
                this.mEncodedStringValue = new EncodedStringValue(charset, data.getBytes(CharacterSets.getMimeName(charset)));
            } catch (UnsupportedEncodingException e) {
                this.mEncodedStringValue = new EncodedStringValue(data);
            }
        }

        /**
         * For a String[] argument Java picks this overload over the Object[] one because it is
         * more specific. Null or empty input gives null. Otherwise each string becomes a new
         * wrapper through the single-string constructor, so {"a","b"} gives two wrappers in that
         * order.
         */
        public static EncodedStringValueWrapper[] encodeStrings(String[] strings) {
            if (strings == null) {
                return null;
            }
            int stringsLength = strings.length;
            if (stringsLength <= 0) {
                return null;
            }
            EncodedStringValueWrapper[] wrappers = new EncodedStringValueWrapper[stringsLength];
            for (int i = 0; i < stringsLength; i += 1) {
                wrappers[i] = new EncodedStringValueWrapper(strings[i]);
            }
            return wrappers;
        }

        public EncodedStringValueWrapper(String data) {
            this.mEncodedStringValue = new EncodedStringValue(data);
        }

        public EncodedStringValueWrapper(byte[] textBytes) {
            this.mEncodedStringValue = new EncodedStringValue(textBytes);
        }
    }

    /**
     * Base of the PDU wrappers: it holds the one GenericPdu that each subclass casts to its own
     * type in its accessors. The constructors here do not check the type, so this class can hold
     * any PDU.
     */
    public static class GenericPduWrapper {
        protected GenericPdu mGenericPdu;

        public GenericPduWrapper() {
        }

        /**
         * Accepts any GenericPdu. An object of another class throws ClassCastException.
         */
        public GenericPduWrapper(Object genericPdu) {
            this.mGenericPdu = (GenericPdu) genericPdu;
        }

        /**
         * Each call builds a new wrapper that shares the PDU's own from value. A PDU without a
         * sender gives null, not an empty wrapper.
         */
        public EncodedStringValueWrapper getFrom() {
            if (this.mGenericPdu.getFrom() == null) {
                return null;
            }
            EncodedStringValueWrapper from = new EncodedStringValueWrapper();
            from.setEncodedStringValue(this.mGenericPdu.getFrom());
            return from;
        }

        /**
         * Hands out the wrapped library PDU itself. PduComposerWrapper and every persist overload
         * use it to reach the library.
         */
        public GenericPdu getInnerPdu() {
            return this.mGenericPdu;
        }

        public int getMessageType() {
            return this.mGenericPdu.getMessageType();
        }

        /**
         * Leaves the type test to subjectOf, so only multimedia messages and notifications can
         * yield a subject. subjectOf runs twice: once to test for null and once to fetch the
         * value.
         */
        public EncodedStringValueWrapper getSubject() {
            if (subjectOf(this.mGenericPdu) == null) {
                return null;
            }
            EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
            subject.setEncodedStringValue(subjectOf(this.mGenericPdu));
            return subject;
        }

        /**
         * The PDU keeps the wrapper's inner object. A null argument throws NullPointerException.
         */
        public void setFrom(EncodedStringValueWrapper from) {
            this.mGenericPdu.setFrom(from.getInnerEncodedStringValue());
        }

        /**
         * Only the type header changes, not the Java class of the PDU, so the wrapper's casts keep
         * working. Library errors pass to the caller.
         */
        public void setMessageType(int type) throws Exception {
            this.mGenericPdu.setMessageType(type);
        }
    }

    /**
     * Shared base for SendReqWrapper and RetrieveConfWrapper. Most accessors cast to
     * MultimediaMessagePdu, while the Cc methods pick SendReq or RetrieveConf by instanceof.
     */
    public static class MultimediaMessagePduWrapper extends GenericPduWrapper {
        /**
         * Starts with an empty base-class PDU. Subclass constructors also run this through the
         * implicit super() before replacing it with their own PDU.
         */
        public MultimediaMessagePduWrapper() {
            this.mGenericPdu = new MultimediaMessagePdu();
        }

        /**
         * Unlike the subclass constructors, this casts only to GenericPdu. Any PDU is accepted,
         * and a wrong type shows up later as ClassCastException in the accessors.
         */
        public MultimediaMessagePduWrapper(Object genericPdu) {
            this.mGenericPdu = (GenericPdu) genericPdu;
        }

        /**
         * Any PDU that is not a SendReq is cast to RetrieveConf. The plain MultimediaMessagePdu
         * made by the no-argument constructor therefore throws ClassCastException here.
         */
        public void addCc(EncodedStringValueWrapper cc) {
            if (this.mGenericPdu instanceof SendReq) {
                ((SendReq) this.mGenericPdu).addCc(cc.getInnerEncodedStringValue());
            } else {
                ((RetrieveConf) this.mGenericPdu).addCc(cc.getInnerEncodedStringValue());
            }
        }

        /**
         * The returned wrapper holds the same PduBody, so parts added through it land in this
         * message. A missing body gives null.
         */
        public PduBodyWrapper getBody() {
            PduBody body = ((MultimediaMessagePdu) this.mGenericPdu).getBody();
            if (body == null) {
                return null;
            }
            return new PduBodyWrapper(body);
        }

        /**
         * The ternary picks the library getter that supplies the Cc list, and encodeStrings then
         * maps null or empty to null. The same ClassCastException rule as addCc applies.
         */
        public EncodedStringValueWrapper[] getCc() {
            return EncodedStringValueWrapper.encodeStrings(this.mGenericPdu instanceof SendReq
                    ? ((SendReq) this.mGenericPdu).getCc() : ((RetrieveConf) this.mGenericPdu).getCc());
        }

        public long getDate() {
            return ((MultimediaMessagePdu) this.mGenericPdu).getDate();
        }

        public int getPriority() {
            return ((MultimediaMessagePdu) this.mGenericPdu).getPriority();
        }

        public EncodedStringValueWrapper getSubject() {
            if (subjectOf(this.mGenericPdu) == null) {
                return null;
            }
            EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
            subject.setEncodedStringValue(subjectOf(this.mGenericPdu));
            return subject;
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((MultimediaMessagePdu) this.mGenericPdu).getTo());
        }

        /**
         * The message stores the body held by the wrapper, so the two share one PduBody. A null
         * wrapper throws NullPointerException.
         */
        public void setBody(PduBodyWrapper body) {
            ((MultimediaMessagePdu) this.mGenericPdu).setBody(body.getBody());
        }

        /**
         * The PDU takes the wrapper's inner value. A null wrapper throws NullPointerException.
         */
        public void setSubject(EncodedStringValueWrapper subject) {
            ((MultimediaMessagePdu) this.mGenericPdu).setSubject(subject.getInnerEncodedStringValue());
        }
    }

    /**
     * Wraps a notification indication handed in from parse or load. getFrom and getSubject repeat
     * the base logic, and setContentLocation is its only setter.
     */
    public static class NotificationIndWrapper extends GenericPduWrapper {
        public NotificationIndWrapper(Object genericPdu) {
            this.mGenericPdu = (NotificationInd) genericPdu;
        }

        public byte[] getContentLocation() {
            return ((NotificationInd) this.mGenericPdu).getContentLocation();
        }

        public long getExpiry() {
            return ((NotificationInd) this.mGenericPdu).getExpiry();
        }

        /**
         * Same result as the base getFrom: the sender is shared, and a missing sender gives null.
         */
        public EncodedStringValueWrapper getFrom() {
            if (this.mGenericPdu.getFrom() == null) {
                return null;
            }
            EncodedStringValueWrapper from = new EncodedStringValueWrapper();
            from.setEncodedStringValue(this.mGenericPdu.getFrom());
            return from;
        }

        public long getMessageSize() {
            return ((NotificationInd) this.mGenericPdu).getMessageSize();
        }

        public EncodedStringValueWrapper getSubject() {
            if (subjectOf(this.mGenericPdu) == null) {
                return null;
            }
            EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
            subject.setEncodedStringValue(subjectOf(this.mGenericPdu));
            return subject;
        }

        public byte[] getTransactionId() {
            return ((NotificationInd) this.mGenericPdu).getTransactionId();
        }

        public void setContentLocation(byte[] contentLocation) {
            ((NotificationInd) this.mGenericPdu).setContentLocation(contentLocation);
        }
    }

    public static class NotifyRespIndWrapper extends GenericPduWrapper {
        public NotifyRespIndWrapper() {
        }

        public NotifyRespIndWrapper(Object genericPdu) {
            this.mGenericPdu = (NotifyRespInd) genericPdu;
        }

        /**
         * Builds a new response from mmsVersion, transactionId and status. The four-argument form
         * below also sets reportAllowed after construction. Library errors reach the caller.
         */
        public NotifyRespIndWrapper(int mmsVersion, byte[] transactionId, int status) throws Exception, IOException {
            this.mGenericPdu = new NotifyRespInd(mmsVersion, transactionId, status);
        }

        public NotifyRespIndWrapper(int mmsVersion, byte[] transactionId, int status, int reportAllowed) throws Exception, IOException {
            this.mGenericPdu = new NotifyRespInd(mmsVersion, transactionId, status);
            ((NotifyRespInd) this.mGenericPdu).setReportAllowed(reportAllowed);
        }

        /**
         * Casts on each call, so a wrapper whose PDU is not a NotifyRespInd throws
         * ClassCastException. After the no-argument constructor the field is null, and the cast
         * returns that null.
         */
        public NotifyRespInd getNotifyRespInd() {
            return (NotifyRespInd) this.mGenericPdu;
        }
    }

    /**
     * Holds one PduBody: the no-argument form starts an empty body, and the other shares an
     * existing one. Each lookup returns a new PduPartWrapper around the body's own part, so
     * setters on that wrapper change the part inside the body.
     */
    public static class PduBodyWrapper {
        protected PduBody mPduBody;

        public PduBodyWrapper() {
            this.mPduBody = new PduBody();
        }

        public PduBodyWrapper(Object pduBody) {
            this.mPduBody = (PduBody) pduBody;
        }

        /**
         * Appends the part held by the wrapper and returns the library's boolean result. The
         * overload at the end of this class inserts at a position instead.
         */
        public boolean addPart(PduPartWrapper part) {
            return this.mPduBody.addPart(part.getInnerPart());
        }

        public PduBody getBody() {
            return this.mPduBody;
        }

        /**
         * index goes straight to PduBody.getPart, so the range rules are the library's. Only a
         * null part is turned into a null result here.
         */
        public PduPartWrapper getPart(int index) {
            PduPart part = this.mPduBody.getPart(index);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        /**
         * The finders from here on share one pattern: the key goes to the matching PduBody finder,
         * and a miss returns null instead of a wrapper around null.
         */
        public PduPartWrapper getPartByContentId(String cid) {
            PduPart part = this.mPduBody.getPartByContentId(cid);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        public PduPartWrapper getPartByContentLocation(String location) {
            PduPart part = this.mPduBody.getPartByContentLocation(location);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        public PduPartWrapper getPartByFileName(String filename) {
            PduPart part = this.mPduBody.getPartByFileName(filename);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        public PduPartWrapper getPartByName(String name) {
            PduPart part = this.mPduBody.getPartByName(name);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        public int getPartsNum() {
            return this.mPduBody.getPartsNum();
        }

        /**
         * Inserts the part at location, under the library addPart's own range rules.
         */
        public void addPart(int location, PduPartWrapper part) {
            this.mPduBody.addPart(location, part.getInnerPart());
        }
    }

    /**
     * Static-only access to the process-wide PduCache singleton; the private constructor prevents
     * instances.
     */
    public static class PduCacheWrapper {
        private PduCacheWrapper() {
        }

        /**
         * Removes the cached entry for one message Uri from the shared cache.
         */
        public static void purge(Uri uri) {
            PduCache.getInstance().purge(uri);
        }

        public static void purgeAll() {
            PduCache.getInstance().purgeAll();
        }
    }

    /**
     * Turns a wrapped PDU into wire bytes. The no-argument form leaves the composer null, so make
     * needs a wrapper built with a PDU.
     */
    public static class PduComposerWrapper {
        protected PduComposer mPduComposer;

        public PduComposerWrapper() {
        }

        /**
         * The context and the inner PDU go to PduComposer when the wrapper is built, and make then
         * returns the encoded output.
         */
        public PduComposerWrapper(Context context, GenericPduWrapper genericPdu) {
            this.mPduComposer = new PduComposer(context, genericPdu.getInnerPdu());
        }

        public byte[] make() {
            return this.mPduComposer.make();
        }
    }

    public static class PduParserWrapper {
        /**
         * The name is looked up with Class.forName, so the constructors are found at run time and
         * are not bound at compile time.
         */
        private static final String PDUPARSER_CLASS = "com.google.android.mms.pdu.PduParser";
        protected PduParser mPduParser;

        public PduParserWrapper() {
        }

        /**
         * The parser is built by reflection so that one build runs against either parser
         * signature; the two-argument (byte[], boolean) form is tried first and the byte[]-only
         * form only when that one is missing.
         */
        public PduParserWrapper(byte[] data) {
            // Both constructor slots start null. At most one is filled, because constructorOld is
            // looked up only after the two-argument lookup fails.
            Class<?> pduParser = null;
            Constructor<?> constructor = null;
            Constructor<?> constructorOld = null;
            try {
                pduParser = Class.forName(PDUPARSER_CLASS);
                try {
                    constructor = pduParser.getDeclaredConstructor(new Class[]{byte[].class, boolean.class});
                } catch (NoSuchMethodException e) {
                    // Fall back to the single-argument parser constructor
                    try {
                        // Reached only when the two-argument constructor is missing. If this one
                        // is missing too, both slots stay null and no parser is built.
                        constructorOld = pduParser.getDeclaredConstructor(new Class[]{byte[].class});
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }
            // constructorOld is tested first, but it is set only when the two-argument constructor
            // is missing, so only one branch can run. If the class or both constructors are
            // missing, or newInstance throws, the error is printed and mPduParser stays null,
            // after which parse throws NullPointerException.
            if (constructorOld != null) {
                try {
                    this.mPduParser = (PduParser) constructorOld.newInstance(new Object[]{data});
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException targetException) {
                    targetException.printStackTrace();
                }
            } else if (constructor != null) {
                // The flag comes from the carrier config key supportMmsContentDisposition and is
                // true when the key is absent. It is read only in this branch, because the
                // one-argument parser takes no such flag.
                boolean isSupportContentDisposition = SmsManager.getDefault().getCarrierConfigValues().getBoolean("supportMmsContentDisposition", true);
                try {
                    // Boolean.valueOf boxes the flag for newInstance, which unboxes it to match
                    // the boolean parameter.
                    this.mPduParser = (PduParser) constructor.newInstance(new Object[]{data, Boolean.valueOf(isSupportContentDisposition)});
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException targetException) {
                    targetException.printStackTrace();
                }
            }
        }

        /**
         * Runs the library parse once and picks the wrapper class from the message type, so the
         * caller can downcast the result. A type of 132, for example, yields a
         * RetrieveConfWrapper.
         */
        public GenericPduWrapper parse() throws Exception {
            GenericPduWrapper genericPduWrapperPeri;
            // If the library parse returns null, getMessageType throws NullPointerException here,
            // so a failed parse ends in an exception and not in a null result.
            GenericPdu genericPdu = this.mPduParser.parse();
            int messageType = genericPdu.getMessageType();
            // MMS message type values: 128 m-send-req through 136 m-read-orig-ind
            if (messageType == 128) {
                genericPduWrapperPeri = new SendReqWrapper(genericPdu);
            } else if (messageType == 129) {
                genericPduWrapperPeri = new SendConfWrapper(genericPdu);
            } else if (messageType == 130) {
                genericPduWrapperPeri = new NotificationIndWrapper(genericPdu);
            } else if (messageType == 131) {
                genericPduWrapperPeri = new NotifyRespIndWrapper(genericPdu);
            } else if (messageType == 132) {
                genericPduWrapperPeri = new RetrieveConfWrapper(genericPdu);
            } else if (messageType == 133) {
                genericPduWrapperPeri = new AcknowledgeIndWrapper(genericPdu);
            } else if (messageType == 134) {
                genericPduWrapperPeri = new DeliveryIndWrapper(genericPdu);
            } else if (messageType == 135) {
                genericPduWrapperPeri = new ReadRecIndWrapper(genericPdu);
            } else {
                if (messageType != 136) {
                    // Any type outside 128 to 136 ends here as an exception, so a successful parse
                    // always returns one of the nine wrappers.
                    throw new Exception(StringUtils.concat("Unrecognized PDU type = ", messageType));
                }
                genericPduWrapperPeri = new ReadOrigIndWrapper(genericPdu);
            }
            return genericPduWrapperPeri;
        }
    }

    /**
     * Holds one PduPart. Every getter and setter forwards to it without conversion.
     */
    public static class PduPartWrapper {
        protected PduPart mPduPart;

        /**
         * Starts with a new empty PduPart, so the setters can be used straight away.
         */
        public PduPartWrapper() {
            this.mPduPart = null;
            this.mPduPart = new PduPart();
        }

        /**
         * Shares the given part. PduBodyWrapper uses this to hand out views of its own parts.
         */
        public PduPartWrapper(PduPart pduPart) {
            this.mPduPart = pduPart;
        }

        public int getCharset() {
            return this.mPduPart.getCharset();
        }

        public byte[] getContentDisposition() {
            return this.mPduPart.getContentDisposition();
        }

        public byte[] getContentId() {
            return this.mPduPart.getContentId();
        }

        public byte[] getContentLocation() {
            return this.mPduPart.getContentLocation();
        }

        public byte[] getContentTransferEncoding() {
            return this.mPduPart.getContentTransferEncoding();
        }

        public byte[] getContentType() {
            return this.mPduPart.getContentType();
        }

        public byte[] getData() {
            return this.mPduPart.getData();
        }

        public Uri getDataUri() {
            return this.mPduPart.getDataUri();
        }

        public byte[] getFilename() {
            return this.mPduPart.getFilename();
        }

        /**
         * Hands the library part itself to PduBodyWrapper.addPart and
         * PduPersisterWrapper.persistPart.
         */
        public PduPart getInnerPart() {
            return this.mPduPart;
        }

        public byte[] getName() {
            return this.mPduPart.getName();
        }

        public void setCharset(int charset) {
            this.mPduPart.setCharset(charset);
        }

        public void setContentDisposition(byte[] contentDisposition) {
            this.mPduPart.setContentDisposition(contentDisposition);
        }

        public void setContentId(byte[] contentId) {
            this.mPduPart.setContentId(contentId);
        }

        public void setContentLocation(byte[] contentLocation) {
            this.mPduPart.setContentLocation(contentLocation);
        }

        public void setContentTransferEncoding(byte[] contentTransferEncoding) {
            this.mPduPart.setContentTransferEncoding(contentTransferEncoding);
        }

        public void setContentType(byte[] contentType) {
            this.mPduPart.setContentType(contentType);
        }

        public void setData(byte[] data) {
            this.mPduPart.setData(data);
        }

        public void setDataUri(Uri uri) {
            this.mPduPart.setDataUri(uri);
        }

        public void setFilename(byte[] fileName) {
            this.mPduPart.setFilename(fileName);
        }

        public void setName(byte[] name) {
            this.mPduPart.setName(name);
        }

        public String generateLocation() {
            return this.mPduPart.generateLocation();
        }
    }

    /**
     * Forwards storage calls to the per-context PduPersister. load reads a stored message back and
     * wraps it by type. The persist overloads unwrap the PDU, and those given an int box resolve
     * it through BOX_URIS.
     */
    public static class PduPersisterWrapper {
        protected PduPersister mPduPersister;

        public PduPersisterWrapper() {
        }

        public PduPersisterWrapper(Context context) {
            // getPduPersister is the library factory for a Context. The no-argument constructor
            // leaves mPduPersister null, so every instance method then throws
            // NullPointerException.
            this.mPduPersister = PduPersister.getPduPersister(context);
        }

        public Cursor getPendingMessages(int subId, long dueTime) {
            return this.mPduPersister.getPendingMessages(dueTime);
        }

        public Cursor getPendingMessages(long dueTime) {
            return this.mPduPersister.getPendingMessages(dueTime);
        }

        /**
         * Types 128 and 130 through 136 get wrappers. Every other type, 129 included, reaches the
         * exception below.
         */
        public GenericPduWrapper load(Uri messageUri) throws Exception {
            GenericPdu genericPdu = this.mPduPersister.load(messageUri);
            int messageType = genericPdu.getMessageType();
            if (messageType == 128) {
                return new SendReqWrapper(genericPdu);
            }
            if (messageType == 130) {
                return new NotificationIndWrapper(genericPdu);
            }
            if (messageType == 131) {
                return new NotifyRespIndWrapper(genericPdu);
            }
            if (messageType == 132) {
                return new RetrieveConfWrapper(genericPdu);
            }
            if (messageType == 133) {
                return new AcknowledgeIndWrapper(genericPdu);
            }
            if (messageType == 134) {
                return new DeliveryIndWrapper(genericPdu);
            }
            if (messageType == 135) {
                return new ReadRecIndWrapper(genericPdu);
            }
            if (messageType != 136) {
                throw new Exception(StringUtils.concat("Unrecognized PDU type = ", messageType));
            }
            return new ReadOrigIndWrapper(genericPdu);
        }

        public Uri move(Uri from, Uri to) throws Exception {
            return this.mPduPersister.move(from, to);
        }

        /** Android 15's persister takes the message box as its Uri: inbox 1, sent 2, drafts 3, outbox 4. */
        private static final Uri[] BOX_URIS = {null, Mms.Inbox.CONTENT_URI, Mms.Sent.CONTENT_URI,
                Mms.Draft.CONTENT_URI, Mms.Outbox.CONTENT_URI};

        /**
         * Every persist overload passes the inner PDU of the wrapper to PduPersister.persist, whose
         * one Android 15 form takes the box Uri, createThreadId (default true), groupMmsEnabled
         * (default false) and the pre-opened files (default null), so the wrapper must hold a PDU.
         */
        public Uri persist(GenericPduWrapper genericPdu, Uri uri) throws Exception {
            // The caller's uri goes through unchanged as the box Uri, with the defaults named
            // above.
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), uri, true, false, null);
        }

        /**
         * Stores one part under messageId and passes the optional preOpenedFiles map to the
         * library unchanged.
         */
        public Uri persistPart(PduPartWrapper part, long messageId, HashMap preOpenedFiles) throws Exception {
            return this.mPduPersister.persistPart(part.getInnerPart(), messageId, preOpenedFiles);
        }

        /**
         * getSendReq casts, so the wrapper must hold a SendReq. The three-argument overload below
         * makes the same library call.
         */
        public void updateHeaders(Uri uri, SendReqWrapper sendReq) {
            this.mPduPersister.updateHeaders(uri, sendReq.getSendReq());
        }

        public void updateParts(Uri uri, PduBodyWrapper body, HashMap preOpenedFiles) throws Exception {
            this.mPduPersister.updateParts(uri, body.getBody(), preOpenedFiles);
        }

        /**
         * Static string and byte conversions taken from PduPersister, so callers need no direct
         * reference to the library class. toIsoString goes the other way.
         */
        public static byte[] getBytes(String data) {
            return PduPersister.getBytes(data);
        }

        public static String toIsoString(byte[] bytes) {
            return PduPersister.toIsoString(bytes);
        }

        public Uri persist(GenericPduWrapper genericPdu, int msgBox, Uri threadId) throws Exception {
            // msgBox indexes BOX_URIS: 2 gives Mms.Sent.CONTENT_URI and 4 the outbox Uri. A value
            // of 0 gives null, and any value below 0 or above 4 throws
            // ArrayIndexOutOfBoundsException before the persister is called.
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), BOX_URIS[msgBox], true, false, null);
        }

        public void updateHeaders(Uri uri, SendReqWrapper sendReq, int status) {
            this.mPduPersister.updateHeaders(uri, sendReq.getSendReq());
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri msgUri, boolean createThreadId) throws Exception {
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), msgUri, createThreadId, false, null);
        }

        public Uri persist(GenericPduWrapper genericPdu, int msgBox, Uri threadId, boolean createThreadId, boolean groupMmsEnabled, HashMap preOpenedFiles) throws Exception {
            // Same box lookup as above, with createThreadId, groupMmsEnabled and preOpenedFiles
            // passed through as given.
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), BOX_URIS[msgBox], createThreadId, groupMmsEnabled, preOpenedFiles);
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri msgUri, boolean createThreadId, boolean groupMmsEnabled, HashMap preOpenedFiles) throws Exception {
            // Uri form of the full call: every one of its arguments reaches the persister
            // unchanged.
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), msgUri, createThreadId, groupMmsEnabled, preOpenedFiles);
        }

        public Uri persist(GenericPduWrapper genericPdu, int msgBox, Uri threadId, boolean createThreadId) throws Exception {
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), BOX_URIS[msgBox], createThreadId, false, null);
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri msgUri, boolean createThreadId, boolean groupMmsEnabled, HashMap preOpenedFiles, boolean returnOldIfFailed) throws Exception {
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), msgUri, createThreadId, groupMmsEnabled, preOpenedFiles);
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri msgUri, int msgBox, int rawPhoneId) throws Exception {
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), msgUri, true, false, null);
        }

        public Uri persist(GenericPduWrapper genericPdu, int msgBox, Uri threadId, boolean createThreadId, boolean groupMmsEnabled, HashMap preOpenedFiles, boolean returnOldIfFailed, boolean lastSendContainSelf) throws Exception {
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), BOX_URIS[msgBox], createThreadId, groupMmsEnabled, preOpenedFiles);
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri msgUri, boolean createThreadId, boolean groupMmsEnabled, HashMap preOpenedFiles, boolean returnOldIfFailed, boolean lastSendContainSelf) throws Exception {
            return this.mPduPersister.persist(genericPdu.getInnerPdu(), msgUri, createThreadId, groupMmsEnabled, preOpenedFiles);
        }
    }

    /**
     * Read-only view of a read-origination indication. Like DeliveryIndWrapper, it can only wrap a
     * PDU that already exists.
     */
    public static class ReadOrigIndWrapper extends GenericPduWrapper {
        public ReadOrigIndWrapper(Object genericPdu) {
            this.mGenericPdu = (ReadOrigInd) genericPdu;
        }

        public byte[] getMessageId() {
            return ((ReadOrigInd) this.mGenericPdu).getMessageId();
        }

        public int getReadStatus() {
            return ((ReadOrigInd) this.mGenericPdu).getReadStatus();
        }
    }

    public static class ReadRecIndWrapper extends GenericPduWrapper {
        public ReadRecIndWrapper() {
        }

        public ReadRecIndWrapper(Object genericPdu) {
            this.mGenericPdu = (ReadRecInd) genericPdu;
        }

        /**
         * Unwraps each recipient into an array of the same length, so two wrappers give a
         * two-element EncodedStringValue[] that shares their inner values, then builds the new
         * ReadRecInd. A null to or from throws NullPointerException, and library errors pass to
         * the caller.
         */
        public ReadRecIndWrapper(EncodedStringValueWrapper from, byte[] messageId, int mmsVersion, int readStatus, EncodedStringValueWrapper[] to) throws Exception {
            EncodedStringValue[] initTo = new EncodedStringValue[to.length];
            for (int i = 0; i < initTo.length; i++) {
                initTo[i] = to[i].getInnerEncodedStringValue();
            }
            this.mGenericPdu = new ReadRecInd(from.getInnerEncodedStringValue(), messageId, mmsVersion, readStatus, initTo);
        }

        /**
         * Same result as the base getSubject, written with a single exit: null whenever subjectOf
         * finds no subject.
         */
        public EncodedStringValueWrapper getSubject() {
            EncodedStringValueWrapper subject = null;
            if (subjectOf(this.mGenericPdu) != null) {
                subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(subjectOf(this.mGenericPdu));
            }
            return subject;
        }

        public void setFrom(EncodedStringValueWrapper from) {
            this.mGenericPdu.setFrom(from.getInnerEncodedStringValue());
        }
    }

    /**
     * Narrows MultimediaMessagePduWrapper to a retrieved message. Its constructor casts to
     * RetrieveConf, so the overridden getCc and getTo can cast without the instanceof test used in
     * the base class.
     */
    public static class RetrieveConfWrapper extends MultimediaMessagePduWrapper {
        public RetrieveConfWrapper(Object genericPdu) {
            // The implicit super() first stores a new MultimediaMessagePdu, which this assignment
            // replaces. SendReqWrapper's constructors do the same.
            this.mGenericPdu = (RetrieveConf) genericPdu;
        }

        public EncodedStringValueWrapper getFrom() {
            if (this.mGenericPdu.getFrom() == null) {
                return null;
            }
            EncodedStringValueWrapper from = new EncodedStringValueWrapper();
            from.setEncodedStringValue(this.mGenericPdu.getFrom());
            return from;
        }

        public EncodedStringValueWrapper[] getCc() {
            return EncodedStringValueWrapper.encodeStrings(((RetrieveConf) this.mGenericPdu).getCc());
        }

        public byte[] getMessageId() {
            return ((RetrieveConf) this.mGenericPdu).getMessageId();
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((RetrieveConf) this.mGenericPdu).getTo());
        }

        public byte[] getTransactionId() {
            return ((RetrieveConf) this.mGenericPdu).getTransactionId();
        }
    }

    /**
     * Wraps a send confirmation. The no-argument form creates an empty SendConf, and each getter
     * casts to SendConf.
     */
    public static class SendConfWrapper extends GenericPduWrapper {
        public SendConfWrapper() throws Exception {
            this.mGenericPdu = new SendConf();
        }

        public SendConfWrapper(Object genericPdu) throws Exception {
            this.mGenericPdu = (SendConf) genericPdu;
        }

        public byte[] getMessageId() {
            return ((SendConf) this.mGenericPdu).getMessageId();
        }

        public int getResponseStatus() {
            return ((SendConf) this.mGenericPdu).getResponseStatus();
        }

        public byte[] getTransactionId() {
            return ((SendConf) this.mGenericPdu).getTransactionId();
        }
    }

    /**
     * Builds and reads an outgoing message: the setters write straight into the SendReq.
     * PduPersisterWrapper reads it back through getSendReq in updateHeaders and through
     * getInnerPdu in persist.
     */
    public static class SendReqWrapper extends MultimediaMessagePduWrapper {
        public SendReqWrapper() {
            // Replaces the MultimediaMessagePdu that the implicit super() created with a new
            // SendReq, so the SendReq casts in this class succeed.
            this.mGenericPdu = new SendReq();
        }

        public SendReqWrapper(Object genericPdu) {
            this.mGenericPdu = (SendReq) genericPdu;
        }

        public EncodedStringValueWrapper[] getBcc() {
            return EncodedStringValueWrapper.encodeStrings(((SendReq) this.mGenericPdu).getBcc());
        }

        public PduBodyWrapper getBody() {
            PduBody body = ((SendReq) this.mGenericPdu).getBody();
            if (body == null) {
                return null;
            }
            return new PduBodyWrapper(body);
        }

        public long getDate() {
            return ((SendReq) this.mGenericPdu).getDate();
        }

        public SendReq getSendReq() {
            return (SendReq) this.mGenericPdu;
        }

        /**
         * Unwraps the wrappers in order into an array of the same length. A null array or a null
         * element throws NullPointerException, and an empty input is passed on as a zero-length
         * array.
         */
        public void setBcc(EncodedStringValueWrapper[] bcc) {
            int bccLength = bcc.length;
            EncodedStringValue[] encodedBcc = new EncodedStringValue[bccLength];
            for (int i = 0; i < bccLength; i++) {
                encodedBcc[i] = bcc[i].getInnerEncodedStringValue();
            }
            ((SendReq) this.mGenericPdu).setBcc(encodedBcc);
        }

        public void setBody(PduBodyWrapper body) {
            ((SendReq) this.mGenericPdu).setBody(body.getBody());
        }

        public void setDate(long value) {
            ((SendReq) this.mGenericPdu).setDate(value);
        }

        public void setDeliveryReport(int value) throws Exception {
            ((SendReq) this.mGenericPdu).setDeliveryReport(value);
        }

        public void setDeliveryTime(long value) {
            // Android 15's SendReq has no delivery-time setter, so the value is not kept.
        }

        public void setExpiry(long value) {
            ((SendReq) this.mGenericPdu).setExpiry(value);
        }

        public void setFrom(EncodedStringValueWrapper from) {
            this.mGenericPdu.setFrom(from.getInnerEncodedStringValue());
        }

        public void setMessageClass(byte[] value) {
            ((SendReq) this.mGenericPdu).setMessageClass(value);
        }

        public void setMessageSize(long value) {
            ((SendReq) this.mGenericPdu).setMessageSize(value);
        }

        public void setPriority(int value) throws Exception {
            ((SendReq) this.mGenericPdu).setPriority(value);
        }

        public void setReadReport(int value) throws Exception {
            ((SendReq) this.mGenericPdu).setReadReport(value);
        }

        public void setReserved(long value) {
            // Android 15's SendReq has no reserved field, so the value is not kept.
        }

        /**
         * Same conversion as setBcc: three wrappers, for example, give a three-element array that
         * holds their inner values in order.
         */
        public void setTo(EncodedStringValueWrapper[] to) {
            int toLength = to.length;
            EncodedStringValue[] toEncodedStringValue = new EncodedStringValue[toLength];
            for (int idx = 0; idx < toLength; idx++) {
                toEncodedStringValue[idx] = to[idx].getInnerEncodedStringValue();
            }
            ((SendReq) this.mGenericPdu).setTo(toEncodedStringValue);
        }

        public EncodedStringValueWrapper getSubject() {
            EncodedStringValueWrapper subject = null;
            if (subjectOf(this.mGenericPdu) != null) {
                subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(subjectOf(this.mGenericPdu));
            }
            return subject;
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((SendReq) this.mGenericPdu).getTo());
        }

        public byte[] getTransactionId() {
            return ((SendReq) this.mGenericPdu).getTransactionId();
        }

        public void setSubject(EncodedStringValueWrapper subject) {
            ((SendReq) this.mGenericPdu).setSubject(subject.getInnerEncodedStringValue());
        }
    }
}
