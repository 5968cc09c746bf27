/*
 * Shows a paged list of nearby doctors from the chat server and opens a user's details when a row
 * is tapped. startWork builds the query from the saved location, the user name, keyWord and page,
 * and its callback parses the JSON reply with JSONAnalysis into the shared list and binds a fresh
 * adapter. The scroll listener copies the visible range into the qj fields and, when a touch
 * scroll starts at the bottom, raises page and calls startWork again. A tap outside a focused text
 * field hides the soft keyboard.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telverio.robot.R;
import com.easemob.chatuidemo.adapter.SearchDoctorAdapter;
import com.easemob.chatuidemo.utils.DatouTools;
import com.zhy.utils.MyXUtilsGet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyDoctorActivity extends Activity {
    private EditText editText;
    private Button searchBtn;
    private ListView listView;
    private ProgressDialog dialog;//进度条
    /**
     * Rows for the adapter, each map holding name, job, disease, figureurl and md5; JSONAnalysis
     * appends to this same list, so pages accumulate.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> listnull = new ArrayList<Map<String, Object>>();
    public String keyWord;
    public String userUrl;
    /**
     * Page number, starting at 1, sent as the start parameter; each load-more adds one.
     */
    public int page = 1;
    public int tishi = 0;
    private SearchDoctorAdapter adapter;
    /**
     * Only set to 1, on the first load-more, anywhere in this class, so only fetches before that
     * clear the list.
     */
    public int click =0;//判断是点击进入的  还是下滑加载的  0点击1加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_doctor);


        listView = (ListView) findViewById(R.id.listView);
        if(tishi == 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条风格
            dialog.setMessage("正在加载中...");
        }
          //后台搜索
        startWork();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's md5 text goes to UserDetailsActivity as the username extra,
                // with chatleixing set to find.
                TextView md5TV = (TextView)view.findViewById(R.id.md5);
                String md5 = md5TV.getText().toString();
                Intent intent = new Intent();
                intent.setClass(NearbyDoctorActivity.this, UserDetailsActivity.class);
                intent.putExtra("username", md5);
                intent.putExtra("chatleixing", "find");
                startActivity(intent);

            }
        });

        //下拉到底部，加载数据
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                Log.e("nearby", Integer.toString(scrollState));
                //当滑到底部的时候
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && qjvisibleItemCount + qjfirstVisibleItem >= qjtotalItemCount) {
                    click=1;
                    Log.e("log", "滑到底部,加载数据");
                    // While tishi is nonzero, reaching the bottom loads nothing.
                    if(tishi == 0) {
                        page = page + 1;
                        startWork();}
                }
            }

            //滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    Log.e("log", "滑到顶部");
                }

                // These copies feed the bottom check in onScrollStateChanged, which gets no
                // positions of its own.
                qjfirstVisibleItem = firstVisibleItem;// 当前能看见的第一个列表项ID（从0开始）
                qjvisibleItemCount = visibleItemCount;// 当前能看见的列表项个数（小半个也算）
                qjtotalItemCount = totalItemCount;// 列表项共数
            }
        });
    }

    public int qjfirstVisibleItem;
    public int qjvisibleItemCount;
    public int qjtotalItemCount;

    public void startWork() {//根据关键词搜索然后展示

        dialog.show();

        // The location saved under weizhi in the localmessage preferences goes into the query as
        // is, or empty if none was saved.
        SharedPreferences localmessage = getBaseContext().getSharedPreferences("localmessage", MODE_PRIVATE);
        //取出来的坐标数据
        String weizhi = localmessage.getString("weizhi", "");
        Log.d("nearby", "取出的测试数据：" + weizhi);

        //取出我的username
        String mymd5username = DatouTools.getMyMd5Username();
        // keyWord and page are appended as they are at call time; page is sent as start.
        userUrl = "http://chat.app.example:8102/chat?key=2&weizhi=" + weizhi + "&userinfo=" + "&keyword=" + keyWord + "&username=" + mymd5username + "&type=nearby-doctor&start=" + page + "&end";

        MyXUtilsGet myXUtilsGet = new MyXUtilsGet();
        myXUtilsGet.getHttp(userUrl, new MyXUtilsGet.IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String str) {
                // For a click-driven load the list is emptied and an empty adapter is bound first,
                // so earlier rows are dropped before the new ones are appended.
                if(click==0) {
                    list.clear();
                    adapter = new SearchDoctorAdapter(NearbyDoctorActivity.this, list);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // JSONAnalysis returns the same list it appended to, so list keeps referring to
                // one growing collection.
                list = JSONAnalysis(str);
                adapter = new SearchDoctorAdapter(NearbyDoctorActivity.this, list);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Scrolls to 15 rows before the end, e.g. row 15 of 30, so that after a load-more
                // the view sits near where the new rows begin.
                listView.setSelection(adapter.getCount()-15);//保存滑动位置
                dialog.dismiss();
            }
        });


    }

    /**
     * Parses a JSON array of doctor objects, appends one map per element to list and returns list.
     * If the text is not a JSON array, the trace is printed and list is returned unchanged;
     * optString gives empty strings for missing fields.
     */
    public List<Map<String, Object>> JSONAnalysis(String JSONserver) {
        //解析JSON数据
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(JSONserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String name = jsonObject.optString("name");
            String job = jsonObject.optString("job");
            String disease = jsonObject.optString("disease");
            String figureurl = jsonObject.optString("figureurl");
            String md5 = jsonObject.optString("md5");

            Map<String, Object> mapZhenliao = new HashMap<>();
            mapZhenliao.put("name", name);
            mapZhenliao.put("job", job);
            mapZhenliao.put("disease", disease);
            mapZhenliao.put("figureurl", figureurl);
            mapZhenliao.put("md5", md5);
            list.add(mapZhenliao);

        }
        return list;
    }

    public void back(View v) {
        finish();
    }



    /**
     * 点击屏幕其他地方   键盘收回
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger going down can dismiss the keyboard, and the event is still dispatched
        // normally so the touched view reacts as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events the window does not consume go to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the touch lies outside its rectangle in the window. The
     * bounds are strict: for a field at left 20, top 100, 200 wide and 50 high, x must lie
     * strictly between 20 and 220 and y between 100 and 150 to count as inside, so a touch exactly
     * on an edge hides the keyboard. Any other view, or null, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
