/*
 * Holds one stock's id, code, name and score through getters and setters. The strings stay null
 * and the score stays 0.0 until a setter fills them.
 */
package com.ixrelor.moneytree.bean;

/**
 * 特色数据中的一只股票及其评分.
 */
public class SpecialData {
    private String id;
    private String code;
    private String name;
    /**
     * Kept as a double with no rounding and no range check.
     */
    private double score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
