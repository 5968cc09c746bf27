// Stand-in for the RongCloud IM kit's action bar view (IM SDK can't be had here): a back logo and
// a title in a row.
package io.rong.imkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	private ImageView logoView;
	private TextView titleTextView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		logoView = new ImageView(context);
		titleTextView = new TextView(context);
		addView(logoView);
		addView(titleTextView);
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public ImageView getLogoView() {
		return logoView;
	}

	public void setOnBackClick(View.OnClickListener listener) {
		logoView.setOnClickListener(listener);
	}
}
