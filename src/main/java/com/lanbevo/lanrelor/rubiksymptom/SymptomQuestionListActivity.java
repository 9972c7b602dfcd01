/*
 * Runs the questionnaire for one illness. It fetches the question list from the server, shows each
 * question as a page of a HackyViewPager, and collects the ids of the answers that the fragments
 * report as selected. The illness id and name come from the launching intent or from saved state,
 * while selectedIds is restored only from saved state. When a fragment asks for a question past
 * the last one, the illness and its collected ids are passed on to
 * SymptomSelectResultListActivity.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.rubiksymptom.adapter.SymptomQuestionPageAdapter;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemIllness;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemQuestion;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikui.widget.HackyViewPager;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class SymptomQuestionListActivity extends BaseLoadingActivity<ArrayList<ListItemQuestion>> {

    /**
     * Read from the "id" extra, defaulting to 0, and sent as the "id" request parameter.
     */
    long illnessId;
    String illnessName;
    /**
     * Stays null until the first answer is selected, so the illness built in goToQuestion may
     * carry null ids.
     */
    private ArrayList<Long> selectedIds;
    HackyViewPager pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStare) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceStare);
        setContentView(R.layout.layout_ui_viewpager);

        restoreState(savedInstanceStare);
        initViews();

        loadQuestions();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void restoreState(Bundle bundle) {
        if(bundle == null) {
            illnessId = getIntent().getLongExtra("id", 0L);
            illnessName = getIntent().getStringExtra("name");
        } else {
            illnessId = bundle.getLong("id");
            illnessName = bundle.getString("name");
            //noinspection unchecked
            selectedIds = (ArrayList<Long>) bundle.getSerializable("selectedIds");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("id", illnessId);
        bundle.putString("name", illnessName);
        bundle.putSerializable("selectedIds", selectedIds);
    }

    private void initViews() {
        new HeaderView(this).setTitle(illnessName);
        pager = (HackyViewPager)findViewById(R.id.pager);
    }

    private void loadQuestions() {
        new RequestPagerBuilder(this)
                .setApi("Z010008")
                .putParam("id", illnessId)
                .putParam("sex",  SharePreferenceUtils
                        .getBoolean(this, "symptom_sex", true)?"1":"2")
                .enableRefresh()
                .setListParser("list", ListItemQuestion.class)
                .loadNextPage();
    }


    /**
     * target is a 1-based question number while pager pages are 0-based. With total 4, target 5
     * opens the result list and target 3 shows page index 2.
     */
    public void goToQuestion(int total, int target) {
        // Need to go to next activity
        if(total < target) {
            Intent intent = new Intent(this, SymptomSelectResultListActivity.class);
            intent.putExtra("item", new ListItemIllness(illnessId, illnessName, selectedIds));
            startActivity(intent);
        } else {
            pager.setCurrentItem(target - 1);
        }
    }

    public void setAnswerSelected(long id, boolean isSelected) {
        // Created lazily because a fresh start never assigns the list.
        if(selectedIds == null) selectedIds = new ArrayList<>();
        // With a long argument, remove(int) does not apply, so the removal below calls
        // remove(Object) and drops the first matching id rather than an index.
        if(isSelected)
            selectedIds.add(id);
        else
            selectedIds.remove(id);
    }

    @Override
    public void onSuccess(ArrayList<ListItemQuestion> result) {
        SymptomQuestionPageAdapter adapter = new SymptomQuestionPageAdapter(getSupportFragmentManager(),
                result);
        pager.setAdapter(adapter);
        // Keeps every page alive offscreen, so each fragment keeps its view and answer state while
        // the user pages back and forth.
        pager.setOffscreenPageLimit(result.size());
    }
}
