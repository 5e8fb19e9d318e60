/*
 * Holds one purchase record (package, amount, payment type and status, receipt and agreement
 * details, voucher and service days) and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor walk the same fourteen fields in the same
 * order, and the CREATOR field is what Android uses to rebuild single instances and arrays.
 */
package com.ixrelor.moneytree.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBuyRecordBean implements Parcelable {
    private int id;
    private String sn;
    private String package_name;
    /**
     * Amount kept as a float and parcelled with writeFloat, so it carries float precision rather
     * than an exact decimal.
     */
    private float money;
    private int pay_type;
    private String ctime;
    /**
     * Primitive int, so a record built with the no-argument constructor and never set reports 0
     * here, as do the other int fields.
     */
    private int receiptStatus;
    private String pay_status;
    private String receipt;
    private String agreement_sn;
    private String agreement_version;
    private int package_id;
    private int user_voucher_id;
    private int service_day;

    /**
     * Returns ctime exactly as stored, with no formatting, so it gives the same value as getCtime.
     */
    public String getDateTime() {
        return ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getMoney() {
        return money;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getAgreement_sn() {
        return agreement_sn;
    }

    public void setAgreement_sn(String agreement_sn) {
        this.agreement_sn = agreement_sn;
    }

    public String getAgreement_version() {
        return agreement_version;
    }

    public void setAgreement_version(String agreement_version) {
        this.agreement_version = agreement_version;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getUser_voucher_id() {
        return user_voucher_id;
    }

    public void setUser_voucher_id(int user_voucher_id) {
        this.user_voucher_id = user_voucher_id;
    }

    public int getService_day() {
        return service_day;
    }

    public void setService_day(int service_day) {
        this.service_day = service_day;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: id, sn, package_name, money, pay_type, ctime,
        // receiptStatus, pay_status, receipt, agreement_sn, agreement_version, package_id,
        // user_voucher_id, service_day; the constructor below reads in this same order, so a new
        // field must go at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.sn);
        dest.writeString(this.package_name);
        dest.writeFloat(this.money);
        dest.writeInt(this.pay_type);
        dest.writeString(this.ctime);
        dest.writeInt(this.receiptStatus);
        dest.writeString(this.pay_status);
        dest.writeString(this.receipt);
        dest.writeString(this.agreement_sn);
        dest.writeString(this.agreement_version);
        dest.writeInt(this.package_id);
        dest.writeInt(this.user_voucher_id);
        dest.writeInt(this.service_day);
    }

    /**
     * Leaves every int at 0, money at 0.0 and every string null until the setters run.
     */
    public UserBuyRecordBean() {
    }

    /**
     * Each read consumes the next value in sequence, so it relies on writeToParcel's order;
     * strings come back null where null was written.
     */
    protected UserBuyRecordBean(Parcel in) {
        this.id = in.readInt();
        this.sn = in.readString();
        this.package_name = in.readString();
        this.money = in.readFloat();
        this.pay_type = in.readInt();
        this.ctime = in.readString();
        this.receiptStatus = in.readInt();
        this.pay_status = in.readString();
        this.receipt = in.readString();
        this.agreement_sn = in.readString();
        this.agreement_version = in.readString();
        this.package_id = in.readInt();
        this.user_voucher_id = in.readInt();
        this.service_day = in.readInt();
    }

    public static final Parcelable.Creator<UserBuyRecordBean> CREATOR = new Parcelable.Creator<UserBuyRecordBean>() {
        @Override
        public UserBuyRecordBean createFromParcel(Parcel source) {
            return new UserBuyRecordBean(source);
        }

        @Override
        public UserBuyRecordBean[] newArray(int size) {
            return new UserBuyRecordBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
