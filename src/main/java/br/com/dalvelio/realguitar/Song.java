package br.com.dalvelio.realguitar;

/**
 * A song of the device's media store, or a recording (id 0: played from its path). The back entry
 * ("..") of a song list has isBackEntry set.
 */
public class Song {
    private final long id;
    private final String title;
    private final String artist;
    private final String path;
    private final boolean haveThumbnail;
    private final long duration;
    private final boolean backEntry;

    public Song(long id, String title, String artist, String path, boolean haveThumbnail, long duration, boolean backEntry) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.haveThumbnail = haveThumbnail;
        this.duration = duration;
        this.backEntry = backEntry;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public boolean isHaveThumbnail() {
        return haveThumbnail;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isBackEntry() {
        return backEntry;
    }
}
