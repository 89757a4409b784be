/*
 * Splits a stock query URL at its first '&'. The prefix becomes the output, and the suffix becomes
 * the value, keyed by its MD5. Inputs without an '&', or ending in one, return false.
 */
package com.gw.logparse;

import com.gw.common.MD5;

import java.io.IOException;

/**
 * 个股查询类URL
 *
 */
public class StockURLParser extends URLParser {
	
	@Override
	public boolean Parse(String url) throws IOException {
		int index = url.indexOf("&");
		if(index < 0 || index == url.length() - 1){
			return false;
		}
		// For "SH600000&query" the value is "query" and the output is "SH600000".
		String baseurl = url.substring(index+1, url.length());
		// reuse the cached key while the value is unchanged
		if(value==null || !value.equals(baseurl)){
			value = baseurl;			
			key = MD5.getMD5(value);
		}		
		this.output = url.substring(0,index);
		return true;
	}
}
