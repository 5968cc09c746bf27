/*
 * Edits the user's phone number: onCreate fetches the stored number from the server in the
 * background and puts it in the text field, and register checks the trimmed input, saves it
 * through DatouTools, toasts and finishes. The field stays blank until the reply arrives, and the
 * reply replaces anything typed in the meantime.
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

public class ModifyTel extends BaseActivity {
    public static final String TAG = ModifyTel.class.getSimpleName();
    private EditText userTelEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.modify_tel);
        this.userTelEditText = (EditText) findViewById(R.id.username);
        //获取个人信息
        String username= DatouTools.getMyMd5Username();
        MyXUtilsGet myXUtilsGet = new MyXUtilsGet();

        // The get-tel request names the user from getMyMd5Username; the reply "error" leaves the
        // field as it is.
        String getUrl = "http://chat.app.example:8102/chat/" + "&type=get-tel" + "&username=" + username + "&end";
        myXUtilsGet.getHttp(getUrl, new MyXUtilsGet.IOAuthCallBack() {
            public void getIOAuthCallBack(String str) {
                if (!str.equals("error")) {
                    userTelEditText.setText(str);
                }
            }
        });
    }


    public void register(View view) {
        // Trimming means a number entered as only spaces is rejected as empty, with focus sent
        // back to the field.
        final String tel = this.userTelEditText.getText().toString().trim();

        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(ModifyTel.this, "不能为空", Toast.LENGTH_SHORT).show();
            userTelEditText.requestFocus();
            return;
        } else if (tel.length() < 1 ) {
            Toast.makeText(ModifyTel.this, "太短", Toast.LENGTH_SHORT).show();
            userTelEditText.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(tel)) {
            DatouTools.modifyMytel(tel);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    }



    @Override
    public void back(View view) {
        finish();
    }
}
