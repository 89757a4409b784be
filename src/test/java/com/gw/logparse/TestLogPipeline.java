/*
 * Runs the workflow end to end on local files: registers parsers for client type 910, writes an
 * access log of packed records, runs the parse job, lets WriteSample cut its output for two
 * reducers, then runs the sort job and compares the lines of both part files.
 */
package com.gw.logparse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;

import junit.framework.TestCase;

import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.mapreduce.Counters;
import org.junit.Assert;

/**
 * The whole chain as the workflow ran it: parse, WriteSample, sort, with the parser table in the
 * database of scripts/start-db.sh.
 */
public class TestLogPipeline extends TestCase{
	
	/**
	 * A packet as the clients send it: Base64 of the zlib stream of the GB2312 text.
	 */
	static String Pack(String text) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
			// Closing the stream finishes the zlib stream, checksum included, before its bytes are
			// encoded; gb2312 carries the Chinese path.
			zip.write(text.getBytes("gb2312"));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
	
	protected void tearDown() throws Exception
	{
		// Runs also after a failed test, so the client 910 rows never outlive it.
		TestURLParserFactory.Clean();
	}
	
	public void test_pipeline() throws Exception
	{
		// Orders 1, 2 and 9 key the type's parser map, placing the file parser, which gets the
		// rule below, second.
		TestURLParserFactory.Exec(TestURLParserFactory.REG, 910, "com.gw.logparse.LOCALFileURLParser", 1);
		TestURLParserFactory.Exec(TestURLParserFactory.REG, 910, "com.gw.logparse.FILEURLParser", 2);
		TestURLParserFactory.Exec(TestURLParserFactory.REG, 910, "com.gw.logparse.DefaultURLParser", 9);
		TestURLParserFactory.Exec(TestURLParserFactory.RULE, 910, "com.gw.logparse.FILEURLParser",
				"file:///ui/stk/themes/ThemeInvest.dzh.ui", "cnt=0&obj", "obj");
		File dir = new File("target/pipeline");
		// An output directory left from an earlier run would make job submission fail.
		FileUtil.fullyDelete(dir);
		new File(dir, "log").mkdirs();
		// Of six packed records the expected output keeps three, UserA's two 910 records and
		// UserB's last; UserB sends no h packet, so its two header fields read unknown.
		String[] lines = {
			"20131203 UserA 7 p=" + Pack("\"20131203092455\",\"910\",\"file:///F:/A112.4/ui/stk/themes/ThemeInvest.dzh.ui?cnt=0&obj=SZ000726.stk\"\n"
				+ "\"20131204080000\",\"999\",\"x\"\n"
				+ "\"20131202101010\",\"910\",\"C:\\dzh3\\flexiblescreen\\a.xml\"")
				+ "&h=" + Pack("{\"mode\":\"full\",\"version\":\"7.50\"}"),
			"20131203 UserB 8 p=(null)",
			"20131203 User%zz 8 p=(null)",
			"20131203 UserB 8 p=" + Pack("\"20131203110000\",\"910\",\"sfsg\\flexiblescreen\\a.xml\"\n"
				+ "\"20131203120000\",\"x9\",\"a\"\n"
				+ "\"20131201235959\",\"910\",\"00jqll/近期浏览\"")};
		Files.write(new File(dir, "log/access.log").toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		
		Counters counters = LogParseDriver.Run(new String[]{"-Dmysql.url=" + TestURLParserFactory.URL,
				"-Dmysql.user=" + TestURLParserFactory.USER, "-Dmysql.pwd=" + TestURLParserFactory.PWD,
				"parse", dir + "/log", dir + "/parsed"}).getCounters();
		Assert.assertEquals(1, counters.findCounter("Error Counter", "No Parser").getValue());
		Assert.assertEquals(1, counters.findCounter("Error Counter", "Unsupported").getValue());
		Assert.assertEquals(1, counters.findCounter("Error Counter", "Illegal Format").getValue());
		
		File props = new File(dir, "action.properties");
		System.setProperty("oozie.action.output.properties", props.getPath());
		// WriteSample writes its cut points to _partition.lst in the parsed directory, where the
		// sort run reads them, and reports reduceNums.
		WriteSample.main(new String[]{dir + "/parsed", "100", "_partition.lst", "1.0", "10", "10", "2"});
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(props)) {
			prop.load(in);
		}
		Assert.assertEquals("2", prop.getProperty("reduceNums"));
		
		LogParseDriver.Run(new String[]{"sort", dir + "/parsed", dir + "/sorted", dir + "/parsed/_partition.lst", "2"});
		List<String> sorted = new ArrayList<String>();
		// Parts are read in reducer order, so the expected list fixes each line's reducer and its
		// place within it.
		for (String part : new String[]{"part-r-00000", "part-r-00001"}) {
			sorted.addAll(Files.readAllLines(new File(dir, "sorted/" + part).toPath(), StandardCharsets.UTF_8));
		}
		// Names come out lower-cased, and the file url loses its drive prefix and has obj masked.
		Assert.assertEquals(Arrays.asList(
				"20131202\tusera,20131202101010,7,910,7.50,full,05E03E2D5EFA424EA7009C4E2B8DB044,flexiblescreen\\a.xml,",
				"20131203\tusera,20131203092455,7,910,7.50,full,8BB88101274DF6AC9C273D4F964DBB5D,file:///ui/stk/themes/ThemeInvest.dzh.ui?cnt=0&obj=***,obj=SZ000726.stk",
				"20131201\tuserb,20131201235959,8,910,unknown,unknown,8454A80652BA422E9B015A022029B2C0,00jqll/近期浏览,"), sorted);
	}
}
