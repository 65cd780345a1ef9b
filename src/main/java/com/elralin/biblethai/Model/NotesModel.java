/*
 * Holds one read-only row of the notes table as DBHelper.getAllNotes returns it. Every column is
 * kept as a String, including the numeric id, the card colour and the bookmark flag, which
 * DBHelper stores as text such as 'false'.
 */
package com.elralin.biblethai.Model;

public class NotesModel {
    private final String id;
    private final String note;
    private final String noteTitle;
    private final String date;
    /**
     * Colour text as stored; a note whose colour was never changed holds the column default
     * '#FFFFFF'.
     */
    private final String themeColour;
    private final String isBookmark;

    public NotesModel(String id, String note, String noteTitle, String date, String themeColour, String isBookmark) {
        this.id = id;
        this.note = note;
        this.noteTitle = noteTitle;
        this.date = date;
        this.themeColour = themeColour;
        this.isBookmark = isBookmark;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public String getDate() {
        return date;
    }

    public String getThemeColour() {
        return themeColour;
    }

    public String getIsBookmark() {
        return isBookmark;
    }
}
