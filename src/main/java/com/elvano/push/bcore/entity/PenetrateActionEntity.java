package com.elvano.push.bcore.entity;

/**
 * What opening a message does, e.g. {"type":"web","url":"https://..."}.
 */
public class PenetrateActionEntity {

    /**
     * Filled by JSON parsing. Absent keys leave these fields null.
     */
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
