// Stand-in for the UiListView library (no registry serves it): a vertical list of icon + text
// rows; commit() shows the added rows and a tap reports the row's index.
package com.shelwee.uilistview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UiListView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final List<Object[]> items = new ArrayList<Object[]>();
	private ClickListener clickListener;

	public UiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(int drawable, String title) {
		items.add(new Object[] { drawable, title });
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			LinearLayout row = new LinearLayout(getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			ImageView icon = new ImageView(getContext());
			icon.setImageResource((Integer) items.get(i)[0]);
			TextView text = new TextView(getContext());
			text.setText((String) items.get(i)[1]);
			row.addView(icon);
			row.addView(text);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(index);
					}
				}
			});
			addView(row);
		}
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}
}
