/*
 * Gson-mapped reply carrying a list of Language entries with an error code, success flag and
 * message; the primitives default to 0 and false when their keys are absent, and languages stays
 * null.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Language;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageResponse {
    @SerializedName("error_code")
    @Expose
    private int errorCode;

    @SerializedName("languages")
    private List<Language> languages;

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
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
        // Leaves out error_code; with a list present the output reads LanguageResponse{languages =
        // '[...]',success = 'true',message = '...'}, the list printed by its own toString.
        return "LanguageResponse{" +
                "languages = '" + languages + '\'' +
                ",success = '" + success + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
