/*
 * Builds the SQL WHERE fragment and its bound values for a note list defined by a stored smart
 * folder, and filters cursor rows against that folder's text. differentWhereString and
 * differentWhereValues each reload the smart folder by id and must stay in step: every "?" the
 * first appends needs a value at the same position in the list the second returns. Fixed
 * exclusions come first, then optional clauses from the folder's flags, and a missing folder
 * leaves only the fixed clauses. Filter text that the US-ASCII encoder cannot represent is kept
 * out of the SQL and applied only by filterRow.
 */
package com.lormevio.notate.controller.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.lormevio.notate.app.filemanager.locale.TemplateLocalizer;
import com.lormevio.notate.db.SupportSmartFoldersRepository;
import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.SharedStatus;
import com.lormevio.notate.sync.SyncManager;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SmartNotesHelper extends AbstractNotesHelper {

    static CharsetEncoder asciiEncoder =
            Charset.forName("US-ASCII").newEncoder();

    /**
     * Returns true for null or empty text and for text the US-ASCII encoder can represent, so
     * "plan" gives true and "café" gives false; if the encoder throws IllegalStateException, the
     * text is logged and also treated as ASCII.
     */
    public static boolean isPureAscii(String text) {
        try {
            if (TextUtils.isEmpty(text))
                return true;

             return asciiEncoder.canEncode(text);
        } catch (IllegalStateException ise) {
            Timber.tag("SmartNotesHelper").e("isPureAscii(" + text + ")");
            return true;
        }
    }

    private long smartFolderId;
    private final SupportSmartFoldersRepository smartFoldersRepository;

    public SmartNotesHelper(long smartFolderId, SyncManager syncManager, SupportSmartFoldersRepository smartFoldersRepository) {
        super(syncManager);
        this.smartFolderId = smartFolderId;
        this.smartFoldersRepository = smartFoldersRepository;
    }

    @Override
    protected StringBuilder differentWhereString() {
        StringBuilder query = new StringBuilder();
        // Excludes each localized template folder with one placeholder per LOCALES entry, the
        // first written here and the rest by the loop, so three locales give "not in (?, ?, ? )".
        query.append("note_folder_id").append(" not in (?");
        for (int i = 0, count = TemplateLocalizer.LOCALES.size() - 1; i < count; i++) {
            query.append(", ?");
        }
        query.append(" ) ");

        query.append(" AND ").append("notebook_sync_status").append(" != ? ");
        // Any placeholders added here are matched by queryValuesNotDeleted, which
        // differentWhereValues calls at the same point.
        syncManager.querySqlNotDeleted(NBFolder.class, query);

        query.append(" AND ").append("note_in_trash").append(" = ?");
        // With no smart folder for this id only the fixed clauses remain, and differentWhereValues
        // returns early in the same case so the counts still agree.
        NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(smartFolderId);
        if (smartFolder == null) {
            return query;
        }


        if (smartFolder.isFilterFav()) {
            query.append(" AND ").append("note_is_favorite").append(" > 0 ");
        }

        if (!TextUtils.isEmpty(smartFolder.getFilterText())) {
            // The same ASCII test guards deleteSearchWhereValues in differentWhereValues, so the
            // search placeholders and their values are added together or not at all.
            if(isPureAscii(smartFolder.getFilterText())) {
                query.append(deleteSearchWhereString(smartFolder.getFilterText(), false));
            }
        }

        if (smartFolder.isFilterSharedByMe()) {
            query.append(" AND ").append("folder_shared").append(" = ").append(SharedStatus.BY_ME.ordinal());
        }

        if (smartFolder.isFilterSharedWithMe()) {
            query.append(" AND ").append("folder_shared").append(" = ").append(SharedStatus.WITH_ME.ordinal());
        }

        if (smartFolder.isFilterAudio()) {
            query.append(" AND ").append("note_is_audio").append(" = 1 ");
        }
        if (smartFolder.isFilterImage()) {
            query.append(" AND ").append("note_is_image").append(" = 1 ");
        }
        if (smartFolder.isFilterVideo()) {
            query.append(" AND ").append("note_is_video").append(" = 1 ");
        }
        if (smartFolder.isFilterDocument()) {
            query.append(" AND ").append("note_is_document").append(" = 1 ");
        }
        if (smartFolder.isFilterPdfDocument()) {
            query.append(" AND ").append("note_is_pdf_document").append(" = 1");
        }

        // The folder id is written into the SQL as a literal, so differentWhereValues adds no
        // value for it.
        if (smartFolder.getFilterFolderId() != null) {
            query.append(" AND ").append("folder_folder_id").append(" = ").append(smartFolder.getFilterFolderId());
        }

        return query;
    }

    @Override
    protected List<String> differentWhereValues(long folderId) {
        // Order must follow differentWhereString: the locale template codes, the DELETED ordinal,
        // the not-deleted values, "0" for note_in_trash, then the search values.
        List<String> values = new ArrayList<>();
        for (String locale : TemplateLocalizer.LOCALES) {
            values.add(String.valueOf(TemplateLocalizer.getLocalizedTemplateFolderCode(locale)));
        }
        values.add(String.valueOf(ExchangeSyncStatus.DELETED.ordinal()));
        syncManager.queryValuesNotDeleted(NBFolder.class, values);
        values.add("0");

        NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(smartFolderId);
        if (smartFolder == null) {
            return values;
        }

        if (!TextUtils.isEmpty(smartFolder.getFilterText())) {
            if(isPureAscii(smartFolder.getFilterText())) {
                values.addAll(deleteSearchWhereValues(false));
            }
        }

        return values;
    }

    @Override
    public boolean filterRow(Cursor cursor, String currentFilter) {
        // A row passes only when it matches both the user's current filter and the smart folder's
        // lowercased text; without stored text, the current filter alone decides.
        NBSmartFolder smartFolder = smartFoldersRepository.getSmartFolderById(smartFolderId);
        if (smartFolder != null && !TextUtils.isEmpty(smartFolder.getFilterText())) {
            return super.filterRow(cursor, currentFilter) &&
                    super.filterRow(cursor, smartFolder.getFilterText().toLowerCase());
        } else {
            return super.filterRow(cursor, currentFilter);
        }
    }
}
