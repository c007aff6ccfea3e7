/*
 * Parsed course detail pairing the introduction with the chapter to resume; either may be null if
 * absent from the data.
 */
package com.demo.hdks.entity;

//课程详情：介绍和要续看的章节
public class ClassIntroObject {
    private ClassInfoObject introduce;
    private ClassCourseObject courseR;

    public ClassInfoObject getIntroduce() {
        return introduce;
    }

    public ClassCourseObject getCourseR() {
        return courseR;
    }
}
