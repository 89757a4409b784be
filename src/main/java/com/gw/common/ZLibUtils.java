package com.gw.common;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ZLibUtils {
	
	/**
	 * Inflates a zlib stream. A stream cut off before its end (or its checksum) gives what it
	 * yielded so far; data that is not zlib throws DataFormatException.
	 */
	public static byte[] decompress(byte[] data) throws DataFormatException{
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// Four times the input is only a first guess; the stream grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[4096];
		try {
			while(!inflater.finished()){
				int n = inflater.inflate(buf);
				// nothing more comes out once the input is used up or a dictionary is wanted
				if(n == 0 && (inflater.needsInput() || inflater.needsDictionary())){
					break;
				}
				out.write(buf, 0, n);
			}
		} finally {
			// end frees the Inflater's native memory, also when inflate throws.
			inflater.end();
		}
		return out.toByteArray();
	}
}
