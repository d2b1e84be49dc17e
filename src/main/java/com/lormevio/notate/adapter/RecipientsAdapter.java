/*
 * Shows a list of people, hiding those put on an ignore list. Three lists work together: the
 * source list, the ignored people, and the displayed list. The displayed list is recomputed as
 * source minus ignored after every change, and then the view is notified. getCount and getItem
 * read only the displayed list, so positions always refer to the filtered view.
 */
package com.lormevio.notate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.model.Person;

import java.util.ArrayList;
import java.util.List;

public class RecipientsAdapter extends BaseAdapter {

    /**
     * Never null after construction: a null list given to the constructor becomes an empty one,
     * whereas setRecipientList stores whatever it gets.
     */
    private List<Person> mSourceList;
    /**
     * Holds the ignored people, despite the name; membership is tested with Person.equals.
     */
    private List<Person> mFilteredList;
    /**
     * Rebuilt as a new list on each update, so the displayed rows are a snapshot of source minus
     * ignored.
     */
    private List<Person> mDestinationList;
    private LayoutInflater mInflater;

    /**
     * Attached to each row view as its tag so reused rows skip the findViewById lookups; recipient
     * lets click handlers read the row's person.
     */
    public class Holder {
	private TextView mUsername;
	private TextView mEmail;
	public Person recipient;
    }

    public RecipientsAdapter(Context context, List<Person> srcList) {
	super();
	mInflater = LayoutInflater.from(context);
	mSourceList = (srcList == null) ? new ArrayList<Person>() : srcList;
	mFilteredList = new ArrayList<Person>();
	updateFilteredRecipients();
    }

    @Override
    public int getCount() {
	return mDestinationList.size();
    }

    @Override
    public Person getItem(int i) {
	return mDestinationList.get(i);
    }

    @Override
    public long getItemId(int i) {
	return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
	Holder holder;
	Person recipient = this.getItem(i);

	// A null view means a fresh row; otherwise the recycled row's holder is reused and only its
	// data is replaced.
	if(view == null) {
	    view = mInflater.inflate(R.layout.item_recipient_list, viewgroup, false);

	    holder = new Holder();
	    holder.mEmail = view.findViewById(R.id.recipientEmail);
	    holder.mUsername = view.findViewById(R.id.recipientUsername);
	    view.setTag(holder);

	} else {
	    holder = (Holder)view.getTag();
	}

	holder.recipient = recipient;
	holder.mEmail.setText(recipient.getEmail());
	holder.mUsername.setText(recipient.getName());

	return view;
    }

    /**
     * updateFilteredRecipients iterates the new list, so a null list here fails immediately.
     */
    public void setRecipientList(List<Person> srcList) {
	mSourceList = srcList;
	updateFilteredRecipients();
	notifyDataSetChanged();
    }

    public void addIgnoredRecipient(Person p) {
	// Adding the same person twice stores two entries, so one removeIgnoredRecipient call still
	// leaves them hidden.
	mFilteredList.add(p);
	updateFilteredRecipients();
	notifyDataSetChanged();
    }

    public void removeIgnoredRecipient(Person p) {
	mFilteredList.remove(p);
	updateFilteredRecipients();
	notifyDataSetChanged();
    }

    /**
     * Each source person is checked against the ignored list with contains, so the cost grows with
     * the product of both sizes.
     */
    public void updateFilteredRecipients() {
	mDestinationList = new ArrayList<Person>();
	for(Person p : mSourceList) {
	    if(mFilteredList.contains(p))
		continue;
	    mDestinationList.add(p);
	}
    }
}
