package com.elralin.biblethai.activities;

/**
 * The favourites are the stories of the read-later table: this is that screen under its other
 * name, with its own message when its last story is removed.
 */
public class FavoritesActivity extends ReadLaterActivity {
}
