/*
 * Builds the editor's formatting toolbar and keeps it in step with the text through local
 * broadcasts in both directions. Button clicks become style intents built by sendStyleEvent, or
 * toolbar-state intents built by sendSmartphoneEvent, and are sent through the shared
 * LocalBroadcastManager. Two inner receivers listen only between onStart and onStop; they repaint
 * the buttons, the size label and the color swatches from what the span state broadcasts report.
 * Tablet and phone layouts take different paths, chosen by NotateApp.isTablet(): tablets open
 * FactoryPopup popups and a single alignment button, while phones broadcast picker states and use
 * four alignment buttons. onCreate must run before onCreateView, because the click handlers rely
 * on the broadcast manager, popup factory and default size it sets up.
 */
package com.lormevio.notate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.SpanStateBroadcaster;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.EditorActivity;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.listener.IPinsControl;
import com.lormevio.notate.popup.FactoryPopup;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.receiver.BaseReceiver;
import com.lormevio.notate.view.ColorPickerView;
import com.lormevio.notate.view.CustomLongPresButton;

import timber.log.Timber;

/**
 * Style controls of the editor. Style changes and UI state updates
 * are exchanged through local broadcasts.
 */

public class EditorStyleControlsFragment extends Fragment {
    /**
     * Created once in onCreate and shared by every send method and by the receiver registration in
     * onStart and onStop.
     */
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Repaints the toggle buttons, size label and swatches from span state broadcasts; it is
     * registered only while the fragment is started.
     */
    private BaseReceiver mStyleStateReceiver;
    /**
     * Repaints only the two color swatches; it does not touch their color tags.
     */
    private BaseReceiver mChangeColorReceiver;
    private View mFragmentContentView;
    /**
     * Unit suffix appended to every size shown in mControlFontSize; getTextSize strips it off
     * again to read the number back.
     */
    private String mFontSizeUnitsText;
    private TextView mControlFontSize;
    private View mControlFontColor;
    private CustomLongPresButton mFontPlusBtn;
    private CustomLongPresButton mFontMinusBtn;
    private View mControlBold;
    private View mControlItalic;
    private View mControlUnderlined;
    private View mControlIndentRight;
    private View mControlIndentLeft;
    /**
     * Tablet-only single alignment button. Its tag starts as Integer 0 and chooseAlignment later
     * replaces it with the whole int[] of alignments; on phones it stays null.
     */
    private View mControlAlignBases;
    /**
     * The four phone alignment buttons below are looked up only in
     * initSmartphoneAlignmentControls, so they stay null on tablets.
     */
    private View mControlAlignLeft;
    private View mControlAlignCenter;
    private View mControlAlignRight;
    private View mControlAlignJustify;
    private View mControlListCheckboxes;
    private View mControlListBullet;
    private View mControlListOrdered;
    /**
     * Optional listener; when it is null, the font size and color branches of the receiver skip
     * building their Bundle notifications.
     */
    private MonitorActionFragment.OnPickerStateChangedListener mOnPickerStateChangedListener;
    private IEditorCallBack mEditorCallBack;
    /**
     * Pixel size from the dimension resource, truncated to int; the size label shows it at startup
     * and again after each reset.
     */
    private int mDefaultFontSize;
    private int mCheckedBackgroundColor;
    /**
     * Tablet-only frame passed to the popup factory as the second view when the highlight picker
     * opens; null on phones.
     */
    private FrameLayout mHighlightTextParent;
    /**
     * Action names built from the SpanStateBroadcaster class name with a suffix;
     * ChangeColorReceiver filters on exactly these two strings.
     */
    public static final String ACTION_CHANGE_STATE_FONT_COLOR_ACTIVE =
            SpanStateBroadcaster.class.getName() + ".ACTION_CHANGE_FONT_COLOR_ACTIVE";
    public static final String ACTION_CHANGE_STATE_HIGHLIGHT_COLOR_ACTIVE =
            SpanStateBroadcaster.class.getName() + ".ACTION_CHANGE_HIGHLIGHT_COLOR_ACTIVE";
    /**
     * Tablet-only counterpart of mHighlightTextParent, used for the font color popup.
     */
    private FrameLayout mColorFontParent;
    private View mControlHighlightColor;
    private FactoryPopup mFactoryPopup;
    private View mControlTypefaceBtn;
    private View mToggleSeparator;
    private View mToggleToolbar;
    private View mControlHorizontalListView;
    /**
     * Optional; hidePins does nothing while it is unset.
     */
    private IPinsControl mPinsControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Create broadcast receivers
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Receivers are built here once but registered in onStart, so they survive view recreation
        // and are never registered twice.
        mStyleStateReceiver = new StyleStateReceiver();
        mChangeColorReceiver = new ChangeColorReceiver();

        mCheckedBackgroundColor = getResources().getColor(R.color.control_checked);
        mFontSizeUnitsText = getString(R.string.editor_font_size_units);
        mFactoryPopup = new FactoryPopup(getContext());
        // getDimension returns a float in pixels; the cast truncates it, so a value of 14.7
        // becomes 14.
        mDefaultFontSize = (int) getResources().getDimension(R.dimen.editor_default_font_size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        mFragmentContentView = inflater.inflate(R.layout.fragment_editor_controls, null);


        //Set listeners for each of the control buttons
        mControlBold = mFragmentContentView.findViewById(R.id.btn_bold);
        mControlBold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_TOGGLE_BOLD, null);
                // The click only ever paints the button as active. It returns to transparent only
                // through setAllControlsUnchecked, which runs when ACTION_CLEAR_STATE arrives.
                setControlActivatedBackground(v);
            }
        });

        mControlItalic = mFragmentContentView.findViewById(R.id.btn_italic);
        mControlItalic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_TOGGLE_ITALIC, null);
                setControlActivatedBackground(v);
            }
        });

        mControlUnderlined = mFragmentContentView.findViewById(R.id.btn_underlined);
        mControlUnderlined.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_TOGGLE_UNDERLINED, null);
                setControlActivatedBackground(v);
            }
        });
        mControlIndentRight = mFragmentContentView.findViewById(R.id.btn_right_indent);
        mControlIndentRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indent buttons only send the event and keep no checked state.
                sendStyleEvent(ActionStyle.ACTION_INDENT_INCREASE, null);
            }
        });

        mControlIndentLeft = mFragmentContentView.findViewById(R.id.btn_left_indent);
        mControlIndentLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_INDENT_DECREASE, null);
            }
        });
        // Both init calls read mFragmentContentView, so they have to stay after the inflate above.
        initTabletToolbar();
        initAlignmentButtons();
        mFontPlusBtn = mFragmentContentView.findViewById(R.id.btn_text_size_increase);
        // The long-press button calls action repeatedly and reads the current size back through
        // getTextSize, so it can show progress from the label's value.
        mFontPlusBtn.setActionCallback(new CustomLongPresButton.IActionCallback() {
            @Override
            public void action(boolean isFullId) {
                // A positive step of exactly 1 selects increase in changeTextSizeAt; isFullId is
                // passed on unchanged as a Boolean extra.
                changeTextSizeAt(1, isFullId);

            }

            @Override
            public int getTextSize() {
                return EditorStyleControlsFragment.this.getTextSize();
            }
        });


        mFontMinusBtn = mFragmentContentView.findViewById(R.id.btn_text_size_decrease);
        mFontMinusBtn.setActionCallback(new CustomLongPresButton.IActionCallback() {
            @Override
            public void action(boolean isFullId) {
                changeTextSizeAt(-1, isFullId);
            }

            @Override
            public int getTextSize() {
                return EditorStyleControlsFragment.this.getTextSize();
            }
        });

        //Initialize the font size control with the default value
        mControlFontSize = mFragmentContentView.findViewById(R.id.btn_text_size);
        mControlFontSize.setText(mDefaultFontSize + " " + mFontSizeUnitsText);
        mControlFontSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size parsed from the label is stored in the tag just before the picker
                // opens, so the phone broadcast carries the value currently shown.
                mControlFontSize.setTag(getTextSize());
                showFontSizePick(mControlFontSize);
            }
        });

        //The font color button opens the color picker in text mode
        mControlFontColor = mFragmentContentView.findViewById(R.id.btn_text_color);
        // The tag keyed by the view id holds the picker mode id. The plain tag, filled later by
        // the receiver, holds the current color, and showColorPick reads both.
        mControlFontColor.setTag(mControlFontColor.getId(), ColorPickerView.Mode.MODE_TEXT.getId());
        mControlFontColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPick(mControlFontColor, mColorFontParent);

            }
        });
        //The highlight button opens the color picker in highlight mode
        mControlHighlightColor = mFragmentContentView.findViewById(R.id.btn_text_highlight);
        // Same two-tag scheme as the font color button, with the highlight mode id.
        mControlHighlightColor.setTag(mControlHighlightColor.getId(), ColorPickerView.Mode.MODE_HIGHLIGHT.getId());
        mControlHighlightColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlHighlightColor.setFocusable(true);
                showColorPick(mControlHighlightColor, mHighlightTextParent);

            }
        });

        //Send the checklist style event
        mControlListCheckboxes = mFragmentContentView.findViewById(R.id.btn_checklist);
        mControlListCheckboxes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_LIST_CHECKBOXES, null);
            }
        });
        //Send the bulleted list style event
        mControlListBullet = mFragmentContentView.findViewById(R.id.btn_bulleted_list);
        mControlListBullet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_LIST_BULLET, null);
            }
        });
        //Send the ordered list style event
        mControlListOrdered = mFragmentContentView.findViewById(R.id.btn_numbered_list);
        mControlListOrdered.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStyleEvent(ActionStyle.ACTION_LIST_ORDERED, null);
            }
        });

        // Only the phone layout gets the four alignment buttons; the tablet layout gets the toggle
        // toolbar and the popup alignment button.
        return mFragmentContentView;
    }

    /**
     * Any value other than 1 decreases, so the minus button's -1 and every other step give
     * ACTION_DECREASE_FONT_SIZE.
     */
    private void changeTextSizeAt(int i, Boolean isFullId) {
        if (i == 1) {
            sendStyleEvent(ActionStyle.ACTION_INCREASE_FONT_SIZE, isFullId);
        } else {
            sendStyleEvent(ActionStyle.ACTION_DECREASE_FONT_SIZE, isFullId);
        }
    }


    /**
     * Reads the size back from the label rather than from a field, so it reflects both the default
     * and every size the receiver has set. For a label such as "14 px", three characters are
     * removed, leaving "14", which Integer.decode turns into 14.
     */
    private int getTextSize() {
        StringBuilder str = new StringBuilder(mControlFontSize.getText());
        //cut units, like " px" - 3 symbol
        str.delete(str.length() - 3, str.length());
        int result;
        try {
            result = Integer.decode(str.toString());
        } catch (NumberFormatException e) {
            // An unparseable remainder gives -1 instead of throwing, so the long-press buttons and
            // the size picker always get an int.
            result = -1;
            Timber.e(e);//too big or too small
        }
        return result;
    }

    private void showColorPick(View view, final FrameLayout parent) {
        // Pins are hidden before either picker path opens.
        hidePins();
        if (NotateApp.isTablet()) {
            showPopup(FactoryPopup.PopupType.COLOR, view, parent);
        } else {
            // The phone path broadcasts the picker state with the mode id from the keyed tag as
            // the main extra and the plain color tag as "color". If no color has been stored yet,
            // the tag is null and no "color" extra is added.
            sendSmartphoneEvent(EditorActivity.ToolbarState.STATE_COLOR_PICKER, view.getTag(view.getId()), ((Integer) view.getTag()));
        }
    }

    private void showFontSizePick(View view) {
        hidePins();
        if (NotateApp.isTablet()) {
            // The same view is passed as both anchor arguments of the size popup.
            showPopup(FactoryPopup.PopupType.FONT_SIZE, view, view);
        } else {
            sendSmartphoneEvent(EditorActivity.ToolbarState.STATE_FONT_SIZE_PICKER, view.getTag(), null);
        }
    }

    /**
     * Show the popup of the given type for the given views.
     */
    private void showPopup(FactoryPopup.PopupType popupType, View parentView, View v) {
        // Passes the current host activity, which the popup factory uses when it shows the popup.
        mFactoryPopup.showPopup(popupType, getActivity(), parentView, v);
    }

    /**
     * Broadcasts a toolbar state change for the smartphone layout
     *
     * @param typeOfTransmission the toolbar state, used as action and extra key
     * @param extra              optional Integer or String extra
     * @param extra2             optional color extra
     */
    protected void sendSmartphoneEvent(EditorActivity.ToolbarState typeOfTransmission,
                                       Object extra, Integer extra2) {
        // The toolbar state name is used both as the intent action and as the key for the first
        // extra.
        String action = typeOfTransmission.toString();
        Intent intent = new Intent(action);
        if (extra != null) {
            String key = typeOfTransmission.toString();
            // Only Integer and String extras are attached; an extra of any other type is left out
            // silently, while the broadcast is still sent.
            if (extra instanceof Integer) {
                intent.putExtra(key, ((Integer) extra).intValue());
            } else if (extra instanceof String) {
                intent.putExtra(key, (String) extra);
            }
        }
        if (extra2 != null) {
            // The color goes under the fixed key "color", separate from the state-named key.
            intent.putExtra("color", extra2);
        }
        mBroadcastManager.sendBroadcast(intent);
    }


    private void initTabletToolbar() {
        // Every view looked up here exists only in the tablet branch; on phones these fields stay
        // null, and the receiver's tablet branch is guarded by the same check.
        if (NotateApp.isTablet()) {
            mHighlightTextParent = mFragmentContentView.findViewById(R.id.parent_text_highlight);
            mColorFontParent = mFragmentContentView.findViewById(R.id.parent_text_color);
            mToggleSeparator = mFragmentContentView.findViewById(R.id.view_separator_line);
            mToggleToolbar = mFragmentContentView.findViewById(R.id.btn_hide_menu);

            mControlHorizontalListView = mFragmentContentView.findViewById(R.id.hlv_tabletmenu);
            mToggleToolbar.setOnClickListener(new View.OnClickListener() {
                // Held in the listener so that the Runnable below can read the icon chosen in this
                // click.
                int tabletToolbarToggleIconResource;

                @Override
                public void onClick(View v) {
                    // isShown is true only when the list and all its ancestors are visible. A list
                    // hidden by a hidden parent is therefore treated as closed and made visible.
                    if (mControlHorizontalListView.isShown()) {
                        mControlHorizontalListView.setVisibility(View.GONE);
                        mToggleSeparator.setVisibility(View.GONE);
                        tabletToolbarToggleIconResource = R.drawable.ic_editor_arrow_open;
                    } else {
                        mControlHorizontalListView.setVisibility(View.VISIBLE);
                        mToggleSeparator.setVisibility(View.VISIBLE);
                        tabletToolbarToggleIconResource = R.drawable.ic_editor_arrow_close;
                    }
                    // Clicks already run on the UI thread, so runOnUiThread runs the icon change
                    // right away.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) mToggleToolbar).setImageResource(tabletToolbarToggleIconResource);
                        }
                    });
                }
            });
        }
    }

    private void initAlignmentButtons() {
        if (NotateApp.isTablet()) {
            mControlAlignBases = mFragmentContentView.findViewById(R.id.btn_align_base);
            // Starts as Integer 0; chooseAlignment later overwrites the tag with the int[] of
            // reported alignments.
            mControlAlignBases.setTag(0);
            mControlAlignBases.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidePins();
                    // Tablets choose alignment from a popup anchored on this single button instead
                    // of four separate buttons.
                    showPopup(FactoryPopup.PopupType.ALIGN, mControlAlignBases, mControlAlignBases);
                }
            });
        } else {
            initSmartphoneAlignmentControls();
        }
    }

    private void initSmartphoneAlignmentControls() {
        mControlAlignLeft = mFragmentContentView.findViewById(R.id.btn_align_left);
        mControlAlignLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store-selection broadcast is sent before the alignment event in each of the
                // four handlers, and LocalBroadcastManager delivers them in that order.
                sendStoreSelectionEvent();
                // The phone buttons are not highlighted here; highlighting comes from
                // chooseAlignment once ACTION_ALIGNMENT_ACTIVE is received.
                sendStyleEvent(ActionStyle.ACTION_SET_ALIGNMENT, CustomEditText.ALIGNMENT_LEFT);
            }
        });

        mControlAlignCenter = mFragmentContentView.findViewById(R.id.btn_align_center);
        mControlAlignCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStoreSelectionEvent();
                sendStyleEvent(ActionStyle.ACTION_SET_ALIGNMENT, CustomEditText.ALIGNMENT_CENTER);
            }
        });

        mControlAlignRight = mFragmentContentView.findViewById(R.id.btn_align_right);
        mControlAlignRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStoreSelectionEvent();
                sendStyleEvent(ActionStyle.ACTION_SET_ALIGNMENT, CustomEditText.ALIGNMENT_RIGHT);
            }
        });

        mControlAlignJustify = mFragmentContentView.findViewById(R.id.btn_align_justify);
        mControlAlignJustify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStoreSelectionEvent();
                sendStyleEvent(ActionStyle.ACTION_SET_ALIGNMENT, CustomEditText.ALIGNMENT_JUSTIFY);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // createIntentFilter comes from BaseReceiver and fills in the actions listed in
        // onCreateIntentFilter.
        IntentFilter styleStateFilter = mStyleStateReceiver.createIntentFilter();
        mBroadcastManager.registerReceiver(mStyleStateReceiver, styleStateFilter);
        mBroadcastManager.registerReceiver(mChangeColorReceiver, mChangeColorReceiver.createIntentFilter());
    }

    @Override
    public void onStop() {
        super.onStop();

        //Unregister the broadcast receivers when this fragment becomes
        //invisible to the user
        mBroadcastManager.unregisterReceiver(mStyleStateReceiver);
        // Broadcasts sent while the fragment is stopped are not delivered, so the controls show
        // what they had before until the next state broadcast.
        mBroadcastManager.unregisterReceiver(mChangeColorReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations close the popup, because its anchor views move when the layout
        // changes.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // After closing, the popup has to be opened again by a click.
            mFactoryPopup.closePopup();
        }
    }

    /**
     * This class receives the broadcasted intents from {@link SpanStateBroadcaster},
     * in order to update the toggle buttons state
     */

    private class StyleStateReceiver extends BaseReceiver {

        @Override
        protected IntentFilter onCreateIntentFilter() {
            IntentFilter filter = new IntentFilter();
            // Register for the character style intents.
            filter.addAction(SpanStateBroadcaster.ACTION_CLEAR_STATE);
            filter.addAction(SpanStateBroadcaster.ACTION_BOLD_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_ITALIC_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_UNDERLINED_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_FONT_SIZE_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_FONT_COLOR_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_HIGHLIGHT_COLOR_ACTIVE);

            // Register for the paragraph style intents.
            filter.addAction(SpanStateBroadcaster.ACTION_ALIGNMENT_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_LIST_CHECKBOXES_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_LIST_BULLET_ACTIVE);
            filter.addAction(SpanStateBroadcaster.ACTION_LIST_ORDERED_ACTIVE);

            filter.addAction(SpanStateBroadcaster.ACTION_FONT_FACE_ACTIVE);

            // The two tablet-only actions touch views that exist only in the tablet layout, so
            // phones do not register for them.
            if (NotateApp.isTablet()) {
                filter.addAction(EditorActivity.ToolbarState.STATE_REDACTING_TITLE.toString());
                filter.addAction(EditorActivity.ToolbarState.STATE_REDRAW_POPUP.toString());
            }
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            /*
             * Reset all the controls to their unchecked state
             */
            if (action.equals(SpanStateBroadcaster.ACTION_CLEAR_STATE)) {
                // The reset runs first; the independent ifs that follow can then mark single
                // controls active again.
                setAllControlsUnchecked();
            }

			/*
			 * Each of the following conditions updates the matching
			 * control from the state sent by SpanStateBroadcaster.
			 */

			/*
			 * If the selected text is bold, italic or underlined,
			 * mark the matching button as active
			 */
            if (action.equals(SpanStateBroadcaster.ACTION_BOLD_ACTIVE)) {
                setControlActivatedBackground(mControlBold);
            }

            if (action.equals(SpanStateBroadcaster.ACTION_ITALIC_ACTIVE)) {
                setControlActivatedBackground(mControlItalic);
            }

            if (action.equals(SpanStateBroadcaster.ACTION_UNDERLINED_ACTIVE)) {
                setControlActivatedBackground(mControlUnderlined);
            }
            if (action.equals(SpanStateBroadcaster.ACTION_ALIGNMENT_ACTIVE)) {
                // The value is an int[] with one entry per reported alignment; see chooseAlignment
                // for how phones and tablets use it.
                int[] fl = intent
                        .getIntArrayExtra(SpanStateBroadcaster.EXTRA_SPAN_VALUE);
                chooseAlignment(fl);
            }
            if (action.equals(SpanStateBroadcaster.ACTION_FONT_SIZE_ACTIVE)) {

                // The value arrives as a String and is shown with the unit suffix. For "18", the
                // label reads "18" followed by a space and the units.
                String size = intent.getStringExtra(SpanStateBroadcaster.EXTRA_SPAN_VALUE);
                StringBuilder str = new StringBuilder(size);
                str.append(" ").append(mFontSizeUnitsText);
                mControlFontSize.setText(str);
                if (mOnPickerStateChangedListener != null) {
                    Bundle args = new Bundle(1);
                    {
                        try {
                            // The listener gets the parsed size, or -1 when the string is not a
                            // valid integer, under the key "size".
                            args.putInt("size", Integer.decode(size));
                        } catch (NumberFormatException e) {
                            Timber.e(e);//too big or too small
                            args.putInt("size", -1);
                        }
                    }
                    mOnPickerStateChangedListener.onPickerStateChanged("fr_size_picker", args);
                }
            }
            if (action.equals(SpanStateBroadcaster.ACTION_FONT_COLOR_ACTIVE)) {

                int color;
                // Pure black, which is also the default when the extra is missing, is swapped for
                // the fixed color parsed from the literal below.
                if ((color = intent.getIntExtra(SpanStateBroadcaster.EXTRA_SPAN_VALUE,
                        Color.BLACK)) == Color.BLACK)
                    color = Color.parseColor("#111111");
                // The plain tag keeps the current color for showColorPick's phone broadcast, and
                // the background shows the same color.
                mControlFontColor.setTag(new Integer(color));
                mControlFontColor.setBackgroundColor(color);
                if (mOnPickerStateChangedListener != null) {
                    Bundle args = new Bundle(1);
                    args.putInt("color", color);
                    // The mode id tells the picker listener which of the two swatches this color
                    // belongs to.
                    args.putInt("value", ColorPickerView.Mode.MODE_TEXT.getId());
                    mOnPickerStateChangedListener.onPickerStateChanged("fr_color_picker", args);
                }
            }
            if (action.equals(SpanStateBroadcaster.ACTION_HIGHLIGHT_COLOR_ACTIVE)) {
                int color;
                // Transparent, which is also the default when the extra is missing, is replaced by
                // the color parsed from the literal below before it is stored and shown.
                if ((color = intent.getIntExtra(SpanStateBroadcaster.EXTRA_SPAN_VALUE,
                        Color.TRANSPARENT)) == Color.TRANSPARENT)
                    color = Color.parseColor("#00ffffff");
                mControlHighlightColor.setTag(new Integer(color));
                mControlHighlightColor.setBackgroundColor(color);
                if (mOnPickerStateChangedListener != null) {
                    Bundle args = new Bundle(1);
                    args.putInt("color", color);
                    args.putInt("value", ColorPickerView.Mode.MODE_HIGHLIGHT.getId());
                    mOnPickerStateChangedListener.onPickerStateChanged("fr_color_picker", args);
                }
            }
            if (action.equals(SpanStateBroadcaster.ACTION_LIST_CHECKBOXES_ACTIVE)) {
                setControlActivatedBackground(mControlListCheckboxes);
            }
            if (action.equals(SpanStateBroadcaster.ACTION_LIST_BULLET_ACTIVE)) {
                setControlActivatedBackground(mControlListBullet);
            }
            if (action.equals(SpanStateBroadcaster.ACTION_LIST_ORDERED_ACTIVE)) {
                setControlActivatedBackground(mControlListOrdered);
            }
            if (NotateApp.isTablet()) {
                if (EditorActivity.ToolbarState.STATE_REDACTING_TITLE.toString().equals(action)) {
                    boolean hideKeyboardForEditText = intent.getBooleanExtra("hideKeyboardForEditText", false);
                    // A missing extra counts as false, which hides both the menu list and its
                    // toggle; true shows both.
                    if (!hideKeyboardForEditText) {
                        mControlHorizontalListView.setVisibility(View.GONE);
                        mToggleToolbar.setVisibility(View.GONE);
                    } else {
                        mControlHorizontalListView.setVisibility(View.VISIBLE);
                        mToggleToolbar.setVisibility(View.VISIBLE);
                    }
                } else if (EditorActivity.ToolbarState.STATE_REDRAW_POPUP.toString().equals(action)) {
                    // Lets the open popup redraw itself when the activity asks for it.
                    mFactoryPopup.redraw();
                }
            }
        }

    }

    private class ChangeColorReceiver extends BaseReceiver {

        @Override
        protected IntentFilter onCreateIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CHANGE_STATE_FONT_COLOR_ACTIVE);
            filter.addAction(ACTION_CHANGE_STATE_HIGHLIGHT_COLOR_ACTIVE);
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the backgrounds change here; the color tags keep the last value stored by
            // StyleStateReceiver or the reset, and showColorPick sends that tag value.
            if (action.equals(ACTION_CHANGE_STATE_FONT_COLOR_ACTIVE)) {
                int color = intent.getIntExtra(SpanStateBroadcaster.EXTRA_SPAN_VALUE, Color.BLACK);
                mControlFontColor.setBackgroundColor(color);
            }
            if (action.equals(ACTION_CHANGE_STATE_HIGHLIGHT_COLOR_ACTIVE)) {
                int color = intent.getIntExtra(SpanStateBroadcaster.EXTRA_SPAN_VALUE, Color.TRANSPARENT);
                mControlHighlightColor.setBackgroundColor(color);
            }
        }
    }

    /**
     * Shows the given toggle button as active
     */
    private void setControlActivatedBackground(View view) {
        // Checked state is shown only through the background color; none of the toggles keeps a
        // separate boolean.
        view.setBackgroundColor(mCheckedBackgroundColor);
    }

    private void setControlInactiveBackground(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setPinsControl(IPinsControl pinsControl) {
        mPinsControl = pinsControl;
    }

    /**
     * Called before each picker or popup opens; it does nothing when no pins control has been set.
     */
    public void hidePins() {
        if (mPinsControl != null) mPinsControl.hidePins();
    }

    /**
     * This method is used to clear all the control's background back to false
     * to disable the button appearance
     */
    private void setAllControlsUnchecked() {
        setControlInactiveBackground(mControlBold);
        setControlInactiveBackground(mControlItalic);
        setControlInactiveBackground(mControlUnderlined);

        if (!NotateApp.isTablet()) {
            dropSelectionAlignmentForPhone();
        }
        // Alignment value 0 resets the phone buttons to left, or the tablet icon to the left
        // alignment icon.
        chooseAlignment(new int[]{0});
        // getResources throws IllegalStateException when the fragment is not attached to an
        // activity; in that case the swatch colors and tags are left as they were, and the rest of
        // the reset still runs.
        try {
            int colorBlack = getResources().getColor(R.color.default_popup_background_text_color);
            mControlFontColor.setBackgroundColor(colorBlack);
            // The tags are reset together with the backgrounds, so a later phone color picker
            // starts from the default colors.
            mControlFontColor.setTag(colorBlack);

            int colordefault = getResources().getColor(R.color.default_popup_highlight_text_color);
            mControlHighlightColor.setTag(colordefault);
            mControlHighlightColor.setBackgroundColor(colordefault);
        } catch (IllegalStateException e) {
            Timber.e("java.lang.IllegalStateException: Fragment EditorStyleControlsFragment{42369870} not attached to Activity\n" +
                    "            at androidx.fragment.app.Fragment.getResources(Fragment.java:601)");
        }
        StringBuilder fontSizeHumanView = new StringBuilder();
        fontSizeHumanView.append(mDefaultFontSize).append(" ").append(mFontSizeUnitsText);
        // The size label goes back to the default, so getTextSize returns mDefaultFontSize until
        // the next size broadcast.
        mControlFontSize.setText(fontSizeHumanView);
        setControlInactiveBackground(mControlListOrdered);
        setControlInactiveBackground(mControlListBullet);
        setControlInactiveBackground(mControlListCheckboxes);
    }

    public MonitorActionFragment.OnPickerStateChangedListener getOnPickerStateChangedListener() {
        return mOnPickerStateChangedListener;
    }

    public void setOnPickerStateChangedListener(MonitorActionFragment.OnPickerStateChangedListener onPickerStateChangedListener) {
        // Setting null turns off the picker notifications sent from StyleStateReceiver.
        mOnPickerStateChangedListener = onPickerStateChangedListener;
    }

    // Alignment values: 0 left, 1 center, 2 right, 3 justify
    private void chooseAlignment(int[] gravity) {
        // Phone buttons are cleared first, so only the alignments in the array stay highlighted.
        // For {0, 2}, both left and right end up active.
        dropSelectionAlignmentForPhone();
        if (!NotateApp.isTablet()) {
            for (int gravityVal : gravity) {
                switch (gravityVal) {
                    case CustomEditText.ALIGNMENT_LEFT:
                        setControlActivatedBackground(mControlAlignLeft);
                        break;
                    case CustomEditText.ALIGNMENT_CENTER:
                        setControlActivatedBackground(mControlAlignCenter);
                        break;
                    case CustomEditText.ALIGNMENT_RIGHT:
                        setControlActivatedBackground(mControlAlignRight);
                        break;
                    case CustomEditText.ALIGNMENT_JUSTIFY:
                        setControlActivatedBackground(mControlAlignJustify);
                        break;
                }
            }
        } else {
            // The tablet icon is taken only from the first entry; a value matching none of the
            // cases leaves the previous icon in place.
            mControlAlignBases.setTag(gravity);
            switch (gravity[0]) {
                case CustomEditText.ALIGNMENT_LEFT:
                    ((ImageView) mControlAlignBases).setImageResource(R.drawable.ic_editor_alignment_left);
                    break;
                case CustomEditText.ALIGNMENT_CENTER:
                    ((ImageView) mControlAlignBases).setImageResource(R.drawable.ic_editor_alignment_middle);
                    break;
                case CustomEditText.ALIGNMENT_RIGHT:
                    ((ImageView) mControlAlignBases).setImageResource(R.drawable.ic_editor_alignment_right);
                    break;
                case CustomEditText.ALIGNMENT_JUSTIFY:
                    ((ImageView) mControlAlignBases).setImageResource(R.drawable.ic_editor_alignment_width);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity has to implement IEditorCallBack; any other activity fails this cast
        // with a ClassCastException.
        mEditorCallBack = (IEditorCallBack) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The callback is cleared on detach so the fragment does not hold on to the activity.
        mEditorCallBack = null;
    }

    private void dropSelectionAlignmentForPhone() {
        // On tablets these four fields are null, so the check is required and not only a shortcut.
        if (!NotateApp.isTablet()) {
            setControlInactiveBackground(mControlAlignLeft);
            setControlInactiveBackground(mControlAlignCenter);
            setControlInactiveBackground(mControlAlignRight);
            setControlInactiveBackground(mControlAlignJustify);
        }
    }

    /**
     * Sends the intent with the sent data from the other views to the editText fragment
     *
     * @param action      The style action for the intent to fire its listeners accordingly
     * @param extraObject The extra data (Integer, Boolean or String) to be sent with the intent
     */
    private void sendStyleEvent(ActionStyle action, Object extraObject) {
        // The action string and the extra key both come from the same ActionStyle value, so each
        // style action has its own extra name.
        String sendAction = ActionStyle.getActionString(action);
        Intent intent = new Intent(sendAction);
        if (extraObject != null) {
            String key = ExtraStyle.getExtraKey(action);
            if (extraObject instanceof Integer) {
                intent.putExtra(key, ((Integer) extraObject).intValue());
            } else if (extraObject instanceof String) {
                intent.putExtra(key, (String) extraObject);
            } else if (extraObject instanceof Boolean) {
                // The Boolean extra carries the long-press flag from the size buttons. Extras of
                // any type other than the three handled here are not attached, and the intent
                // still goes out.
                intent.putExtra(key, (Boolean) extraObject);
            }
        }
        mBroadcastManager.sendBroadcast(intent);
    }

    private void sendStoreSelectionEvent() {
        // The action name comes from EditorAreaFragment.ActionEditor, so the editor area's
        // receiver handles it. The intent carries no extras.
        String sendAction = EditorAreaFragment.ActionEditor.getActionString(EditorAreaFragment.ActionEditor.ACTION_STORE_SELECTION);
        Intent intent = new Intent(sendAction);
        mBroadcastManager.sendBroadcast(intent);
    }
}
