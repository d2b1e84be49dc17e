/*
 * Loads the template notes cursor from the notes repository on a background thread, with no
 * filter, folder or sort arguments.
 */
package com.lormevio.notate.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.lormevio.notate.db.SupportNotesRepository;

public class TemplatesCursorLoader extends CursorLoader {
    private final SupportNotesRepository mNotesRepository;

    public TemplatesCursorLoader(Context context, SupportNotesRepository notesRepository) {
        super(context);
        mNotesRepository = notesRepository;
    }

    @Override
    public Cursor loadInBackground() {
        return mNotesRepository.getTemplates();
    }
}
