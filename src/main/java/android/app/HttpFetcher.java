/*
 * Performs blocking HTTP GET requests and keeps the last result's status, headers and body on the
 * instance for the getters. fetch builds a fresh DefaultHttpClient on each call with the
 * configured timeout and optional user agent. The FetchResponseHandler writes headers and
 * statusCode back into this object while it runs. openUrl instead hands a URL to the platform
 * viewer.
 */
package android.app;

import android.content.Intent;
import android.net.Uri;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class HttpFetcher {
    public int fetch(String url) {
        // Cleared first so a failed call cannot return the previous request's status, headers or
        // body.
        statusCode = -1;
        headers = null;
        body = null;
        HttpGet method = new HttpGet(url);

        HttpParams ps = new BasicHttpParams();  
        // timeout is in seconds, and the default of 10 gives 10000 ms for both the read and
        // connect limits.
        int timeoutMSecs = timeout*1000;
        HttpConnectionParams.setSoTimeout(ps, timeoutMSecs);
        HttpConnectionParams.setConnectionTimeout(ps, timeoutMSecs);

        if (userAgent != null) {
            ps.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        }

        DefaultHttpClient client = new DefaultHttpClient(ps);
        ResponseHandler<byte[]> fetchResponseHandler = new FetchResponseHandler(this);

        try {
            body = client.execute(method, fetchResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shut down on every path, since each fetch creates its own client.
            client.getConnectionManager().shutdown();
        }

        return statusCode;
    }

    /**
     * Leaves statusCode and timeout unchanged.
     */
    public void reset() {
        body = null;
        headers = null;
        userAgent = null;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Started through the static MyNativeActivity.me, and the method always returns 0.
        MyNativeActivity.me.startActivity(intent);

        return 0;
    }

    public byte[] getBody() {
        return body;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public byte[] getHeaders() {
        return headers;
    }

    public int getTimeout() {
        return timeout;
    }

    HttpFetcher(MyNativeActivity activity) {
        this.activity = activity;
        this.timeout = 10;
        this.userAgent = null;
    }
    byte[] headers;
    int statusCode;

    private int timeout;
    private String userAgent;
    private byte[] body;
    final MyNativeActivity activity;
}
