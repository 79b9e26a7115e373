/*
 * Holds one music entry in a Gson-mapped and Serializable form, with two JSON keys renamed to Java
 * fields. @Keep keeps the class and its members.
 */
package com.ralvaria.kolb_general.api.dto;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class MusicDTO implements Serializable {

    /**
     * A boxed Integer, so a deserialized entry may carry null; the constructor always sets a
     * value.
     */
    public Integer id;
    public String date;
    public String name;
    public String genre;
    public String link;
    public boolean isDownloaded;
    /**
     * Read from the JSON key count_click.
     */
    @SerializedName("count_click")
    public long count;
    /**
     * Filled from the key drum_tiles_kit_id; defaults to 0 when the key is absent.
     */
    @SerializedName("drum_tiles_kit_id")
    public int drumTilesId;

    public MusicDTO(int id, String date, String name, String genre,
                    String link, boolean isDownloaded, long count, int drumTilesId) {
        this.id = id;
        this.date = date;
        this.name = name;
        this.genre = genre;
        this.link = link;
        this.isDownloaded = isDownloaded;
        this.count = count;
        this.drumTilesId = drumTilesId;
    }

}
