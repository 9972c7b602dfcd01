/*
 * Runs the symptom entry screen: a zoomable front and rear body picture for the chosen gender, an
 * age picker, and a drawer list of body parts. Gender and age live in shared preferences.
 * toggleGender swaps the pictures and tap polygons and saves the gender, and the age popup saves
 * the age; both set a sticky changed flag when the value differs. A tap on the picture is scaled
 * and checked against that side's polygons, and a hit or a drawer row opens the illness list for
 * that body part. A tip dialog shows at launch until the user opts out through onCancel.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.rubiksymptom.config.SymptomConfig;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemBody;
import com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils;
import com.lanbevo.lanrelor.rubikui.dialog.DialogTipUtils;
import com.lanbevo.lanrelor.rubikui.utils.BitmapUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.utils.XMLParseUtils;
import com.lanbevo.lanrelor.rubikui.widget.AnimationAply;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanbevo.lanrelor.rubikui.widget.PhotoDrawerLayout;
import com.lanbevo.lanrelor.rubikui.widget.PolyArea;
import com.lanbevo.lanrelor.rubikui.widget.TitlePopup;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 症状模块
 *
 */
@Instrumented
public class SymptomMainActivity extends BaseLoadingActivity<ArrayList<ListItemBody>>
        implements DialogConfirmUtils.DialogConfirmListener, TitlePopup.OnItemOnClickListener,
        PhotoViewAttacher.OnPhotoTapListener {

    private PhotoDrawerLayout drawerLayout;
    private SuperRecyclerView recyclerView;
    private ImageView infoImage, frontImage, rearImage, flipImage;
    private RadioButton sexRadio;
    private Button ageButton;
    private TitlePopup agePopup;
    private PhotoViewAttacher frontAttacher, rearAttacher;

    /**
     * Holds a DialogConfirmUtils while the "symptom_tip" preference is not "1" and a
     * DialogTipUtils once it is; the info button casts by that same test, so the object and the
     * preference must change together.
     */
    private Object dialog;

    /**
     * Gender currently shown; toggleGender flips it and also saves it.
     */
    private boolean male;
    /**
     * Tap polygons for the front and rear pictures of the current gender, reloaded from XML on
     * each gender change.
     */
    private ArrayList<PolyArea> frontAreas = null, rearAreas = null;
    /**
     * Only the current gender's pair is freshly loaded; the other pair is recycled on each switch.
     */
    private BitmapDrawable manDownBitmap = null, manUpBitmap = null, womenDownBitmap = null, womenUpBitmap = null;

    /**
     * Drawer rows built from resources; filled once and reused if initBodyList runs again.
     */
    private ArrayList<ListItemBody> bodies = new ArrayList<>();
    private String ageTipFormat;
    private String[] ageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_symptom_main);
        bindViews();
        setListeners();
        // initState must come after bindViews, whose views it uses, and before initAgePopup, which
        // reads the ageOptions it sets.
        initState();
        initAgePopup();
        initBodyList();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void bindViews() {
        new HeaderView(this).setTitleResId(R.string.symptom_title).setRightIconAndHide(R.drawable.ico_symptom_body_list);

        rearImage = (ImageView) findViewById(R.id.iv_symptom_photo_rear);
        frontImage = (ImageView) findViewById(R.id.iv_symptom_photo_front);

        infoImage = (ImageView) findViewById(R.id.iv_info);
        sexRadio = (RadioButton) findViewById(R.id.rbtn_symptom_sex);
        ageButton = (Button) findViewById(R.id.btn_symptom_age);
        flipImage = (ImageView) findViewById(R.id.iv_flip);

        recyclerView = (SuperRecyclerView) findViewById(R.id.rclv);
        drawerLayout = (PhotoDrawerLayout) findViewById(R.id.dlyt);
    }

    private void setListeners() {
        findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                finishWithReset();
            }
        });

        findViewById(R.id.ibtn_right_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                if ("1".equals(SharePreferenceUtils.getString(SymptomMainActivity.this, "symptom_tip"))) {
                    ((DialogTipUtils) dialog).getDialog().show();
                } else {
                    ((DialogConfirmUtils) dialog).getDialog().show();
                }
            }
        });

        flipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                // Flips whichever side is visible to the other and copies its zoom scale, so the
                // newly shown side keeps the same magnification.
                if (frontImage.getVisibility() == View.VISIBLE) {
                    AnimationAply.startFlipAnimation(frontAttacher, rearAttacher, 0, -90);
                    rearAttacher.setScale(frontAttacher.getScale(), true);
                } else {
                    AnimationAply.startFlipAnimation(rearAttacher, frontAttacher, 0, 90);
                    frontAttacher.setScale(rearAttacher.getScale(), true);
                }
            }
        });

        ageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                agePopup.show(ageButton, ageButton);
            }
        });

        sexRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                toggleGender();
            }
        });

    }

    private void initState() {
        ageTipFormat = getString(R.string.tip_age);
        ageOptions = getResources().getStringArray(R.array.symptom_ages);
        // The stored flag is inverted here because toggleGender inverts it again, so the call
        // below ends on the stored gender: stored true gives male = false, then toggleGender takes
        // its first branch and loads the man pictures.
        male = SharePreferenceUtils.getBoolean(this, "symptom_sex");
        male = !male;
        // The attachers are created before toggleGender and the flip listener use them, and both
        // report taps to onPhotoTap.
        frontAttacher = new PhotoViewAttacher(frontImage);
        rearAttacher = new PhotoViewAttacher(rearImage);
        frontAttacher.setOnPhotoTapListener(this);
        rearAttacher.setOnPhotoTapListener(this);

        toggleGender();
        // Shows the stored age, or "20" when none is saved, through the tip_age format string.
        ageButton.setText(String.format(ageTipFormat, SharePreferenceUtils.getStringOrDefault(this, "symptom_age", "20")));

        // Until the tip preference is "1", the confirm dialog is created and shown at once; after
        // that a plain tip dialog is only created, for the info button to show.
        if (!"1".equals(SharePreferenceUtils.getString(this, "symptom_tip"))) {
            dialog = new DialogConfirmUtils(this,
                    R.string.symptom_tips_title, getString(R.string.symptom_tips),
                    R.string.dialog_never, R.string.dialog_ok, this);
            ((DialogConfirmUtils) dialog).getDialog().show();
        } else {
            dialog = new DialogTipUtils(this, getString(R.string.symptom_tips_title), getString(R.string.symptom_tips),
                    new DialogTipUtils.DialogTipListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
        }
    }

    private void initAgePopup() {
        agePopup = new TitlePopup(this, R.layout.layout_symptom_age);
        agePopup.setOnItemClickListener(this);
        agePopup.setVisibleItemCount(4);
        agePopup.setListResId(R.id.lv);
        agePopup.setItemLayoutId(R.layout.list_item_symptom_age);
        agePopup.setItemContentId(R.id.tv_symptom_age);
        // Depends on initState having already loaded ageOptions.
        agePopup.addActions(ageOptions);
    }

    private void initBodyList() {
        // Names and ids are paired by index from two resource arrays, so the id array must be at
        // least as long as the name array; the size check keeps the rows from being added twice.
        if (bodies.size() == 0) {
            String[] names = getResources().getStringArray(R.array.symptom_body_name);
            int[] ids = getResources().getIntArray(R.array.symptom_body_id);
            for (int i = 0; i < names.length; i++) {
                bodies.add(new ListItemBody(ids[i], names[i]));
            }
        }
        recyclerView.setAdapter(new RecyclerAdapter<ListItemBody>(this, bodies, new int[]{R.layout.list_item_ui_single_line_text}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemBody body) {
                helper.a(R.id.tv_name, (CharSequence) body.name);
                ViewUtils.setGone(helper.a(R.id.ftiv), true);
                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, SymptomMainActivity.class);
                        startIllnessList(body.id, body.name);
                    }
                });
            }
        });
    }

    private void toggleGender() {
        // Each branch loads the new gender's pictures, sets them on both views before recycling
        // the other gender's pair, reloads both polygon lists and saves the result; on the first
        // call the recycled pair is still null.
        if (!male) {
            male = true;
            sexRadio.setChecked(true);
            manUpBitmap = BitmapUtils.loadRgb565Drawable(this, R.drawable.bg_symptom_man_body_up);
            manDownBitmap = BitmapUtils.loadRgb565Drawable(this, R.drawable.bg_symptom_man_body_down);
            frontImage.setImageDrawable(manUpBitmap);
            rearImage.setImageDrawable(manDownBitmap);
            BitmapUtils.recycleDrawable(womenUpBitmap);
            BitmapUtils.recycleDrawable(womenDownBitmap);
            frontAreas = XMLParseUtils.parsePolyAreas(this, R.xml.symptom_man_up);
            rearAreas = XMLParseUtils.parsePolyAreas(this, R.xml.symptom_man_down);
            saveGender(male);
        } else {
            male = false;
            sexRadio.setChecked(false);
            womenUpBitmap = BitmapUtils.loadRgb565Drawable(this, R.drawable.bg_symptom_women_body_up);
            womenDownBitmap = BitmapUtils.loadRgb565Drawable(this, R.drawable.bg_symptom_women_body_down);
            frontImage.setImageDrawable(womenUpBitmap);
            rearImage.setImageDrawable(womenDownBitmap);
            BitmapUtils.recycleDrawable(manUpBitmap);
            BitmapUtils.recycleDrawable(manDownBitmap);
            frontAreas = XMLParseUtils.parsePolyAreas(this, R.xml.symptom_women_up);
            rearAreas = XMLParseUtils.parsePolyAreas(this, R.xml.symptom_women_down);
            saveGender(male);
        }
    }

    private void saveGender(boolean male) {
        // The changed flag is true if the stored gender differs from the new one or if it was
        // already true; it is read before the new gender is written, and this method never clears
        // it.
        SharePreferenceUtils.putBoolean(this, "changed_age_gender",
                SharePreferenceUtils.getBoolean(this, "symptom_sex") != male
                        || SharePreferenceUtils.getBoolean(this, "changed_age_gender"));
        SharePreferenceUtils.putBoolean(this, "symptom_sex", male);
    }

    private void saveAge(String age) {
        // Same sticky rule as saveGender, comparing the stored age string with the new one.
        SharePreferenceUtils.putBoolean(this, "changed_age_gender",
                !SharePreferenceUtils.getString(this, "symptom_age").equals(age)
                        || SharePreferenceUtils.getBoolean(this, "changed_age_gender"));
        SharePreferenceUtils.putString(this, "symptom_age", age);
    }

    @Override
    public void onSuccess(ArrayList<ListItemBody> listItems) {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // Records the opt-out and swaps in a tip dialog, so later info taps and launches take the
        // DialogTipUtils path.
        SharePreferenceUtils.putString(this, "symptom_tip", "1");
        dialog = new DialogTipUtils(this, getString(R.string.symptom_tips_title), getString(R.string.symptom_tips),
                new DialogTipUtils.DialogTipListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
    }

    @Override
    public void onItemClick2(TitlePopup.ActionItem item, int position) {
        // The age is the row position plus 16: position 0 gives "16" and position 4 gives "20";
        // the same string is shown and saved.
        ageButton.setText(String.format(ageTipFormat, String.valueOf(position + 16)));
        saveAge(String.valueOf(position + 16));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Tap coordinates arrive as fractions of the picture and are scaled by 319 and 580 before
        // the polygon test: x = 0.5, y = 0.25 becomes (159.5, 145).
        float x1 = x * 319, y1 = y * 580;
        boolean in = false;
        // Front polygons are tested while the front picture is visible, rear polygons otherwise.
        ArrayList<PolyArea> areas = (frontImage.getVisibility() == View.VISIBLE ? frontAreas : rearAreas);
        PolyArea area = null;
        // The first polygon containing the point wins; with no hit, or an empty list, in stays
        // false and nothing opens.
        for (Iterator ite = areas.iterator(); ite.hasNext(); ) {
            area = (PolyArea) ite.next();
            in = area.contains(x1, y1);
            if (in) {
                break;
            }
        }
        if (in) {
            startIllnessList(area.id, area.name);
        }
    }

    /**
     * Shared by drawer rows and picture taps; passes the id and name that the illness list reads
     * as "id" and "name".
     */
    private void startIllnessList(long id, String name) {
        startActivity(new Intent(this, SymptomIllnessListActivity.class).putExtra("id", id).putExtra("name", name));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also clears SymptomConfig's items before finishing; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithReset();
        }
        return false;
    }

    private void finishWithReset() {
        // Both the header back button and the Back key come through here, so the items are cleared
        // on either exit.
        SymptomConfig.clearItems();
        finish();
    }

}
