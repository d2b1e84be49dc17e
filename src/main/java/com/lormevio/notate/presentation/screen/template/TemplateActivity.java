/*
 * Full-screen template chooser. It fills a grid from a loader-driven adapter and, when a template
 * is tapped, asks the file manager controller to create a note from that template. The new note
 * goes in the folder whose id the starting intent carries under FOLDER_ID.
 */
package com.lormevio.notate.presentation.screen.template;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.template.BaseActivity;
import com.lormevio.notate.model.TemplateNotesAdapter;
import com.lormevio.notate.model.UniId;

public class TemplateActivity extends BaseActivity {

    public static final String FOLDER_ID = "com.lormevio.notate.model.Template.FolderId";
    private static final int TEMPLATE_LOADER_ID = 110111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_act);

        // toolbar is an inherited field. setSupportActionBar must run before getSupportActionBar,
        // or the latter would return null below.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.template_ab_title);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        GridView templateView = findViewById(R.id.template_gv);
        TemplateNotesAdapter adapter = new TemplateNotesAdapter(this, getNotesRepository(), getFileSystemRepository());
        templateView.setAdapter(adapter);
        getSupportLoaderManager().restartLoader(TEMPLATE_LOADER_ID, null, adapter);

        templateView.setOnItemClickListener((parent, view, position, id) -> {
            // The extra is read on each tap, not once. getParcelableExtra returns null when the
            // intent lacks it, and that null is passed on unchanged.
            UniId folderUId = getIntent().getParcelableExtra(FOLDER_ID);
            // id is the adapter's row id for the tapped cell, used here as the template id.
            getFmController().createNoteFromTemplate(TemplateActivity.this, id, folderUId, true);
        });
    }

}
