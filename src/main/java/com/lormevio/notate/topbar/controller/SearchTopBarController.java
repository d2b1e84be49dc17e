/*
 * Builds a search bar that an ActionMode shows as its custom view, and turns what the user types
 * into local broadcasts for the editor. The constructor inflates the layout and wires every
 * listener, so it must run before onCreateActionMode attaches mSearchView. Typing enables the up
 * and down buttons, and those buttons or the keyboard's search action send the word through
 * search(), which builds an Intent from an ActionEditor action. When the action mode is destroyed,
 * an apply action is broadcast with no word attached.
 */
package com.lormevio.notate.topbar.controller;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;
import com.lormevio.notate.fragment.EditorAreaFragment.ActionEditor;
import com.lormevio.notate.receiver.StateChangeReceiver;

public class SearchTopBarController implements ActionMode.Callback {

    private final View mSearchView;
    private EditText mSearchEdit;
    private final View mSearchDown;
    private final View mSearchUp;
    private LocalBroadcastManager mBroadcastManager;
    private Context mContext;

    public SearchTopBarController(final Context context) {
        mContext = context;
        mSearchView = LayoutInflater.from(context).inflate(R.layout.search, null);
        mSearchEdit = mSearchView.findViewById(R.id.tv_search_input);
        // Gaining focus reports a non-searching state to StateChangeReceiver; losing focus moves
        // the caret back to the start of the text.
        mSearchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                StateChangeReceiver.setStateSearching(v.getContext(), false);
            } else {
                mSearchEdit.setSelection(0);
            }
        });
        View buttonClear = mSearchView.findViewById(R.id.iv_search_clear);
        mSearchDown = mSearchView.findViewById(R.id.btn_search_down);
        mSearchUp = mSearchView.findViewById(R.id.btn_search_up);
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        // The field starts empty, so both buttons start disabled until the TextWatcher sees some
        // text.
        changeStateButton(false);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which disables both buttons again.
                showKeyboard();
                mSearchEdit.setText("");
            }
        });
        mSearchDown.setOnClickListener(view -> {
            hideKeyboard();
            searchDown(getWord());
        });
        mSearchUp.setOnClickListener(view -> {
            hideKeyboard();
            searchUp(getWord());
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "a" gives length 1 and enables both buttons; deleting it
                // gives 0 and disables them.
                boolean state = mSearchEdit.length() > 0;
                changeStateButton(state);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Search and Next both search downward. An empty word still consumes the action by
            // returning true but sends nothing, while other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_NEXT) {
                hideKeyboard();
                String word = getWord();
                if (!TextUtils.isEmpty(word)) {
                    searchDown(word);
                }
                return true;
            }
            return false;
        });
        // Requesting focus here runs the focus listener above.
        mSearchEdit.setFocusable(true);
        mSearchEdit.requestFocus();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboardForEditText(mContext, mSearchEdit);
    }

    private void showKeyboard() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mSearchEdit, 0);
    }

    private void changeStateButton(boolean state) {
        mSearchDown.setEnabled(state);
        mSearchUp.setEnabled(state);
    }

    private String getWord() {
        return mSearchEdit.getText().toString();
    }

    private void searchUp(String word) {
        search(word, ActionEditor.ACTION_SEARCH_UP);
    }

    private void searchDown(String word) {
        search(word, ActionEditor.ACTION_SEARCH_DOWN);
    }

    /**
     * The extra's key is the editor value's string form, so a receiver must read the word under
     * that same key.
     */
    private void search(String word, ActionEditor editor) {
        String actionString = ActionEditor.getActionString(editor);
        Intent intent = new Intent(actionString);
        intent.putExtra(String.valueOf(editor), word);
        mBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setCustomView(mSearchView);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The keyboard is shown each time the mode is prepared; returning false reports that the
        // menu was not changed.
        showKeyboard();
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ending the search sends only the apply action, with no word extra.
        String actionString = ActionEditor.getActionString(ActionEditor.ACTION_SEARCH_APPLY);
        Intent intent = new Intent(actionString);
        mBroadcastManager.sendBroadcast(intent);
    }
}
