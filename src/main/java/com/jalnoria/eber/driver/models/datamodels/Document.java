/*
 * Gson fills the fields by their SerializedName keys. Four setters let the picture, expiry date,
 * unique code and uploaded flag be changed after parsing. The same type serves both a list entry
 * and an upload reply.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One of the driver's documents. The upload reply has the same shape plus success, error_code
 * and the aggregate is_document_uploaded flag.
 */
public class Document {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * Read as an int exactly as sent; its values are not interpreted here.
     */
    @SerializedName("option")
    private int option;
    @SerializedName("document_picture")
    private String documentPicture;
    /**
     * Boolean paired with expiredDate, which is kept as the raw string from the reply.
     */
    @SerializedName("is_expired_date")
    private boolean isExpiredDate;
    @SerializedName("expired_date")
    private String expiredDate;
    /**
     * Boolean paired with uniqueCode, held the same way as the expiry pair.
     */
    @SerializedName("is_unique_code")
    private boolean isUniqueCode;
    @SerializedName("unique_code")
    private String uniqueCode;
    /**
     * An int flag, not a boolean. setIsUploaded lets it change after parsing.
     */
    @SerializedName("is_uploaded")
    private int isUploaded;
    /**
     * These three keys come only with an upload reply, so in list entries they keep their defaults
     * of false and 0.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("is_document_uploaded")
    private int isDocumentUploaded;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOption() {
        return option;
    }

    public String getDocumentPicture() {
        return documentPicture;
    }

    public void setDocumentPicture(String documentPicture) {
        this.documentPicture = documentPicture;
    }

    public boolean isIsExpiredDate() {
        return isExpiredDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public boolean isIsUniqueCode() {
        return isUniqueCode;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getIsDocumentUploaded() {
        return isDocumentUploaded;
    }
}
