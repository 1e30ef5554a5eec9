/*
 * Renames a file inside one folder, first creating an empty file under the old name if none
 * exists, so the rename always has a source.
 */
package com.garberia.util.image;

import java.io.File;
import java.io.IOException;

/**
 *<p>
 * 文件相关工具方法<br>
 * 如：文件改名
 *
 */
public final class FileUtil {

	//---------------公开方法
	/**
	 * 文件改名<br>
	 * 如果没有源文件，使用该方法时会自动创建
	 * @param path 原文件夹
	 * @param oldFileName 原来文件名
	 * @param newFileName 新文件名
	 * @throws IOException 如果文件操作过程中出现错误
	 */
	public static void renameFile(File path,String oldFileName,String newFileName) throws IOException{
	    File oldFilepath=new File(path+File.separator+oldFileName);
	    
	    if(!oldFilepath.exists()){
	    	oldFilepath.createNewFile();
	    }
	    
	    // A rename that cannot be done throws nothing; only createNewFile above can raise
	    // IOException.
	    oldFilepath.renameTo(new File(path+File.separator+newFileName));		
	}
	
}
