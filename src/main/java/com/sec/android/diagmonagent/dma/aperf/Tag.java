package com.sec.android.diagmonagent.dma.aperf;

/**
 * A key/value label attached to an operation when it stops (checked by aPerfValidation).
 */
public class Tag {
    private final String key;
    private final String value;

    /**
     * Both fields are final, so a tag never changes once made.
     */
    public Tag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
