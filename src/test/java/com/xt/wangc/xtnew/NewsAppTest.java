/*
 * Robolectric tests that drive the app against a MockWebServer. The xtnew.host property points
 * HttpModel at the server, each test queues replies, and assertions check both the request's path
 * and query and what appears on screen. Requests are taken in order with takeRequest, so each
 * queued reply must match the next call the app makes. Screen checks go through shows, which keeps
 * pumping the main looper so replies posted back by HttpModel are delivered.
 */
package com.xt.wangc.xtnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.xt.wangc.xtnew.views.activities.MainActivity;
import com.xt.wangc.xtnew.views.activities.NewDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAppTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh server and port.
     */
    private MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server.start();
        // Set before any activity is built, since HttpModel reads the property on every request.
        System.setProperty("xtnew.host", "127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so the property does not carry into other tests in the same JVM.
        System.clearProperty("xtnew.host");
        server.shutdown();
    }

    @Test
    public void startShowsReformFirstPageAndTabsAskForTheirOwnCategory() throws Exception {
        start(page(2, "首页新闻").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        // While the delayed reply is pending, pull_refresh must not be found, so a loading view
        // has taken the list's place.
        assertNull(activity.findViewById(R.id.pull_refresh));
        assertTrue(shows(activity, "首页新闻"));
        // Each tab's first show loads page 0 of its own category: 政策理论 and 他山之石 here, against 改革动态
        // for the first tab.
        server.enqueue(page(0, "理论新闻"));
        activity.findViewById(R.id.tab_policy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRequest("政策理论", "0");
        assertTrue(shows(activity, "理论新闻"));
        server.enqueue(page(0, "他山新闻"));
        activity.findViewById(R.id.tab_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRequest("他山之石", "0");
        assertTrue(shows(activity, "他山新闻"));
    }

    @Test
    public void pullingDownReplacesRowsAndRebuildsBanner() throws Exception {
        start(page(1, "旧新闻"));
        assertTrue(shows(activity, "旧新闻"));
        // The 300 ms delay lets the row count be seen as zero while the refresh is pending, so old
        // rows must be cleared before the reply lands.
        server.enqueue(page(3, "新新闻").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        // A positive drag at the list's top is a pull down, which the refresh layout turns into a
        // refresh.
        drag(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list().getChildCount());
        assertRequest("改革动态", "0");
        assertTrue(shows(activity, "新新闻"));
        // The one new row replaces the old one rather than adding to it.
        assertEquals(1, list().getAdapter().getItemCount());
        // Three banner images give three image views plus the indicator: 4 children.
        assertEquals(4, ((FrameLayout) activity.findViewById(R.id.home_banner)).getChildCount());
    }

    @Test
    public void pullingUpAtTheEndAppendsNextPageUntilEmpty() throws Exception {
        start(page(1, "第一页"));
        assertTrue(shows(activity, "第一页"));
        server.enqueue(page(1, "第二页"));
        // Each pull up at the end asks for the next offset in steps of 10: 0 at start, then 10,
        // then 20.
        drag(-300);
        assertRequest("改革动态", "10");
        assertTrue(shows(activity, "第二页"));
        server.enqueue(page(0));
        drag(-300);
        assertRequest("改革动态", "20");
        // An empty page must bring up 暂无更多数据 and leave the 2 rows already loaded.
        assertTrue(shows(activity, "暂无更多数据"));
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void bannerTurnsThroughFirstReplyImages() throws Exception {
        start(page(2, "新闻"));
        // Two images give an indicator text of 1/2 while the first is shown.
        assertTrue(shows(activity, "1/2"));
        FrameLayout banner = (FrameLayout) activity.findViewById(R.id.home_banner);
        // A tag on the second image view shows the image loader ran for images past the first too.
        assertNotNull(banner.getChildAt(1).getTag());
        // The third child is the indicator, which must be centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getChildAt(2).getLayoutParams()).gravity & Gravity.CENTER_HORIZONTAL);
        // After 2000 ms of looper time the banner must have turned once: second image visible,
        // first hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, banner.getChildAt(0).getVisibility());
    }

    @Test
    public void tappingRowOpensItsArticle() throws Exception {
        // Rows get ids id0 and id1, so tapping the second row must open id1.
        start(page(0, "第一条", "第二条"));
        assertTrue(shows(activity, "第二条"));
        list().getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail activity sends its request as soon as it is built, so its reply is queued
        // before building it.
        server.enqueue(new MockResponse().setBody("{\"code\":10000,\"result\":{\"title\":\"第二条标题\",\"content\":\"正文内容\"}}"));
        Activity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/gaige/interface.php/home/index/newsdetail", url.encodedPath());
        assertEquals("id1", url.queryParameter("id"));
        assertTrue(shows(detail, "第二条标题") && shows(detail, "正文内容"));
    }

    @Test
    public void failedRequestShowsErrorViewWhoseRetryReloads() throws Exception {
        // A 500 status goes through onHttpFail and must bring up the error view with its 重试
        // button.
        start(new MockResponse().setResponseCode(500));
        assertTrue(shows(activity, "重试"));
        server.enqueue(page(0, "重新加载"));
        ArrayList<View> retry = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(retry, "重试", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        // Retry reloads page 0 of the same category.
        assertRequest("改革动态", "0");
        assertTrue(shows(activity, "重新加载"));
    }

    @Test
    public void listRepliesThatAreNoPageShowToasts() throws Exception {
        // A code other than 10000 shows the reply's msg.
        start(new MockResponse().setBody("{\"code\":10001,\"msg\":\"参数错误\"}"));
        assertTrue(shows(activity, "参数错误"));
        // A body that is not JSON, on a refresh, must end in 暂无更多数据 rather than an error view.
        server.enqueue(new MockResponse().setBody("<html>"));
        drag(300);
        assertTrue(shows(activity, "暂无更多数据"));
    }

    @Test
    public void articleErrorsShowToasts() throws Exception {
        // The same intent serves both builds; each build sends a new detail request that takes the
        // next queued reply.
        Intent intent = new Intent().putExtra("id", "404");
        server.enqueue(new MockResponse().setBody("{\"code\":10001,\"msg\":\"没有这篇文章\"}"));
        assertTrue(shows(Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get(), "没有这篇文章"));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(shows(Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get(), "加载失败"));
    }

    private static MockResponse page(int banners, String... titles) {
        String news = "";
        for (int i = 0; i < titles.length; i++) {
            news += (i > 0 ? "," : "") + "{\"id\":\"id" + i + "\",\"title\":\"" + titles[i] + "\"}";
        }
        String banner = "";
        for (int i = 0; i < banners; i++) {
            banner += (i > 0 ? "," : "") + "{\"image\":\"http://127.0.0.1:1/" + i + ".png\"}";
        }
        return new MockResponse().setBody("{\"code\":10000,\"result\":{\"news\":[" + news + "],\"banner\":[" + banner + "]}}");
    }

    /**
     * The reply is queued before building because building MainActivity sends the first request,
     * checked as page 0 of 改革动态.
     */
    private void start(MockResponse reply) throws Exception {
        server.enqueue(reply);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertRequest("改革动态", "0");
    }

    private void assertRequest(String category, String num) throws Exception {
        // Waits up to 5 s; if no request comes, takeRequest gives null and this line throws a
        // NullPointerException, not an assertion failure.
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/gaige/interface.php/home/index/newslist", url.encodedPath());
        assertEquals(category, url.queryParameter("category"));
        // num is the list offset: 0 for the first page, then 10 more for each further page.
        assertEquals(num, url.queryParameter("num"));
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private void drag(float dy) {
        View layout = activity.findViewById(R.id.pull_refresh);
        // Down, move and up at x 100, moved by dy pixels: positive drags down, negative up. Going
        // through dispatchTouchEvent lets the layout's intercept logic run, and 300 passes the
        // touch slop.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    /** Runs the main looper until the text shows in a view or a toast, for 3 s at most. */
    private static boolean shows(Activity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // Each of up to 300 rounds sleeps 10 ms so HttpModel's background thread can post its
        // result, then idles the looper to run it.
        for (int i = 0; i < 300 && found.isEmpty() && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty() || ShadowToast.showedToast(text);
    }
}
