package com.xm.ark.support.functions.idiom_answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.xm.ark.base.common.ad.SceneAdPath;

/**
 * Stand-in for the ad SDK's idiom-answer page: a plain view with an optional back button.
 * Back is taken only while the page has inner pages on its own back stack.
 */
public class IdiomAnswerFragment extends Fragment {

    private static final String SHOW_BACK_BTN = "showBackBtn";

    private SceneAdPath adPath;

    public static IdiomAnswerFragment newInstance() {
        IdiomAnswerFragment fragment = new IdiomAnswerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public IdiomAnswerFragment showBackBtn(boolean show) {
        requireArguments().putBoolean(SHOW_BACK_BTN, show);
        return this;
    }

    public SceneAdPath getAdPath() {
        return adPath;
    }

    public void setAdPath(SceneAdPath adPath) {
        this.adPath = adPath;
    }

    public boolean onBackPressed() {
        return getChildFragmentManager().popBackStackImmediate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button back = new Button(requireContext());
        back.setText("Back");
        back.setVisibility(requireArguments().getBoolean(SHOW_BACK_BTN) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> requireActivity().onBackPressed());
        return back;
    }
}
