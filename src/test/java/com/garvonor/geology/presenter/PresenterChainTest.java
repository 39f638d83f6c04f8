/*
 * Checks that a presenter call goes out over HTTP with the right method, path, query and
 * Authorization header, and that its outcome comes back to a PresenterView on the main thread.
 * Each test has a MockWebServer answer once on the port taken from the geology.baseUrl system
 * property. It then calls one PresenterImp method with a type number and polls the main looper
 * until the recording View holds a result or a network failure. Three outcomes are covered: a
 * success body, an HTTP error with its status and body, and no server at all.
 */
package com.garvonor.geology.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvonor.geology.interf.PresenterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * PresenterImp → PresenterModeImp → HttpCore → CallBackImp → view, against a local server on the
 * port that surefire's geology.baseUrl names.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterChainTest {

    /**
     * Read once at class loading; URI.create throws if the property is unset, and getPort gives -1
     * when the URL names no explicit port.
     */
    private static final int PORT = java.net.URI.create(System.getProperty("geology.baseUrl")).getPort();

    /**
     * JUnit creates a new test instance per method, so each test gets its own server, and tearDown
     * shuts it so the fixed port is free for the next test.
     */
    private final MockWebServer server = new MockWebServer();

    /** Records what reaches the view and on which thread. */
    private static class View implements PresenterView {
        String result;
        /**
         * -1 means no success or error callback has run yet; the tests pass 7 and 3 as types and
         * check they come back unchanged.
         */
        int type = -1;
        int code;
        boolean netFailure;
        /**
         * Overwritten by whichever callback runs, by comparing the calling thread's looper with
         * the main looper.
         */
        boolean onMain;

        @Override
        public void onReceiveDataFromNetSuccess(int type, String result) {
            this.type = type;
            this.result = result;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onReceiveDataFromNetFailure() {
            netFailure = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * The error body is stored in result as well, so done counts an HTTP error as a reply.
         */
        @Override
        public void onReceviveDataFailure(int type, int code, String errmsg) {
            this.type = type;
            this.code = code;
            this.result = errmsg;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Any non-null result counts, even an empty body, as does a network failure.
         */
        boolean done() {
            return result != null || netFailure;
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls for up to 10 s of wall time, idling the main looper each round so callbacks posted to
     * it run; the 20 ms sleep lets work off the main thread progress.
     */
    private static void await(View view) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!view.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no reply reached the view", view.done());
    }

    @Test
    public void replyReachesViewWithItsType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":null}"));
        // The server must bind the exact port named by geology.baseUrl rather than a random one,
        // and the response is queued before start so the first request gets it.
        server.start(PORT);
        View view = new View();

        // Type 7 is only a tag the view must get back; the keyword is checked URL-decoded from the
        // query.
        new PresenterImp(view).seachFriend(7, "token-1", "张三");
        await(view);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/user/find-by-keyword", request.getRequestUrl().encodedPath());
        assertEquals("张三", request.getRequestUrl().queryParameter("keyword"));
        assertEquals("token-1", request.getHeader("Authorization"));
        assertEquals(7, view.type);
        // The body reaches the view as the raw JSON string, not parsed.
        assertEquals("{\"code\":200,\"message\":\"ok\",\"data\":null}", view.result);
        assertTrue(view.onMain);
    }

    @Test
    public void httpErrorReachesFailureWithCodeAndBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":401,\"message\":\"登录已过期\"}"));
        server.start(PORT);
        View view = new View();

        new PresenterImp(view).queryGroupMember(3, "token-2", "g1", 1, 10);
        await(view);

        RecordedRequest request = server.takeRequest();
        // getPath includes the query string, so this fixes the parameter order as well as the
        // values.
        assertEquals("/group/relationship/groupChatMemberList?groupidEasemob=g1&pageNum=1&pageSize=10", request.getPath());
        assertEquals("token-2", request.getHeader("Authorization"));
        assertEquals(3, view.type);
        // A 401 reaches onReceviveDataFailure with the status as its code, not the network-failure
        // callback.
        assertEquals(401, view.code);
        assertEquals("{\"code\":401,\"message\":\"登录已过期\"}", view.result);
        assertTrue(view.onMain);
    }

    @Test
    public void unreachableServerReachesNetFailure() throws Exception {
        // The server is never started here, so nothing answers on the port and the call must end
        // in onReceiveDataFromNetFailure.
        View view = new View();

        new PresenterImp(view).findunread(4, "token-3", "1");
        await(view);

        assertTrue(view.netFailure);
        assertTrue(view.onMain);
    }
}
