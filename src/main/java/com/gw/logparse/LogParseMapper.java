/*
 * Hadoop mapper that turns each raw log line into one output pair per packed record. The line's
 * fields come from LineReader, and the user is URL-decoded from GBK and lower-cased. The "h"
 * header yields version and mode, and the "p" payload is unpacked by RecordReader. Each record is
 * split into time, client type and URL, and the URL is offered to that client type's parsers in
 * ascending order. setup must run first, because it loads parser_map from MySQL settings in the
 * job configuration.
 */
package com.gw.logparse;

import com.gw.common.Base64;
import com.gw.common.DelimitDecoder;
import com.gw.common.DelimitEncoder;
import com.gw.common.Log;
import com.gw.common.ZLibUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Counter;
import org.apache.hadoop.mapreduce.Mapper;
import org.json.JSONObject;

/**
 * 
 * 日志解析,将消息包解压还原成原始日志记录
 * 
 */

public class LogParseMapper extends Mapper<LongWritable,Text,Text,Text>{	
	
	private String pattern = "yyyyMMddHHmmss";
	/**
	 * Used only to check the record time; the resulting Date is discarded, and parse(String) may
	 * leave trailing text unread.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
	private String errCounter = "Error Counter";
	private String noParser = "No Parser";
	private String unsupport = "Unsupported";
	private String illegalFormat = "Illegal Format";
	private DelimitDecoder decoder = new DelimitDecoder(",", "\"");
	private DelimitEncoder encoder = new DelimitEncoder(",",null);
	/**
	 * Client type maps to order number, which maps to parser; TreeMap iterates keys ascending, so
	 * lower order numbers are tried first.
	 */
	private Map<Integer,TreeMap<Integer,URLParser> > parser_map;
	
	@Override
	protected void setup(Context context) throws IOException, InterruptedException {			
		Configuration conf = context.getConfiguration();
		String url = conf.get("mysql.url");
		String user = conf.get("mysql.user");
		String pwd = conf.get("mysql.pwd");
		parser_map = URLParserFactory.makeParsers(url, user, pwd);
		
	}
	
	@Override
	public void map(LongWritable key,Text value,Context context) 
			throws IOException, InterruptedException{
		
		String str = value.toString();		
		Map<String,String> datas = LineReader.Read(str);
		if(datas==null){
			Log.error("解压消息包失败，消息包:"+str);
			return;
		}
		String user = datas.get("user");
		if(user==null){
			Log.error("no user info in:"+str);
			return;
		}
		try {
			// A malformed escape such as "%zz" throws IllegalArgumentException, and the whole line
			// with all its records is dropped.
			user = URLDecoder.decode(user, "gbk");
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			System.out.println("Error "+e1.getMessage());
			e1.printStackTrace();
			return;
		}
		// Lower-casing after decoding makes user keys case-insensitive.
		user = user.toLowerCase();
		String product_id = datas.get("product_id");
		if(product_id==null){
			Log.error("no product_id info in:"+str);
			return;
		}
		String hstr = datas.get("h");
		Map<String,String> head_map = null;
		try {
			// parseHead turns decode failures into "unknown"; only JSON errors reach this catch,
			// and they drop the whole line.
			head_map = parseHead(hstr);			
		} catch (Exception e) {
			System.out.println("Error "+e.getMessage()+" when parse json:"+hstr);
			e.printStackTrace();
			return;
		}
		
		
		String msg = datas.get("p");
		if(msg==null){
			Log.error("no p=  in:"+str);
			return;
		}
		// The literal text "(null)" marks an empty packet, logged at info level rather than as an
		// error.
		if(msg.equals("(null)")){
			Log.info("空消息包!");
			return;
		}
		String records[] = RecordReader.Read(msg);
		if(records==null){
			Log.error("base64转码失败! 转码消息包:"+msg);
			return;
		}
		for(int i=0;i<records.length;++i){
			// Both header keys are present here because parseHead fills "version" and "mode" on
			// every path that returns.
			processLogRecord(user,product_id,head_map.get("version"),head_map.get("mode"),records[i],context);
		}
	}
	
	/**
	 * A missing header gives "unknown" for both fields, and so does a Base64, zlib or GB2312
	 * decoding failure. JSON that cannot be parsed or lacks "mode" or "version" makes org.json
	 * throw instead.
	 */
	protected Map<String,String> parseHead(String str) throws Exception{
		Map<String,String> ret_map = new HashMap<String,String>();
		if(str==null){
			ret_map.put("version", "unknown");
			ret_map.put("mode", "unknown");
			return ret_map;
		}
		String msgStr = null;
		try {
			byte[] dec = Base64.decryptBASE64(str);
			dec = ZLibUtils.decompress(dec);
			msgStr = new String(dec,"gb2312");		
		} catch (Exception e) {
			Log.error("data:"+str);
			Log.error("Error "+e.getMessage());
			e.printStackTrace();
			ret_map.put("version", "unknown");
			ret_map.put("mode", "unknown");
			return ret_map;
		}		
		JSONObject jsonObj = new JSONObject(msgStr);
		String smode = jsonObj.getString("mode");
		String sversion = jsonObj.getString("version");
		ret_map.put("mode", smode);
		ret_map.put("version", sversion);
		return ret_map;
	}
	
	protected void processLogRecord(String user,String product_id,String version,String mode,String data,Context context) 
			throws IOException, InterruptedException{
		
		
		// Lines under 8 characters, including blank lines left by the newline split, are rejected
		// before CSV splitting.
		if(data.length() < 8){
			Log.error("非法日志记录:"+data);
			return;
		}
		try {
			//cols[0]日志记录时间
			//cols[1]终端类型
			//cols[2]请求url
			String[] cols = decoder.split(data);			
			if(cols.length != 3){
				Log.error("非法日志记录:"+data);
				return;
			}
			processFunctional(user,product_id,version,mode,cols,context);
		}
		catch(InterruptedException e){
			throw e;
		}
		catch (Exception e) {
			System.out.println("Error "+e.getMessage());
			e.printStackTrace();
			Log.error("illegal raw log:"+data + 
					" user:"+user+" product_id :"+product_id);	
			Counter ct = context.getCounter(errCounter, illegalFormat);
			ct.increment(1);
			return;
		}
	}
	
	protected void processFunctional(String user,String product_id,String version,String mode,String[] data,Context context) 
			throws IOException, InterruptedException, ParseException{	
		// A non-numeric type throws NumberFormatException, which processLogRecord counts as an
		// illegal format.
		int client_type = Integer.parseInt(data[1]);
		TreeMap<Integer,URLParser> mapparser = parser_map.get(client_type);
		if(mapparser==null){
			Counter ct = context.getCounter(errCounter, noParser);
			ct.increment(1);
			return;
		}
		URLParser parser = null;
		try {
			// A parser returning false passes the URL on. An UnSupportException from any parser
			// ends the search at once, so later parsers never see that URL.
			for(Integer order : mapparser.keySet()){
				URLParser tp = mapparser.get(order);
				if(tp.Parse(data[2]))
				{
					parser = tp;
					break;
				}
			}
		} catch (UnSupportException e) {
			Log.error(e.getMessage());
			Counter ct = context.getCounter(errCounter, unsupport);
			ct.increment(1);
			return;	
		}
		// Both an unknown client type and a URL no parser accepted are counted under the same "No
		// Parser" counter.
		if(parser==null){
			Counter ct = context.getCounter(errCounter, noParser);
			ct.increment(1);
			return;		
		}
		// validates the record time format
		sdf1.parse(data[0]);
		// The encoder is shared across calls, so it must be reset before building each key or
		// value.
		encoder.reSet();
		encoder.addRecord(user);
		encoder.addRecord(data[0]);
		// The output key is user followed by record time; LogSort cuts it at its first ',' to
		// recover the date.
		String key = encoder.toString();		
		String para = "";
		// A null output becomes an empty string so the value always has seven fields.
		if(parser.output!=null){
			para = parser.output;
		}
		encoder.reSet();
		encoder.addRecord(product_id);
		encoder.addRecord(data[1]);
		encoder.addRecord(version);
		encoder.addRecord(mode);
		// Parsers are shared instances whose key, value and output are overwritten by each Parse,
		// so they must be read before the next record is parsed.
		encoder.addRecord(parser.key);
		encoder.addRecord(parser.value);
		encoder.addRecord(para);		
		
		context.write(new Text(key),new Text(encoder.toString()));
	}
	
}
