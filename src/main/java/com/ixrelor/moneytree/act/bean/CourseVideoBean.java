/*
 * Plain data holder for one course video, with getters and setters only. Nothing here validates or
 * converts a value, and unset fields read 0, null or false.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 课程中的一个视频.
 */
public class CourseVideoBean {
    private int courseId;
    private String name;
    private String fileId;
    /**
     * Kept as text; no date format is parsed or enforced here.
     */
    private String dateTime;
    private String courseTag;
    /**
     * Both flags start false and change only through their setters; nothing in this class reads
     * them.
     */
    private boolean newsVideo;
    private boolean playClosed;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public boolean isNewsVideo() {
        return newsVideo;
    }

    public void setNewsVideo(boolean newsVideo) {
        this.newsVideo = newsVideo;
    }

    public boolean isPlayClosed() {
        return playClosed;
    }

    public void setPlayClosed(boolean playClosed) {
        this.playClosed = playClosed;
    }
}
