/*
 * Shows a drop-down menu as a PopupWindow placed below an anchor view. Callers supply a popup
 * layout, then set the ListView id, the row layout id and the row text id, add ActionItems and
 * call show. The first show looks up the ListView, and any later show after the items change
 * rebinds the adapter and recomputes the height. The actionItems list is shared by the adapter,
 * the click handler and rowsHeight. Tapping a row dismisses the popup and passes the item and its
 * position to the OnItemOnClickListener.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;

import java.util.ArrayList;

/**
 * @title TitlePopup
 * @describe 用于显示下拉菜单
 */
public class TitlePopup extends PopupWindow {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 3;
	public static final int ALIGN_ANCHOR_LEFT = 4;

	/**
	 * Pixels, not dips: it is added to the x positions for ALIGN_LEFT and ALIGN_RIGHT without
	 * conversion.
	 */
	protected int horizontalMargin = 10;
	private Context context;
	private ListView listView;
	private int listResId;
	private int itemLayoutId;
	private int itemContentId;
	/**
	 * Set by addAction, addActions and clearActions and cleared by refreshList; show refreshes the
	 * list and height only while it is set.
	 */
	private boolean dirty;

	private OnItemOnClickListener onItemClickListener;
	private Rect anchorRect = new Rect();
	/**
	 * Reused buffer that getLocationOnScreen fills with the x and y of the measured view.
	 */
	private final int[] anchorLocation = new int[2];

	private int screenWidth;
	/**
	 * Passed as the gravity argument of showAtLocation; 0 means no gravity, so x and y are taken
	 * from the screen's top-left.
	 */
	private int xOffset = 0;
	/**
	 * Read once from the ListView's layout params in initListView, then halved in the x formulas
	 * of show.
	 */
	private int listWidth;
	/**
	 * In dips; show converts it to pixels when it derives the height.
	 */
	private int bottomMargin = 50;
	private int visibleItemCount;

	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();

	private TopAdapter adapter;
	private int alignment = ALIGN_RIGHT;

	/**
	 * Does none of the public constructors' setup: context stays null and no content view is set.
	 */
	protected TitlePopup(Context context) {
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context 复制上下文信息对象
	 * @param width   列表宽度
	 * @param height  列表高度
	 * @param popupViewId  弹出菜单布局对象
	 */
	public TitlePopup(Context context, int width, int height, int popupViewId) {
		super(context);
		this.context = context;
		// 设置可以获得焦点
		setFocusable(true);
		// 设置弹窗内可点击
		setTouchable(true);
		// 设置弹窗外可点击
		setOutsideTouchable(true);
		screenWidth = getScreenWidth(this.context);

		// Width goes through the overridden setWidth and so is in dips, but setHeight is not
		// overridden, so height is taken as raw pixels or a layout constant.
		setWidth(width);
		setHeight(height);
		// A non-null background goes with outside touchability; on older platform versions a
		// PopupWindow dismisses on an outside touch only when it has one.
		setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));

		this.setContentView(LayoutInflater.from(this.context).inflate(
				popupViewId, null));
	}

	/**
	 * 构造函数
	 * 
	 * @param context 复制上下文信息对象
	 * @param popupViewId  弹出菜单布局对象
	 */
	public TitlePopup(Context context, int popupViewId) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, popupViewId);
	}

	/**
	 * 设置弹出菜单宽度
	 * 
	 * @param width  菜单宽度
	 */
	@Override
	public void setWidth(int width) {
		// Negative values are layout constants such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) and
		// pass through; 0 and up are dips, so 120 at density 2 becomes 240.
		if (width < 0) {
			super.setWidth(width);
		} else {
			super.setWidth(dipToPx(width));
		}
	}

	/**
	 * 设置弹出菜单底部边距
	 * 
	 * @param bottomMargin  菜单底部边距
	 */
	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	protected int dipToPx(int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dip at density 1.5 gives
		// 16.5 + 0.5 = 17.
		return (int) (dip * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 设置显示菜单的ListView组件ID
	 * 
	 * @param listResId ListView对象布局ID
	 */
	public void setListResId(int listResId) {
		this.listResId = listResId;
	}

	/**
	 * 设置菜单项的布局ID
	 * 
	 * @param listResId 菜单项布局ID
	 */
	public void setItemLayoutId(int listResId) {
		this.itemLayoutId = listResId;
	}

	/**
	 * 设置菜单项中显示文字的TextView的ID
	 * 
	 * @param contentResId TextView的ID
	 */
	public void setItemContentId(int contentResId) {
		this.itemContentId = contentResId;
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initListView() {
		// Zero counts as unset because resource ids are nonzero; any missing id makes the first
		// show throw.
		if (listResId == 0 || itemLayoutId == 0 || itemContentId == 0) {
			throw new NullPointerException(
					"listresId ,itemLayoutId,itemContentId need set");
		}
		listView = (ListView) this.getContentView().findViewById(listResId);
		listWidth = listView.getLayoutParams().width;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, TitlePopup.class);

				// Dismissing first means the popup is already gone when the listener runs.
				dismiss();
				if (onItemClickListener != null) {
					// Adapter rows map one-to-one onto actionItems, so the clicked position
					// indexes the list directly.
					onItemClickListener.onItemClick2(
							actionItems.get(position), position);
				}
			}
		});
	}

	/**
	 * 添加一个菜单选项
	 * 
	 * @param action ListView的一项
	 */
	public void addAction(ActionItem action) {
		// A null action is ignored and does not mark the list dirty.
		if (action != null) {
			actionItems.add(action);
			dirty = true;
		}
	}

	/**
	 * 添加多个菜单选项
	 * 
	 * @param titles  一组字符串数组
	 */
	public void addActions(String[] titles) {
		if (titles != null && titles.length > 0) {

			for (String title : titles) {
				// Each title becomes an ActionItem built from this popup's context, keeping array
				// order; a null or empty array changes nothing.
				actionItems.add(new ActionItem(context).setTitle(title));
			}
			dirty = true;
		}
	}

	/**
	 * 重置所有菜单选项
	 */
	public void clearActions() {
		// Clearing an already empty list leaves dirty untouched, so no refresh follows.
		if (!actionItems.isEmpty()) {
			actionItems.clear();
			dirty = true;
		}
	}

	/**
	 * 获取指定位置的菜单选项
	 * @param index  ListView的一项的位置
	 */
	public ActionItem getActionItem(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= actionItems.size()) {
			return null;
		} else {
			return actionItems.get(index);
		}
	}

	/**
	 * Limits the list to this many rows at a time, the rest scrolling; 0 (the default) lets it
	 * reach down to bottomMargin above the screen's bottom.
	 */
	public void setVisibleItemCount(int visibleItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setOnItemClickListener(OnItemOnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void refreshList() {
		dirty = false;
		// The adapter is created and attached on the first refresh only; later refreshes just
		// notify it.
		if (adapter == null) {
			adapter = new TopAdapter();
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}


	public void show(View anchor) {
		show(anchor, null);
	}

	public void show(View anchor, View anchorView) {
		// Deferring the lookup to the first show lets the ids be set after construction.
		if (listView == null) {
			initListView();
		}
		// When anchorView is given, it supplies the placement rectangle while anchor still
		// supplies the window the popup attaches to.
		if (anchorView == null) {
			anchor.getLocationOnScreen(anchorLocation);
			anchorRect.set(anchorLocation[0], anchorLocation[1],
					anchorLocation[0] + anchor.getWidth(), anchorLocation[1]
							+ anchor.getHeight());
		} else {
			anchorView.getLocationOnScreen(anchorLocation);
			anchorRect.set(anchorLocation[0], anchorLocation[1],
					anchorLocation[0] + anchorView.getWidth(), anchorLocation[1]
							+ anchorView.getHeight());
		}
		// The height is worked out only on a dirty show, from that show's anchor. Example: screen
		// 1920, anchor bottom 200, 50 dip at density 3 is 150, giving 1570. A row count in
		// visibleItemCount then replaces it: with 8 items and a limit of 5, five rows.
		if (dirty) {
			refreshList();
			setHeight(getScreenHeight(context) - anchorRect.bottom - dipToPx(bottomMargin));
			if (visibleItemCount > 0 && !actionItems.isEmpty()) {
				setHeight(rowsHeight(Math.min(visibleItemCount, actionItems.size())));
			}
		}
		// y is always the anchor's bottom. With screenWidth 1080 and listWidth 400, LEFT gives x =
		// 10 + 200 = 210, RIGHT gives 1080 - 10 - 200 = 870, CENTER gives 540 - 200 = 340, and
		// ANCHOR_LEFT gives the anchor's left edge.
		switch (alignment) {
		case ALIGN_LEFT:
			showAtLocation(anchor, xOffset, horizontalMargin + listWidth / 2,
					anchorRect.bottom);
			break;
		case ALIGN_RIGHT:
			showAtLocation(anchor, xOffset, screenWidth - horizontalMargin
					- listWidth / 2, anchorRect.bottom);
			break;
		case ALIGN_CENTER:
			showAtLocation(anchor, xOffset, screenWidth / 2 - listWidth / 2,
					anchorRect.bottom);
			break;
		case ALIGN_ANCHOR_LEFT:
			showAtLocation(anchor, xOffset, anchorRect.left,
					anchorRect.bottom);
			break;
		default:
			// setAlignment accepts any int, so a value outside the four constants, such as 2,
			// reaches this throw.
			throw new RuntimeException("unknow mDirection");
		}
	}

	/**
	 * Height of the list showing that many rows, measured from the first row.
	 */
	private int rowsHeight(int rows) {
		// Measures only row 0 and multiplies its height by the row count. It needs the adapter,
		// which refreshList creates just before show calls this. Example: 5 rows of 48 with
		// 2-pixel dividers give 240 + 8, plus the list and content padding.
		View row = adapter.getView(0, null, listView);
		// The UNSPECIFIED mode constant also serves as a spec of size 0, so the row is measured at
		// its natural size.
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		View content = getContentView();
		return row.getMeasuredHeight() * rows + listView.getDividerHeight() * (rows - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom()
				+ content.getPaddingTop() + content.getPaddingBottom();
	}

	/**
	 * The constructor tags the item view with the holder, which lets getView recover it from a
	 * recycled row via getTag.
	 */
	static class ViewHolder {
		public TextView titleView;

		public ViewHolder(View itemView, int titleViewId) {
			titleView = (TextView) itemView.findViewById(titleViewId);
			itemView.setTag(this);
		}

		public void bind(ActionItem item) {
			titleView.setText(item.getTitle());
		}
	}

	private class TopAdapter extends BaseAdapter {

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						itemLayoutId, parent, false);
				viewHolder = new ViewHolder(convertView, itemContentId);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ActionItem item = actionItems.get(position);

			viewHolder.bind(item);

			// The else branch clears the drawable so that a recycled row from an item with an icon
			// does not keep it; the padding of 10 is in pixels.
			if (item.getIcon() != null) {
				viewHolder.titleView.setCompoundDrawablePadding(10);
				viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						item.getIcon(), null, null, null);
			} else {
				viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return actionItems.get(position);
		}

		@Override
		public int getCount() {
			return actionItems.size();
		}

	}

	/**
	 * It is an inner class, so each ActionItem needs an enclosing TitlePopup. It keeps the
	 * application context, which its resource-id setters use to resolve text and drawables.
	 */
	public class ActionItem {
		private Drawable icon;
		private CharSequence title;
		private Context context;

		public ActionItem(Context context) {
			if (context == null) {
				throw new NullPointerException("ActionItem#context is null");
			}
			this.context = context.getApplicationContext();
		}

		public ActionItem setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public ActionItem setTitle(int resId) {
			this.title = context.getResources().getText(resId);
			return this;
		}

		public ActionItem setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		public ActionItem setIcon(int resId) {
			this.icon = context.getResources().getDrawable(resId);
			return this;
		}

		public Drawable getIcon() {
			return icon;
		}

		public CharSequence getTitle() {
			return this.title;
		}

		public Context getContext() {
			return context;
		}
	}

	/**
	 * Called after the popup has been dismissed, with the tapped item and its index in
	 * actionItems.
	 */
	public interface OnItemOnClickListener {

		public void onItemClick2(ActionItem item, int position);
	}
}
