/*
 * Tests of the update download service: run builds the service with an intent, calls
 * onStartCommand directly and can wait until the service stops itself, while start builds the
 * intent with url and isWifi extras. The apk lands in the app's files under updateapks; off Wi-Fi
 * progress shows in a notification and then an install view is started through a file provider,
 * while on Wi-Fi a broadcast is sent instead. A missing url or a failed download stops the service
 * without leaving a file.
 */
package com.ixnevex.assembly.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.ixnevex.assemblyl.R;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.*;
import org.robolectric.*;

import java.io.File;

import standin.server.*;

/** The update apk is downloaded into the app's own files with notification progress, then installed or announced. */
public class UpdateDownloadServiceTest extends ServerTestBase {
    Application app = RuntimeEnvironment.getApplication();
    File apk = new File(app.getFilesDir(), "updateapks/update.apk");

    UpdateDownloadService run(Intent intent, boolean awaitStop) throws Exception {
        UpdateDownloadService s = Robolectric.buildService(UpdateDownloadService.class, intent).create().get();
        // buildService().create() does not deliver the intent, so the start command is called here
        // with start id 1.
        s.onStartCommand(intent, 0, 1);
        // Downloads finish asynchronously, so the test waits for the service to stop itself.
        if (awaitStop) idleUntil(() -> shadowOf(s).isStoppedBySelf());
        return s;
    }

    NotificationManager notifications() { return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE); }

    Intent start(String url, boolean wifi) {
        return new Intent(app, UpdateDownloadService.class).putExtra("url", url).putExtra("isWifi", wifi);
    }

    @Test
    public void downloadsWithNotificationThenInstalls() throws Exception {
        UpdateDownloadService s = run(start(server.baseUrl() + "files/app.apk", false), true);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(FileRoutes.FILE_SIZE, apk.length());
        // The progress notification is gone once the download ends.
        assertEquals(0, shadowOf(notifications()).size());
        // Inflates the notification's layout to read its final text and progress, ending at 100%.
        View v = s.contentView.apply(app, new FrameLayout(app));
        assertTrue(((TextView) v.findViewById(R.id.tx_names)).getText().toString().endsWith("下载中..100%"));
        assertEquals(100, ((ProgressBar) v.findViewById(R.id.process_jindu)).getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is exposed through the file provider authority, with the updateapks path
        // matching its folder.
        assertEquals("content://com.ixnevex.appfactory.fileprovider/updateapks/update.apk", install.getDataString());
        // The installer needs read permission on the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void onWifiBroadcastsWithoutNotification() throws Exception {
        run(start(server.baseUrl() + "files/app.apk", true), true);
        assertEquals(FileRoutes.FILE_SIZE, apk.length());
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.ixnevex.chinalmcloud.updateapps".equals(i.getAction())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void stopsWithoutUrlOrOnFailure() throws Exception {
        // No url extra, an empty url and a null intent each stop during the start command, so no
        // waiting is needed.
        assertTrue(shadowOf(run(new Intent(), false)).isStoppedBySelf());
        assertTrue(shadowOf(run(start("", false), false)).isStoppedBySelf());
        assertTrue(shadowOf(run(null, false)).isStoppedBySelf());
        UpdateDownloadService failed = run(start(server.baseUrl() + "files/none.txt", true), true);
        assertTrue(shadowOf(failed).isStoppedBySelf());
        // A failed download leaves no partial apk.
        assertFalse(apk.exists());
    }
}
