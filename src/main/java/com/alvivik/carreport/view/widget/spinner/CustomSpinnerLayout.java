/*
 * A one-choice dropdown that shows the selected item's name in a text view and opens a popup list
 * under its container when that container is tapped. setAdapter hands a BeanListAdapter to the
 * popup list, and refreshData then marks the first row as selected. Tapping a row closes the
 * popup, stores the row's bean in selectedItem, shows its getObjectName, and then passes the click
 * on to the optional listener. The arrow icon switches drawables when the popup opens and when it
 * closes. An XML hintText is shown until an item is selected.
 */
package com.alvivik.carreport.view.widget.spinner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.util.DensityUtils;
import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.view.adapter.BeanListAdapter;

/**
 * 自定义列表下拉框，显示框和列表框成为一体
 */
public class CustomSpinnerLayout extends RelativeLayout {
	private Context mContext;
	private View rootView;
	private RelativeLayout container;
	private TextView showTextView;
	private ImageView arrowImage;
	private PopupWindow popupWindow;
	private ListView popupListView;
	private View popupView;
	private String hintText;

	private IBean selectedItem;
	private BeanListAdapter adapter;
	private OnPopupViewItemClickListener onItemClickListener;

	public CustomSpinnerLayout(Context context) {
		super(context);
		init(context, null);
	}

	public CustomSpinnerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attributes are read first so that hintText is already set when the end of init displays
		// it.
		readAttributes(context, attrs);
		mContext = context;
		rootView = LayoutInflater.from(this.mContext).inflate(R.layout.custom_spinner_view, null, false);
		addView(rootView);
		container = rootView.findViewById(R.id.relativelayout);
		showTextView = rootView.findViewById(R.id.txt_item);
		arrowImage = rootView.findViewById(R.id.icon_pull_arrow);

		popupView = LayoutInflater.from(this.mContext).inflate(R.layout.popupview, null, false);
		popupListView = popupView.findViewById(R.id.listview);
		popupWindow = new PopupWindow(popupView);
		popupWindow.setOutsideTouchable(true);
		// Together with setOutsideTouchable, a background drawable lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This runs on every dismissal, whether from a row tap or an outside touch, so the
				// closed arrow always comes back.
				arrowImage.setImageResource(R.drawable.icon_s);
			}
		});
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is recomputed on each tap, so it follows the container's current width
				// (plus 2 dp) and the adapter's current row count.
				popupWindow.setWidth(container.getWidth() + DensityUtils.dpToPx(mContext, 2));
				popupWindow.setHeight(computePopupHeight());
				arrowImage.setImageResource(R.drawable.icon_sx);
				popupWindow.showAsDropDown(v);
			}
		});
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// Without an adapter, the selection and the shown text stay as they were, but the
				// listener below is still notified.
				if (adapter != null) {
					selectedItem = (IBean) adapter.getItem(position);
					setShowText(selectedItem.getObjectName());
				}
				if (onItemClickListener != null) {
					onItemClickListener.onPopupItemClick(parent, view, position, id);
				}
			}
		});
		if (!CommonUtils.isEmpty(hintText)) {
			showTextView.setText(hintText);
		}
	}

	/**
	 * 计算下拉框的高度
	 */
	private int computePopupHeight() {
		// A 20 dp popup is used when there is no adapter or the list is empty.
		int defaultHeight = DensityUtils.dpToPx(mContext, 20);
		if (adapter == null) {
			return defaultHeight;
		}
		int count = adapter.getCount();
		if (count == 0) {
			return defaultHeight;
		}
		// Only the first row is measured, with unspecified size limits, and every row is assumed
		// to be that tall. For example, 40 px rows with 6 items give 40 × 4 = 160 px plus 4 dp,
		// while 2 items give 80 px plus 4 dp.
		View view = adapter.getView(0, null, popupListView);
		view.measure(0, 0);
		return view.getMeasuredHeight() * (count > 4 ? 4 : count) + DensityUtils.dpToPx(mContext, 4);
	}

	/**
	 * 读取自定义属性中的默认显示文字
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinnerLayout, 0, 0);
		if (typedArray == null) {
			return;
		}
		try {
			hintText = typedArray.getString(R.styleable.CustomSpinnerLayout_hintText);
		} catch (Exception e) {
			LogUtil.logError("CustomSpinnerLayout", e.toString());
		} finally {
			// Recycling in finally returns the TypedArray even when reading the attribute throws.
			typedArray.recycle();
		}
	}

	/**
	 * 刷新Adapter的数据，并默认列表第一个为被选中数据，显示在界面上
	 */
	public void refreshData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Each refresh resets the selection to the first row and replaces any earlier user choice.
		// An empty adapter leaves the previous selection and text unchanged.
		if (adapter != null && adapter.getCount() > 0) {
			selectedItem = (IBean) adapter.getItem(0);
			setShowText(selectedItem.getObjectName());
		}
	}

	/**
	 * 获取被选中的item
	 */
	public Object getSelectItem() {
		// This is null until an adapter with at least one item has been set.
		return selectedItem;
	}

	/**
	 * 设置Adapter
	 */
	public void setAdapter(BeanListAdapter adapter) {
		this.adapter = adapter;
		popupListView.setAdapter(adapter);
		// Setting an adapter selects and displays its first item right away.
		refreshData();
	}

	/**
	 * 设置CustomSpinnerLayout 列表项中某项点击事件
	 */
	public void setOnPopupViewItemClickListener(OnPopupViewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 显示选中内容
	 */
	public void setShowText(String valueName) {
		showTextView.setText(valueName);
	}

	/**
	 * CustomSpinnerLayout 的List中item点击接口
	 */
	public interface OnPopupViewItemClickListener {
		void onPopupItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
