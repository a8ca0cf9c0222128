package com.melnolin.mesogjuhet.SearchPhrase;

/**
 * One shared list as shown in the online search: its likes, author, title and key.
 */
public class CategoryOnlineModel {

    /**
     * liked is a String, so a like count must be parsed before any arithmetic.
     */
    private String liked, emriPersonit, titulli, id;

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getEmriPersonit() {
        return emriPersonit;
    }

    public void setEmriPersonit(String emriPersonit) {
        this.emriPersonit = emriPersonit;
    }

    public String getTitulli() {
        return titulli;
    }

    public void setTitulli(String titulli) {
        this.titulli = titulli;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
