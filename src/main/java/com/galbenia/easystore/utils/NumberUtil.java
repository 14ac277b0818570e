/*
 * Formats prices as text: two decimals through DecimalFormat, zero printed as a plain "0", and
 * large values abbreviated in units of ten thousand. The String overloads parse first and fall
 * back to "0" when parsing fails.
 */
package com.galbenia.easystore.utils;

import java.text.DecimalFormat;

/**
 * 数字处理工具
 */
public class NumberUtil {
	
	/**
	 * 格式化输出单位价格，保留2位小数
	 * @param price
	 * @return
	 */
	public static String format2Decimals(float price){
		String unit_price="";
		if(price==0){
			unit_price="0";
		}else{
			// The ".00" pattern drops the leading zero, so 0.5 formats as ".50" and becomes
			// "0.50", while 3.456 gives "3.46".
			DecimalFormat decimalFormat=new DecimalFormat(".00");
			unit_price=decimalFormat.format(price);
			if(unit_price.startsWith(".")){
				unit_price="0"+unit_price;
			}
		}
		return unit_price;
	}
	
	/**
	 * 重载
	 * @param price
	 * @return
	 */
	public static String format2Decimals(String price){
		String unit_price="0";
		try{
			float f_price=Float.parseFloat(price);
			unit_price=format2Decimals(f_price);
		}catch(Exception e){}
		return unit_price;
	}
	
	public static String format2DecimalsByTenThousand(String price_unit){
		try {
			double value=Double.parseDouble(price_unit);
			// Values of 10000 or more are divided by 10000 and rounded to a whole number, so 25000
			// becomes "3万"; smaller values and unparsable text are returned unchanged.
			if(!(value<10000)){
				value/=10000;
				int temp=(int) Math.round(value);
				price_unit=temp+"万";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return price_unit;
		
	}
	
	/**
	 * 格式化输出单位价格，保留2位小数
	 * @param price
	 * @return
	 */
	public static String format2Double(Double price){
		String unit_price="";
		if(price==0){
			unit_price="0";
		}else{
			// Same pattern as the float version, so 0.25 gives ".25" and then "0.25".
			DecimalFormat decimalFormat=new DecimalFormat(".00");
			unit_price=decimalFormat.format(price);
			if(unit_price.startsWith(".")){
				unit_price="0"+unit_price;
			}
		}
		return unit_price;
	}
	
	/**
	 * 重载
	 * @param price
	 * @return
	 */
	public static String format2Double(String price){
		String unit_price="0";
		try{
			Double d_price=Double.parseDouble(price);
			unit_price=format2Double(d_price);
		}catch(Exception e){}
		return unit_price;
	}
	
}
