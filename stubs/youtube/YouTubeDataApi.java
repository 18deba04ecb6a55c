/*
 * Stand-in for the YouTube Data API v3 server, which can't be reached here. It answers the one
 * endpoint the app calls, GET https://www.googleapis.com/youtube/v3/playlistItems, in the v3 shape,
 * from the playlists it holds: a file <playlistId>.txt beside this class (one "videoId title" line
 * per video) or one a test puts in PLAYLISTS. ShadowDefaultRequestDirector plugs it into HTTP.
 */
package youtube;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeDataApi {

    public static final String HOST = "www.googleapis.com";
    /** Playlist items by playlist id; the files beside this class are read in on first use. */
    public static final Map<String, List<JSONObject>> PLAYLISTS = new HashMap<>();

    /** A playlist item as the API gives it; with no thumbUrl it has no high thumbnail. */
    public static JSONObject item(String videoId, String title, String thumbUrl) throws JSONException {
        JSONObject thumbnails = new JSONObject();
        if (thumbUrl != null) {
            thumbnails.put("high", new JSONObject().put("url", thumbUrl));
        }
        JSONObject snippet = new JSONObject().put("title", title).put("thumbnails", thumbnails)
                .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", videoId));
        return new JSONObject().put("kind", "youtube#playlistItem").put("snippet", snippet);
    }

    public static HttpResponse answer(URI uri) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !query.containsKey(kv[0])) {
                query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        // The part parameter and any API key are never read here, and every item always carries
        // its full snippet, whereas the real API requires part and returns only the parts it
        // names.
        List<JSONObject> items = playlist(query.get("playlistId"));
        if (!"/youtube/v3/playlistItems".equals(uri.getPath()) || items == null) {
            return error(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        // Any integer is taken as the page size here with no range check, while the real API
        // accepts maxResults only from 0 to 50.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        int start = 0;
        if (query.containsKey("pageToken")) {
            long[] token;
            try {
                token = readToken(query.get("pageToken"));
            } catch (IllegalArgumentException e) {
                return error(400, "invalidPageToken", "The request specifies an invalid page token.");
            }
            start = (int) (token[2] == 0 ? token[1] : token[1] - max);
        }
        start = Math.max(0, Math.min(start, items.size()));
        int end = Math.min(items.size(), start + max);

        JSONObject body = new JSONObject().put("kind", "youtube#playlistItemListResponse")
                .put("pageInfo", new JSONObject().put("totalResults", items.size()).put("resultsPerPage", max))
                .put("items", new JSONArray(items.subList(start, end)));
        if (end < items.size()) {
            body.put("nextPageToken", token(end, 0));
        }
        if (start > 0) {
            body.put("prevPageToken", token(start, 1));
        }
        return reply(200, "OK", body);
    }

    private static synchronized List<JSONObject> playlist(String id) throws IOException, JSONException {
        if (id != null && !PLAYLISTS.containsKey(id)) {
            InputStream stream = YouTubeDataApi.class.getResourceAsStream(id + ".txt");
            if (stream == null) {
                return null;
            }
            List<JSONObject> items = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split(" ", 2);
                items.add(item(parts[0], parts[1], "https://i.ytimg.com/vi/" + parts[0] + "/hqdefault.jpg"));
            }
            reader.close();
            PLAYLISTS.put(id, items);
        }
        return PLAYLISTS.get(id);
    }

    /** A page token: protobuf field 1 the offset, field 2 the direction (0 from it forward, 1 the page before it). */
    static String token(long offset, long direction) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long[] fields = {0, offset, direction};
        for (int field = 1; field <= 2; field++) {
            bytes.write(field << 3);
            long v = fields[field];
            for (; v >= 0x80; v >>>= 7) {
                bytes.write((int) (v & 0x7f) | 0x80);
            }
            bytes.write((int) v);
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.toByteArray());
    }

    /** Fields 1 and 2 of a page token, indexed by field number. */
    static long[] readToken(String token) {
        byte[] bytes = Base64.getUrlDecoder().decode(token);
        long[] fields = new long[3];
        for (int i = 0; i < bytes.length; ) {
            int field = (bytes[i++] & 0xff) >>> 3;
            long v = 0;
            for (int shift = 0; ; shift += 7) {
                if (i >= bytes.length || field < 1 || field > 2) {
                    throw new IllegalArgumentException("bad page token " + token);
                }
                v |= (long) (bytes[i] & 0x7f) << shift;
                if ((bytes[i++] & 0x80) == 0) {
                    break;
                }
            }
            fields[field] = v;
        }
        return fields;
    }

    private static HttpResponse error(int code, String reason, String message) throws JSONException {
        JSONObject error = new JSONObject().put("code", code).put("message", message)
                .put("errors", new JSONArray().put(new JSONObject().put("domain", "youtube.playlistItem").put("reason", reason)));
        return reply(code, reason, new JSONObject().put("error", error));
    }

    private static HttpResponse reply(int code, String reason, JSONObject body) {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, reason);
        response.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
        return response;
    }
}
