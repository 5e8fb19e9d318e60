/*
 * Top-level row of a three-level expandable list. It wraps one UserClassBean and holds Level1Item
 * children through the expandable base class. It reports TYPE_LEVEL_0 and depth 0 so the adapter
 * picks its layout.
 */
package com.ixrelor.moneytree.adapter.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixrelor.moneytree.adapter.StudyExpandableAdapter;
import com.ixrelor.moneytree.bean.UserClassBean;

public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    public UserClassBean data;

    public Level0Item(UserClassBean classBean) {
        this.data=classBean;
    }

    @Override
    public int getItemType() {
        return StudyExpandableAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }


}
