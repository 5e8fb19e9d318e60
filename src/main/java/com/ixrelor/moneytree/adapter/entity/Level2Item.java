/*
 * Deepest row of the expandable list: wraps one CourseVideoBean and reports TYPE_LEVEL_2 with
 * depth 2, and its child type is String. The owning UserClassBean is not passed to the constructor
 * but travels separately through the setter.
 */
package com.ixrelor.moneytree.adapter.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.act.bean.CourseVideoBean;
import com.ixrelor.moneytree.adapter.StudyExpandableAdapter;
import com.ixrelor.moneytree.bean.UserClassBean;

public class Level2Item extends AbstractExpandableItem<String> implements MultiItemEntity {

    /**
     * Not set by the constructor, so it stays null until setClassBean is called.
     */
    private UserClassBean classBean;



    public Level2Item(CourseVideoBean videoBean){
        this.videoBean=videoBean;
    }
    public CourseVideoBean videoBean;

    public UserClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(UserClassBean classBean) {
        this.classBean = classBean;
    }

    @Override
    public int getItemType() {
        return StudyExpandableAdapter.TYPE_LEVEL_2;
    }

    @Override
    public int getLevel() {
        return 2;
    }

}
