/*
 * Keeps the list of symptoms answered so far in SymptomConfig, so it lasts across questionnaire
 * runs, and lets the user add another symptom, delete one or submit them all. On creation, the
 * illness from the intent or saved state is merged into the stored list, replacing any entry with
 * the same id, and the list is saved back. Long-pressing a row opens a confirm dialog whose
 * onConfirm removes that row. Submitting flattens the ids into two JSONArrays and hands them to
 * SymptomResultActivity through its static fields. Leaving through the back key or the left button
 * clears the stored list.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.rubiksymptom.config.SymptomConfig;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemIllness;
import com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

@Instrumented
public class SymptomSelectResultListActivity extends BaseLoadingActivity<Object> implements
        DialogConfirmUtils.DialogConfirmListener{

    private TextView tipText;
    private SuperScrollRecyclerView resultList;
    private Button submitButton;
    Dialog deleteDialog;

    /**
     * Backing list for the adapter, written back to SymptomConfig through saveIllnesses after
     * every change.
     */
    ArrayList<ListItemIllness> illnesses = new ArrayList<>();

    /**
     * Row index picked by the last long-press; it is saved across recreation, so a later confirm
     * still removes that row.
     */
    int selectedPosition;
    RecyclerAdapter adapter;

    private ListItemIllness currentIllness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_symptom_selectsick);
        restoreState(savedInstanceState);
        initViews();
        initAdapter();
        initListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void restoreState(Bundle savedInstanceState) {
        // Clear data when user changed agesex
        if(SharePreferenceUtils.getFlag(this, "changed_age_gender")) {
            SymptomConfig.clearItems();
            SharePreferenceUtils.putValue(this, "changed_age_gender", false);
        }

        if(savedInstanceState == null) {
            currentIllness = getIntent().getParcelableExtra("item");
        } else {
            selectedPosition = savedInstanceState.getInt("symptomPosition");
            currentIllness = savedInstanceState.getParcelable("item");
        }

        illnesses.addAll(SymptomConfig.getItems());
        // Make sure current selection appears last
        Iterator<ListItemIllness> iterator = illnesses.iterator();
        while(iterator.hasNext()) {
            ListItemIllness illness = iterator.next();
            if(illness.id == currentIllness.id) {
                iterator.remove();
            }
        }
        illnesses.add(currentIllness);
        // Writes the merged list back so the stored copy matches what is shown.
        saveIllnesses(illnesses);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putInt("symptomPosition", selectedPosition);
        savedState.putParcelable("item", currentIllness);
    }

    private void initViews() {
        new HeaderView(this)
                .setTitle(getString(R.string.symptom_possible_title))
                .setRightIconAndHide(R.drawable.ico_ui_add)
                .setTargetActivityWithHome(SymptomMainActivity.class, true);
        resultList = (SuperScrollRecyclerView)findViewById(R.id.rclv);
        submitButton = (Button)findViewById(R.id.btn_submit);
        tipText = (TextView) findViewById(R.id.tv_first_tip);

        deleteDialog = new DialogConfirmUtils(this, getString(R.string.symptom_delete_tip),
        R.string.dialog_cancle, R.string.symptom_delete_sure, this).getDialog();

        updateTipVisibility();
    }

    private void initAdapter() {
        adapter = new RecyclerAdapter<ListItemIllness>(this, illnesses,
                new int[] {R.layout.list_item_symptom_question}) {
            @Override
            protected void a(final RecyclerAdapterHelper helper, ListItemIllness illness) {

                helper.a(R.id.tv_question, illness.symptom);
                helper.a().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The position is stored before the dialog opens because onConfirm sees
                        // only selectedPosition, not the row. Returning false leaves the
                        // long-press unconsumed.
                        selectedPosition = helper.c();
                        deleteDialog.show();
                        return false;
                    }
                });
            }
        };

        resultList.setAdapter(adapter);
    }

    private void initListeners() {

        // Submit is enabled only while at least one entry exists. onConfirm calls this method
        // again so the state follows deletions, which also sets every click listener again.
        submitButton.setEnabled(adapter.getItemCount() != 0);

        // The add icon returns to SymptomMainActivity without clearing the stored list, so the
        // next questionnaire result is added to it. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance and closes the screens above it.
        findViewById(R.id.ibtn_right_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SymptomSelectResultListActivity.class);
                Intent intent = new Intent(SymptomSelectResultListActivity.this,
                        SymptomMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SymptomSelectResultListActivity.class);
                returnToMain();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, SymptomSelectResultListActivity.class);
                // Example: an entry with id 3 and option ids [10, 11] plus one with id 7 and null
                // ids give symptomIds [3, 7] and optionIds [10, 11].
                JSONArray symptomIds = new JSONArray();
                JSONArray optionIds = new JSONArray();

                for (ListItemIllness illness : illnesses) {
                    symptomIds.put(illness.id);
                    if (illness.ids != null) {
                        for (Long optionId : illness.ids) {
                            optionIds.put(optionId);
                        }
                    }
                }

                Intent intent = new Intent(SymptomSelectResultListActivity.this,
                        SymptomResultActivity.class);
                // Set before startActivity because SymptomResultActivity reads them in its
                // onCreate.
                SymptomResultActivity.symptomIds = symptomIds;
                SymptomResultActivity.optionIds = optionIds;
                startActivity(intent);
            }
        });
    }


    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onConfirm() {
        // Removes the entry from the backing list first and passes the same index to the adapter,
        // then stores the shorter list and refreshes the tip and submit state.
        illnesses.remove(selectedPosition);
        adapter.b(selectedPosition);
        saveIllnesses(illnesses);
        updateTipVisibility();
        initListeners();
    }

    @Override
    public void onCancel() {
        deleteDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to returnToMain, which clears the stored list; the method returns false
        // for every key and does not call super.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
        }
        return false;
    }

    private void returnToMain() {
        // Unlike the add icon, this discards all collected symptoms before returning to the main
        // screen.
        SymptomConfig.clearItems();
        Intent intent = new Intent(SymptomSelectResultListActivity.this,
                SymptomMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Replaces the stored items wholesale by clearing them and then adding the whole list.
     */
    private void saveIllnesses(ArrayList<ListItemIllness> illnesses) {
        SymptomConfig.clearItems();
        SymptomConfig.addItems(illnesses);
    }

    /**
     * Passes size != 1 as the gone flag, so the tip shows only when the list holds just one entry,
     * the current symptom.
     */
    private void updateTipVisibility() {
        // if only my own question
        ViewUtils.setGone(tipText, illnesses.size() != 1);
    }
}
