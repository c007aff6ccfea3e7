/*
 * Read-only holder of the chapter to resume: course id, progress values as strings, file URLs and
 * an image, all filled by deserialization.
 */
package com.demo.hdks.entity;

//要续看的章节
public class ClassCourseObject {
    private String courseid, percent, viewduration, mainfileurl, attfileurl, img;

    public String getCourseid() {
        return courseid;
    }

    public String getPercent() {
        return percent;
    }

    public String getViewduration() {
        return viewduration;
    }

    public String getMainfileurl() {
        return mainfileurl;
    }

    public String getAttfileurl() {
        return attfileurl;
    }

    public String getImg() {
        return img;
    }
}
