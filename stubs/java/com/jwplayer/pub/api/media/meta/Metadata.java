// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.meta;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import java.util.ArrayList;
import java.util.List;

/** A stream's metadata. Video: b bitrate, g MIME type, f id, c frame rate, o dropped frames, e width, d height;
 *  audio: j bitrate, m MIME type, k id, h channels, i sampling rate, l language; n the ID3 frames. */
public class Metadata {
    public final int b;
    public final float c;
    public final int d;
    public final int e;
    public final String f;
    public final String g;
    public final int h;
    public final int i;
    public final int j;
    public final String k;
    public final String l;
    public final String m;
    public final List<Id3Frame> n;
    public final int o;

    Metadata(b_2 x) {
        b = x.videoBitrate;
        c = x.frameRate;
        d = x.height;
        e = x.width;
        f = x.videoId;
        g = x.videoMimeType;
        h = x.channels;
        i = x.samplingRate;
        j = x.audioBitrate;
        k = x.audioId;
        l = x.language;
        m = x.audioMimeType;
        n = x.frames;
        o = x.droppedFrames;
    }

    public static class b_2 {
        private int videoBitrate = -1;
        private float frameRate = -1;
        private int height = -1;
        private int width = -1;
        private String videoId;
        private String videoMimeType;
        private int channels = -1;
        private int samplingRate = -1;
        private int audioBitrate = -1;
        private String audioId;
        private String language;
        private String audioMimeType;
        private List<Id3Frame> frames = new ArrayList<>();
        private int droppedFrames = -1;

        public b_2 z(int v) { videoBitrate = v; return this; }
        public b_2 B(String v) { videoMimeType = v; return this; }
        public b_2 n(float v) { frameRate = v; return this; }
        public b_2 k(int v) { droppedFrames = v; return this; }
        public b_2 A(String v) { videoId = v; return this; }
        public b_2 C(int v) { width = v; return this; }
        public b_2 q(int v) { height = v; return this; }
        public b_2 c(int v) { channels = v; return this; }
        public b_2 b(int v) { audioBitrate = v; return this; }
        public b_2 f(int v) { samplingRate = v; return this; }
        public b_2 e(String v) { audioMimeType = v; return this; }
        public b_2 d(String v) { audioId = v; return this; }
        public b_2 w(String v) { language = v; return this; }
        public b_2 s(List<Id3Frame> v) { frames = v; return this; }

        public Metadata h() {
            return new Metadata(this);
        }
    }
}
