/*
 * Shows a priority icon for a task: a low or high image for LOW and HIGH importance, and nothing
 * for NORMAL. init inflates the layout into this FrameLayout and keeps its ImageView; setPriority
 * stores the importance and processState applies it to that image.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormevio.notate.R;
import com.lormevio.notate.model.Importance;

public class TaskImportanceView extends FrameLayout
{

	private View mView;
	private ImageView mImagePrioritiesView;

	/**
	 * Not applied until setPriority is called, so the icon's initial state comes from the layout.
	 */
	private Importance mImportance = Importance.NORMAL;


	public TaskImportanceView(Context context)
	{
		super(context);
		init(context);
	}

	public TaskImportanceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public TaskImportanceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		// With a root given, inflate attaches the layout and returns this view itself.
		mView = mInflater.inflate(R.layout.priority_view, this);
		if (mView != null)
			mImagePrioritiesView = (ImageView) mView
					.findViewById(R.id.image_priority);
	}

	public void setPriority(Importance importance)
	{
		mImportance = importance;
		processState();
	}

	private void processState()
	{
		// A null importance makes this switch throw.
		switch(mImportance){
			case LOW:
				mImagePrioritiesView.setVisibility(View.VISIBLE);
				mImagePrioritiesView.setImageResource(R.drawable.task_priority_low);
				break;
			case NORMAL:
				mImagePrioritiesView.setVisibility(View.GONE);

				break;
			case HIGH:
				mImagePrioritiesView.setVisibility(View.VISIBLE);
				mImagePrioritiesView.setImageResource(R.drawable.task_priority_high);
				break;
		}

	}

}
