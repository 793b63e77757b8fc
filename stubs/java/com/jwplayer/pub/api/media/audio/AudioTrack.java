// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.audio;

/** e = name, d = language, c = group id, g = default track, f = autoselect. */
public class AudioTrack {
    private final String name;
    private final String language;
    private final String groupId;
    private final boolean defaultTrack;
    private final boolean autoselect;

    public AudioTrack(String name, String language, String groupId, boolean defaultTrack, boolean autoselect) {
        this.name = name;
        this.language = language;
        this.groupId = groupId;
        this.defaultTrack = defaultTrack;
        this.autoselect = autoselect;
    }

    public String e() {
        return name;
    }

    public String d() {
        return language;
    }

    public String c() {
        return groupId;
    }

    public boolean g() {
        return defaultTrack;
    }

    public boolean f() {
        return autoselect;
    }
}
