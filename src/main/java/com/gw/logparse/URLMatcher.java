/*
 * Tests a URL's base and parameters against one configured pattern and, on success, exposes a
 * normalized template (value), its MD5 (key) and the captured parameter values (para). Match does
 * the checks and calls init, which builds value and key once and gives para a fresh map on every
 * call that passes the size check.
 */
package com.gw.logparse;

import com.gw.common.MD5;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class URLMatcher
{
	private String baseurl;
	private TreeMap<String,String> exppara ;
	private Set<String> outpara ;
		

	public URLMatcher(String baseurl,TreeMap<String,String> para,Set<String> outpara )
	{
		this.baseurl = baseurl;
		this.exppara = para;
		this.outpara = outpara;
	}
	public boolean Match(String baseurl,Map<String,String> para)
	{
		if ( !this.baseurl.equals(baseurl))
		{
			return false;
		}
		
		// Equal sizes plus the containment test below mean the two key sets are identical, so both
		// missing and extra parameters fail.
		if ( para.size() != exppara.size())
		{
			return false;
		}
		init();
		for (String obj : para.keySet())
		{
			if ( !exppara.keySet().contains(obj))
			{
				return false;
			}
			String expectval = exppara.get(obj);
			String value = para.get(obj);
			if ( outpara.contains(obj))
			{
				// para is filled while matching, so after a false return it can still hold a
				// partial capture.
				this.para.put(obj,value);
			}
			// a null expected value accepts any value
			if ( expectval != null)
			{
				if (!value.equals(expectval))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds, for example, base f9.php with {m=index, obj=null} into "f9.php?m=index&obj=***",
	 * with keys in TreeMap order; with no parameters, value is the bare base URL.
	 */
	private void init()
	{
		if (this.value == null)
		{
			this.value =  baseurl;
			String delimiter = "?";
			for (String obj : exppara.keySet())
			{
				this.value += delimiter + obj + "=";
				String val = exppara.get(obj);
				if ( val == null)
				{
					this.value += "***";
				}else
				{
					this.value += val;
				}
				delimiter = "&";
			}
		}
		if (key == null)
		{
			key = MD5.getMD5(this.value);
		}
		para = new TreeMap<String,String>();
	}
	
	public String key = null;
	public String value = null;
	public Map<String,String> para = null;
	
}
