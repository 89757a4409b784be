/*
 * Unit tests for URLMatcher, built in setUp with base f9.php, a fixed m=index and a free, captured
 * obj; one test matches a full parameter set and the other supplies too few.
 */
package com.gw.logparse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import junit.framework.TestCase;

import org.junit.Assert;
import org.junit.Test;

public class TestURLMatcher  extends TestCase{
	URLMatcher matcher ;
	/**
	 * TestCase calls setUp before each test, so every test gets a fresh matcher with no cached
	 * value or key.
	 */
	protected void setUp()
	{
		String baseurl = "http://quote-data.example/f9.php";
		TreeMap<String,String> mappara = new TreeMap<String,String>();
		mappara.put("obj", null);
		mappara.put("m", "index");
		Set<String> paraset = new HashSet<String>();
		paraset.add("obj");
		matcher = new URLMatcher(baseurl,mappara,paraset);
	}
	
	@Test
	public void test_normal()
	{
		String baseurl = "http://quote-data.example/f9.php";
		Map<String,String> mappara = new HashMap<String,String>();
		mappara.put("obj", "SH600000.stk");
		mappara.put("m", "index");
		Assert.assertTrue( matcher.Match(baseurl, mappara));
		// m comes before obj because the template follows TreeMap order, and obj shows as ***
		// because its expected value is null.
		Assert.assertEquals(  matcher.value , "http://quote-data.example/f9.php?m=index&obj=***");
		Assert.assertEquals( matcher.key , "36D04FEB780329837975EF0F1C106333");
		TreeMap<String,String> expectout = new TreeMap<String,String>();
		expectout.put("obj", "SH600000.stk");
		// para holds only obj; m matched but is not in paraset, so it is not captured.
		Assert.assertEquals( matcher.para , expectout);
	}
	
	@Test
	public void test_normal2()
	{
		String baseurl = "http://quote-data.example/f9.php";
		Map<String,String> mappara = new HashMap<String,String>();
		mappara.put("obj", "SH600000.stk");
		// One parameter against two expected fails the size check, which returns before init runs.
		Assert.assertFalse( matcher.Match(baseurl, mappara));
	}

}
