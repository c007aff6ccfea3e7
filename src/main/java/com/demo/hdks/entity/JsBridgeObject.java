/*
 * Holds twelve string values as one Parcelable so the whole set can be passed through an Android
 * Parcel, for example inside an Intent or a Bundle. writeToParcel flattens the fields in a fixed
 * sequence, and the protected constructor, reached through CREATOR, reads them back in that same
 * sequence. Only some fields have setters and only some have getters, so parts of the data can
 * leave the object only through the Parcel.
 */
package com.demo.hdks.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JsBridgeObject implements Parcelable {
    private String userid;
    private String menuid;
    private String token;
    private String randomKey;
    //调用类型
    private String code;
    //模块的id
    private String modelid;
    //当前章节的id
    private String sectionid;
    //当前章节的名称
    private String chapterName;
    //当前章节的id
    private String chapterid;
    //当前试卷的名称
    private String examTitle;
    //当前试卷的id
    private String examid;
    //当前试卷的id
    private String paperid;

    public JsBridgeObject() {
    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them. Changing the order,
     * or adding or dropping a field in one method but not the other, shifts every later value into
     * the wrong field. A null that was written comes back as null.
     */
    protected JsBridgeObject(Parcel in) {
        userid = in.readString();
        menuid = in.readString();
        token = in.readString();
        randomKey = in.readString();
        code = in.readString();
        modelid = in.readString();
        sectionid = in.readString();
        chapterName = in.readString();
        chapterid = in.readString();
        examTitle = in.readString();
        examid = in.readString();
        paperid = in.readString();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR. The framework calls
     * createFromParcel to rebuild an object and newArray when it reads typed arrays.
     */
    public static final Creator<JsBridgeObject> CREATOR = new Creator<JsBridgeObject>() {
        @Override
        public JsBridgeObject createFromParcel(Parcel in) {
            return new JsBridgeObject(in);
        }

        @Override
        public JsBridgeObject[] newArray(int size) {
            // Returns an array of the given length with every slot null, for the caller to fill.
            return new JsBridgeObject[size];
        }
    };

    /**
     * code, modelid and examTitle have no setters in this class; Gson fills them from the page's
     * JSON, or the Parcel constructor from a Parcel.
     */
    public String getExamTitle() {
        return examTitle;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    /**
     * sectionid, chapterName and chapterid have setters but no getters here, so their values leave
     * the object only through writeToParcel.
     */
    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getUserid() {
        return userid;
    }

    public String getMenuid() {
        return menuid;
    }

    public String getToken() {
        return token;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public String getCode() {
        return code;
    }

    public String getModelid() {
        return modelid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors, which fits because every field
        // is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the format that the Parcel constructor reads back. flags is not
        // consulted because only strings are written.
        dest.writeString(userid);
        dest.writeString(menuid);
        dest.writeString(token);
        dest.writeString(randomKey);
        dest.writeString(code);
        dest.writeString(modelid);
        dest.writeString(sectionid);
        dest.writeString(chapterName);
        dest.writeString(chapterid);
        dest.writeString(examTitle);
        dest.writeString(examid);
        dest.writeString(paperid);
    }
}
