/*
 * Plain mutable holder that DBManager.query fills from a row. It carries the id, the name, the
 * details (a story's text, or a category's image file name) and the bookmarked flag derived from
 * the read_later join. fav is a separate flag from bookmarked.
 */
package com.elralin.biblethai.datamodels;

public class Story {
    private int id;
    private String name;
    private String details;
    private boolean fav;
    private boolean bookmarked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
