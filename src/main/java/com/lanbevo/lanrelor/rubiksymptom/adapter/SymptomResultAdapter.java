/*
 * Binds one row per department in a symptom result list, and each row nests two grid adapters: one
 * for the department's diseases and one for its function shortcuts. The rows share a single
 * expanded flag per department in the departments list. A click on one header rewrites every row's
 * flag and then rebinds the whole list, so at most one department is open at a time. A row whose
 * prompt_code is "0" shows only its prompt text and no function grid. Function icons get a
 * press-scale animation from ItemTouchFunction.
 */
package com.lanbevo.lanrelor.rubiksymptom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubiksymptom.R;
import com.lanbevo.lanrelor.rubiksymptom.SymptomDiseaseDetailActivity;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemDisease;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemFuncDepart;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemFunction;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.ScrollGridView;

import java.util.List;

public class SymptomResultAdapter extends RecyclerAdapter<ListItemFuncDepart> {

    /**
     * Context used to start activities, load drawables and images, and build the nested adapters.
     */
    Context context;
    /**
     * Kept as the same list passed to the superclass, so the click handler can reset the expanded
     * flag of every department row.
     */
    List<ListItemFuncDepart> departments;

    public SymptomResultAdapter(Context context, @Nullable List<ListItemFuncDepart> data, @NonNull int... layoutResId) {
        super(context, data, layoutResId);
        this.context = context;
        departments = data;
    }

    @Override
    protected void convert(RecyclerAdapterHelper helper, final ListItemFuncDepart item) {
        ScrollGridView gridView = (ScrollGridView) helper.getView(R.id.slgv_func);
        ScrollGridView slgv_disease = (ScrollGridView) helper.getView(R.id.slgv_disease);
        TextView tv_department = (TextView) helper.getView(R.id.tv_department);
        LinearLayout llyt_services = (LinearLayout) helper.getView(R.id.llyt_services);

        //symptom result department disease
        Adapter<ListItemDisease> diseaseAdapter = new Adapter<ListItemDisease>(
                context, item.diseases, R.layout.list_item_symptom_sickness) {
            @Override
            protected void convert(AdapterHelper helper, final ListItemDisease item) {
                // The disease row's marker view is shown only when isHurry is true.
                ViewUtils.setHidden(helper.getView(R.id.tv_sickness_iv), !item.isHurry);
                helper.setText(R.id.tv_sickness, (CharSequence) item.name);
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, SymptomResultAdapter.class);
                        // Opens the disease detail screen and passes the disease's id under the
                        // "id" extra.
                        context.startActivity(new Intent(context, SymptomDiseaseDetailActivity.class)
                                .putExtra("id", item.id)
                        );
                    }
                });
            }
        };
        // The disease grid is filled before the prompt_code check, so it is set in both branches.
        slgv_disease.setAdapter(diseaseAdapter);

        //symptom result department function
        if ("0".equals(item.prompt_code)) {
            // Prompt-only row: the header shows prompt_words, loses its click handler and arrow
            // icon, and the services area stays hidden whatever expanded holds.
            helper.setText(R.id.tv_department, (CharSequence) item.prompt_words);
            tv_department.setOnClickListener(null);
            ViewUtils.setHidden(llyt_services, true);
            tv_department.setCompoundDrawables(null, null, null, null);
        }
        else {
            // Two or three functions set a matching column count; any other size leaves the grid's
            // column count unchanged.
            if (item.functions.size() == 2)
                gridView.setNumColumns(2);
            else if (item.functions.size() == 3)
                gridView.setNumColumns(3);

            // 是否展开
            ViewUtils.setHidden(llyt_services, !item.expanded);
            // The header's selected flag follows expanded, in step with whether the services area
            // is visible.
            tv_department.setSelected(item.expanded);

            // hasFunctions is set in ListItemFuncDepart only when func_list parsed to at least one
            // item, so only then is the header clickable.
            if (item.hasFunctions) {
                // 科室Name
                tv_department.setText(item.dept_name);

                tv_department.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, SymptomResultAdapter.class);
                        // The new state is read before the loop because the loop also clears this
                        // item's own flag. Example: A is open and B is tapped, so mSelected is
                        // true, every flag is cleared and only B opens. Tapping B again gives
                        // false, so all rows end up closed.
                        boolean mSelected = !item.expanded;
                        for (int i = 0; i < departments.size(); i++) {
                            departments.get(i).expanded = false;
                        }
                        item.expanded = mSelected;
                        // The whole list is rebound so that every row re-reads its expanded flag
                        // and hides or shows its services.
                        notifyDataSetChanged();
                    }
                });

                Drawable drawable = context.getResources().getDrawable(R.drawable.ico_arrow_selector);
                // Bounds must be set before setCompoundDrawables, which does not size the drawable
                // itself; here the drawable's minimum width and height are used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_department.setCompoundDrawables(null, null, drawable, null);
            } else {
                // 科室Name 不可点击
                tv_department.setOnClickListener(null);
                // Without functions the services area is forced hidden even if expanded is true.
                ViewUtils.setHidden(llyt_services, true);
                tv_department.setCompoundDrawables(null, null, null, null);
            }

            // The function grid adapter is built even when the services area is hidden.
            Adapter<ListItemFunction> adapter = new Adapter<ListItemFunction>(
                    context, item.functions, R.layout.list_item_symptom_func) {

                @Override
                protected void convert(AdapterHelper helper, final ListItemFunction item) {
                    // Glide shows the default function icon while the pic URL loads.
                    Glide.with(context).load(item.pic).placeholder(R.drawable.ico_symptom_function_default)
                            .into((ImageView) helper.getView(R.id.iv_funcico));
                    helper.setText(R.id.tv_funcname, (CharSequence) item.name);
                    // Each bind attaches a new touch listener to the item, with its own animator on the icon.
                    helper.getItemView().setOnTouchListener(new ItemTouchFunction(helper.getView(R.id.iv_funcico)));
                    helper.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, SymptomResultAdapter.class);
                            // A tap on a function only shows a short toast here; it does not
                            // navigate.
                            Toaster.showShort(context, "点击");
                        }
                    });
                }
            };
            // The grid adapter is replaced on every bind of the row.
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Shrinks the bound icon while a finger is down and restores it on release or cancel.
     */
    public class ItemTouchFunction implements View.OnTouchListener {

        private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        /**
         * A tension of 0 keeps the return curve from going past the target scale of 1.
         */
        private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(0);
        private ViewPropertyAnimator animator = null;

        public ItemTouchFunction(View view) {
            // One animator per listener, bound to the icon view, with every scale change running
            // over 200 ms.
            this.animator = ViewPropertyAnimator.animate(view);
            this.animator.setDuration(200);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Press shrinks the icon to 95% along a decelerating curve.
                animator.setInterpolator(decelerateInterpolator).scaleX(0.95f).scaleY(0.95f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                animator.setInterpolator(overshootInterpolator).scaleX(1).scaleY(1);
            }
            // Returning false leaves the event unconsumed, so the item's click listener still
            // fires after the animation starts.
            return false;
        }
    }

}
