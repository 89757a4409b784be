/*
 * Splits an operation log entry at its first '&'. The object before it becomes the output, and the
 * operation after it becomes the value, with the key being the operation's MD5. "btn&click" gives
 * output "btn" and value "click". No '&', or a trailing '&', returns false.
 */
package com.gw.logparse;

import com.gw.common.MD5;

import java.io.IOException;

/**
 * 操作类日志(用户主动行为相关)
 *
 */
public class OPTURLParser extends URLParser {
	
	@SuppressWarnings("nls")
	@Override
	public boolean Parse(String url) throws IOException {
		int index = url.indexOf("&");
		if(index < 0 || index + 1 == url.length()){
			return false;
		}
		String obj = url.substring(0,index);
		String opt = url.substring(index+1, url.length());
		this.output = obj;
		this.value = opt;
		this.key = MD5.getMD5(opt);
		
		return true;
	}
}
