/*
 * Holds one of the driver's vehicles decoded by Gson: id, name, model, plate, service type, image
 * link and three booleans. Only isSelected has a setter, so marking a vehicle as picked is the one
 * change code can make after decoding. The other fields keep what the reply sent.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One of the driver's vehicles.
 */
public class VehicleDetail {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("model")
    private String model;
    @SerializedName("plate_no")
    private String plateNo;
    /**
     * A String here, unlike the int vehicleType on Provider.
     */
    @SerializedName("service_type")
    private String serviceType;
    @SerializedName("type_image_url")
    private String typeImageUrl;
    @SerializedName("is_selected")
    private boolean isSelected;
    @SerializedName("is_document_uploaded")
    private boolean isDocumentUploaded;
    @SerializedName("is_documents_expired")
    private boolean isDocumentsExpired;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTypeImageUrl() {
        return typeImageUrl;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    /**
     * Changes only this object. Nothing here clears isSelected on the other VehicleDetail objects
     * in the list.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsDocumentUploaded() {
        return isDocumentUploaded;
    }

    public boolean isIsDocumentsExpired() {
        return isDocumentsExpired;
    }
}
