/*
 * Supplies one fragment page per Question to a ViewPager. getItem chooses a BaseQuestionFragment
 * subclass from the question's type string. It gives that fragment a bundle built from the
 * question, its position and whether it is the last page. The page count is the size of the list,
 * which is held as given, not copied.
 */
package com.valvilor.src.ui.adapters.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvilor.src.models.core.Question;
import com.valvilor.src.ui.fragments.questions.AddressQuestionFragment;
import com.valvilor.src.ui.fragments.questions.BaseQuestionFragment;
import com.valvilor.src.ui.fragments.questions.MinMaxQuestionFragment;
import com.valvilor.src.ui.fragments.questions.MultipleQuestionFragment;
import com.valvilor.src.ui.fragments.questions.OneFieldQuestionFragment;
import com.valvilor.src.ui.fragments.questions.PhoneQuestionFragment;

import java.util.List;

public class QuestionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Public and read on every getCount call, so changing this list changes the count the pager
     * sees.
     */
    public List<Question> questions;

    public QuestionsPagerAdapter(FragmentManager fm, List<Question> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public Fragment getItem(int position) {
        // With 5 questions, position 4 gives 4 + 1 == 5, so only the last page is marked final.
        boolean isFinal = position + 1 == getCount();
        Question question = questions.get(position);
        Bundle args = BaseQuestionFragment.createBundle(question, position, isFinal);
        BaseQuestionFragment fragment;
        // A String switch compares with equals, and a null question type throws
        // NullPointerException here.
        switch (question.getQuestionType()) {
            case "single_answer":
            case "multiple_answers":
                fragment = new MultipleQuestionFragment();
                break;
            case "min_max_answer":
                fragment = new MinMaxQuestionFragment();
                break;
            case "phone_number_answer":
                fragment = new PhoneQuestionFragment();
                break;
            // The custom choice types use the same fragment as the plain choice types.
            case "custom_single_answer":
            case "custom_multiple_answers":
                fragment = new MultipleQuestionFragment();
                break;
            case "short_address_answer":
            case "full_address_answer":
                fragment = new AddressQuestionFragment();
                break;
            // These named types and any type not listed above all get the one-field fragment.
            case "short_answer":
            case "multiline_answer":
            case "instruction_answer":
            default:
                fragment = new OneFieldQuestionFragment();
                break;
        }
        // The arguments are attached before the fragment is returned, so the fragment reads its
        // question, position and final flag from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

}
