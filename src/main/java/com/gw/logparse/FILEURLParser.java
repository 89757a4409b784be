package com.gw.logparse;

import com.gw.common.MD5;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FILEURLParser extends URLParserWithMatcher{
	
	public FILEURLParser(){		
	}
	public FILEURLParser(Map<String,Set<URLMatcher>> matchers){
		super.matchers = matchers;
	}
	
	/**
	 * Group 2 excludes '?', so a second '?' in the query makes find match only a later part of the
	 * string or fail.
	 */
	private Pattern pattern = Pattern.compile("file:///(?:[^/]+/)*(ui/[^?]*)\\?([^?]+)");
	private Pattern pattern_base = Pattern.compile("file:///(?:[^/]+/)*(ui/.+)");
	
	@Override
	public boolean Parse(String url) throws IOException {
		if(url.indexOf("file:///") == 0 && url.indexOf("?") > 0){
			return ParseFullURL(url);
		}
		else if(url.indexOf("file:///") == 0){
			return ParseBaseURL(url);
		}
		else 
			return false;
	}
	
	private boolean ParseBaseURL(String url) throws IOException{
		Matcher matcher = pattern_base.matcher(url);
		if(!matcher.find() || matcher.groupCount() < 1){
			throw new UnSupportException("unsupport file url:"+url);
		}
		String baseurl = "file:///"+matcher.group(1);					
		this.key = MD5.getMD5(baseurl);
		this.value = baseurl;
		this.output = null;
		return true;	
	}
	
	private boolean ParseFullURL(String url) throws IOException{
		Matcher matcher = pattern.matcher(url);
		if(!matcher.find() || matcher.groupCount() < 2){
			throw new UnSupportException("unsupport file url:"+url);
		}
		String baseurl = "file:///"+matcher.group(1);	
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
			// "k" and "k=" are both kept whole as keys with an empty value; "k=v" splits at the
			// first '=', so "k=a=b" yields value "a=b".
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
}
