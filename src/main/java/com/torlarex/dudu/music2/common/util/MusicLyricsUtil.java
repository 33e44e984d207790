/*
 * Loads lyrics for a track on a background task and hands the text to CallBack. It prefers a .lrc
 * file next to the audio file, read with a detected charset. Next it uses text cached in the
 * database under the track path. Last it runs a remote search by name and duration, and the first
 * candidate's id and access key fetch encoded lyrics, which are decoded, cached and returned.
 * Remote failures give null instead of an exception, so the caller receives null lyrics.
 */
package com.torlarex.dudu.music2.common.util;

import com.torlarex.dudu.music2.common.DecodeUtil;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.charset.FileCharsetUtil;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MusicLrc;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

public class MusicLyricsUtil {

    public static void load(String name, String path, String duration, CallBack callBack) {
        TaskExecutor.getInstance().execute(()->{
            boolean found = false;
            try {
                // Swaps the extension, so "/music/a.mp3" becomes "/music/a.lrc". A path without a
                // dot makes substring throw, and the catch below sends the lookup on to the
                // database.
                String lrcPath = path.substring(0, path.lastIndexOf(".")) + ".lrc";
                File f = new File(lrcPath);
                if (f.exists()) {
                    callBack.loadLrc(path, FileUtils.readFileToString(f, FileCharsetUtil.getCharset(lrcPath)));
                    // Set only after the callback, so a read failure still falls through to the
                    // cache and the network.
                    found = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!found) {
                try {
                    MusicLrc musicLrc = DbManage.self().get(MusicLrc.class, path);
                    // An empty cached lyric counts as missing and triggers a new download.
                    if (musicLrc == null || !CommonUtil.isNotNull(musicLrc.getLrc())) {
                        DownloadLyricsResult res = searchLyrics(name, duration);
                        if (res != null) {
                            // The content from the download is first decoded by DecodeUtil, and
                            // the bytes are then read with the charset recorded in the result
                            // ("utf8").
                            String lrc = new String(DecodeUtil.decode(res.getContent()), res.getCharset());
                            DbManage.self().insertOrReplace(new MusicLrc().setKey(path).setLrc(lrc));
                            callBack.loadLrc(path, lrc);
                        } else {
                            callBack.loadLrc(path, null);
                        }
                    } else {
                        callBack.loadLrc(path, musicLrc.getLrc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed lookup still answers, so a caller waiting on it (such as the bulk
                    // download) goes on.
                    callBack.loadLrc(path, null);
                }
            }
        });
    }

    public interface CallBack {
        void loadLrc(String path, String lrc);
    }

    /**
     * Returns null on a failed request, a status other than 200, a reply without an id or access
     * key, or any parse error.
     */
    private static DownloadLyricsResult searchLyrics(String name, String duration) {
        try {
            final Map<String, Object> data = new HashMap<>();
            data.put("ver", "1");
            data.put("man", "yes");
            data.put("client", "pc");
            data.put("keyword", name);
            data.put("duration", duration);
            final String res = httpRequest("http://lyrics.kugou.com/search", data);
            if (res == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.getInt("status") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("candidates");
                String id = null;
                String key = null;
                // Candidates come best match first, so the first one's id and key are used.
                for (int i = 0; i < jsonArray.length() && id == null; i++) {
                    JSONObject candidate = jsonArray.getJSONObject(i);
                    id = candidate.getString("id");
                    key = candidate.getString("accesskey");
                }
                // Both values are needed by the download request; a missing one ends the search
                // with null.
                if (CommonUtil.isNotNull(id) && CommonUtil.isNotNull(key)) {
                    return downloadLyrics(id, key, "lrc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Requests utf8 lyrics in the given format; the charset in the result is set from that
     * request, not read from the reply.
     */
    private static DownloadLyricsResult downloadLyrics(String id, String key, String type) {
        try {
            final Map<String, Object> data = new HashMap<>();
            data.put("ver", "1");
            data.put("client", "pc");
            data.put("id", id);
            data.put("accesskey", key);
            data.put("charset", "utf8");
            data.put("fmt", type);
            String res = httpRequest("http://lyrics.kugou.com/download", data);
            if (res == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.getInt("status") == 200) {
                DownloadLyricsResult result = new DownloadLyricsResult();
                result.setCharset("utf8");
                result.setContent(jsonObject.getString("content"));
                result.setFmt(jsonObject.getString("fmt"));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a GET with the map encoded as the query string and returns the body, or null when the
     * status is not successful. A new client with 60-second timeouts is built on each call.
     */
    private static String httpRequest(String url, Map<String, Object> data) throws IOException {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        StringBuilder body = new StringBuilder();
        if (data != null && !data.isEmpty()) {
            boolean hasParam = false;
            // HashMap order decides the parameter order, such as "ver=1&client=pc&..."; values
            // pass through string concatenation, so a null value becomes "null".
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (!hasParam) {
                    hasParam = true;
                } else {
                    body.append("&");
                }
                body.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue() + "", "utf-8")));
            }
        }
        // An empty or null map still yields "url?" with nothing after the question mark.
        String urlStr = String.format("%s?%s", url, body.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get();
        requestBuilder.url(urlStr);
        Response response = client.newCall(requestBuilder.build()).execute();
        String res = null;
        if (response.isSuccessful()) {
            res = response.body().string();
        } else {
            // The unsuccessful response is closed here because its body is never read.
            response.close();
        }
        return res;
    }

    /**
     * content holds the still-encoded lyrics; charset names how to read them once decoded.
     */
    @Getter
    @Setter
    public static class DownloadLyricsResult {
        private String charset;
        private String content;
        private String fmt;
    }

}
