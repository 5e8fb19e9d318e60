/*
 * Holds one entry of the goods list (MTDataModel.goods): two links, a description, a price and a
 * type, with plain accessors and no logic between them.
 */
package com.ixrelor.moneytree.model;

/**
 * 首页商品推荐.
 */
public class IndexAdEntity {
    private String imageUrl;
    private String actityUrl;
    private String goodsDesc;
    /**
     * A primitive float, unlike the boxed type beside it, so an unset price reads 0 rather than
     * null.
     */
    private float goodsPrice;
    /**
     * Boxed, so callers must check it for null before comparing it with an int.
     */
    private Integer type;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActityUrl() {
        return actityUrl;
    }

    public void setActityUrl(String actityUrl) {
        this.actityUrl = actityUrl;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
