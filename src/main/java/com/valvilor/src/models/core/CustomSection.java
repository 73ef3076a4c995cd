package com.valvilor.src.models.core;

/**
 * A school-defined section of the More pages (GET custom_sections).
 */
public class CustomSection {

    private String title;

    public String getTitle() {
        return title;
    }
}
