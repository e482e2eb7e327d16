/*
 * Installs a process-wide handler for uncaught exceptions. The handler logs the thread, the
 * exception and the full stack trace through LiveApplication.logWithTime. It then ends the process
 * from a separate thread after a one-second sleep. getInstance creates the singleton and captures
 * the application, and install then registers it as the default handler for every thread.
 */
package com.dorvedor.util;

import android.content.Context;
import android.os.SystemClock;

import com.dorvedor.LiveApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler instance;
	
	private static LiveApplication application = null;
	
	public static synchronized CrashHandler getInstance(Context context)
	{
		// The first call wins: later calls return the same instance and ignore their context
		// argument.
		if (instance == null)
		{
			instance = new CrashHandler();
			application = (LiveApplication) context.getApplicationContext();
		}
		return instance;
	}
	
	// 将堆栈信息转换成字符串
	private String formatStackTrace(Throwable e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}
	
	public void install(Context context)
	{
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{
		String stacktrace = formatStackTrace(e);
		//创建问题异常记录
		LiveApplication.logWithTime("未捕获的异常", " thread:====" + thread + "name:====" + thread.getName() + "exception:===="
				+ e + "\r\n堆栈:====" + stacktrace);
		
		// The sleep and exit run on a new thread, so uncaughtException returns right after
		// logging. The process then ends with status 0 about one second later.
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				SystemClock.sleep(1000);
				System.exit(0);
			}
		}).start();

	}
}
