/*
 * Runs a long-lived Android service that, when created, opens an error log file, schedules a
 * repeating wakeup alarm, opens the database into the static mTabCollection and registers a
 * receiver for UI action broadcasts. The table collection is static and shared through the class,
 * so onCreate first closes any collection left by an earlier instance and then builds a fresh one.
 * onStartCommand asks the system to recreate the service after it is killed. onDestroy unregisters
 * the receiver and closes the log file but leaves the database open.
 */
package com.fentalix.seven.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.fentalix.seven.log.ErrLog;
import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.receiver.ActionReceiver;
import com.fentalix.seven.receiver.ActionType;
import com.fentalix.seven.receiver.ReceiverFactory;
import com.fentalix.seven.table.TableCollection;

public class MobiService extends IntentService {

	private static final String TAG = "MofangService";
	/**
	 * Static so the open database outlives one service instance; openDatabaseAndTable sets it and
	 * closeDataBase clears it.
	 */
	public static TableCollection mTabCollection = null;

	private ActionReceiver uiActionRec = null;
	
	public MobiService() {
		super(null);
        MyLog.d(TAG, "Constructor");           
	}

	public MobiService(String name) {
		super(name);
        MyLog.d(TAG, "Constructor");       		
	}	
	
    @Override
    public IBinder onBind(Intent intent) {
    	MyLog.d(TAG, "onBind()");
    	return super.onBind(intent);
    }    
    
    @Override
    public void onCreate() {
    	MyLog.d(TAG, "onCreate()");    	
    	super.onCreate();
    	ErrLog.getInstance().openLogFile(this);
    	startDefender();
    	// A non-null collection at this point comes from an earlier instance, so its handle is
    	// closed before openDatabaseAndTable replaces the reference.
    	if(mTabCollection != null) {
    		closeDataBase();
    	}      
    	openDatabaseAndTable();     
    	registerAllReceivers();
    }

	/**
	 * Broadcasts to RestartServiceBroadcastReceiver every 10 minutes (10*60*1000 = 600000 ms),
	 * firing first right away, on the elapsed-realtime clock with wakeup. Each call uses the same
	 * intent and request code 0, so it yields the same PendingIntent, and setRepeating replaces
	 * the earlier alarm rather than adding a second one.
	 */
	private void startDefender() {
		Intent intent = new Intent(this, RestartServiceBroadcastReceiver.class);   
		intent.setAction("com.idea.service.restart.location");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);  
		long firstime = SystemClock.elapsedRealtime();   
		AlarmManager am= (AlarmManager) getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 10*60*1000, sender);  
	}
    
    private void registerAllReceivers() {
    	MyLog.d(TAG, "registerreceivers");
    	// The receiver is built once by the factory and reused if registration runs
    	// again.
    	if (uiActionRec == null) {
    		uiActionRec = ReceiverFactory.create(ActionType.UI_ACTION);
    	}
    	IntentFilter uiActionIntentFilter = new IntentFilter(ActionType.ACTION_UIACTION);
    	registerReceiver(uiActionRec, uiActionIntentFilter);
    }  
    /**
     * Clearing the field makes a second call do nothing and makes a later registerAllReceivers
     * build a new receiver.
     */
    private void unregisterAllReceivers() {
    	if (uiActionRec != null) {
    		unregisterReceiver(uiActionRec);
    		uiActionRec = null;
    	}
    }   
 
    @Override
    public void onStart(Intent intent, int startId) {
    	MyLog.d(TAG, "onStart()");    	
    	super.onStart(intent, startId);
    }  
    

    /**
     * START_STICKY has the system recreate the service after it is killed and call this again with
     * a null intent; the superclass result, which follows setIntentRedelivery, is discarded.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
      	super.onStartCommand(intent, flags, startId);
      	return START_STICKY;

    }
    
    @Override    
    public void setIntentRedelivery(boolean enabled) {
    	MyLog.d(TAG, "setIntentRedelivery()");    	
    	super.setIntentRedelivery(enabled);
    }    
    
	public TableCollection getAllTables() {
		return mTabCollection;
	}
	

	/**
	 * Deletes the database named strategy through the given context and returns whether it was
	 * removed; this is a different file from the data.db that TableCollection opens.
	 */
	public boolean deleteTables(Context context) {
		return context.deleteDatabase("strategy");
	}
	/**
	 * Runs on the single IntentService worker thread and never returns: it sleeps one second per
	 * pass, and an interrupt is only printed before the loop goes on. Intents are handled one at a
	 * time, so later start intents stay queued behind this one.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		MyLog.d(TAG, "onHandleIntent");
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Overwrites the static reference without closing the old collection; onCreate closes it
	 * first.
	 */
	public void openDatabaseAndTable() {   
        mTabCollection = new TableCollection(this);
        mTabCollection.openDatabase();
	}   
	
	private void closeDataBase() {
  		mTabCollection.closeDataBase();		
  		mTabCollection = null;  	
	}    
	

	
    @Override    
    public void onDestroy() {  
    	MyLog.d(TAG, "Service - onDestory()");    	
    	unregisterAllReceivers();
    	ErrLog.getInstance().closeLogFile();
    	super.onDestroy();
    }    
}
