package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the submissions screen loads (GET ccr/submissions): the user's submissions plus the
 * school's instructions page and the record as a PDF.
 */
public class CCRSubmissionsAssets {

    private List<CCRSubmission> submissions;

    @JsonProperty("instruction_url")
    @SerializedName("instruction_url")
    private String instructionUrl;

    @JsonProperty("pdf_url")
    @SerializedName("pdf_url")
    private String pdfUrl;

    public CCRSubmissionsAssets() {
    }

    public List<CCRSubmission> getSubmissions() {
        return submissions;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}
