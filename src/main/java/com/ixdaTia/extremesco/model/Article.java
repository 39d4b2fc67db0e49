/*
 * Holds one tip: its id, title, written text, image reference and state, all set in the
 * constructor and read through getters.
 */
package com.ixdaTia.extremesco.model;

/**
 * One tip of the feed. The state is "free" or anything else for a VIP tip.
 */
public class Article {
    private int id;
    private String postTitle;
    private String postWriten;
    private String postImage;
    private String postState;

    public Article(int id, String postTitle, String postWriten, String postImage, String postState) {
        this.id = id;
        this.postTitle = postTitle;
        this.postWriten = postWriten;
        this.postImage = postImage;
        this.postState = postState;
    }

    public int getId() {
        return id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostWriten() {
        return postWriten;
    }

    public String getPostImage() {
        return postImage;
    }

    public String getPostState() {
        return postState;
    }

    /**
     * The only mutator, so the state is the one value that can differ from what the constructor
     * received, for example when a tip is switched between free and VIP.
     */
    public void setPostState(String postState) {
        this.postState = postState;
    }
}
