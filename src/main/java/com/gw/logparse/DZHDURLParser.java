package com.gw.logparse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统计dzhd url (dzhd://......?)
 *
 */
public class DZHDURLParser extends URLParserWithMatcher {	
	
	public DZHDURLParser(){		
	}
	public DZHDURLParser(Map<String,Set<URLMatcher>> matchers){
		super.matchers = matchers;
	}
	
	private Pattern pattern = Pattern.compile("(dzhd://[^?]+)\\?(.+)");
	
	@Override
	public boolean Parse(String url) throws IOException {
		
		// Returning false here, instead of throwing, lets the mapper go on to the next parser in
		// order.
		if(!PreParse(url))
			return false;
		
		Matcher matcher = pattern.matcher(url);		
		if(!matcher.find() || matcher.groupCount() < 2){
			throw new UnSupportException("unsupport dzhd url:"+url);
		}
		String baseurl = matcher.group(1);	
		Set<URLMatcher> urlmatchers = matchers.get(baseurl);
		if(urlmatchers == null){
			defaultOutput(baseurl);
			return true;
		}		
		String para = matcher.group(2);
		String[] paras = para.split("&");
		Map<String,String> mappara = new HashMap<String,String>();		
		for(int i=0;i<paras.length;++i){			
			String str = paras[i];	
			int index = str.indexOf("=");
			// A pair without '=' or ending in '=' is stored whole as a key with an empty value, so
			// "a=" becomes key "a=", not "a"; repeated names keep the last value.
			if(index < 0 || index == str.length() - 1){				
				mappara.put(str, "");
			}
			else
				mappara.put(str.substring(0,index),str.substring(index+1, str.length()));
		}					
		for(URLMatcher omatcher : urlmatchers){
			if(omatcher.Match(baseurl,mappara)){
				this.key = omatcher.key;
				this.value = omatcher.value;	
				this.output = formatOutput(omatcher.para);
				return true;
			}
		}
					
		defaultOutput(baseurl);
		return true;				
	}
	
	private boolean PreParse(String url){
		if(url.indexOf("dzhd://") != 0)
			return false;
		if(url.indexOf("?") < 0)
			return false;
		
		return true;
	}
	
	
}
