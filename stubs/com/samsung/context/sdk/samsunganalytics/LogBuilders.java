/*
 * Stand-in for the maker's analytics SDK (com.samsung.context.sdk.samsunganalytics): builders of
 * the log maps that SamsungAnalytics.sendLog takes. Each map holds its kind under "type"
 * ("event", "screen" or "setting") and the values set on the builder.
 */
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

public class LogBuilders {
    public static final String KEY_TYPE = "type";
    public static final String KEY_SCREEN = "screen";
    public static final String KEY_EVENT = "event";
    public static final String KEY_VALUE = "value";

    private LogBuilders() {
    }

    /** An event on a screen, with an optional value and dimensions (the latter kept as they are). */
    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder() {
            mLog.put(KEY_TYPE, "event");
        }

        public EventBuilder setScreenView(String screen) {
            mLog.put(KEY_SCREEN, screen);
            return this;
        }

        public EventBuilder setEventName(String event) {
            mLog.put(KEY_EVENT, event);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put(KEY_VALUE, String.valueOf(value));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            mLog.putAll(dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    /** A screen shown. */
    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder() {
            mLog.put(KEY_TYPE, "screen");
        }

        public ScreenViewBuilder setScreenView(String screen) {
            mLog.put(KEY_SCREEN, screen);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    /** Setting (status) values, one entry per key. */
    public static class QuickSettingBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public QuickSettingBuilder() {
            mLog.put(KEY_TYPE, "setting");
        }

        public QuickSettingBuilder set(String key, String value) {
            mLog.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }
}
