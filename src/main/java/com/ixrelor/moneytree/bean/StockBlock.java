/*
 * Models a stock block record extending BaseStock, with its member stocks, agency volume rates for
 * several spans and identifying strings, mostly as nullable wrapper fields so an absent value
 * stays null rather than zero. Helpers turn these into ready values: getAtraderateSpe gives a text
 * form with a "--" placeholder, getSdl chooses one agency rate from the global chip authorization
 * value in MTStringFilter, and getStockids and equals identify a block by bcode plus markettype.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.NumberUtil;

import java.util.List;

public class StockBlock extends BaseStock {
    /**
     * Member stocks of this block; block_stocks_num is stored separately, and no code here keeps
     * it in step with this list's size.
     */
    private List<MarketStock> block_stocks;
    private Integer block_stocks_num;

    public Integer getBlock_stocks_num() {
        return block_stocks_num;
    }

    public void setBlock_stocks_num(Integer block_stocks_num) {
        this.block_stocks_num = block_stocks_num;
    }

    public List<MarketStock> getBlock_stocks() {
        return block_stocks;
    }

    public void setBlock_stocks(List<MarketStock> block_stocks) {
        this.block_stocks = block_stocks;
    }

    private Float atraderate;
    private Integer continuedays;
    private Float agency1bsvolrate;
    private Float agency3bsvolrate;
    private Float agency5bsvolrate;
    private Float agency10bsvolrate;
    private Float agency20bsvolrate;
    private Integer blockstocks;

    private Integer cnt;

    private Integer markettype;
    private String bcode;
    private String bname;
    private String blocktype;
    private String simplename;
    private String fixvalue;
    private String rtime;
    private String calstatus;

    public Float getAtraderate() {
        return atraderate;
    }
    /**
     * Null-checks the rate before formatting so unboxing never fails; a null rate shows as "--",
     * and any other value goes to NumberUtil.signFloat2String with 2 as the precision argument.
     */
    public String getAtraderateSpe(){
        if (atraderate!=null) {
            return NumberUtil.signFloat2String(getAtraderate(),  2);
        }else{
            return "--";
        }
    }

    public void setAtraderate(Float atraderate) {
        this.atraderate = atraderate;
    }

    public Integer getContinuedays() {
        return continuedays;
    }

    public void setContinuedays(Integer continuedays) {
        this.continuedays = continuedays;
    }

    public Float getAgency1bsvolrate() {
        return agency1bsvolrate;
    }

    public void setAgency1bsvolrate(Float agency1bsvolrate) {
        this.agency1bsvolrate = agency1bsvolrate;
    }

    public Float getAgency3bsvolrate() {
        return agency3bsvolrate;
    }

    public void setAgency3bsvolrate(Float agency3bsvolrate) {
        this.agency3bsvolrate = agency3bsvolrate;
    }

    public Float getAgency5bsvolrate() {
        return agency5bsvolrate;
    }

    public void setAgency5bsvolrate(Float agency5bsvolrate) {
        this.agency5bsvolrate = agency5bsvolrate;
    }

    public Float getAgency10bsvolrate() {
        return agency10bsvolrate;
    }

    public void setAgency10bsvolrate(Float agency10bsvolrate) {
        this.agency10bsvolrate = agency10bsvolrate;
    }

    public Float getAgency20bsvolrate() {
        return agency20bsvolrate;
    }

    public void setAgency20bsvolrate(Float agency20bsvolrate) {
        this.agency20bsvolrate = agency20bsvolrate;
    }

    public Integer getBlockstocks() {
        return blockstocks;
    }

    public void setBlockstocks(Integer blockstocks) {
        this.blockstocks = blockstocks;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    /**
     * Overrides the BaseStock accessors so reads and writes use the markettype field declared in
     * this class, which getStockids and equals also read.
     */
    @Override
    public Integer getMarkettype() {
        return markettype;
    }

    @Override
    public void setMarkettype(Integer markettype) {
        this.markettype = markettype;
    }

    public String getBcode() {
        return bcode;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getBlocktype() {
        return blocktype;
    }

    public void setBlocktype(String blocktype) {
        this.blocktype = blocktype;
    }
    public String getSimplename() {
        return simplename;
    }

    public void setSimplename(String simplename) {
        this.simplename = simplename;
    }

    public String getFixvalue() {
        return fixvalue;
    }

    public void setFixvalue(String fixvalue) {
        this.fixvalue = fixvalue;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }


    public String getCalstatus() {
        return calstatus;
    }

    public void setCalstatus(String calstatus) {
        this.calstatus = calstatus;
    }

    // Picks the agency volume rate for the day span granted by the chip authorization level
    public float getSdl() {
        Float sdl = null;
        // The switch matches only 1, 3, 5 and 10; every other value, 20 included, falls to
        // agency20bsvolrate, so an authorization of 7 reads that field.
        switch (MTStringFilter.getChipAuth()) {
            case 1:
                sdl = agency1bsvolrate;
                break;
            case 3:
                sdl = agency3bsvolrate;
                break;
            case 5:
                sdl = agency5bsvolrate;
                break;
            case 10:
                sdl = agency10bsvolrate;
                break;
            default:
                sdl = agency20bsvolrate;
                break;
        }
        // A missing rate, or one EmptyUtils reports empty, becomes 0f so the primitive return
        // never unboxes null; for example authorization 3 with agency3bsvolrate unset returns 0.0.
        if(sdl == null || EmptyUtils.isEmpty(sdl)){
            sdl = 0f;
        }
        return sdl;
    }

    /**
     * Joins bcode and markettype with a dot, so bcode "123456" and markettype 1 give "123456.1";
     * markettype must be non-null because intValue is called on it.
     */
    public String getStockids() {
        return bcode + "." + markettype.intValue();
    }

    /**
     * Two blocks are equal when bcode matches and markettype matches, with two null markettypes
     * counting as equal; bcode must be non-null on the receiver, and objects of any other class
     * are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StockBlock) {
            StockBlock sc = (StockBlock) obj;
            if (bcode.equals(sc.getBcode()) && (markettype == null ? sc.getMarkettype() == null : markettype.equals(sc.getMarkettype()))) {
                return true;
            }
        }
        return false;
    }

}
