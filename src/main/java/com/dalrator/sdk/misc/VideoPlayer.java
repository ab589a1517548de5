/*
 * Plays a video in a FullScreenVideoView with a MediaController. play picks the source. An address
 * starting with "http" is first rewritten (a Youku page link becomes its m3u8 stream, and a
 * YouTube watch link is looked up in the gdata feed) and then streamed directly. A bare video name
 * is instead handed to a VideoUrlLoadTask that queries AppSettings.readUrl. Direct playback shows
 * a cancellable loading dialog that the prepared and error listeners close, while resume, pause
 * and cancelLoading let the host screen follow its lifecycle.
 */
package com.dalrator.sdk.misc;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.FullScreenVideoView;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.user.VideoUrlLoadTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideoPlayer {

    private static String youtubeWatchUrl = "http://www.youtube.com/watch";
    private static String youkuPagePrefix = "http://v.youku.com/v_show/id_";
    private static String youkuM3u8Prefix = "http://v.youku.com/player/getM3U8/vid/";
    private static String youkuM3u8Suffix = "/type/mp4/v.m3u8";
    Context context;
    VideoUrlLoadTask loadTask;
    MediaController controller;
    String videoName;
    String videoUrl;
    FullScreenVideoView videoView;

    public VideoPlayer(String videoName, String videoUrl, FullScreenVideoView videoView, Context context) {
        super();
        this.videoName = videoName;
        this.videoUrl = videoUrl;
        this.videoView = videoView;
        this.context = context;

        this.controller = new MediaController(context);
        setupVideoView(videoView);

    }

    /**
     * Shows the controller for 20 seconds (20 * 1000 ms) at once and asks for a redraw 150 ms
     * later.
     */
    private void setupVideoView(FullScreenVideoView videoView) {
        videoView.setEnabled(true);
        videoView.canPause();
        videoView.cancelLongPress();
        videoView.setMediaController(controller);
        controller.show(20 * 1000);
        videoView.requestFocus();
        videoView.postInvalidateDelayed(150);
    }

    /**
     * Creates and shows a new dialog on each call. Both listeners get this same instance, so
     * whichever fires first closes it.
     */
    private void setupMediaPlayerListener(final FullScreenVideoView videoView) {
        final LoadingDialog dialog = new LoadingDialog(context, 0);
        dialog.show();
        dialog.setCancelable(true);
        videoView.setOnPreparedListener(new VideoPreparedListener(
                this, dialog));

        videoView.setOnErrorListener(new VideoErrorListener(this, videoView, dialog));
    }

    public void resume() {
        if (null != videoView && !videoView.isPlaying()) videoView.start();
        if (null != controller) {
            controller.setPressed(true);
            controller.setVisibility(View.VISIBLE);
        }
    }

    public void pause() {
        if (null != videoView && videoView.isPlaying()) videoView.pause();
        if (null != controller) {
            controller.setPressed(false);
            controller.setVisibility(View.INVISIBLE);
            controller.hide();
        }
    }

    /**
     * Example: a Youku link ending in id_abc.html loses the prefix, is cut at ".html" to give abc,
     * and becomes the m3u8 URL ending in /vid/abc/type/mp4/v.m3u8. Any other non-YouTube link is
     * returned unchanged.
     */
    private String resolveVideoUrl(String videoUrl) {
        String defineUrl = null;
        if (videoUrl.contains(youkuPagePrefix)) {
            String videoId = videoUrl.replace(youkuPagePrefix, "");
            videoId = videoId.trim().split(".html")[0];
            defineUrl = youkuM3u8Prefix + videoId + youkuM3u8Suffix;
        } else if (videoUrl.contains(youtubeWatchUrl)) {
            defineUrl = resolveYoutubeStreamUrl(videoUrl);
        } else {
            defineUrl = videoUrl;
        }
        DebugLog.log("DalratorVideoPlayAdapter", "videoUrl:" + defineUrl);
        return defineUrl;
    }

    /**
     * Fetches the video's gdata entry over HTTP on the calling thread and scans its media:content
     * elements. Each element with a yt:format attribute moves the candidate to its url attribute.
     * The first element with format "1" wins at once; otherwise the last url seen is returned.
     * Example: formats 5 (url A) then 1 (url B) give B, and a lone format 6 (url C) gives C. Any
     * exception falls back to the input link.
     */
    public static String resolveYoutubeStreamUrl(String _http) {
        String resultUrl = _http;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so the feed cannot pull in external entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the platform parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();

            // get video id
            String vid = parseYoutubeVideoId(resultUrl);

            // connect
            String url = "http://gdata.youtube.com/feeds/api/videos/";
            url += vid;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();

            // parse
            Document doc = builder.parse(in);
            Element el = doc.getDocumentElement();
            NodeList list = el.getElementsByTagName("media:content");
            String cursor = resultUrl;
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node != null) {
                    NamedNodeMap nodeMap = node.getAttributes();
                    HashMap<String, String> maps = new HashMap<String, String>();
                    for (int j = 0; j < nodeMap.getLength(); j++) {
                        Attr att = (Attr) nodeMap.item(j);
                        maps.put(att.getName(), att.getValue());
                    }
                    if (maps.containsKey("yt:format")) {
                        String formatStr = maps.get("yt:format");
                        if (maps.containsKey("url")) {
                            cursor = maps.get("url");
                        }
                        if (formatStr.equals("1")) {
                            return cursor;
                        }
                    }
                }
            }

            return cursor;
        } catch (Exception ex) {
            Log.e("Get Url Video RTSP Exception======>>", ex.toString());
        }

        return resultUrl;

    }

    /**
     * Takes the v query parameter; for example, watch?v=abc&feature=x gives abc, and if there are
     * several v parameters the last one wins. With no query, a link containing "embed" yields the
     * text after its last slash. Otherwise the result is null, and a bare "v" with no "=" throws
     * inside the loop, so whatever was found before it is returned.
     */
    protected static String parseYoutubeVideoId(String url) {
        String videoId = null;
        try {
            String query = new URL(url).getQuery();
            if (query != null) {
                for (String param : query.split("&")) {
                    String pair[] = param.split("=");
                    if (pair[0].equals("v")) videoId = pair[1];
                }
            } else {
                if (url.contains("embed")) videoId = url.substring(url.lastIndexOf("/") + 1);
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        return videoId;
    }


    /**
     * A URL of at least four characters starting with "http" (https included) is played directly;
     * the length check keeps substring from throwing. Otherwise a non-empty name, which must be
     * non-null, starts the loader with readUrl?n=name. If neither is present, nothing happens.
     */
    public void play() {
        if (null != videoUrl && videoUrl.length() > 3 && videoUrl.substring(0, 4).equals("http")) {
            playUrl(resolveVideoUrl(videoUrl));
        } else if (!videoName.equals("")) {
            String videoUrl = AppSettings.readUrl + "?n=" + videoName;
            loadTask = new VideoUrlLoadTask(videoName, videoUrl, context, videoView, controller);
            loadTask.execute();
        }
    }


    /**
     * Dropping the reference makes a second call do nothing. A task that is already cancelled is
     * left in place.
     */
    public void cancelLoading() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Registers the listeners after the URI is set and before start, then marks the controller
     * pressed.
     */
    private void playUrl(String videoUrl) {
        videoView.setVideoURI(Uri.parse(videoUrl));
        setupMediaPlayerListener(videoView);
        videoView.start();
        controller.setPressed(true);
    }

}
