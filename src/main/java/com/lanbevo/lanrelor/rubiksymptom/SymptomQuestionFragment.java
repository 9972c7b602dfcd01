/*
 * Shows one question of a symptom questionnaire as a page, with the question title, a "seq/total"
 * counter, a list of answers and two navigation buttons. The question and the total count come
 * from the fragment arguments written by newInstance. onSaveInstanceState writes them under the
 * same "questions" and "count" keys, so onCreate can read them from either source. Tapping an
 * answer flips its isCheck flag and reports the answer id and new state to
 * SymptomQuestionListActivity. The buttons ask that activity to move to seq - 1 or seq + 1. Every
 * click casts getActivity() to that activity, so it must be the host.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseFragment;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemAnswer;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemQuestion;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontCheckbox;

public class SymptomQuestionFragment extends BaseFragment{

    /**
     * The question shown on this page; its seq is 1-based and drives both the button labels and
     * the navigation targets.
     */
    ListItemQuestion question;
    /**
     * Number of questions in the whole questionnaire, used to tell whether this page is the first,
     * the last or the only one.
     */
    int totalCount;

    private Button nextButton;
    private Button lastButton;
    private TextView questionText;
    private TextView countText;
    private SuperScrollRecyclerView answerList;

    private View rootView;

    /**
     * Stores both values under the keys that onCreate reads, so a fresh fragment and a restored
     * one take the same shape.
     */
    public static SymptomQuestionFragment newInstance(ListItemQuestion question, int total) {
        SymptomQuestionFragment f = new SymptomQuestionFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("questions", question);
        bundle.putInt("count", total);

        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceStare) {
        super.onCreate(savedInstanceStare);
        // A saved state takes priority over the original arguments.
        if(savedInstanceStare == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                totalCount = arguments.getInt("count");
                question = arguments.getParcelable("questions");
            }
        }else {
            totalCount = savedInstanceStare.getInt("count");
            question = savedInstanceStare.getParcelable("questions");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStare) {
        // The inflated view is kept in rootView and reused when the view is recreated, so
        // bindViews and its listeners run only once per fragment instance.
        if(rootView == null) {
            rootView = inflateLayout(R.layout.layout_symptom_question);
            bindViews(rootView);
        }
        // A reused view may still be attached to its previous container, and Android throws if a
        // view that has a parent is added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null) parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putParcelable("questions", question);
        outstate.putInt("count", totalCount);
    }

    private void bindViews(View view) {
        nextButton = (Button)view.findViewById(R.id.btn_next);
        lastButton = (Button)view.findViewById(R.id.btn_last);
        questionText = (TextView)view.findViewById(R.id.tv_question);
        answerList = (SuperScrollRecyclerView)view.findViewById(R.id.rclv);
        answerList.a();
        countText = (TextView)view.findViewById(R.id.tv_count);

        // Next always targets seq + 1; on the last page this exceeds totalCount, which
        // goToQuestion treats as leaving the questionnaire.
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SymptomQuestionFragment.class);
                SymptomQuestionListActivity activity = (SymptomQuestionListActivity) getActivity();
                activity.goToQuestion(totalCount, question.seq + 1);
            }
        });

        // Last targets seq - 1; on the first page the button is disabled in onViewCreated.
        view.findViewById(R.id.btn_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SymptomQuestionFragment.class);
                SymptomQuestionListActivity activity = (SymptomQuestionListActivity) getActivity();
                activity.goToQuestion(totalCount, question.seq - 1);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);
        questionText.setText(question.title);

        // Labels depend on position: a single question gets a disabled first button and submit,
        // seq 1 disables going back and shows next, and seq equal to totalCount shows submit. For
        // example, with totalCount 3 and seq 3, the back button stays enabled and next reads
        // submit.
        if(totalCount == 1) {
            lastButton.setText(R.string.symptom_question_frist);
            lastButton.setEnabled(false);
            nextButton.setText(R.string.symptom_question_submit);
        }else if(question.seq == 1) {
            lastButton.setText(R.string.symptom_question_frist);
            lastButton.setEnabled(false);
            nextButton.setText(R.string.symptom_question_next);
        } else if(question.seq == totalCount) {
            lastButton.setText(R.string.symptom_question_last);
            nextButton.setText(R.string.symptom_question_submit);
        } else {
            lastButton.setText(R.string.symptom_question_last);
            nextButton.setText(R.string.symptom_question_next);
        }

        // Gives text such as "2/5" for the second of five questions.
        countText.setText(String.valueOf(question.seq + "/" + totalCount));

        setupAnswerList();
    }

    private void setupAnswerList() {
        RecyclerAdapter<ListItemAnswer> adapter = new RecyclerAdapter<ListItemAnswer>(
                getActivity(), question.answers, new int[] {R.layout.list_item_symptom_answer}) {
            @Override
            protected void a(final RecyclerAdapterHelper helper, final ListItemAnswer answer) {
                helper.a(R.id.tv_answer, answer.content);
                ((FontCheckbox)helper.a(R.id.ftcb_radio)).setChecked(answer.isCheck);
                helper.a(R.id.tv_answer).setSelected(answer.isCheck);

                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, SymptomQuestionFragment.class);
                        // The model's flag is flipped first, so the value sent to the activity and
                        // the value shown agree.
                        answer.isCheck = !answer.isCheck;
                        SymptomQuestionListActivity activity = (SymptomQuestionListActivity)getActivity();
                        activity.setAnswerSelected(answer.id, answer.isCheck);
                        ((FontCheckbox)helper.a(R.id.ftcb_radio)).setChecked(answer.isCheck);
                        helper.a(R.id.tv_answer).setSelected(answer.isCheck);

                    }
                });
            }
        };
        answerList.setAdapter(adapter);
    }
}
