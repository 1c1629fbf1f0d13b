package com.fentalix.seven.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadConnTest {

    /**
     * Built with nulls; only the builders, StrList and the proxy methods are called.
     */
    private final UploadConn conn = new UploadConn(null, null, null);

    @Test
    public void strListSplitsQuotedItems() {
        // Multi-byte items come back intact.
        assertArrayEquals(new String[] {"a", "bc", "深蹲"}, conn.StrList("[\"a\",\"bc\",\"深蹲\"]"));
        assertArrayEquals(new String[] {"x"}, conn.StrList("[\"x\"]"));
    }

    private static void check(HttpRequestBase request, String method, int read, int connect) {
        assertEquals(method, request.getMethod());
        assertEquals("/a", request.getURI().getPath());
        // HttpClient's socket (read) and connection timeout parameters. The builder's second
        // argument is read and its third is connect.
        assertEquals(read, request.getParams().getParameter("http.socket.timeout"));
        assertEquals(connect, request.getParams().getParameter("http.connection.timeout"));
    }

    @Test
    public void requestBuildersAndProxyCalls() {
        // The query string is not part of the path checked.
        check(conn.generateHttpGet("http://127.0.0.1/a?b=1", 5000, 3000), "GET", 5000, 3000);
        check(conn.generateHttpPost("http://127.0.0.1/a", 0, 1), "POST", 0, 1);

        HttpParams params = conn.mHttpclient.getParams();
        HttpHost proxy = new HttpHost("127.0.0.1", 8080);
        params.setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
        conn.removeProxy(); // no system proxy: the client's own stays
        assertEquals(proxy, params.getParameter(ConnRouteParams.DEFAULT_PROXY));
        // With http.proxyHost set, removeProxy drops the client's own proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            conn.removeProxy();
        } finally {
            // Cleared in finally so the property does not reach later tests in the same JVM.
            System.clearProperty("http.proxyHost");
        }
        assertNull(params.getParameter(ConnRouteParams.DEFAULT_PROXY));
        params.setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
        // With http.proxyHost cleared, setProxy leaves no proxy either.
        conn.setProxy();
        assertNull(params.getParameter(ConnRouteParams.DEFAULT_PROXY));
    }
}
