/*
 * Stand-in for android.net.http.AndroidHttpClient (removed from the platform in API 23), built on
 * the served Apache httpclient 4.5. Only the members com.alpha.net.GSHttpManager calls.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Does not follow redirects (callers handle 3xx themselves) and takes the proxy from the
 * ConnRouteParams.DEFAULT_PROXY parameter, like the platform class. Plain http only: httpclient's
 * SSL socket factory cannot initialise next to the platform's legacy org.apache.http.conn.ssl
 * classes.
 */
public final class AndroidHttpClient {

    private final CloseableHttpClient mClient;
    private final HttpParams mParams = new BasicHttpParams();

    private AndroidHttpClient(String userAgent) {
        mClient = HttpClientBuilder.create()
                .setUserAgent(userAgent)
                .disableRedirectHandling()
                .setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                                .build()))
                .build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpParams getParams() {
        return mParams;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpHost proxy = (HttpHost) mParams.getParameter(ConnRouteParams.DEFAULT_PROXY);
        if (proxy != null && request instanceof HttpRequestBase) {
            ((HttpRequestBase) request).setConfig(RequestConfig.custom().setProxy(proxy).build());
        }
        return mClient.execute(request);
    }

    public void close() {
        try {
            mClient.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }

    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * The entity's stream, un-gzipped when its Content-Encoding is gzip.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null) {
            return null;
        }
        Header header = entity.getContentEncoding();
        if (header != null && header.getValue() != null && header.getValue().contains("gzip")) {
            responseStream = new GZIPInputStream(responseStream);
        }
        return responseStream;
    }
}
