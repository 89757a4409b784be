/*
 * Splits a log line on single spaces and returns null unless there are exactly four fields. Extra
 * spaces anywhere therefore reject the line. The fourth field is split on '&', and only parts
 * starting "p=" or "h=" are kept, with a later duplicate winning.
 */
package com.gw.logparse;

import java.util.HashMap;
import java.util.Map;

/**
 * 将一行记录读成一个Map，包含date,user,product_id,p,h字段
 * 和p=或者h=开头的字段
 * 格式:
 * 	请求日期 用户 产品ID [p=...]&[h=...]
 * 
 */

public class LineReader {
	
	@SuppressWarnings("nls")
	static Map<String,String> Read(String data){
		String[] strs = data.split(" ");
		if(strs.length != 4)
			return null;
		Map<String,String> ret_map = new HashMap<String,String>();
		ret_map.put("date", strs[0]);
		ret_map.put("user", strs[1]);
		ret_map.put("product_id", strs[2]);
		
		String rs[] = strs[3].split("&");
		for(String rc : rs){
			if(rc.startsWith("p=")){
				ret_map.put("p", rc.substring(2));
			}
			else if(rc.startsWith("h=")){
				ret_map.put("h", rc.substring(2));
			}
		}
		return ret_map;
	}
}
