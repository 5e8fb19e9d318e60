package com.ixrelor.moneytree.phonegap.widget.bean;

import com.ixrelor.moneytree.bean.BaseStock;

/**
 * 实时诊股结果中的一只股票; only its scode and markettype are read.
 */
public class diagnoserealtime extends BaseStock {
}
