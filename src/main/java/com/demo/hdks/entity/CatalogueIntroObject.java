/*
 * Section of a catalogue that can travel in an Intent or Bundle as a Parcelable. writeToParcel
 * writes nine strings and the Parcel constructor reads them back in the same order. Some fields
 * have setters, while menuid and listimg can be set only through the Parcel constructor or
 * reflection-based parsing.
 */
package com.demo.hdks.entity;

import android.os.Parcel;
import android.os.Parcelable;

//目录中的一节
public class CatalogueIntroObject implements Parcelable {
    private String id, pid, menuid, name, percent, viewduration, mainfileurl, attfileurl, listimg;

    /**
     * No-argument constructor for creating an empty instance and filling it through setters.
     */
    public CatalogueIntroObject() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a new field has to be added at the same
     * position in both, or every later field shifts.
     */
    protected CatalogueIntroObject(Parcel in) {
        id = in.readString();
        pid = in.readString();
        menuid = in.readString();
        name = in.readString();
        percent = in.readString();
        viewduration = in.readString();
        mainfileurl = in.readString();
        attfileurl = in.readString();
        listimg = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; the framework uses it to rebuild objects and arrays
     * from a Parcel.
     */
    public static final Creator<CatalogueIntroObject> CREATOR = new Creator<CatalogueIntroObject>() {
        @Override
        public CatalogueIntroObject createFromParcel(Parcel in) {
            return new CatalogueIntroObject(in);
        }

        @Override
        public CatalogueIntroObject[] newArray(int size) {
            return new CatalogueIntroObject[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written and read back as null.
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(menuid);
        dest.writeString(name);
        dest.writeString(percent);
        dest.writeString(viewduration);
        dest.writeString(mainfileurl);
        dest.writeString(attfileurl);
        dest.writeString(listimg);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMenuid() {
        return menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getViewduration() {
        return viewduration;
    }

    public void setViewduration(String viewduration) {
        this.viewduration = viewduration;
    }

    public String getMainfileurl() {
        return mainfileurl;
    }

    public void setMainfileurl(String mainfileurl) {
        this.mainfileurl = mainfileurl;
    }

    public String getAttfileurl() {
        return attfileurl;
    }

    public void setAttfileurl(String attfileurl) {
        this.attfileurl = attfileurl;
    }

    public String getListimg() {
        return listimg;
    }
}
