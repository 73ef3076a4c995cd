package com.valvilor.src.utils;

/**
 * One request parameter; ConnectionService.encodeParams joins a list of them into a query or
 * form body. The value may be null, which is sent as an empty string.
 */
public class NVP {

    private final String name;
    private final String value;

    public NVP(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
