/*
 * Builds the encyclopedia home screen: a list of five topic rows, plus a separately inflated tools
 * panel that folds open or shut and whose eight entries each start a tool activity. onCreate sets
 * the list layout and runs initViews, initMenu and initToolListeners in turn. Row clicks go
 * through openMenuItem, which turns a row index into an Intent. Topic rows 0 to 3 open one shared
 * first-level activity told apart by a "type" extra, while row 4 opens the vaccine screen.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaMenu;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolBMIActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolChildBirthActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolHBVActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolHypertensionActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolIpssActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolSmokingActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolTYBActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.tools.ToolZFGActivity;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * Whether the tools panel is open is kept only in toolsToggle's selected flag; no field of this
 * class records it.
 */
@Instrumented
public class EncyclopediaMainActivity extends BaseActivity {

    private TextView hbvText;
    private TextView ycqText;
    private TextView xyText;
    private TextView bmiText;
    private TextView hxyText;
    private TextView zfgText;
    private TextView ipssText;
    private TextView tybText;

    /**
     * Assigned in initViews and given its adapter in initMenu, so initViews must run first.
     */
    private SuperScrollRecyclerView recyclerView;
    /**
     * This field and toolsContent come from the inflated tools layout, not from the activity's own
     * layout.
     */
    private TextView toolsToggle;
    private LinearLayout toolsContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace start and end calls bracket layout inflation and all three init steps, so the
        // traced time covers the whole setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ui_list);
        initViews();
        initMenu();
        // Must run after initViews: the toggle listener dereferences toolsToggle, which stays null
        // until initViews assigns it.
        initToolListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.encyclopedia_title);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);

        // Inflated with a null parent, so the panel gets no layout params from a container here;
        // the toggle and content views are read from this detached tree.
        View view = View.inflate(this, R.layout.list_item_encyclopedia_tools, null);
        toolsToggle = (TextView) view.findViewById(R.id.tv_tools);
        toolsContent = (LinearLayout) view.findViewById(R.id.llyt_tools);
        recyclerView.b(view);
    }

    private void initMenu() {
        // Each add fixes that row's position, and openMenuItem's switch is keyed on those
        // positions. Inserting an item in the middle sends each later topic to another screen
        // unless the cases move with it.
        ArrayList<ListItemEncyclopediaMenu> items = new ArrayList<>();
        items.add(new ListItemEncyclopediaMenu(R.drawable.ico_encyclopedia_action_disease,
                getString(R.string.encyclopedia_disease_title)));
        items.add(new ListItemEncyclopediaMenu(R.drawable.ico_encyclopedia_action_medcial,
                getString(R.string.encyclopedia_medical_title)));
        items.add(new ListItemEncyclopediaMenu(R.drawable.ico_encyclopedia_action_firstaid,
                getString(R.string.encyclopedia_firstaid_title)));
        items.add(new ListItemEncyclopediaMenu(R.drawable.ico_encyclopedia_action_check,
                getString(R.string.encyclopedia_check_title)));
        items.add(new ListItemEncyclopediaMenu(R.drawable.ico_encyclopedia_action_vaccine,
                getString(R.string.encyclopedia_vaccine_title)));
        // Every row uses the same single-line image layout, so the layout array holds one entry.
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemEncyclopediaMenu>(this, items,
                new int[]{R.layout.list_item_ui_single_line_image}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, ListItemEncyclopediaMenu item) {
                helper.b(R.id.iv, item.menuId)
                        .a(R.id.tv_name, item.title).a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the click with the monitoring agent before any navigation, as
                        // every click handler in this file does.
                        CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                        // Any value outside 0 to 4 reaches the default branch in openMenuItem and
                        // opens nothing.
                        openMenuItem(helper.c());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    // Positions follow the menu order built in initMenu.
    private void openMenuItem(int position) {
        switch (position) {
            // Cases 0 to 3 start the same activity and differ only in the "type" extra, which
            // equals the position, and the "name" extra, which is the title shown on that row. For
            // example, tapping row 2 sends type 2 with the first-aid title.
            case 0:
                startActivity(new Intent(EncyclopediaMainActivity.this, EncyclopediaCommonFirstActivity.class)
                        .putExtra("type", 0)
                        .putExtra("name", getString(R.string.encyclopedia_disease_title)));
                break;
            case 1:
                startActivity(new Intent(EncyclopediaMainActivity.this, EncyclopediaCommonFirstActivity.class)
                        .putExtra("type", 1)
                        .putExtra("name", getString(R.string.encyclopedia_medical_title)));
                break;
            case 2:
                startActivity(new Intent(EncyclopediaMainActivity.this, EncyclopediaCommonFirstActivity.class)
                        .putExtra("type", 2)
                        .putExtra("name", getString(R.string.encyclopedia_firstaid_title)));
                break;
            case 3:
                startActivity(new Intent(EncyclopediaMainActivity.this, EncyclopediaCommonFirstActivity.class)
                        .putExtra("type", 3)
                        .putExtra("name", getString(R.string.encyclopedia_check_title)));
                break;
            case 4:
                // Unlike the other four rows, the vaccine row opens its own activity and passes no
                // extras.
                startActivity(new Intent(EncyclopediaMainActivity.this, EncyclopdiaVaccineActivity.class));
                break;
            default:
                break;
        }
    }

    private void initToolListeners() {
        // Expands or collapses the tools panel.
        toolsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                // Reads the selected flag before it is flipped on the next line; swapping these
                // two lines would invert which toggle state hides the panel.
                ViewUtils.setGone(toolsContent, toolsToggle.isSelected());
                toolsToggle.setSelected(!toolsToggle.isSelected());
            }
        });

        // Each of the eight tool entries follows the same pattern: log the click, then start one
        // tool activity with no extras. They are looked up through the activity rather than
        // through the inflated panel tree, so the lookup finds them only while that tree is part
        // of the activity's view hierarchy.
        this.findViewById(R.id.tv_tools_hbv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolHBVActivity.class));
            }
        });

        this.findViewById(R.id.tv_tools_ycq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolChildBirthActivity.class));
            }
        });

        this.findViewById(R.id.tv_tools_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolSmokingActivity.class));
            }
        });


        this.findViewById(R.id.tv_tools_bmi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolBMIActivity.class));
            }
        });

        this.findViewById(R.id.tv_tools_hxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolHypertensionActivity.class));
            }
        });

        this.findViewById(R.id.tv_tools_zfg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolZFGActivity.class));
            }
        });

        this.findViewById(R.id.tv_tools_ipss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolIpssActivity.class));
            }
        });

        this.findViewById(R.id.tv_tools_tyb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, EncyclopediaMainActivity.class);
                startActivity(new Intent(EncyclopediaMainActivity.this, ToolTYBActivity.class));
            }
        });
    }
}
