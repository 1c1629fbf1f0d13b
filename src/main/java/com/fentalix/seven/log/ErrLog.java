/*
 * Appends timestamped error, debug and warning text to errlog.txt under external storage, through
 * a lazily created singleton that also shows toasts. openLogFile should run first, since it stores
 * the service and toast that later calls use; file writes happen only while the static
 * isErrLogOpen flag is true. The stream is static: a write failure sets it to null and the next
 * e(), d() or w() call reopens it in append mode.
 */
package com.fentalix.seven.log;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.table.DBConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ErrLog {
	private static final String TAG = "ErrLog";
	private static ErrLog errLog = null;
	private static FileOutputStream fos = null;
	private static MobiService service = null;
	
	public static boolean isErrLogOpen = false;
	
	/**
	 * Made by openLogFile; until then showToast(int) does nothing.
	 */
	private Toast mToast = null;   //for toast show
	
	private ErrLog(){};
	
	public void showToast(Context mContext, String content){
		if (content != null) {
			Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showToast(Context mContext, int resID){
		Toast.makeText(mContext, resID, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int res){
		if (mToast != null) {
			mToast.setText(res);
			mToast.show();
		}
	}
	
	public void openLogFile(MobiService serv) {
		service = serv;
		mToast = Toast.makeText(service, "", Toast.LENGTH_SHORT);
		// With logging off only the service and toast are set; no file is opened.
		if(isErrLogOpen){
			try{
				File file = new File(Environment.getExternalStorageDirectory(), DBConst.PATH_FILE_DIR);
				file.mkdirs();
				File f = new File(file, "errlog.txt");
				if (!f.exists()) {
					f.createNewFile();
				}
				// Append mode keeps earlier entries instead of truncating the file.
				fos = new FileOutputStream(f, true);
			} catch (IOException e) {
				fos = null; 
				Log.e(TAG, "Errlog - openLogFile(): you wouldn't see me!");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获得ErrLog单例对象
	 * @return ErrLog
	 */
	public static ErrLog getInstance() {
		if(errLog == null) {
			errLog = new ErrLog();
		}
		return errLog;
	}
	
	public void closeLogFile() {
		if(isErrLogOpen){
			try {
				if(fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "ErrLog - closeLogFile(): close log file failed!");
				Toast.makeText(service, "Close log file failed!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// A null stream makes a later e(), d() or w() call open the file again.
			fos = null;
		}
	}
	
	/**
	 * Always forwards to MyLog.e first; when file logging is on, writes the message line and one
	 * line per stack frame, each prefixed with timestamp, TAG and function, then a blank line.
	 * Example: three frames give four lines plus a final "\r\n".
	 */
	public void e(String TAG, String function,Throwable t){
		
		MyLog.e(TAG, function, t);  //invoke original e
		
		if(isErrLogOpen){
			try
			{
				// Reopens after closeLogFile or a failed write, reusing the stored service.
				if (fos == null) {
					openLogFile(service);
				}
				String msg = t.getMessage();
				String str = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date()).toString()+ " " +TAG+"-"+function+"(): "+msg+"\r\n";
				for(int i=0;i<t.getStackTrace().length;i++)
					str += DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date()).toString()
						   + " " +TAG+"-"+function+"(): "+t.getStackTrace()[i].toString()+"\r\n";
				str+="\r\n";
				try {
					fos.write(str.getBytes());
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
					fos = null;
				}
				t.printStackTrace();
				
			}catch(Throwable tt){
				tt.printStackTrace();
			}
		}
	}
	
	/**
	 * One timestamped line plus an empty line; unlike e(), nothing goes to MyLog.
	 */
	public void d(String TAG, String msg) {
		if (isErrLogOpen) {
			String log_msg = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date()).toString()+ " "
			+TAG+" "+msg+"\r\n"+"\r\n";
			try{
				if (fos == null) {
					openLogFile(service);
				}
				fos.write(log_msg.getBytes());
				fos.flush();
			}catch (Exception e) {
				e.printStackTrace();
				fos = null;
			}
		}
	}
	
	public void w(String TAG,String str) {
		if (isErrLogOpen) {
			String strAlarm = DateFormat.format(
					"yyyy-MM-dd hh:mm:ss a", new Date()).toString()+ " "
					+TAG+" "+str+"\r\n"+"\r\n";
			try{
				if (fos == null) {
					openLogFile(service);
				}
				fos.write(strAlarm.getBytes());
				fos.flush();
			} catch (Exception e) {			
				fos = null;
				e.printStackTrace();
			}		
		}
	}
}
