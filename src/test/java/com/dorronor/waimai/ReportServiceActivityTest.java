/*
 * Runs a full report through ReportServiceActivity against the local ApiServer. It covers the
 * phone from the intent, typed content, and three photos delivered as a PictureSelector result.
 * After one preview and one delete, it submits. Then it checks that an empty report is refused
 * without any request. The stored report is read back from the newest directory under
 * ApiServer.REPORTS.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.activity.ReportServiceActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import backend.ApiServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Passes the phone the screen shows, runs create, start and resume through setup, and idles
     * the main looper so posted work has run.
     */
    private ReportServiceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportServiceActivity.class)
                .putExtra("phone", "13800000000");
        ReportServiceActivity activity = Robolectric.buildActivity(ReportServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles after the click so toasts and adapter changes posted to the main looper are visible to
     * the assertions.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTextPhoneAndPhotosThenRefusesEmptyContent() throws Exception {
        ApiServer.start();
        ReportServiceActivity activity = open();
        assertEquals("13800000000", activity.<TextView>findViewById(R.id.phone).getText().toString());
        activity.<EditText>findViewById(R.id.content).setText("骑手送错了餐");

        RecyclerView photos = activity.findViewById(R.id.rv_photo);
        // PictureSelector drops a tap that comes within 0.8 s of the clock's start as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no photo chosen, child 0 is the add cell; tapping it starts the gallery for a
        // result.
        click(photos.getChildAt(0));
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<LocalMedia> chosen = new ArrayList<>();
        // Each file holds three bytes starting with its own index, so uploaded photos can be told
        // apart.
        for (int i = 0; i < 3; i++) {
            File image = folder.newFile("image" + i + ".jpg");
            Files.write(image.toPath(), new byte[]{(byte) i, 1, 2});
            LocalMedia media = new LocalMedia();
            media.setCompressPath(image.getPath());
            chosen.add(media);
        }
        // putIntentResult packs the list as the gallery would, and receiveResult delivers it to
        // the activity's result handler.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        shadowOf(Looper.getMainLooper()).idle();
        // Three photos plus the add cell make 4 cells.
        assertEquals(4, photos.getAdapter().getItemCount());
        click(photos.getChildAt(1));
        // Child 1 is the second photo, and the toast counts from 1.
        assertEquals("预览第2张图片", ShadowToast.getTextOfLatestToast());
        // Deleting child 2, the third photo, leaves two photos plus the add cell: 3.
        click(photos.getChildAt(2).findViewById(R.id.tv_delete));
        assertEquals(3, photos.getAdapter().getItemCount());

        activity.findViewById(R.id.submit_bt).performClick();
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Picks the newest report directory by lastModified, so earlier reports in the folder do
        // not interfere.
        File report = Collections.max(Arrays.asList(ApiServer.REPORTS.listFiles()), Comparator.comparing(File::lastModified));
        JSONObject data = new JSONObject(Files.readString(new File(report, "report.json").toPath()));
        assertEquals("骑手送错了餐", data.getString("content"));
        assertEquals("13800000000", data.getString("mobile"));
        // photo0 and photo1 hold the first two files' bytes, since the third file was deleted.
        assertArrayEquals(new byte[]{0, 1, 2}, Files.readAllBytes(new File(report, "photo0").toPath()));
        assertArrayEquals(new byte[]{1, 1, 2}, Files.readAllBytes(new File(report, "photo1").toPath()));
        // Three entries: report.json and the two photos.
        assertEquals(3, report.list().length);

        // Waits for the upload call to end, so the final zero-call check reflects only the empty
        // submit.
        MainLooper.idleUntil(() -> OkGo.CLIENT.dispatcher().runningCallsCount() == 0);
        ReportServiceActivity empty = open();
        empty.findViewById(R.id.submit_bt).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // No running call shows that empty content was refused before any request was made.
        assertEquals(0, OkGo.CLIENT.dispatcher().runningCallsCount());
    }
}
