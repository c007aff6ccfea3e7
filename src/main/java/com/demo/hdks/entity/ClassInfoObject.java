/*
 * Course introduction that is Parcelable: four strings and the collect flag are written and read
 * back in the same order. Only collect has a setter, and the only constructor is protected, so
 * outside code gets instances from a Parcel or reflection-based parsing.
 */
package com.demo.hdks.entity;

import android.os.Parcel;
import android.os.Parcelable;

//课程介绍
public class ClassInfoObject implements Parcelable {
    private String name, instruction, trainername, introduce;
    private boolean collect;

    protected ClassInfoObject(Parcel in) {
        name = in.readString();
        instruction = in.readString();
        trainername = in.readString();
        introduce = in.readString();
        // The boolean travels as a byte: it is written as 1 or 0, and any nonzero byte reads back
        // as true.
        collect = in.readByte() != 0;
    }

    public static final Creator<ClassInfoObject> CREATOR = new Creator<ClassInfoObject>() {
        @Override
        public ClassInfoObject createFromParcel(Parcel in) {
            return new ClassInfoObject(in);
        }

        @Override
        public ClassInfoObject[] newArray(int size) {
            return new ClassInfoObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; changing one side alone shifts every later
        // field.
        dest.writeString(name);
        dest.writeString(instruction);
        dest.writeString(trainername);
        dest.writeString(introduce);
        dest.writeByte((byte) (collect ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getTrainername() {
        return trainername;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
