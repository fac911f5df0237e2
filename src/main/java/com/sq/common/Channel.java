package com.sq.common;

/**
 * Ad channel that orders are reported to; its name goes into the store keys.
 */
public enum Channel {
    GDT("gdt");

    private final String name;

    Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
