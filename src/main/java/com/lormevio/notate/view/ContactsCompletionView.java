/*
 * A token input field whose tokens are Person objects. Each token is an inflated layout that shows
 * the email and holds its Person as a tag. Tapping a token opens a small dialog at the token's
 * last drawn position, showing the name and email with a delete button that removes that token.
 * defaultObject turns text without a matching suggestion into a Person, and the done action goes
 * to an optional listener.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lormevio.notate.R;
import com.lormevio.notate.model.Person;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView {

	View.OnClickListener onDoneListener = null;

	private View.OnClickListener mOnTokenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog's window is adjusted below, before show is called.
			final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
			LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
			View popupView = layoutInflater.inflate(R.layout.item_recipient_popup, null);

			TextView emailLabelTextView = (TextView) (popupView.findViewById(R.id.recipientEmail));
			TextView emailTextView = (TextView) (popupView.findViewById(R.id.recipientUsername));
			ImageView deleteButton = (ImageView) (popupView.findViewById(R.id.deleteButton));
			// Reads the Person that getViewForObject stored on the token view.
			final Person person = (Person) v.getTag(R.string.tag_person);

			emailTextView.setText(person.getEmail());
			emailLabelTextView.setText(person.getName());
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeObject(person);
					alertDialog.dismiss();
				}
			});
			// Keeps the screen behind the popup undimmed.
			alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.setView(popupView);

			WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
			TokenImageSpan tokenSpan = (TokenImageSpan) v.getTag(R.string.tag_token_span);

			int[] location = new int[4];
			getLocationOnScreen(location);
			// With top-left gravity, x and y are offsets from the screen's top-left corner, so the
			// popup opens where the token span was last drawn inside this field.
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = location[0] + tokenSpan.getLastX();
			layoutParams.y = location[1] + tokenSpan.getLastY();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			alertDialog.show();
		}
	};

	public ContactsCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getViewForObject(Object object) {

		Person p = (Person) object;

		LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the parent to get layout params, without attaching the view.
		LinearLayout view = (LinearLayout) l.inflate(R.layout.item_contact_token, (ViewGroup) ContactsCompletionView.this.getParent(), false);
		((TextView) view.findViewById(R.id.name)).setText(p.getEmail());
		view.setTag(R.string.tag_person, p);
		view.setOnClickListener(mOnTokenClickListener);

		return view;
	}

	@Override
	protected Object defaultObject(String completionText) {
		//Simple guess whether the text is an email address or not
		int index = completionText.indexOf('@');
		if (index == -1) {
			return new Person(completionText, completionText.replace(" ", "") + "@example.com");
		} else {
			return new Person(completionText.substring(0, index), completionText);
		}
	}

	@Override
	protected void handleDone() {
		// Does nothing when no listener is set; the listener receives this view.
		if (onDoneListener != null) {
			onDoneListener.onClick(this);
		}
	}
	
	public void setOnDoneListener(View.OnClickListener onDoneListener) {
		this.onDoneListener = onDoneListener;
	}

	public String getCompletionText() {
		return currentCompletionText();
	}

}
