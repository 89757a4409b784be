package com.gw.common.hdfs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * File queries on the FileSystem that Hadoop's configuration names (the local one without a
 * cluster).
 */
public class HdfsUtil {
	
	private FileSystem fs;
	
	private HdfsUtil(FileSystem fs){
		this.fs = fs;
	}
	
	/**
	 * Each call builds a new Configuration, but FileSystem.get may return a cached instance that
	 * other callers share.
	 */
	public static HdfsUtil getInstance() throws IOException{
		return new HdfsUtil(FileSystem.get(new Configuration()));
	}
	
	/**
	 * The files directly under dir, or null when dir does not exist.
	 */
	public List<String> getFileList2(String dir) throws IOException{
		Path path = new Path(dir);
		if(!fs.exists(path)){
			return null;
		}
		List<String> files = new ArrayList<String>();
		for(FileStatus st : fs.listStatus(path)){
			// Subdirectories are skipped and not descended into.
			if(st.isFile()){
				files.add(st.getPath().toString());
			}
		}
		return files;
	}
	
	public long getHadoopFileSize(String file) throws IOException{
		// Throws FileNotFoundException when the file does not exist.
		return fs.getFileStatus(new Path(file)).getLen();
	}
}
