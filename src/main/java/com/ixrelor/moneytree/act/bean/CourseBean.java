/*
 * Plain data holder for one lesson, with getters and setters only and no checks. An unset id or
 * classId reads 0, and an unset name or courseTag reads null.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 课程中的一节课; courseTag 是列表中显示的 "第N课".
 */
public class CourseBean {
    private int id;
    private int classId;
    private String name;
    private String courseTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }
}
