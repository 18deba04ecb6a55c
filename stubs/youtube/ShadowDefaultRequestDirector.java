/*
 * Stand-in hook, not the real network: a Robolectric shadow (named in robolectric.properties) of
 * httpclient's DefaultRequestDirector that hands requests to www.googleapis.com to the YouTube Data
 * API stand-in, YouTubeDataApi, and all others to the real director.
 */
package youtube;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.net.URI;

@SuppressWarnings("deprecation")
@Implements(DefaultRequestDirector.class)
public class ShadowDefaultRequestDirector {

    @RealObject
    private DefaultRequestDirector realDirector;

    @Implementation
    protected HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
            throws HttpException, IOException {
        // Unlike httpclient's DefaultRequestDirector, which sends every request over the network,
        // this shadow answers requests whose target host equals YouTubeDataApi.HOST from
        // YouTubeDataApi and passes only other hosts to the real execute.
        if (!YouTubeDataApi.HOST.equals(target.getHostName())) {
            return reflector(DirectorReflector.class, realDirector).execute(target, request, context);
        }
        try {
            return YouTubeDataApi.answer(URI.create(request.getRequestLine().getUri()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @ForType(DefaultRequestDirector.class)
    interface DirectorReflector {
        @Direct
        HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
                throws HttpException, IOException;
    }
}
