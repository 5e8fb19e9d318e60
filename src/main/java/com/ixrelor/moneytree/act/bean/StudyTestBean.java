/*
 * Pairs a test name with the int id of its course; UserManagerHelper.testCourseMaps lists these by
 * course id.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 课程的一项测试.
 */
public class StudyTestBean {
    private int courseId;
    private String testName;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
