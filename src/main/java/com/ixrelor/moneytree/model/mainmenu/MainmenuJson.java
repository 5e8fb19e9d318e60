/*
 * Mirrors the top level of mainmenu.json as four plain fields with pass-through getters and
 * setters.
 */
package com.ixrelor.moneytree.model.mainmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * mainmenu.json 的内容: 全部功能项、免费功能 id、各用户等级名称和各等级默认的功能顺序.
 */
public class MainmenuJson {
    private List<MainmenuItems> items;
    private int[] freeItems;
    private List<String> userLevel;
    /**
     * userOrder is a list of Integer lists, one inner list per user level according to the class
     * comment; nothing here checks that it has as many entries as userLevel.
     */
    private ArrayList<ArrayList<Integer>> userOrder;

    public List<MainmenuItems> getItems() {
        return items;
    }

    public void setItems(List<MainmenuItems> items) {
        this.items = items;
    }

    public int[] getFreeItems() {
        return freeItems;
    }

    public void setFreeItems(int[] freeItems) {
        this.freeItems = freeItems;
    }

    public List<String> getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(List<String> userLevel) {
        this.userLevel = userLevel;
    }

    public ArrayList<ArrayList<Integer>> getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(ArrayList<ArrayList<Integer>> userOrder) {
        this.userOrder = userOrder;
    }
}
