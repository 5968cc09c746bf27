/*
 * Lets the user change their email: on creation it asks the server for the stored email and shows
 * it in the text field, and the button bound to register checks the trimmed text and saves it
 * through DatouTools before closing. The fetch is asynchronous, so the field stays empty until the
 * callback runs, and the callback's setText replaces anything typed before it arrives.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telverio.robot.R;
import com.easemob.chatuidemo.utils.DatouTools;
import com.zhy.utils.MyXUtilsGet;

public class ModifyEmail extends BaseActivity {
    public static final String TAG = ModifyEmail.class.getSimpleName();
    private EditText userEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.modify_email);
        this.userEmailEditText = (EditText) findViewById(R.id.username);
        //获取个人信息
        String username= DatouTools.getMyMd5Username();
        MyXUtilsGet myXUtilsGet = new MyXUtilsGet();

        // The query carries the get-email type and the name from getMyMd5Username; a reply of
        // exactly "error" leaves the field untouched.
        String getUrl = "http://chat.app.example:8102/chat/" + "&type=get-email" + "&username=" + username + "&end";
        myXUtilsGet.getHttp(getUrl, new MyXUtilsGet.IOAuthCallBack() {
            public void getIOAuthCallBack(String str) {
                if (!str.equals("error")) {
                    userEmailEditText.setText(str);
                }
            }
        });
    }


    public void register(View view) {
        // Trimming first makes input of only spaces count as empty, which gets a toast and puts
        // focus back on the field.
        final String email = this.userEmailEditText.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(ModifyEmail.this, "不能为空", Toast.LENGTH_SHORT).show();
            userEmailEditText.requestFocus();
            return;
        } else if (email.length() < 1 ) {
            Toast.makeText(ModifyEmail.this, "太短", Toast.LENGTH_SHORT).show();
            userEmailEditText.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(email)) {
            DatouTools.modifyMyemail(email);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    }



    @Override
    public void back(View view) {
        finish();
    }
}
