package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telverio.robot.R;
import com.easemob.chatuidemo.utils.DatouTools;
import com.zhy.utils.MyXUtilsGet;

public class ModifySignature extends BaseActivity {
    public static final String TAG = ModifySignature.class.getSimpleName();
    private EditText userNicknamewEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.modify_signature);
        this.userNicknamewEditText = (EditText) findViewById(R.id.username);
        //获取个人信息
        String username= DatouTools.getMyMd5Username();
        MyXUtilsGet myXUtilsGet1 = new MyXUtilsGet();

        String openfileUrl = "http://chat.app.example:8102/chat/" + "&type=get-signature" + "&username=" + username + "&end";
        myXUtilsGet1.getHttp(openfileUrl, new MyXUtilsGet.IOAuthCallBack() {
            public void getIOAuthCallBack(String str) {
                if (!str.equals("error")) {
                    userNicknamewEditText.setText(str);
                }
            }
        });
    }


    public void register(View view) {
        final String nickname = this.userNicknamewEditText.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(ModifySignature.this, "不能为空", Toast.LENGTH_SHORT).show();
            userNicknamewEditText.requestFocus();
            return;
        } else if (nickname.length() < 1 ) {
            Toast.makeText(ModifySignature.this, "太短", Toast.LENGTH_SHORT).show();
            userNicknamewEditText.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(nickname)) {
            DatouTools.modifyMysignature(nickname);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    }



    @Override
    public void back(View view) {
        finish();
    }
}
