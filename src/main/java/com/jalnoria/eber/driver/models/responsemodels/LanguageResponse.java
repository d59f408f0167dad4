package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Language;

import java.util.List;

import sd.FieldMarker;
import sd.JsonName;

/**
 * Response listing the available languages.
 */
public class LanguageResponse {
    /**
     * Primitive int, so a missing key leaves 0.
     */
    @JsonName("error_code")
    @FieldMarker
    private int errorCode;

    @JsonName("languages")
    private List<Language> languages;

    @JsonName("success")
    private boolean success;

    @JsonName("message")
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Leaves out errorCode.
        return "LanguageResponse{" +
                "languages = '" + languages + '\'' +
                ",success = '" + success + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
