/*
 * Groups one diagnosis into three nested part objects plus chart-marker data, with golds and
 * actValue kept as raw strings and eyeData as a list of Eye records. The nested classes are
 * static, so each can be built and set on its own. Every numeric field inside them is a boxed
 * Float or Integer that stays null when not set, so callers must check before unboxing.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 正式诊股数据: 主力资金、筹码锁仓和资金流向三部分, 以及图上标记用的金眼区间(golds)、金眼(eyeData)和动态价值(actValue).
 */
public class DiagnoseInfo {
    /**
     * Each of the three parts stays null until its own setter runs, independently of the others.
     */
    private MainCyPart mainCy;
    private BeFundPart beFund;
    private FundFlowPart fundFlow;
    /**
     * No parsing happens here, so golds and actValue come back exactly as they were stored.
     */
    private String golds;
    private String actValue;
    /**
     * The list reference is stored and returned as is, so it can be null, and changes made to it
     * show up here.
     */
    private List<Eye> eyeData;

    public MainCyPart getMainCy() {
        return mainCy;
    }

    public void setMainCy(MainCyPart mainCy) {
        this.mainCy = mainCy;
    }

    public BeFundPart getBeFund() {
        return beFund;
    }

    public void setBeFund(BeFundPart beFund) {
        this.beFund = beFund;
    }

    public FundFlowPart getFundFlow() {
        return fundFlow;
    }

    public void setFundFlow(FundFlowPart fundFlow) {
        this.fundFlow = fundFlow;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public String getActValue() {
        return actValue;
    }

    public void setActValue(String actValue) {
        this.actValue = actValue;
    }

    /**
     * May return null instead of an empty list when nothing was set, so check for null before
     * iterating.
     */
    public List<Eye> getEyeData() {
        return eyeData;
    }

    public void setEyeData(List<Eye> eyeData) {
        this.eyeData = eyeData;
    }

    /**
     * 金眼: 日期和类型.
     */
    public static class Eye {
        /**
         * Nothing here checks the format of date, and type is a boxed Integer that is null when
         * not set.
         */
        private String date;
        private Integer type;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * 主力资金: 1、3、5、7 档大单金额(万元).
     */
    public static class MainCyPart {
        /**
         * Only data1, data3, data5 and data7 exist, so there are no even-numbered levels to read.
         */
        private Float data1;
        private Float data3;
        private Float data5;
        private Float data7;

        /**
         * Returns null, not 0, when data1 was never set, and unboxing that into a float throws a
         * NullPointerException.
         */
        public Float getData1() {
            return data1;
        }

        public void setData1(Float data1) {
            this.data1 = data1;
        }

        public Float getData3() {
            return data3;
        }

        public void setData3(Float data3) {
            this.data3 = data3;
        }

        public Float getData5() {
            return data5;
        }

        public void setData5(Float data5) {
            this.data5 = data5;
        }

        public Float getData7() {
            return data7;
        }

        public void setData7(Float data7) {
            this.data7 = data7;
        }
    }

    /**
     * 筹码锁仓: 总成交笔数和散户、私募、机构的买卖笔数.
     */
    public static class BeFundPart {
        /**
         * beSo holds the total, and the six other fields split buy and sell counts across three
         * groups. Nothing here checks that those six add up to beSo.
         */
        private Float beSo;
        private Float bePubBuySo;
        private Float bePubSellSo;
        private Float bePriBuySo;
        private Float bePriSellSo;
        private Float beAgenBuySo;
        private Float beAgenSellSo;

        public Float getBeSo() {
            return beSo;
        }

        public void setBeSo(Float beSo) {
            this.beSo = beSo;
        }

        public Float getBePubBuySo() {
            return bePubBuySo;
        }

        public void setBePubBuySo(Float bePubBuySo) {
            this.bePubBuySo = bePubBuySo;
        }

        public Float getBePubSellSo() {
            return bePubSellSo;
        }

        public void setBePubSellSo(Float bePubSellSo) {
            this.bePubSellSo = bePubSellSo;
        }

        public Float getBePriBuySo() {
            return bePriBuySo;
        }

        public void setBePriBuySo(Float bePriBuySo) {
            this.bePriBuySo = bePriBuySo;
        }

        public Float getBePriSellSo() {
            return bePriSellSo;
        }

        public void setBePriSellSo(Float bePriSellSo) {
            this.bePriSellSo = bePriSellSo;
        }

        public Float getBeAgenBuySo() {
            return beAgenBuySo;
        }

        public void setBeAgenBuySo(Float beAgenBuySo) {
            this.beAgenBuySo = beAgenBuySo;
        }

        public Float getBeAgenSellSo() {
            return beAgenSellSo;
        }

        public void setBeAgenSellSo(Float beAgenSellSo) {
            this.beAgenSellSo = beAgenSellSo;
        }
    }

    /**
     * 资金流向: 主力与散户的买入、卖出、净额(万元)和占比(%).
     */
    public static class FundFlowPart {
        /**
         * No relation between fields is enforced. For example, setting mainBuy to 120 and mainSell
         * to 80 does not set mainProfit to 40, because mainProfit stays null until its own setter
         * runs. The rate fields are likewise separate stored values, not computed here.
         */
        private Float mainBuy;
        private Float mainSell;
        private Float mainProfit;
        private Float mainRate;
        private Float pubBuy;
        private Float pubSell;
        private Float pubProfit;
        private Float pubRate;

        public Float getMainBuy() {
            return mainBuy;
        }

        public void setMainBuy(Float mainBuy) {
            this.mainBuy = mainBuy;
        }

        public Float getMainSell() {
            return mainSell;
        }

        public void setMainSell(Float mainSell) {
            this.mainSell = mainSell;
        }

        public Float getMainProfit() {
            return mainProfit;
        }

        public void setMainProfit(Float mainProfit) {
            this.mainProfit = mainProfit;
        }

        public Float getMainRate() {
            return mainRate;
        }

        public void setMainRate(Float mainRate) {
            this.mainRate = mainRate;
        }

        public Float getPubBuy() {
            return pubBuy;
        }

        public void setPubBuy(Float pubBuy) {
            this.pubBuy = pubBuy;
        }

        public Float getPubSell() {
            return pubSell;
        }

        public void setPubSell(Float pubSell) {
            this.pubSell = pubSell;
        }

        public Float getPubProfit() {
            return pubProfit;
        }

        public void setPubProfit(Float pubProfit) {
            this.pubProfit = pubProfit;
        }

        public Float getPubRate() {
            return pubRate;
        }

        public void setPubRate(Float pubRate) {
            this.pubRate = pubRate;
        }
    }
}
