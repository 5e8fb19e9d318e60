/*
 * Middle row of the expandable list: wraps one CourseBean, holds Level2Item children, and reports
 * TYPE_LEVEL_1 with depth 1.
 */
package com.ixrelor.moneytree.adapter.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.act.bean.CourseBean;
import com.ixrelor.moneytree.adapter.StudyExpandableAdapter;

public class Level1Item extends AbstractExpandableItem<Level2Item> implements MultiItemEntity {
    /**
     * Defaults to false; nothing in this class changes it, so it is only set from outside.
     */
    public boolean isBottom=false;
    public CourseBean data;

    public Level1Item(CourseBean data){
        this.data=data;
    }

    @Override
    public int getItemType() {
        return StudyExpandableAdapter.TYPE_LEVEL_1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

}
