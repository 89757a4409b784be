/*
 * Parses Windows-style local paths containing a "flexiblescreen\" directory. The value is the path
 * from that directory onward, the key is its MD5, and output is null. Paths without that directory
 * return false so other parsers can try them. main runs two sample paths through one parser
 * instance.
 */
package com.gw.logparse;

import com.gw.common.MD5;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地文件URL
 * 数据格式：
 * 	"F:\\外网115.1\\sfgsf\\flexiblescreen\\ssxg.xml"
 *  "C:\\dzh3\\sfsg\\flexiblescreen\\sfg\\clzs.xml"
 *  "F:\\外网115.1\\sfgsf\\flexiblescreen\\sfg\\clzs.xml"
 * 这里在使用MapReduce框架的时候要比较小心，数据中包含反斜杠是否被当做转义还是需要本来面目要具体查实
 *
 */
public class LOCALFileURLParser extends URLParser {
	
	/**
	 * The greedy directory prefix makes the value start at the last "flexiblescreen\" segment:
	 * "C:\dzh3\sfsg\flexiblescreen\sfg\clzs.xml" gives "flexiblescreen\sfg\clzs.xml".
	 */
	private Pattern pattern = Pattern.compile("[a-zA-Z]:\\\\(?:[^\\\\]+\\\\)*(flexiblescreen\\\\.*)");
	
	@Override
	public boolean Parse(String url) throws IOException {
		// This is only a substring check, so a path that contains the folder but has no drive
		// prefix passes it and then throws UnSupportException in ParseURL.
		if(url.indexOf("flexiblescreen\\") == -1)
			return false;
		
		return ParseURL(url);
	}
	
	private boolean ParseURL(String url) throws IOException{
		Matcher matcher = pattern.matcher(url);
		// find searches anywhere in the string, so leading text before the drive letter is
		// tolerated.
		if(!matcher.find() || matcher.groupCount() != 1){
			throw new UnSupportException("unsupport file url:"+url);
		}
		this.value = matcher.group(1);		
		this.key = MD5.getMD5(value);
		this.output = null;
		return true;	
	}
	
	public static void main(String[] args) throws Exception{
		String url = "F:\\外网115.1\\sfgsf\\flexiblescreen\\ssxg.xml";
		LOCALFileURLParser parser = new LOCALFileURLParser();
		if(parser.Parse(url)){
			System.out.println("match url:"+url);
			System.out.println("key:"+parser.key);
			System.out.println("value:"+parser.value);		
		}
		url = "C:\\dzh3\\sfsg\\flexiblescreen\\sfg\\clzs.xml";
		if(parser.Parse(url)){
			System.out.println("match url:"+url);
			System.out.println("key:"+parser.key);
			System.out.println("value:"+parser.value);		
		}
	}

}
