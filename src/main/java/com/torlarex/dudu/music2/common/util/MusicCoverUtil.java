/*
 * Finds a cover for a track on a background task and reports it through CallBack, either as a
 * decoded Bitmap or as an image URL. It tries three sources in order. First a local cover file
 * named by the MD5 of the track path. Then a URL cached in the database under the track path. Last
 * a two-step network lookup: a song search whose first hit's hash is used to fetch song info
 * carrying an album image URL. A cached URL is checked by downloading it with Glide, and a failing
 * one is deleted before the lookup starts over.
 */
package com.torlarex.dudu.music2.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonParseException;
import com.torlarex.dudu.commonLib.repertory.ServerRequest;
import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.StoragePaths;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.CoverTemp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public class MusicCoverUtil {

    /**
     * Runs all work on TaskExecutor and answers with loadCover(musicPath, bitmap, url): a Bitmap
     * when a local cover file decodes, a URL from the cache or the search, or both null when the
     * search finds nothing.
     */
    public static void load(String keyword, String musicPath, CallBack callBack) {
        TaskExecutor.getInstance().execute(() -> {
            //获取本地封面
            Bitmap bitmap = loadLocalCover(musicPath);
            // A local cover wins outright; the database and network are not touched.
            if (bitmap != null) {
                callBack.loadCover(musicPath, bitmap, null);
                return;
            }
            CoverTemp coverTemp = null;
            // A failed database read is swallowed and treated like an empty cache, so the network
            // search runs instead.
            try {
                coverTemp = DbManage.self().get(CoverTemp.class, musicPath);
            } catch (Exception e) {

            }
            if (coverTemp == null) {
                searchMusic(keyword, 1, new CommonCallback() {
                    @Override
                    public void callback(String url) {
                        // Only a non-empty URL is cached, so a search that found nothing is tried
                        // again on the next load.
                        if (CommonUtil.isNotNull(url)) {
                            callBack.loadCover(musicPath, null, url);
                            // The caller gets the URL before it is stored under the track path.
                            DbManage.self().insertOrReplace(new CoverTemp().setKey(musicPath).setUrl(url));
                        } else {
                            callBack.loadCover(musicPath, null, null);
                        }
                    }
                });

            } else {
                Bitmap cover = null;
                try {
                    //按原图尺寸加载，检查缓存的地址是否可用
                    cover = Glide.with(AppContext.getInstance().getContext()).asBitmap()
                            .load(coverTemp.getUrl())
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e) {
                }
                // A download that failed, or an image narrower than 10 pixels, counts as a dead
                // cached URL.
                if (cover == null || cover.getWidth() < 10) {
                    // The entry is removed first, so the retry below finds no cached URL and goes
                    // to the network search.
                    DbManage.self().delete(new CoverTemp().setKey(musicPath));
                    // This queues a fresh task rather than continuing in this one.
                    load(keyword, musicPath, callBack);
                } else {
                    callBack.loadCover(musicPath, null, coverTemp.getUrl());
                }
            }
        });
    }


    /**
     * Decodes in two passes: the first reads only the bounds and the second decodes with a sample
     * size. A missing or zero-length file gives null.
     */
    private static Bitmap loadLocalCover(String path) {
        String coverPath = StoragePaths.COVER_DIR + CommonUtil.MD5(path);
        File coverFile = new File(coverPath);
        if (coverFile.exists() && coverFile.length() > 0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverPath, opt);
            int w = opt.outWidth;
            int h = opt.outHeight;
            Logger.debug(MusicCoverUtil.class, "opt.outWidth:" + w + "   opt.outHeight:" + h);
            //宽高超过800的图片按比例缩小采样
            if (opt.outHeight > opt.outWidth) {
                if (opt.outHeight > 800) {
                    // Integer division picks the factor. A 1200x2400 image gives 2400 / 800 = 3,
                    // while a 1000x700 image goes through the other branch and gives 1000 / 800 =
                    // 1, meaning no reduction.
                    opt.inSampleSize = opt.outHeight / 800;
                }
            } else {
                if (opt.outWidth > 800) {
                    opt.inSampleSize = opt.outWidth / 800;
                }
            }
            opt.inJustDecodeBounds = false;
            // BitmapFactory returns null when the file cannot be decoded, and load then treats the
            // track as having no local cover.
            return BitmapFactory.decodeFile(coverPath, opt);
        }
        return null;
    }

    private static void searchMusic(String text, int page, CommonCallback commonCallback) {
        // The keyword is URL-encoded and the query asks for a single result, so at most one song
        // comes back.
        ServerRequest.get("http://mobilecdn.kugou.com/api/v3/search/song?format=json&page=1&pagesize=1&showtype=1&keyword=" + HttpUtil.getURLEncoderString(text),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.info(MusicCoverUtil.class, "onError: ");
                        e.printStackTrace();
                        if (commonCallback != null) {
                            // A network failure still answers with null, so the cover callback is
                            // not left waiting.
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() != null) {
                            String res = response.body().string();
                            ModelSearchRes modelSearchRes = null;
                            try {
                                modelSearchRes = GsonUtil.getGson().fromJson(res, ModelSearchRes.class);
                            } catch (JsonParseException e) {
                                // A body that is no JSON, such as an error page, counts as no result.
                                e.printStackTrace();
                            }
                            Logger.info(MusicCoverUtil.class, "!!!!!!!!!onResponse: " + res);
                            // Each link in the chain is checked for null, because a reply with no
                            // songs leaves data or info unset.
                            if (modelSearchRes != null && modelSearchRes.data != null && modelSearchRes.data.info != null && modelSearchRes.data.info.length > 0) {
                                getMusic(modelSearchRes.data.info[0].hash, commonCallback);
                                // Returning here leaves the reply to getMusic, so the null answer
                                // below is not sent as well.
                                return;
                            }
                        }

                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * Second step of the lookup: fetches song info by hash and answers with its album image URL,
     * or null.
     */
    private static void getMusic(String hash, CommonCallback commonCallback) {
        ServerRequest.get("http://m.kugou.com/app/i/getSongInfo.php?cmd=playInfo&hash=" + hash,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.info(MusicCoverUtil.class, "onError: ");
                        e.printStackTrace();
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() != null) {
                            String res = response.body().string();
                            Logger.info(MusicCoverUtil.class, "!!!!!!!!!onResponse: " + res);
                            ModelSongInfo songInfo = null;
                            try {
                                songInfo = GsonUtil.getGson().fromJson(res, ModelSongInfo.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (songInfo != null && CommonUtil.isNotNull(songInfo.getAlbum_img())) {
                                // The album image URL carries a "{size}" placeholder that is
                                // filled with 400, so ".../{size}/a.jpg" becomes ".../400/a.jpg".
                                commonCallback.callback(songInfo.getAlbum_img().replace("{size}", "400"));
                                return;
                            }
                        }


                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }

                    }
                });
    }


    /**
     * A class with an empty default, so a caller overrides only callback; a null argument means no
     * URL was found.
     */
    private static class CommonCallback {
        public void callback(String text) {
        }
    }

    /**
     * path is the track path given to load; at most one of bitmap and url is non-null.
     */
    public interface CallBack {
        void loadCover(String path, Bitmap bitmap, String url);
    }


    /**
     * Gson fills this from the search reply; field names must match the JSON keys.
     */
    @Getter
    @Setter
    @ToString
    private static class ModelSearchRes {
        private Integer status;
        private ModelData data;
    }

    @Getter
    @Setter
    @ToString
    private static class ModelData {
        /**
         * Matching songs; only the first one's hash is used.
         */
        private ModelSong[] info;
    }

    @Getter
    @Setter
    @ToString
    private static class ModelSong {
        private String hash;
    }

    @Getter
    @Setter
    @ToString
    private static class ModelSongInfo {
        /**
         * Named to match the JSON key, so Gson can fill it without a mapping.
         */
        private String album_img;
    }
}
