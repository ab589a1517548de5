package com.dalrator.sdk.ui.module.contacts;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

/**
 * Loads the phone contacts as a ContactsCursor.
 */
class ContactsLoader extends CursorLoader {

    ContactsLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        return cursor == null ? null : new ContactsCursor(cursor);
    }
}
