package com.ixrelor.moneytree.fragment.earlywarning;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.ixrelor.moneytree.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts only digits and one decimal point, caps the value at MAX_VALUE and allows at most two
 * decimals.
 */
public class EditInputFilter implements InputFilter {


	/** 
     * 用来约束最小整数最大整数结构 
     */  
    public int MAX_VALUE = 10000;  
    
    public int MAX_DAY_VALUE = 11;  
    public EditInputFilter(int maxValue, Context context) {  
        MAX_VALUE = maxValue;  
    }  
    
    public EditInputFilter(Context context) {  
    	  
    }  
  
    /** 
     * 如果是小数点后两位那么每次进来长度都是 dend + 1，这样便于限制输入控制，如果dend>2则过滤掉多余字符 
     */  
    public static final int PONTINT_LENGTH = 2;  
    
  
    
    /**
     * Matches digits with at most one decimal point after them, so a whole value such as "99.00"
     * passes.
     */
    Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]*)?"); 
    /**
     * Returning null keeps the input; returning the replaced dest text discards an insertion.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,  
            Spanned dest, int dstart, int dend) {  
    	String oldStr = dest.toString();
    	System.out.println(oldStr);
    	
    	// A leading decimal point typed into an empty field is rejected.
    	if (".".equals(source.toString()) && dest.toString().equals("")) {
    		return dest.toString();
    	}
    	if ("".equals(source.toString())) {  
	    	return null;  
	    }
	    
	    // The text as it would read after the edit must be a number.
	    String newStr = oldStr.substring(0, dstart) + source.toString() + oldStr.substring(dend);
	    Matcher isNum = pattern.matcher(newStr);
	    if (!isNum.matches()) {
	    	return dest.subSequence(dstart, dend); 
	    }
	    
	    	if (!source.toString().equals("")) {
	    		// The value is the text as it would read after the edit. With MAX_VALUE 11, typing "2"
	    		// after "1" gives 12 and is rejected.
	    		double inputNum = Double.parseDouble(newStr);
				if (inputNum > MAX_VALUE) {  
					if (MAX_VALUE == MAX_DAY_VALUE) {
						ToastUtil.showToast("涨跌幅应不超过11%");
					}
		            Log.d("dodoFilter","输入的最大金额不能大于" + MAX_VALUE);  
		            return dest.subSequence(dstart, dend);  
				}else if (inputNum == MAX_VALUE) {
					// At exactly the cap, a point is refused, so "11." cannot be typed.
					if (source.toString().equals(".")) {
						if (MAX_VALUE == MAX_DAY_VALUE) {
							ToastUtil.showToast("涨跌幅应不超过11%");
						}
		                return dest.subSequence(dstart, dend); 
					}
				}
			}
	    	if (newStr.contains(".")) {  
	    		// Counted on the text after the edit: typing after "3.14" gives three decimals and
	    		// is rejected, typing after "3.1" gives two and is accepted.
	    		int len = newStr.length() - newStr.indexOf(".") - 1;  //小数点后的位数
	            if (len>PONTINT_LENGTH) {  
	                return dest.subSequence(dstart, dend);  
	            }  
	        }
	    	return null;
    }



}
