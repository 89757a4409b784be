package com.gw.logparse;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * The sort job's mapper: Mapper's own map passes each pair on unchanged, and the
 * TotalOrderPartitioner sends it to its reducer.
 */
public class IndentityMap extends Mapper<Text,Text,Text,Text> {
}
