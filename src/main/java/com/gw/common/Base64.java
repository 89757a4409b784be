/*
 * Decodes standard Base64 text to bytes with the JDK decoder.
 */
package com.gw.common;

public class Base64 {
	
	public static byte[] decryptBASE64(String str){
		return java.util.Base64.getDecoder().decode(str);
	}
}
