/*
 * Defines six stock colour states, each holding a main colour and a light colour taken from
 * MTColorTheme.getColor by index, plus a colour name and a stock-state label. The two
 * four-argument constants take a separate light colour; White_Color and Gray_Color use the
 * three-argument constructor, so their light colour equals their main colour. Because enum
 * constants are shared, the setters change these values for every user of the constant.
 */
package com.ixrelor.moneytree.bean.enums;

import com.ixrelor.moneytree.util.MTColorTheme;

public enum StockColorType {
    White_Color(MTColorTheme.getColor(0), "白色","--"),
    Yellow_Color(MTColorTheme.getColor(1),MTColorTheme.getColor(6), "黄色", "买入"),
    Red_Color(MTColorTheme.getColor(2),MTColorTheme.getColor(7) ,"红色","持仓"),
    Blue_Color(MTColorTheme.getColor(3),MTColorTheme.getColor(8), "蓝色", "卖出"),
    Green_Color(MTColorTheme.getColor(4),MTColorTheme.getColor(9), "绿色", "清仓"),
    Gray_Color(MTColorTheme.getColor(5),"灰色", "停牌");

    private int colors;
    private String name;
    private String stockState;
    private int lightColor;
    /**
     * Copies color into both colors and lightColor, so getLightColor returns the same value as
     * getColors for constants built this way.
     */
    private StockColorType(int color, String name, String stockState) {
        colors = color;
        this.name = name;
        this.stockState = stockState;
        lightColor = color;
    }
    /**
     * Order of arguments is main colour, light colour, name, state; swapping the first two would
     * invert the light and main shades.
     */
    private StockColorType(int color, int lightColor, String name, String stockState) {
        colors = color;
        this.name = name;
        this.stockState = stockState;
        this.lightColor = lightColor;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColors() {
        return colors;
    }

    public void setColors(int colors) {
        this.colors = colors;
    }
    public String getStockState() {
        return stockState;
    }
    public int getLightColor() {
        return lightColor;
    }
    public void setStockState(String stockState) {
        this.stockState = stockState;
    }


}
