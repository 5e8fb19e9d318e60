/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrelor.moneytree.act.webview;

public class AgreementJs {

}
