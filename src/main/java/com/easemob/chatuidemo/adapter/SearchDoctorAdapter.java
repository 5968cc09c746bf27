/*
 * Binds a list of string maps to search_doctor_item rows for a ListView. getView copies the name,
 * job, disease and md5 entries into text views and hands the figureurl entry to Picasso, which
 * loads the avatar asynchronously. getItem returns the whole map and getItemId is only the
 * position.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telverio.robot.R;

import java.util.List;
import java.util.Map;

/**
 * 医生列表：名字、职业、疾病和头像，md5 存在 R.id.md5 里
 */
public class SearchDoctorAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public SearchDoctorAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the ListView passes one; a new row is inflated without
		// attaching it, because the ListView adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_doctor_item, parent, false);
		}
		Map<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText((String) item.get("name"));
		((TextView) convertView.findViewById(R.id.job)).setText((String) item.get("job"));
		((TextView) convertView.findViewById(R.id.disease)).setText((String) item.get("disease"));
		((TextView) convertView.findViewById(R.id.md5)).setText((String) item.get("md5"));
		// figureurl must be present in every map, since its length is read with no null check.
		String figureurl = (String) item.get("figureurl");
		// An avatar is loaded only when the URL has at least two characters, so an empty or
		// one-character value loads nothing.
		if (figureurl.length() > 1) {
			Picasso.with(context).load(figureurl).into((ImageView) convertView.findViewById(R.id.avatar));
		}
		return convertView;
	}
}
