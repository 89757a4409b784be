/*
 * Unpacks a payload with Base64, then zlib, then GB2312 text, and splits it into records on "\n".
 * Trailing empty strings are dropped by split. Any failure logs and returns null, which the mapper
 * treats as a bad packet.
 */
package com.gw.logparse;

import com.gw.common.Base64;
import com.gw.common.Log;
import com.gw.common.ZLibUtils;

/**
 * 一条消息中可以包含多条记录，用换行分隔
 *
 */
public class RecordReader {
	
	public static String[] Read(String data){		
		try {
			byte[] dec = Base64.decryptBASE64(data);
			dec = ZLibUtils.decompress(dec);
			String msgStr = new String(dec,"gb2312");
			return msgStr.split("\n");
		} catch (Exception e) {
			Log.error("data:"+data);
			Log.error("Error "+e.getMessage());
			e.printStackTrace();
			return null;
		}		
	}
}
