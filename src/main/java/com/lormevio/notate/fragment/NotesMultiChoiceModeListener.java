/*
 * Drives the contextual action bar used while several notes are selected in a list. Each
 * checked-state change recounts the list view's checked positions, retitles the action mode and
 * enables or disables the menu items cached in onCreateActionMode, then passes the selection
 * controller's checked ids to the view model. Clicked items dispatch to FMController statics, to
 * the injected FMController or to the view model, all using the ids from the selection controller.
 * The folder id and the multi-selection controller must be set before the mode starts, because
 * onCreateActionMode reads the folder and refreshCheckedItems reads the controller.
 */
package com.lormevio.notate.fragment;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.lormevio.notate.R;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.service.permissions.IPermissionsService;
import com.lormevio.notate.util.MultiSelectionUtil;
import com.lormevio.notate.viewmodel.NoteListViewModel;

import java.util.List;

import timber.log.Timber;

public class NotesMultiChoiceModeListener implements MultiSelectionUtil.MultiChoiceModeListener {
    /**
     * Menu id for the item added only in non-release builds; onActionItemClicked handles it
     * alongside the menu resource ids.
     */
    private static final int ID_CORRUPT = 22342;
    private static final String TAG = NotesMultiChoiceModeListener.class.getSimpleName();
    private NoteListViewModel mViewModel;
    private Fragment mFragment;
    private MenuItem mDeleteItemMenu;
    private MenuItem mShareItemMenu;
    private MenuItem mAddToFolderItemMenu;
    private MultiSelectionUtil.Controller mMultiSelectionController;
    private MenuItem mPutBackItemMenu;
    private ListView mListView;
    /**
     * Current folder: it decides between trash and normal item visibility, and it is passed on
     * when deleting several notes.
     */
    private UniId mFolderId;
    private MenuItem mDuplicateItemMenu;

    private final SupportNotesRepository mNotesRepository;
    private final IPermissionsService mPermissionsService;
    private final FMController mFmController;

    public NotesMultiChoiceModeListener(Fragment fs, NoteListViewModel viewModel,
                                        SupportNotesRepository notesRepository,
                                        IPermissionsService permissionsService,
                                        FMController controller) {
        mFragment = fs;
        mViewModel = viewModel;
        mPermissionsService = permissionsService;
        mNotesRepository = notesRepository;
        mFmController = controller;
    }

    public void setMultiSelectionController(MultiSelectionUtil.Controller multiSelectionController) {
        this.mMultiSelectionController = multiSelectionController;
    }

    /**
     * Ignores position, id and checked, and recomputes from the whole list, so the title and item
     * states reflect the full selection rather than the single change.
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        refreshCheckedItems(mode);
    }

    /**
     * Counts only the entries whose value is true, because the checked-positions array may also
     * hold false entries; {0:true, 3:false, 5:true} counts as 2. Returns 0 when no list view is
     * set or when the list yields no positions array.
     */
    private int getCheckedSize() {
        ListView listView = getListView();

        if (listView == null) {
            return 0;
        }

        SparseBooleanArray itemsChecked = listView.getCheckedItemPositions();
        listView.getCheckedItemIds();

        if (itemsChecked == null) {
            return 0;
        }

        int size = itemsChecked.size();
        int checkedSize = 0;
        for (int index = 0; index < size; ++index) {
            if (itemsChecked.valueAt(index)) {
                checkedSize++;
            }
        }
        return checkedSize;
    }

    /**
     * A null mode is a no-op. The title comes from a plurals resource, with the count used as both
     * the quantity and the format argument. The menu items must already be cached by
     * onCreateActionMode.
     */
    public void refreshCheckedItems(ActionMode mode) {
        if (mode == null) {
            return;
        }
        int checkedSize = getCheckedSize();
        final Resources resources = mFragment.getResources();
        mode.setTitle(resources.getQuantityString(R.plurals.title_selected_notes, checkedSize, checkedSize));
        if (checkedSize == 0) {
            mDeleteItemMenu.setEnabled(false);
            mShareItemMenu.setEnabled(false);
            mAddToFolderItemMenu.setEnabled(false);
            mDuplicateItemMenu.setEnabled(false);
            mPutBackItemMenu.setEnabled(false);
        } else {
            List<Long> selectedNotes = mMultiSelectionController.getChecked();
            // Stays true unless a loaded note reports isOwn() false, and the loop stops at the
            // first such note. Ids that load as null, or whose lookup throws, are skipped, so they
            // never disable delete or add-to-folder.
            boolean notFromShared = true;
            if (selectedNotes != null) {
                for (Long noteId : selectedNotes) {
                    try {
                        NBNote note = mNotesRepository.getNoteById(noteId);
                        if (note != null && !note.isOwn()) {
                            notFromShared = false;
                            break;
                        }
                    } catch (Exception e) {
                        Timber.tag(TAG).e(e);
                    }
                }
            }
            // Delete and add-to-folder depend on ownership; share, duplicate and put back stay
            // enabled for any non-empty selection.
            mDeleteItemMenu.setEnabled(notFromShared);
            mShareItemMenu.setEnabled(true);
            mAddToFolderItemMenu.setEnabled(notFromShared);
            mDuplicateItemMenu.setEnabled(true);
            mPutBackItemMenu.setEnabled(true);
        }
        // Runs in both branches, so the view model's selected ids also follow a selection that
        // becomes empty.
        mViewModel.setSelectedNoteIds(mMultiSelectionController.getChecked());
    }

    /**
     * Hands the mode to the host activity, which must implement ActionModeFinisher, then
     * dispatches by item id. The five resource ids return true to consume the click; other ids
     * reach the final return false.
     */
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        ((ActionModeFinisher) mFragment.getActivity()).setActionMode(mode);
        int itemId = item.getItemId();
        List<Long> selectedNotes = mMultiSelectionController.getChecked();
        switch (itemId) {
            case R.id.mi_share: {
                mViewModel.openIn();
                return true;
            }
            case R.id.mi_delete: {
                // Picks the path by count: two or more ids go to deleteNotes with the current
                // folder, exactly one goes to deleteSingleNote, and zero does nothing but still
                // returns true.
                int size = selectedNotes.size();
                if (size > 1) {
                    FMController.deleteNotes(mFragment, selectedNotes, mFolderId);
                } else if (size == 1) {
                    FMController.deleteSingleNote(mFragment, selectedNotes.get(0));
                }
                return true;
            }
            case R.id.mi_addto_folder: {
                // Move and duplicate share moveNotesTo; the boolean is false for moving into a
                // folder and true for duplicating.
                FMController.moveNotesTo(mFragment, selectedNotes, false);
                return true;
            }
            case R.id.mi_duplicate: {
                FMController.moveNotesTo(mFragment, selectedNotes, true);
                return true;
            }
            case R.id.mi_put_back: {
                // Put back goes through the injected FMController instance, with one call per
                // selected id.
                for (long selectedNote : selectedNotes) {
                    mFmController.putBackNote(selectedNote);
                }
                return true;
            }
            case ID_CORRUPT: {
                // Overwrites the body of each selected note with a fixed HTML page and saves the
                // note through the repository.
                for (Long selectedNote : selectedNotes) {
                    NBNote noteById = mNotesRepository.getNoteById(selectedNote);
                    noteById.getBody().setData("<html><head></head><body>Corrupted</body></html>");
                    mNotesRepository.updateNote(noteById);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflates the context menu and caches the items that refreshCheckedItems toggles. Delete,
        // share, add-to-folder and duplicate start disabled until the first checked-state change.
        mFragment.getActivity().getMenuInflater().inflate(R.menu.menu_context_notes, menu);
        mDeleteItemMenu = menu.findItem(R.id.mi_delete);
        mShareItemMenu = menu.findItem(R.id.mi_share);
        mAddToFolderItemMenu = menu.findItem(R.id.mi_addto_folder);
        mDuplicateItemMenu = menu.findItem(R.id.mi_duplicate);
        mPutBackItemMenu = menu.findItem(R.id.mi_put_back);
        if (!NotateApp.isRelease()) {
            menu.add(0, ID_CORRUPT, 0, "Corrupt");
        }
        mDeleteItemMenu.setEnabled(false);
        mShareItemMenu.setEnabled(false);
        mAddToFolderItemMenu.setEnabled(false);
        mDuplicateItemMenu.setEnabled(false);
        ((NotesFragment) mFragment).setSelectionMode(true);
        // In the trash folder put back is shown and delete, share and duplicate are hidden;
        // elsewhere the reverse holds, and share also needs the permissions service to allow
        // intent sharing. Add-to-folder visibility is not changed here.
        boolean isTrash = mFolderId.is(FolderType.NOTES_TRASH);
        mPutBackItemMenu.setVisible(isTrash);
        mDeleteItemMenu.setVisible(!isTrash);
        mShareItemMenu.setVisible(!isTrash && mPermissionsService.allowIntentSharing());
        mDuplicateItemMenu.setVisible(!isTrash);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((NotesFragment) mFragment).setSelectionMode(false);
    }

    /**
     * The list whose checked positions drive the count; while it is null the count is 0.
     */
    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView lv) {
        mListView = lv;
    }

    public void setFolderId(UniId folderId) {
        this.mFolderId = folderId;
    }
}
