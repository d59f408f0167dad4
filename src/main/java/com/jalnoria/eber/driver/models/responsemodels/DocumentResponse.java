/*
 * Wraps a reply that carries the documents under the "providerdocument" key, a success flag, a
 * message and an error code. Gson maps the keys to fields, and the accessors expose them.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Document;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DocumentResponse {
    /**
     * The JSON key "providerdocument" differs from the field name; renaming the field is harmless,
     * but changing the annotation stops the list from being decoded.
     */
    @SerializedName("providerdocument")
    private List<Document> documents;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    /**
     * The output labels the list "userdocument" and omits errorCode, so logs show neither the wire
     * key nor the code.
     */
    @Override
    public String toString() {
        return "DocumentResponse{success = '" + this.success + "',userdocument = '" + this.documents + "',message = '" + this.message + "'}";
    }

    public List<Document> getDocuments() {
        return this.documents;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
