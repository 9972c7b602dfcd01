/*
 * Supplies one question page per entry of the question list to a view pager, creating each
 * SymptomQuestionFragment on first request and reusing it afterwards. Before a page's fragment is
 * built, its question is numbered from its position so that every fragment knows both its own
 * sequence number and the total count.
 */
package com.lanbevo.lanrelor.rubiksymptom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanbevo.lanrelor.rubiksymptom.SymptomQuestionFragment;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SymptomQuestionPageAdapter extends FragmentPagerAdapter {

    private ArrayList<ListItemQuestion> questions;
    /**
     * Fragments cached by page position, so a later getItem for the same position returns the same
     * instance instead of building a new one.
     */
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>() {};

    public SymptomQuestionPageAdapter(FragmentManager fm, ArrayList<ListItemQuestion> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        // On a cache miss the question's seq becomes position plus one, so page 0 shows question
        // 1; that number and questions.size() go into the new fragment.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            ListItemQuestion question = questions.get(position);
            question.seq = position + 1;
            fragment = SymptomQuestionFragment.newInstance(question, questions.size());
            fragments.put(position, fragment);
        }
        return fragment;
    }

}
