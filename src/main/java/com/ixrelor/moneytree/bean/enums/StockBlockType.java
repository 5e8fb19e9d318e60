package com.ixrelor.moneytree.bean.enums;

/**
 * 板块类别: 综合板块和敏感板块. type 是向服务器取 stock_block 时的类别号.
 */
public enum StockBlockType {
    ZH_Block(1),
    MG_Block(2);

    private int type;

    StockBlockType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
