package com.alvivik.carreport.view.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvivik.carreport.R;

public class XListViewHeader extends LinearLayout {

	/**
	 * header view (arrow and hint text)
	 */
	private View headerView;

	/**
	 * arrow
	 */
	private ImageView arrowImageView;
	/**
	 * the hint text：value of normal、ready or loading hint
	 */
	private TextView hintTextView;

	/**
	 * State: 0 normal, 1 ready, 2 loading
	 */
	private int state = 0;

	/** arrow up animation rotating */
	private Animation rotateUpAnimation;
	/** arrow down animation rotating */
	private Animation rotateDownAnimation;

	/** the arrow rotation angle in degrees */
	private final int flipDegrees = 180;

	/**
	 * progressbar to show loading process
	 */
	private ProgressBar progressBar;
	Context context;
	public XListViewHeader(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// The header starts at zero height, so it stays collapsed until setVisiableHeight grows
		// it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		headerView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(headerView, lp);
		// Bottom gravity keeps the arrow and hint pinned to the bottom edge while the height
		// changes.
		setGravity(Gravity.BOTTOM);

		arrowImageView = (ImageView) headerView
				.findViewById(R.id.xlistview_header_arrow);
		hintTextView = (TextView) headerView
				.findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.xlistview_header_progressbar);

		// Both rotations turn about the arrow's centre; fill-after keeps the arrow flipped once
		// the 180 ms animation ends.
		rotateUpAnimation = new RotateAnimation(0.0f, -flipDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-flipDegrees, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * get the visible height
	 * 
	 * @return the current height of the header view
	 */
	public int getVisiableHeight() {
		// This is the inner header's height, which setVisiableHeight controls, not this layout's
		// own height.
		return headerView.getHeight();
	}

	/**
	 * set the state: normal、ready or loading hint
	 */
	public void setState(int state) {
		// Repeating the current state returns at once, so an animation already running is not
		// restarted.
		if (state == this.state) {
			return;
		}

		// loading
		if (state == 2) {
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0: // normal
			// Only leaving ready rotates the arrow back down; after loading it is just cleared.
			if (this.state == 1) {
				arrowImageView.startAnimation(rotateDownAnimation);
			}
			if (this.state == 2) {
				arrowImageView.clearAnimation();
			}
			hintTextView.setText(getResources().getString(
					R.string.xlistview_header_hint_normal));
			break;
		case 1: // ready
			if (this.state != 1) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateUpAnimation);
				hintTextView.setText(getResources().getString(
						R.string.xlistview_header_hint_ready));
			}
			break;
		case 2: // loading
			hintTextView.setText(getResources().getString(
					R.string.xlistview_header_hint_loading));
			break;
		default:
			break;
		}

		this.state = state;
	}

	/**
	 * set the header visible height
	 * 
	 * @param height the new height, negative values are treated as 0
	 */
	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		// The cast holds because addView attached the header with LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}
}
