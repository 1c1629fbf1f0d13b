package com.fentalix.seven;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;

import com.fentalix.seven.service.MobiService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The host's part that Android would do: the app's data folder made at install, the media
 * framework knowing the app's tones, and the services the app starts created and started.
 */
public class Host {

    public static final File DATA_DIR = new File("/data/data/com.fentalix.seven");

    /** A fresh install: an empty data folder, no open database, and media the player knows. */
    public static void install() {
        // The collection is static, so it would still hold files from the previous test open while
        // they are deleted next.
        if (MobiService.mTabCollection != null) {
            MobiService.mTabCollection.closeDataBase();
            MobiService.mTabCollection = null;
        }
        delete(DATA_DIR);
        DATA_DIR.mkdirs();
        // Every data source reports a 300 ms duration and no preparation delay, so players the app
        // creates can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Creates and starts each service that the context asked for, as Android does. */
    public static void runStartedServices(ContextWrapper context) {
        Intent intent;
        // Drains the queue. Services other than MobiService are taken off it but never created.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (MobiService.class.getName().equals(component.getClassName())) {
                // Flags 0 and start id 1, as for a first start.
                Robolectric.buildService(MobiService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. listFiles is null
     * for a plain file or a missing path.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
