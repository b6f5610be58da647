/*
 * Robolectric tests of the notice dialog and of the update dialog that App.launch leaves showing.
 * The notice tests call showNotice and wait for a NoticeDialog. They check its title, its text,
 * its clickable link and the portrait or landscape variant, which the qualifiers choose. A game
 * record without a notice gets a failure toast instead. The update tests click the dialog's
 * buttons. Accepting must start one DownloadManager request whose id is kept in SharedPreferences,
 * and a completion broadcast must start the installer only for that id with a successful status.
 * Closing the dialog depends on the record's is_enforce.
 */
package com.syrovia.yfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.syrovia.backend.Backend;
import com.syrovia.sdk.demo.MainActivity;
import com.syrovia.yfsdk.utils.CommonTipsDialog;
import com.syrovia.yfsdk.utils.NoticeDialog;
import com.syrovia.yfsdk.utils.UpdateTipsDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The notice and the update download.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeUpdateTest {

    /**
     * showNotice answers asynchronously, so the helper waits until the newest dialog is a
     * NoticeDialog before it returns that dialog.
     */
    private static Dialog noticeShown(MainActivity game) throws Exception {
        YFSDK.getInstance(game).showNotice(game);
        App.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noticeOpensWithTheBackendsNoticeAndCloses() throws Exception {
        MainActivity game = App.launch();
        Dialog notice = noticeShown(game);
        // The log line names the portrait dialog; the landscape test expects the landscape one
        // instead.
        assertTrue(App.logged("game_sdk", "竖屏对话框"));
        assertEquals("开服公告", ((TextView) notice.findViewById(App.id("tv_notic_title_yfjh"))).getText().toString());
        TextView content = notice.findViewById(App.id("tv_notice_content_yfjh"));
        assertEquals("欢迎来到示例游戏，今日10点开新服，详情见 https://www.example.com/news", content.getText().toString());
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Clicking the first ClickableSpan in the content must start a chooser that wraps a view
        // of the URL found in the notice text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://www.example.com/news",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // btn_goin_yfjh must close the notice.
        App.click(notice, "btn_goin_yfjh");
        assertFalse(notice.isShowing());
    }

    @Test
    public void noticeInLandscapeUsesTheLandscapeLayout() throws Exception {
        // The landscape qualifier is added before launch, so the SDK sees landscape when it picks
        // the dialog.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity game = App.launch();
        Dialog notice = noticeShown(game);
        assertTrue(App.logged("game_sdk", "横屏对话框"));
        assertTrue(notice.isShowing());
    }

    @Test
    public void gameWithoutNoticeGetsTheFailureToast() throws Exception {
        JSONObject games = Backend.loadGames();
        // With notice removed from game 233's record, showNotice must end in the toast "暂无公告"
        // instead of a dialog.
        games.getJSONObject("233").remove("notice");
        MainActivity game = App.launch(games);
        YFSDK.getInstance(game).showNotice(game);
        App.waitUntil(() -> ShadowToast.showedToast("SDK初始化失败：暂无公告"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
    }

    @Test
    public void updateDownloadsAndInstallsOnlyItsOwnDownload() throws Exception {
        MainActivity game = App.launch();
        Dialog update = ShadowDialog.getLatestDialog();
        // btn_use_yfjh accepts the update; the dialog must close and exactly one download must be
        // queued.
        App.click(update, "btn_use_yfjh");
        assertFalse(update.isShowing());

        DownloadManager manager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        // The SDK keeps the download id in the "downloadcomplete" preferences under "refernece";
        // -1 is read only if nothing was stored.
        long id = game.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals("http://api.sdk.example/download/demo-1.0.1.apk", shadowOf(request).getUri().toString());
        // The right id with a failed status must not start the installer.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        App.idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // A successful status but another id (id + 1) must be ignored too, so the receiver must
        // compare the id with the stored one.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        App.idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Only the stored id with STATUS_SUCCESSFUL starts a VIEW intent with the APK MIME type.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        App.idle(100);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void closingAForcedUpdateExitsTheGame() throws Exception {
        JSONObject games = Backend.loadGames();
        // is_enforce 1 in the update entry for channel 1001 makes the update forced.
        games.getJSONObject("233").getJSONObject("updates").getJSONObject("1001").put("is_enforce", 1);
        App.launch(games);
        // Closing a forced update must open a CommonTipsDialog, an exit prompt, rather than only
        // closing.
        App.click(ShadowDialog.getLatestDialog(), "tv_dialog_close_yfjh");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof CommonTipsDialog && exit.isShowing());
    }

    @Test
    public void closingAnOptionalUpdateOnlyClosesIt() throws Exception {
        App.launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateTipsDialog);
        App.click(update, "tv_dialog_close_yfjh");
        assertFalse(update.isShowing());
        // No dialog follows, so the latest dialog is still the closed update dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateTipsDialog);
    }
}
