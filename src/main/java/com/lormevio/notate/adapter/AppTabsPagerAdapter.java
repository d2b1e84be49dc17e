/*
 * Builds the top-level folder tabs: a notes tab always, plus a tasks tab only when the Tasks
 * policy from the repository is enabled. The constructor reads the policy once and fixes the
 * titles array, and that array's length sets the page count. So getItem is only asked for position
 * 1 when tasks are allowed. getCachedPage lets callers reach the live page fragment through the
 * pager's own instantiation path rather than creating a fresh one.
 */
package com.lormevio.notate.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormevio.notate.R;
import com.lormevio.notate.activity.IFoldersFragment;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;
import com.lormevio.notate.presentation.screen.folder_list.TasksFoldersFragment;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;

public class AppTabsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * One title per page, in page order; its length is the page count.
     */
    private CharSequence[] mTabTitles;

    /**
     * Read once in the constructor, so a policy change later does not alter this adapter's pages.
     */
    private boolean mAllowTasks;

    public AppTabsPagerAdapter(FragmentManager fm, Context ctx, IPolicyRepository policyRepository) {
	super(fm);
	final Policy.Tasks tasksPolicy = IPolicyRepositoryKt.supportGetPolicy(policyRepository, Policy.Tasks.class);
	mAllowTasks = tasksPolicy.isEnabled();
	if (mAllowTasks) {
	    mTabTitles = new String[]{ctx.getString(R.string.filemanager_tab_notes), ctx.getString(R.string.filemanager_tab_tasks)};
	} else {
	    mTabTitles = new String[]{ctx.getString(R.string.filemanager_tab_notes)};
	}
    }

    public boolean isAllowTasks() {
	return mAllowTasks;
    }

    @Override
    public Fragment getItem(int position) {
	Fragment fragment = null;
	// Positions match mTabTitles: 0 is notes, 1 is tasks; any other position yields null.
	switch (position) {
	case 0:
	    fragment = new NotesFoldersFragment();
	    break;
	case 1:
	    fragment = new TasksFoldersFragment();
	    break;
	default:
	    break;
	}
	return fragment;
    }

    /**
     * instantiateItem hands back the fragment the adapter already holds for this position, or
     * builds one through getItem; the cast assumes both page fragments implement IFoldersFragment.
     */
    public IFoldersFragment getCachedPage(int position, ViewPager viewPager) {
	return (IFoldersFragment)instantiateItem(viewPager, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
	return mTabTitles[position];
    }

    @Override
    public int getCount() {
	return mTabTitles.length;
    }
}
