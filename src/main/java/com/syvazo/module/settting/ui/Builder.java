/*
 * Carries the settings an edit screen is opened with across a Parcel, as chained setters on a
 * plain holder. writeToParcel and the Parcel constructor must keep the same order: three strings,
 * one array of ten flags, the message index, then the data text. The JSON data is stored in its
 * string form so it travels as an ordinary parcel string.
 */
package com.syvazo.module.settting.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What an edit screen is opened on (a Tuya device, a SwitchBot or an accessory): its id, name and
 * type, and how the screen shows it; an accessory's data is its JSON text. Handed over as the parcelable argument "data".
 */
public class Builder implements Parcelable {

    private String id;
    private String name;
    private String type;
    /**
     * The ten boolean fields travel together as one array. Their order here matches the array
     * literal in writeToParcel and the indexes read back in the Parcel constructor.
     */
    private boolean add;
    private boolean showDelete;
    private boolean btnOne;
    private boolean offline;
    private boolean showwave;
    private boolean offical;
    private boolean lowPower;
    private boolean showSiren;
    private boolean showSirenTest;
    private boolean relay;
    private int messageIndex;
    private String data;

    public Builder() {
    }

    protected Builder(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        // The length must equal that of the array writeToParcel wrote, since readBooleanArray
        // throws on a length mismatch. A new flag needs this size and the written array changed,
        // and its index added below.
        boolean[] flags = new boolean[10];
        in.readBooleanArray(flags);
        // Positions 0 to 9 follow the array literal in writeToParcel; swapping two of them would
        // quietly swap those flags.
        add = flags[0];
        showDelete = flags[1];
        btnOne = flags[2];
        offline = flags[3];
        showwave = flags[4];
        offical = flags[5];
        lowPower = flags[6];
        showSiren = flags[7];
        showSirenTest = flags[8];
        relay = flags[9];
        messageIndex = in.readInt();
        data = in.readString();
    }

    /**
     * Parcelable reads objects back through this; each parcel yields a new Builder built by the
     * Parcel constructor.
     */
    public static final Creator<Builder> CREATOR = new Creator<Builder>() {
        @Override
        public Builder createFromParcel(Parcel in) {
            return new Builder(in);
        }

        @Override
        public Builder[] newArray(int size) {
            return new Builder[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        // The flags go as one array, in the same fixed order the constructor reads them back.
        dest.writeBooleanArray(new boolean[]{add, showDelete, btnOne, offline, showwave, offical, lowPower, showSiren, showSirenTest, relay});
        dest.writeInt(messageIndex);
        dest.writeString(data);
    }

    public String getId() {
        return id;
    }

    /**
     * Setters return this, so all fields can be set in one chain before the Builder is handed
     * over.
     */
    public Builder setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Builder setName(String name) {
        this.name = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public Builder setType(String type) {
        this.type = type;
        return this;
    }

    public boolean isAdd() {
        return add;
    }

    public Builder setAdd(boolean add) {
        this.add = add;
        return this;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public Builder setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }

    public boolean isBtnOne() {
        return btnOne;
    }

    public Builder setBtnOne(boolean btnOne) {
        this.btnOne = btnOne;
        return this;
    }

    public Builder setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }

    public Builder setShowwave(boolean showwave) {
        this.showwave = showwave;
        return this;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isShowwave() {
        return showwave;
    }

    public boolean isOffical() {
        return offical;
    }

    public Builder setOffical(boolean offical) {
        this.offical = offical;
        return this;
    }

    public boolean isLowPower() {
        return lowPower;
    }

    public Builder setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
        return this;
    }

    public boolean isShowSiren() {
        return showSiren;
    }

    public Builder setShowSiren(boolean showSiren) {
        this.showSiren = showSiren;
        return this;
    }

    public boolean isShowSirenTest() {
        return showSirenTest;
    }

    public Builder setShowSirenTest(boolean showSirenTest) {
        this.showSirenTest = showSirenTest;
        return this;
    }

    public boolean isRelay() {
        return relay;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public Builder setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
        return this;
    }

    /**
     * The accessory's data as JSON text.
     */
    public String getData() {
        return data;
    }

    public Builder setData(JSONObject data) {
        // A null object stays null. Otherwise only the JSON text is kept, so a reader must rebuild
        // a JSONObject from getData's string if it needs one.
        this.data = data == null ? null : data.toString();
        return this;
    }
}
