/*
 * Builds a discovery screen of seven UiListView sections, each with one or two rows, where tapping
 * a row opens an activity chosen by its index. onCreateView only inflates the layout.
 * onActivityCreated then runs one init method per section. Each method finds its list in the
 * inflated view by id, adds rows, commits them and sets a click listener. Each method touches only
 * its own list, so their order does not matter.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZXing.activity.CaptureActivity;
import com.telverio.robot.R;
import com.landerex.FindpublicActivity;
import com.shelwee.uilistview.ui.UiListView;

public class FindFragment extends Fragment {
	/**
	 * Log tag shared by every listener and by initRecommend.
	 */
	public static final String TAG = FindFragment.class.getSimpleName();
	private UiListView keyWord;
	private UiListView userId;
	private UiListView nearby;
	private UiListView recommend;
	private UiListView erweima;
	private UiListView group;
	private UiListView robot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned here becomes getView(), which every init method reads; attachToRoot is
		// false because the fragment system adds the view to the container itself.
		return inflater.inflate(R.layout.fragment_find, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Setup happens here rather than in onCreateView because getView() is still null until
		// onCreateView has returned, and each init method would then throw a NullPointerException.
		super.onActivityCreated(savedInstanceState);
		
		initErweima();
		initUserid();
		initKeyword();
		initNearby();
		initRecommend();
		initGroup();
		initRobot();
	}

	private void initErweima() {
		// If the inflated layout has no view with this id, erweima is null and the next call
		// throws.
		erweima = (UiListView) getView().findViewById(R.id.erweima);
		erweima.addBasicItem(R.drawable.erweima_small, "扫描二维码加好友");
		erweima.commit();
		// With a single row, every tap opens the scanner activity regardless of the index.
		erweima.setClickListener(new UiListView.ClickListener() {
			@Override
			public void onClick(int index) {
				Log.d(TAG, "点击" + index);
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initUserid() {
		userId = (UiListView) getView().findViewById(R.id.userid);
		userId.addBasicItem(R.drawable.user_image, "根据用户名加好友");
		userId.commit();
		// No switch is needed: the list holds one row, so any tap starts AddContactActivity.
		userId.setClickListener(new UiListView.ClickListener() {
			@Override
			public void onClick(int index) {
				Log.d(TAG, "点击" + index);
				Intent intent = new Intent(getActivity(), AddContactActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void initKeyword() {
		keyWord = (UiListView) getView().findViewById(R.id.keyword);
		keyWord.addBasicItem(R.drawable.user_image, "搜索关键词添加医生朋友");
		keyWord.addBasicItem(R.drawable.user_image, "搜索关键词添加患者朋友");
		keyWord.commit();
		
		keyWord.setClickListener(new UiListView.ClickListener() {
			@Override
			public void onClick(int index) {
				Log.d(TAG, "点击" + index);
				// The switch assumes indexes follow the order rows were added: 0 opens doctor
				// search and 1 opens patient search. Case 1 has no break, but it only falls into
				// default, which just breaks.
				switch (index) {
				case 0:
					Intent intent1 = new Intent(getActivity(), SearchDoctorActivity.class);
					startActivity(intent1);
					break;
				case 1:
					Intent intent0 = new Intent(getActivity(), SearchPatientActivity.class);
					startActivity(intent0);
				default:
					break;
				}
			}
		});
	}
	
	private void initNearby() {
		nearby = (UiListView) getView().findViewById(R.id.nearby);
		
		nearby.addBasicItem(R.drawable.user_image, "看看附近有哪些医生");
		nearby.addBasicItem(R.drawable.user_image, "看看附近有哪些病友");
		nearby.commit();
		
		nearby.setClickListener(new UiListView.ClickListener() {
			@Override
			public void onClick(int index) {
				Log.d(TAG, "点击" + index);
				// As in initKeyword, 0 is the first row added (nearby doctors) and 1 the second
				// (nearby patients); any other index starts nothing.
				switch (index) {
				case 0:
					Intent intent1 = new Intent(getActivity(), NearbyDoctorActivity.class);
					startActivity(intent1);
					break;
				case 1:
					Intent intent0 = new Intent(getActivity(), NearbyPatientActivity.class);
					startActivity(intent0);
				default:
					break;
				}
			}
		});
	}
	
	private void initRecommend() {
		Log.d(TAG, "初始化推荐好友");
		recommend = (UiListView) getView().findViewById(R.id.recommend);
		recommend.addBasicItem(R.drawable.user_image, "系统为你推荐的好友");
		recommend.commit();
		
		recommend.setClickListener(new UiListView.ClickListener() {
			@Override
			public void onClick(int index) {
				Log.d(TAG, "点击" + index);
				// Only one row exists, so index 0 is the only value that starts
				// RecommendFriendActivity.
				switch (index) {
				case 0:
					Intent intent0 = new Intent(getActivity(), RecommendFriendActivity.class);
					startActivity(intent0);
				default:
					break;
				}
			}
		});
	}
	
	
	private void initGroup() {
		group = (UiListView) getView().findViewById(R.id.group);
		group.addBasicItem(R.drawable.groups_icon_45, "发现公开的群聊");
		group.commit();
		
		group.setClickListener(new UiListView.ClickListener() {
			@Override
			public void onClick(int index) {
				Log.d(TAG, "点击" + index);
				// Group search is the single row at index 0; default ignores any other value.
				switch (index) {
				case 0:
					Intent intent = new Intent(getActivity(), PublicGroupsActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void initRobot() {
			robot = (UiListView) getView().findViewById(R.id.robot);
			robot.addBasicItem(R.drawable.public_45, "发现更多公众账号");
			robot.commit();
			
			robot.setClickListener(new UiListView.ClickListener() {
				@Override
				public void onClick(int index) {
					Log.d(TAG, "点击" + index);
					// Index 0 is the one row added above and opens FindpublicActivity.
					switch (index) {
					case 0:
						Intent intent = new Intent(getActivity(), FindpublicActivity.class);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			});
		
	}

}
