/*
 * Turns an Apache HTTP response into state on its HttpFetcher. It flattens every header into one
 * byte array and records the status code on the fetcher. It returns the entity bytes only for a
 * 200 response. HttpFetcher.fetch passes it to client.execute and stores the returned bytes as the
 * body.
 */
package android.app;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class FetchResponseHandler implements ResponseHandler<byte[]> {
    public byte[] readResponse(HttpResponse response) throws IOException {
        byte[] data = null;

        Header[] headers = response.getAllHeaders();
        // The first pass only sizes the buffer, counting each UTF-8 name and value plus one zero
        // terminator each, so header "A: bc" needs 1+1+2+1 = 5 bytes.
        int allHeaderLength = 0;
        for (Header h: headers) {
            String name = h.getName();
            String value = h.getValue();
            byte[] bs = name.getBytes("UTF-8");
            byte[] vs = value.getBytes("UTF-8");
            allHeaderLength += bs.length+1+vs.length+1;
        }
        // New arrays are zero-filled, so the skipped slots and the two extra bytes form the
        // terminators: name, 0, value, 0, and so on, ending in 0, 0. The "A: bc" example gives 7
        // bytes.
        fetcher.headers = new byte[allHeaderLength+2];
        int p = 0;
        for (Header h: headers) {
            String name = h.getName();
            String value = h.getValue();
            byte[] bs = name.getBytes("UTF-8");
            byte[] vs = value.getBytes("UTF-8");

            System.arraycopy(bs, 0, fetcher.headers, p, bs.length);
            p += bs.length + 1;
            System.arraycopy(vs, 0, fetcher.headers, p, vs.length);
            p += vs.length + 1;
        }

        StatusLine s = response.getStatusLine();


        fetcher.statusCode = s.getStatusCode();

        // Any status other than 200 leaves data null, so the caller gets headers and status but no
        // body.
        switch(response.getStatusLine().getStatusCode()){
            case HttpStatus.SC_OK:
                data = fetcher.activity.readInputStreamAll(
                        response.getEntity().getContent());
        }

        return data;
    }

    @Override
    public byte[] handleResponse(HttpResponse r) throws IOException {
        return readResponse(r);
    }

    FetchResponseHandler(HttpFetcher fetcher) {
        this.fetcher = fetcher;
    }
    final HttpFetcher fetcher;
}
