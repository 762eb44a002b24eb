/*
 * Tests the micro-class video list and player for the seed student that MicroClassTestCase signs
 * in. Server videos arrive in pages with a "more" row. Opening one downloads its file to external
 * storage, lists its sections and starts playback, and tapping a section seeks. Other tests cover
 * local files on a removable card replacing the server list, the same page being asked again after
 * a failed or refused "more", the message shown when a download fails, and a truncated download
 * being discarded and fetched whole. Each list is opened from MainActivity's micro-class button
 * with external storage marked mounted.
 */
package com.obnonia.cakestudy.module.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.VideoItemModel;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.util.DeviceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoListActivityTest extends MicroClassTestCase {

    private VideoListActivity openFromHome() {
        // Storage is marked mounted before the screens are built, because downloads are written to
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return openFrom(main, R.id.btn_micro_class, VideoListActivity.class);
    }

    private static ListView list(android.app.Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * The shadow exposes the URI given to the player and its playback state.
     */
    private static ShadowVideoView player(VideoActivity video) {
        return shadowOf((VideoView) video.findViewById(R.id.view_player));
    }

    @Test
    public void serverVideosPageInThenEachDownloadsListsItsSectionsAndPlays() {
        VideoListActivity activity = openFromHome();
        ListView videos = list(activity, R.id.lv_videos);
        // 第一页10个，再加“更多”一行
        waitFor(() -> videos.getAdapter().getCount() == 11);
        more(videos);
        // The second page holds the last 2 of the product's 12 videos. With nothing left, the
        // "more" row goes and all 12 rows are videos.
        waitFor(() -> videos.getAdapter().getCount() == 12);
        assertEquals("2.3 幂函数", rowText(videos, 11, R.id.tv_video));

        // Each row holds the video id that names the file, its section count, the time label of
        // section 1, and that section's start in ms: 01:15 is 75 s, so 75000, and 02:00 is 120000.
        String[][] expected = {{"2101", "3", "01:15", "75000"}, {"2102", "2", "02:00", "120000"}};
        for (int i = 0; i < expected.length; i++) {
            clickRow(videos, i);
            VideoActivity video = next(activity, VideoActivity.class);
            ListView sections = list(video, R.id.lv_sections);
            File file = new File(Environment.getExternalStorageDirectory(), "CakeStudy/videos/" + expected[i][0] + ".mp4");
            // The player receives a URI only once the download has finished, so the test waits for
            // it.
            waitFor(() -> player(video).getVideoURIString() != null);
            assertEquals(Integer.parseInt(expected[i][1]), sections.getAdapter().getCount());
            assertEquals(Uri.fromFile(file).toString(), player(video).getVideoURIString());
            // The file must be complete at 8192 bytes when the player gets it.
            assertEquals(8192, file.length());
            assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());

            assertEquals(expected[i][2], rowText(sections, 1, R.id.tv_time));
            clickRow(sections, 1);
            // Clicking a section seeks the player to that section's start.
            assertEquals(Integer.parseInt(expected[i][3]), ((VideoView) video.findViewById(R.id.view_player)).getCurrentPosition());
        }
    }

    @Test
    public void filesOnARemovableCardAreListedAndPlayedWithoutTheServer() throws Exception {
        // Robolectric has one storage volume: it becomes a removable card
        ShadowEnvironment.setExternalStorageRemovable(CakeStudyApplication.getInstance().getExternalFilesDirs(null)[0], true);
        // DeviceUtils.getExtSDCardPath resolves to the volume just marked removable, and both
        // files go in its CakeStudy folder.
        File folder = new File(DeviceUtils.getExtSDCardPath(), "CakeStudy");
        folder.mkdirs();
        File lesson = new File(folder, "lesson1.mp4");
        // Both files are empty; "intro.part1.mp4" is listed as "intro", cut at the first dot.
        assertTrue(lesson.createNewFile() && new File(folder, "intro.part1.mp4").createNewFile());

        VideoListActivity activity = openFromHome();
        ListView videos = list(activity, R.id.lv_videos);
        // Exactly two rows with no "more" row: the card's files replace the server list.
        waitFor(() -> videos.getAdapter().getCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList("lesson1", "intro")),
                new HashSet<>(Arrays.asList(rowText(videos, 0, R.id.tv_video), rowText(videos, 1, R.id.tv_video))));
        // The row order is not fixed, so the test looks up which row is lesson1.
        int row = rowText(videos, 0, R.id.tv_video).equals("lesson1") ? 0 : 1;

        clickRow(videos, row);
        VideoActivity video = next(activity, VideoActivity.class);
        assertEquals(Uri.fromFile(lesson).toString(), player(video).getVideoURIString());
        // A local file has no sections.
        assertEquals(0, list(video, R.id.lv_sections).getAdapter().getCount());
    }

    @Test
    public void withoutTheServerMoreAsksTheSamePageAgainAndAVideoShowsWhyItCannotPlay() {
        VideoListActivity activity = openFromHome();
        ListView videos = list(activity, R.id.lv_videos);
        waitFor(() -> videos.getAdapter().getCount() == 11);
        // With no retries and no timeout, the failing request ends quickly; finally sets 5 retries
        // and 1500 back for later tests.
        HttpApi.getClient().setMaxRetriesAndTimeout(0, 0);
        try {
            // An address with nothing listening makes this "more" fail with one toast and no rows
            // added.
            PrefStore.getInstance().setHost("http://127.0.0.1:1/");
            more(videos);
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            PrefStore.getInstance().setHost(server.getRootUrl());
            // The second "more" asks for page two again rather than skipping it, so row 10 is that
            // page's first video.
            more(videos);
            waitFor(() -> videos.getAdapter().getCount() == 12);
            assertEquals("2.2 对数函数及其性质", rowText(videos, 10, R.id.tv_video));

            // With the server stopped, the download fails: the message shows, the download layout
            // hides, a second toast appears and the player gets no URI.
            server.stop();
            clickRow(videos, 0);
            VideoActivity video = next(activity, VideoActivity.class);
            View message = video.findViewById(R.id.layout_msg);
            waitFor(() -> message.getVisibility() == View.VISIBLE);
            assertEquals("视频下载失败", ((TextView) video.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals(View.GONE, video.findViewById(R.id.layout_download).getVisibility());
            assertEquals(2, ShadowToast.shownToastCount());
            assertNull(player(video).getVideoURIString());
        } finally {
            HttpApi.getClient().setMaxRetriesAndTimeout(5, 1500);
        }
    }

    @Test
    public void aMoreTheServerRefusesAsksTheSamePageAgain() {
        VideoListActivity activity = openFromHome();
        ListView videos = list(activity, R.id.lv_videos);
        waitFor(() -> videos.getAdapter().getCount() == 11);
        UserLoginInfo login = UserLogic.getInstance().getLoginUserInfo();
        // The real token is kept so it can be put back after the refused request.
        String token = login.getAccessToken();
        // 服务器拒绝一次（登录过期）
        login.setAccessToken("expired");
        more(videos);
        // The server refuses the expired token, and its login-expired message is toasted.
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        login.setAccessToken(token);
        // After the token is restored, the retry fetches page two rather than a later page.
        more(videos);
        waitFor(() -> videos.getAdapter().getCount() == 12);
        assertEquals("2.2 对数函数及其性质", rowText(videos, 10, R.id.tv_video));
    }

    @Test
    public void aLogFileOnTheCardIsNoVideoSoTheServerListShows() throws Exception {
        ShadowEnvironment.setExternalStorageRemovable(CakeStudyApplication.getInstance().getExternalFilesDirs(null)[0], true);
        File folder = new File(DeviceUtils.getExtSDCardPath(), "CakeStudy");
        folder.mkdirs();
        // A .log file is not a video, so the card offers nothing and the server list shows as
        // usual.
        assertTrue(new File(folder, "crash.log").createNewFile());

        ListView videos = list(openFromHome(), R.id.lv_videos);
        waitFor(() -> videos.getAdapter().getCount() == 11);
        assertEquals("1.1 集合的含义与表示", rowText(videos, 0, R.id.tv_video));
    }

    /** Video 2101 as the list hands it to VideoActivity, its file served at the url. */
    private static Intent videoIntent(String url) {
        // Gson fills the id, name and url fields of VideoItemModel from the JSON by name.
        VideoItemModel video = new Gson().fromJson("{\"id\":\"2101\",\"name\":\"1.1 集合的含义与表示\",\"url\":\"" + url + "\"}", VideoItemModel.class);
        return new Intent(CakeStudyApplication.getInstance(), VideoActivity.class).putExtra("video", video);
    }

    /**
     * The path where downloads are expected, keyed by file name, as in the first test.
     */
    private static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "CakeStudy/videos/" + name);
    }

    @Test
    public void aDownloadCutOffMidwayIsNotKeptAndTheNextVisitDownloadsItWhole() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the length of the content matters.
        byte[] video = new byte[8192];
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back below with getAddress().getPort().
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            // The header promises 8192 bytes, but the first response sends 4096 and closes, so the
            // client sees a short body.
            exchange.sendResponseHeaders(200, video.length);
            // 第一次下载到一半时网络断开
            exchange.getResponseBody().write(video, 0, requests.incrementAndGet() == 1 ? video.length / 2 : video.length);
            exchange.close();
        });
        files.start();
        try {
            Intent intent = videoIntent("http://127.0.0.1:" + files.getAddress().getPort() + "/videos/cut.mp4");
            VideoActivity first = open(intent);
            View message = first.findViewById(R.id.layout_msg);
            waitFor(() -> message.getVisibility() == View.VISIBLE);
            // The truncated first download is not handed to the player.
            assertNull(player(first).getVideoURIString());

            VideoActivity second = open(intent);
            waitFor(() -> player(second).getVideoURIString() != null);
            assertEquals(Uri.fromFile(downloaded("cut.mp4")).toString(), player(second).getVideoURIString());
            assertEquals(8192, downloaded("cut.mp4").length());
            // Two requests and a whole 8192-byte file show the partial file was not reused on the
            // second visit.
            assertEquals(2, requests.get());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            files.stop(0);
        }
    }
}
