/*
 * Accepts any URL: the whole string is the value, its MD5 is the key, and output is null.
 */
package com.gw.logparse;

import com.gw.common.MD5;

import java.io.IOException;

/**
 * 空表达式解析器
 * 认为原始字符串就是key。同样会求md5，要和其他解析器保持结果一致 
 *
 */
public class DefaultURLParser extends URLParser{
		
	@Override
	public boolean Parse(String url) throws IOException{
		this.key = MD5.getMD5(url);
		this.value = url;
		this.output = null;
		return true;
	}
}
