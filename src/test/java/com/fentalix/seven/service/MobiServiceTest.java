package com.fentalix.seven.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.fentalix.seven.Host;
import com.fentalix.seven.receiver.ActionType;
import com.fentalix.seven.receiver.ReceiverFactory;
import com.fentalix.seven.receiver.UIActionReceiver;
import com.fentalix.seven.service.action.ActionFactory;
import com.fentalix.seven.table.DBConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MobiServiceTest {

    private Application app;

    @Before
    public void setUp() {
        Host.install();
        app = RuntimeEnvironment.getApplication();
    }

    private static ServiceController<MobiService> create() {
        return Robolectric.buildService(MobiService.class).create().startCommand(0, 1);
    }

    private List<ShadowApplication.Wrapper> uiActionReceivers() {
        // Filters by action so receivers registered for other actions are not counted.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(ActionType.ACTION_UIACTION)).collect(Collectors.toList());
    }

    /** Database copy, receiver and alarm; the alarm's broadcast starts the service again. */
    @Test
    public void createdServiceCopiesDataRegistersReceiverAndAlarmRestartsIt() throws Exception {
        create();
        // A separate read-only connection checks the copied file itself, not the service's handle.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(DBConst.PATH_DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
        // 12 exercise rows come from the copied asset.
        assertEquals(12, DatabaseUtils.longForQuery(copy, "select count(*) from exercise", null));
        copy.close();
        // Marker row: it survives only if the restarted service reuses the file.
        MobiService.mTabCollection.db.execSQL("insert into log (year_month, day) values ('2024-02', 9)");
        List<ShadowApplication.Wrapper> receivers = uiActionReceivers();
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0).broadcastReceiver instanceof UIActionReceiver);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 10 * 60 * 1000 = 600000 ms between repeats.
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());

        // Fires the alarm's broadcast. idle() lets the receiver run and queue the service start.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued for runStartedServices.
        assertEquals(MobiService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Host.runStartedServices(app);
        // The new instance reopens the copy instead of copying it again: the log row stays.
        Cursor days = MobiService.mTabCollection.getExersiceDay("2024-02");
        assertEquals(1, days.getCount());
        days.close();
    }

    /** A UI action with type 1 runs one UploadConn thread; ActionFactory's broadcast. */
    @Test
    public void uiActionsAndActionFactory() throws Exception {
        ServiceController<MobiService> controller = create();
        MobiService service = controller.get();
        assertTrue(ReceiverFactory.create(ActionType.UI_ACTION) instanceof UIActionReceiver);
        assertNull(ReceiverFactory.create(ActionType.REFRESH_LEARNVIEW));

        // Type 0 gives neither log checked below, 7 is logged as unsolved, and 1 starts one upload
        // thread.
        for (int type : new int[] {0, 7, 1}) {
            deliver(service, new Intent(ActionType.ACTION_UIACTION).putExtra(UIActionReceiver.ACTION_TYPE, type));
        }
        // UploadConn runs on its own thread: poll every 10 ms, up to 5 s, until it logs that it
        // closed.
        for (long end = System.currentTimeMillis() + 5000;
                logs("UploadConn", "UploadConn is closed") == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(1, logs("UploadConn", "UploadConn - run()!"));
        assertEquals(1, logs("UIActionReceiver", "UIActionReceiver - unsolved UIAction Type 7"));

        // Only this call broadcasts ACTION_SHOW_CATEGOR, so the count below is 1.
        ActionFactory.handleAction(null, 1, service);
        ActionFactory.handleAction(null, 2, service);
        ActionFactory.handleAction(null, 1, app); // not the service: the cast fails and is only logged
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> ActionType.ACTION_SHOW_CATEGOR.equals(i.getAction())).count());

        // Destroying the service unregisters its receiver.
        controller.destroy();
        assertTrue(uiActionReceivers().isEmpty());
    }

    /**
     * Android passes a receiver registered by a service that service as its Context; Robolectric
     * passes its ContextImpl, which UIActionReceiver cannot cast. So the host's part is done here.
     */
    private void deliver(MobiService service, Intent intent) {
        // Called directly instead of through sendBroadcast so the service itself is the Context.
        for (ShadowApplication.Wrapper w : uiActionReceivers()) {
            w.broadcastReceiver.onReceive(service, intent);
        }
    }

    private static long logs(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> msg.equals(l.msg)).count();
    }
}
