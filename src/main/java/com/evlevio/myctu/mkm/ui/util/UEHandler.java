/*
 * Catches any uncaught exception and turns its stack trace into text. It passes that text to
 * ExceptionManager, appends it with a timestamp to the error log file and reports it through
 * MobclickAgent. Finally it hands the exception to whatever handler was the default before this
 * one. The constructor must run before this object becomes the default; otherwise it would save
 * itself as the earlier handler and the last step would call itself again and again.
 */
package com.evlevio.myctu.mkm.ui.util;

import android.text.format.Time;

import com.evlevio.myctu.mkm.ExceptionManager;
import com.evlevio.myctu.mkm.ui.MarketApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 程序捕获未处理异常的工具类 <br>捕获程序中的异常,用于客户端程序退出,并发送退出情况,和日志操作.
 * 
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private MarketApplication mapp = null;
	private ExceptionManager em = new ExceptionManager();

	private File fileErrorLog;

	/**
	 * 构造函数，获取Default UncaughtException handler
	 * 构造Handler
	 */
	public UEHandler(MarketApplication app) {
		mapp = app;
		// Saved before registration so the last step of uncaughtException can chain to the earlier
		// behaviour.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		//初始化日志文件
		fileErrorLog = new File(MarketApplication.PATH_ERROR_LOG); 
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// 捕获异常对象
		String info = null;
		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
			try {
				baos = new ByteArrayOutputStream();
				printStream = new PrintStream(baos);
				// Printing into an in-memory buffer captures the whole trace, including causes, as
				// one string.
				ex.printStackTrace(printStream);
				info = new String(baos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 操作完成后关闭IO
				try {
					if (printStream != null) {
						printStream.close();
					}
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//后台异常提交
			em.exceptionCommit(info);
			
			Time now = new Time();  
	        now.setToNow();
			// Month is zero-based, hence the +1, and no field is zero-padded: month 2 and minute 7
			// print as 3 and 7.
			info = now.year+":"+(now.month+1)+":"+now.monthDay+":"+now.hour+":"+now.minute+":"+now.second+"\n"+info+"\n";
			write2ErrorLog(fileErrorLog, info);
	
			//发送异常信息到友盟服务器，须在系统默认处理结束进程之前
			MobclickAgent.reportError(this.mapp.getApplicationContext(), info);
			//调用系统默认的异常处理机制对线程进行处理
			defaultHandler.uncaughtException(thread, ex);
	}
	
	private void write2ErrorLog(File file,String content){
		FileOutputStream fout = null;
		try{
			// Parent folders are created first, because createNewFile fails if its folder is
			// missing.
			if(!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Append mode keeps entries from earlier crashes in the same file.
			fout = new FileOutputStream(file,true);
			fout.write(content.getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fout != null){
				try {
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}
}
