/*
 * Holds one data record as name and value arrays, plus an untyped extra object and optional
 * String, int and long arrays. Each setter stores the given array reference as is, and any field
 * left unset stays null.
 */
package com.ixrelor.moneytree.view.sortlistview;

/**
 * 一个数据
 */
public class ComDataItem {
    private String name[];// 名称
    private float val[];// 数值
    private Object extra;// 附加信息
    private String[] extraStr;
    private int[] extraInt;
    private long[] extraLong;

    public ComDataItem() {
    }

    public ComDataItem(String name[], float val[]) {
        // The arrays are stored without copying, so later changes to the caller's array show
        // through the getters.
        this.name = name;
        this.val = val;
    }


    public String[] getName() {
        return name;
    }

    /**
     * Because of the varargs, setName("a", "b") stores a new two-element array, while passing an
     * existing array stores that same array.
     */
    public void setName(String... name) {
        this.name = name;
    }

    public float[] getVal() {
        return val;
    }

    public void setVal(float... val) {
        this.val = val;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String[] getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String... extraStr) {
        this.extraStr = extraStr;
    }

    public int[] getExtraInt() {
        return extraInt;
    }

    public void setExtraInt(int... extraInt) {
        this.extraInt = extraInt;
    }

    public long[] getExtraLong() {
        return extraLong;
    }

    public void setExtraLong(long... extraLong) {
        this.extraLong = extraLong;
    }
}
