/*
 * Holds one class or course record as plain fields with getters and setters, without Parcelable
 * support. Beyond the stored values it adds two derived views: getDateTime formats ctime through
 * DateUtils with the pattern yyyy-MM-dd HH:mm, and getLevelStr maps the numeric level to one of
 * three fixed labels. isDown is a plain flag that no other method here reads or changes.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.util.DateUtils;

public class UserClassBean {


    /**
     * Starts false and only setDown changes it; nothing else in this class reads it.
     */
    private boolean isDown;
    public boolean isDown() {
        return isDown;
    }
	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}
    
	/**
	 * Formats ctime with the minute-precision pattern yyyy-MM-dd HH:mm, which has no seconds
	 * field; getCtime still returns the raw stored string, so callers choose between the two
	 * forms.
	 */
	public String getDateTime() {
		return DateUtils.getDateFormat(ctime, "yyyy-MM-dd HH:mm");
	}
	
	private String ctime; //课程创建时间
	
    /**
     * Stored as an int while hasXueXiCePing is a boolean; the two are set independently and
     * nothing here checks that they agree.
     */
    private int didXueXiCePing;
    public int getDidXueXiCePing() {
		return didXueXiCePing;
	}

	public void setDidXueXiCePing(int didXueXiCePing) {
		this.didXueXiCePing = didXueXiCePing;
	}

	private boolean hasXueXiCePing;
    public boolean getHasXueXiCePing() {
		return hasXueXiCePing;
	}

	public void setHasXueXiCePing(boolean hasXueXiCePing) {
		this.hasXueXiCePing = hasXueXiCePing;
	}

	/**
	 * Kept as a String, unlike the int identifiers below, so an absent value is null rather than
	 * 0.
	 */
	private String file_id;
    public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	/**
	 * Public as well as reachable through setId and getId, so code can change it without going
	 * through the setter.
	 */
	public int id;
    private String name;
    private String description;
    private int level;
    /**
     * stime and otime are stored and returned as raw strings with no formatting, unlike ctime,
     * which also has the formatted getDateTime view.
     */
    private String stime;
    private String otime;
    private int status;
    private int live_id;

    private String pic;
    private String cover;
    private int video_id;
    private int teacher_id;
    /**
     * Every int field here defaults to 0 when not set, so 0 cannot be told apart from a missing
     * value.
     */
    private int adviser_id;
    private int class_monitor_id;
    private int study_monitor_id;
    /**
     * The count fields (study, course, available, open, video, remind, sign) are independent ints;
     * no method here derives one from another or checks that available_count stays within
     * course_count.
     */
    private int study_count;
    private int course_count;
    private int available_count;
    private String weixin;
    private String qq;
    /**
     * scene_id and scene_name are stored separately; setting one does not update the other.
     */
    private int scene_id;
    private int keishi;

    private int open_count;
    private int video_count;
    private int remind_count;
    /**
     * open, suit, tool, service and risk are free strings passed through unchanged; each getter
     * returns whatever was last set, or null if never set.
     */
    private String open;
    private String suit;
    private String tool;
    private String service;
    private String risk;
    private int sort;
    private int process;
    private String scene_name;
    private String teacher_name;
    private String adviser_name;
    private String adviser_weixin;
    private int sign_count;
    /**
     * Stored separately from adviser_weixin; each has its own getter and setter and neither is
     * copied into the other.
     */
    private String advisterWx;
    private int process_time;
    
    public String getAdvisterWx() {
		return advisterWx;
	}

	public void setAdvisterWx(String advisterWx) {
		this.advisterWx = advisterWx;
	}

	/**
	 * Held as a long, the only long field here, and passed through unchanged by its getter and
	 * setter.
	 */
	private long function;
    public long getFunction() {
		return function;
	}

	public void setFunction(long function) {
		this.function = function;
	}

	public int getKeishi() {
		return keishi;
	}

	public void setKeishi(int keishi) {
		this.keishi = keishi;
	}

	public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getStime() {
        return stime;
    }

    public void setOtime(String otime) {
        this.otime = otime;
    }

    public String getOtime() {
        return otime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setAdviser_id(int adviser_id) {
        this.adviser_id = adviser_id;
    }

    public int getAdviser_id() {
        return adviser_id;
    }

    public void setClass_monitor_id(int class_monitor_id) {
        this.class_monitor_id = class_monitor_id;
    }

    public int getClass_monitor_id() {
        return class_monitor_id;
    }

    public void setStudy_monitor_id(int study_monitor_id) {
        this.study_monitor_id = study_monitor_id;
    }

    public int getStudy_monitor_id() {
        return study_monitor_id;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public String getSuit() {
        return suit;
    }

    public void setStudy_count(int study_count) {
        this.study_count = study_count;
    }

    public int getStudy_count() {
        return study_count;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
    }

    public int getSign_count() {
        return sign_count;
    }

	public int getVideo_count() {
		return video_count;
	}

	public void setVideo_count(int video_count) {
		this.video_count = video_count;
	}

	public void setRemind_count(int remind_count) {
		this.remind_count = remind_count;
	}

	public int getRemind_count() {
		return remind_count;
	}

	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}

	public int getCourse_count() {
		return course_count;
	}

	public void setAvailable_count(int available_count) {
		this.available_count = available_count;
	}

	public int getAvailable_count() {
		return available_count;
	}

	public void setOpen_count(int open_count) {
		this.open_count = open_count;
	}

	public int getOpen_count() {
		return open_count;
	}

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOpen() {
        return open;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    public String getTool() {
        return tool;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getRisk() {
        return risk;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getProcess() {
        return process;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setAdviser_name(String adviser_name) {
        this.adviser_name = adviser_name;
    }

    public String getAdviser_name() {
        return adviser_name;
    }

    public void setAdviser_weixin(String adviser_weixin) {
        this.adviser_weixin = adviser_weixin;
    }

    public String getAdviser_weixin() {
        return adviser_weixin;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public int getLive_id() {
        return live_id;
    }


    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public int getScene_id() {
        return scene_id;
    }

	public int getProcess_time() {
		return process_time;
	}

	public void setProcess_time(int process_time) {
		this.process_time = process_time;
	}

	/**
	 * Maps level 1, 2 and 3 to three fixed labels and returns an empty string for any other level,
	 * including the default 0, so callers always get a non-null result.
	 */
	public String getLevelStr() {
		String cls = "";
        // The switch has no default branch, so the initial empty string stands for every unmatched
        // value, such as 4 or a negative level.
        switch (level) {
            case 1:
                cls = "璞玉班";
                break;
            case 2:
                cls = "钻石班";
                break;
            case 3:
                cls = "翡翠班";
                break;
        }
        return cls;
	}

}
