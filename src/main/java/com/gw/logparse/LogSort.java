/*
 * Reducer that groups mapper output by day. It takes the text after the first ',' of the key,
 * keeps its first 8 characters, and uses them as the new key. The value is the old key and value
 * joined by ','; for a 14-digit time this keeps the year, month and day digits. A key without a
 * comma throws InterruptedException, failing the task. A date part shorter than 8 characters makes
 * substring throw.
 */
package com.gw.logparse;

import java.io.IOException;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class LogSort extends Reducer<Text, Text, Text, Text> {
	
	@Override
	protected void reduce(Text key, Iterable<Text> values, Context context)
			throws IOException, InterruptedException {
		String skey = key.toString();
		int index = skey.indexOf(",");
		if(index<0){
			throw new InterruptedException("输入key格式有误:"+skey);
		}
		String sdate = skey.substring(index+1,skey.length());
		sdate = sdate.substring(0, 8);
		for (Text val : values) {
			String svalue = val.toString();
			context.write(new Text(sdate), new Text(skey+","+svalue));
		}		
	}
}
