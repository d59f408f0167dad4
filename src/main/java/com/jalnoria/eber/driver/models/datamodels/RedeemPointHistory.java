/*
 * Holds one wallet or redeem-point history record. Gson fills its fields from the JSON keys named
 * in the annotations, and the Parcelable methods carry the record between Android components.
 * writeToParcel flattens all 21 fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The getters and setters only read and write
 * the fields, without validation or derived values, so a record can be changed by hand after
 * parsing.
 */
package com.jalnoria.eber.driver.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wallet and redeem-point history entry, filled from JSON by the field names in the SerializedName
 * annotations and passed between components as a Parcelable.
 */
public class RedeemPointHistory implements Parcelable {
    /**
     * Gson matches each field by the key string in its annotation, not by the Java field name, so
     * renaming a field leaves parsing unchanged, but editing a key string changes which JSON value
     * lands in it.
     */
    @SerializedName("wallet_comment_id")
    private int walletCommentId;
    @SerializedName("wallet_amount")
    private double walletAmount;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("added_wallet")
    private double addedWallet;
    @SerializedName("from_currency_code")
    private String fromCurrencyCode;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("wallet_status")
    private int walletStatus;
    @SerializedName("total_wallet_amount")
    private double totalWalletAmount;
    @SerializedName("current_rate")
    private double currentRate;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * The "_id" key is kept as a String, separate from the integer unique_id and user_unique_id
     * keys.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("user_unique_id")
    private int userUniqueId;
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("to_currency_code")
    private String toCurrencyCode;
    @SerializedName("from_amount")
    private double fromAmount;
    @SerializedName("user_type")
    private int userType;
    @SerializedName("wallet_description")
    private String walletDescription;
    @SerializedName("redeem_point_description")
    private String redeemPointDescription;
    @SerializedName("added_redeem_point")
    private int addedRedeemPoint;
    @SerializedName("total_redeem_point")
    private int totalRedeemPoint;

    /**
     * Parcel stores bare values with no names, so each read must match the type and position of
     * the write in writeToParcel. Swapping two lines silently misassigns values, and reading a
     * double where an int was written shifts every later read out of step.
     */
    protected RedeemPointHistory(Parcel in) {
        walletCommentId = in.readInt();
        uniqueId = in.readInt();
        userUniqueId = in.readInt();
        fromAmount = in.readDouble();
        toCurrencyCode = in.readString();
        createdAt = in.readString();
        currentRate = in.readDouble();
        walletStatus = in.readInt();
        addedWallet = in.readDouble();
        totalWalletAmount = in.readDouble();
        fromCurrencyCode = in.readString();
        userType = in.readInt();
        updatedAt = in.readString();
        userId = in.readString();
        id = in.readString();
        countryId = in.readString();
        walletAmount = in.readDouble();
        walletDescription = in.readString();
        addedRedeemPoint = in.readInt();
        redeemPointDescription = in.readString();
        totalRedeemPoint = in.readInt();
    }

    /**
     * Android finds this public static final field named CREATOR when it rebuilds instances from a
     * Parcel, so the name and modifiers must stay as they are.
     */
    public static final Creator<RedeemPointHistory> CREATOR = new Creator<RedeemPointHistory>() {
        @Override
        public RedeemPointHistory createFromParcel(Parcel in) {
            return new RedeemPointHistory(in);
        }

        @Override
        public RedeemPointHistory[] newArray(int size) {
            // Gives an array of the requested size with every slot null, which Android fills when
            // unparcelling arrays of this type.
            return new RedeemPointHistory[size];
        }
    };

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        this.toCurrencyCode = toCurrencyCode;
    }

    public int getAddedRedeemPoint() {
        return addedRedeemPoint;
    }

    public void setAddedRedeemPoint(int addedRedeemPoint) {
        this.addedRedeemPoint = addedRedeemPoint;
    }

    public String getRedeemPointDescription() {
        return redeemPointDescription;
    }

    public void setRedeemPointDescription(String redeemPointDescription) {
        this.redeemPointDescription = redeemPointDescription;
    }

    /**
     * Like the other setters, this stores the value as given, with no range check against
     * addedRedeemPoint or any other field.
     */
    public void setTotalRedeemPoint(int totalRedeemPoint) {
        this.totalRedeemPoint = totalRedeemPoint;
    }

    public int getTotalRedeemPoint() {
        return totalRedeemPoint;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public double getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(double fromAmount) {
        this.fromAmount = fromAmount;
    }

    public int getWalletCommentId() {
        return walletCommentId;
    }

    public void setWalletCommentId(int walletCommentId) {
        this.walletCommentId = walletCommentId;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getWalletDescription() {
        return walletDescription;
    }

    public void setWalletDescription(String walletDescription) {
        this.walletDescription = walletDescription;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public double getAddedWallet() {
        return addedWallet;
    }

    public void setAddedWallet(double addedWallet) {
        this.addedWallet = addedWallet;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public void setFromCurrencyCode(String fromCurrencyCode) {
        this.fromCurrencyCode = fromCurrencyCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    public void setWalletStatus(int walletStatus) {
        this.walletStatus = walletStatus;
    }

    public double getTotalWalletAmount() {
        return totalWalletAmount;
    }

    public void setTotalWalletAmount(double totalWalletAmount) {
        this.totalWalletAmount = totalWalletAmount;
    }

    public double getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(double currentRate) {
        this.currentRate = currentRate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserUniqueId() {
        return userUniqueId;
    }

    public void setUserUniqueId(int userUniqueId) {
        this.userUniqueId = userUniqueId;
    }


    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }


    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or another special object that
     * needs flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Adding a field means adding one write here and one matching
     * read at the same position in the Parcel constructor, or both sides drift apart.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(walletCommentId);
        dest.writeInt(uniqueId);
        dest.writeInt(userUniqueId);
        dest.writeDouble(fromAmount);
        // writeString accepts null, and readString returns null for it, so a JSON record with
        // missing string keys still round-trips.
        dest.writeString(toCurrencyCode);
        dest.writeString(createdAt);
        dest.writeDouble(currentRate);
        dest.writeInt(walletStatus);
        dest.writeDouble(addedWallet);
        dest.writeDouble(totalWalletAmount);
        dest.writeString(fromCurrencyCode);
        dest.writeInt(userType);
        dest.writeString(updatedAt);
        dest.writeString(userId);
        dest.writeString(id);
        dest.writeString(countryId);
        dest.writeDouble(walletAmount);
        dest.writeString(walletDescription);
        dest.writeInt(addedRedeemPoint);
        dest.writeString(redeemPointDescription);
        dest.writeInt(totalRedeemPoint);
    }

}
