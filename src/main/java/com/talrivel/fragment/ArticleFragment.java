/*
 * Hosts three article tabs, chosen through a RadioGroup, that share the articleLayout container:
 * newest dynamics, industry information and platform notices. The first tab's fragment is added
 * during initView. Each other tab's fragment is added the first time its button is checked and
 * afterwards only shown or hidden, so each is built once. Three line views under the buttons mark
 * the selected tab in blue. initView reads views from the layout kept by getLayoutView and caches
 * the FragmentManager that onCheckedChanged uses, so both must run before any tab change.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.talrivel.application.BaseFragment;
import com.talrivel.yanda.R;

public class ArticleFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds the single instance that getInstance hands out.
	 */
	private static ArticleFragment articleFragment;
	private NewestDynamicFragment newestDynamicFragment;
	private PlatformNoticeFragment noticeFragment;
	private IndustryInformationFragment informationFragment;
	private FragmentManager fragmentManager;
	private RadioGroup radioGroup;
	private View inflate;
	private boolean isFirst = true;

	private View line_one;
	private View line_two;
	private View line_three;

	/**
	 * A public no-argument constructor lets the Android framework recreate the fragment.
	 */
	public ArticleFragment() {

	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_article, container, false);
		return inflate;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ArticleFragment getInstance() {
		if (articleFragment == null) {
			articleFragment = new ArticleFragment();
		}
		return articleFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {

		radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup);
		line_one = inflate.findViewById(R.id.line_one);
		line_two = inflate.findViewById(R.id.line_two);
		line_three = inflate.findViewById(R.id.line_three);

		// The dynamics tab is created with new and added right away, so its content shows before
		// any button is checked; because the field is now set, checking dynamicButton later takes
		// the show branch.
		newestDynamicFragment = new NewestDynamicFragment();
		// The activity's FragmentManager is kept for onCheckedChanged, so the tab fragments are
		// added to the activity's manager rather than to this fragment's child manager.
		fragmentManager = getActivity().getSupportFragmentManager();
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.articleLayout, newestDynamicFragment)
				.show(newestDynamicFragment).commit();
	}

	@Override
	public void addOnClick() {
		radioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Hides every tab fragment created so far; tabs not yet opened are still null and are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (newestDynamicFragment != null) {
			transaction.hide(newestDynamicFragment);
		}
		if (informationFragment != null) {
			transaction.hide(informationFragment);
		}
		if (noticeFragment != null) {
			transaction.hide(noticeFragment);
		}
	}

	/**
	 * Resets all three underlines to white so that only the one set blue afterwards stands out.
	 */
	private void changeLineView() {
		line_one.setBackgroundResource(R.color.White);
		line_two.setBackgroundResource(R.color.White);
		line_three.setBackgroundResource(R.color.White);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hiding and then adding or showing happen in one transaction, committed once, so the swap
		// is applied together.
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(transaction);
		switch (checkedId) {
		case R.id.dynamicButton:
			changeLineView();
			line_one.setBackgroundResource(R.color.Blue);
			// On first selection the fragment comes from getInstance and is added; after that it
			// is only shown.
			if (newestDynamicFragment == null) {
				newestDynamicFragment = NewestDynamicFragment.getInstance();
				transaction.add(R.id.articleLayout, newestDynamicFragment);
			} else {
				transaction.show(newestDynamicFragment);
			}
			break;
		case R.id.informationButton:
			changeLineView();
			line_two.setBackgroundResource(R.color.Blue);
			// Added from getInstance on first selection, shown on later selections.
			if (informationFragment == null) {
				informationFragment = IndustryInformationFragment.getInstance();
				transaction.add(R.id.articleLayout, informationFragment);
			} else {
				transaction.show(informationFragment);
			}
			break;

		case R.id.noticeButton:
			changeLineView();
			line_three.setBackgroundResource(R.color.Blue);
			// Added from getInstance on first selection, shown on later selections.
			if (noticeFragment == null) {
				noticeFragment = PlatformNoticeFragment.getInstance();
				transaction.add(R.id.articleLayout, noticeFragment);
			} else {
				transaction.show(noticeFragment);
			}
			break;
		}
		// For an id matching none of the cases, the transaction holds only the hides, so every tab
		// fragment is hidden.
		transaction.commit();
	}

}
