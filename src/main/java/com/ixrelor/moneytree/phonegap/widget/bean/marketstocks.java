package com.ixrelor.moneytree.phonegap.widget.bean;

import com.ixrelor.moneytree.bean.BaseStock;

/**
 * 行情榜中的一只股票; only its scode and markettype are read.
 */
public class marketstocks extends BaseStock {
}
