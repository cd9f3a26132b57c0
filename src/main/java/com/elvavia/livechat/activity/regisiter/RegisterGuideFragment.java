/*
 * A static guide page whose layout is picked by an index passed through the fragment arguments,
 * which the framework restores when it re-creates the fragment. newInstance stores the index,
 * onCreate reads it back, and onCreateView inflates guide 1 for 0, guide 2 for 1, and guide 1 for
 * any other value.
 */
package com.elvavia.livechat.activity.regisiter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavia.livechat.R;

public class RegisterGuideFragment extends Fragment {
	/**
	 * Holds 0 only until onCreate reads the argument.
	 */
	private int guideId = 0;

	public static RegisterGuideFragment newInstance(int guideId) {
		RegisterGuideFragment result = new RegisterGuideFragment();
		Bundle args = new Bundle();
		args.putInt("guideId", guideId);
		result.setArguments(args);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.guideId = getArguments().getInt("guideId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.

		View view = null;
		switch (this.guideId) {
		case 0: {
			view = inflater.inflate(R.layout.register_guide_1, container, false);
			break;
		}
		case 1: {
			view = inflater.inflate(R.layout.register_guide_2, container, false);
			break;
		}
		default: {
			view = inflater.inflate(R.layout.register_guide_1, container, false);
		}
		}

		return view;
	}
}
