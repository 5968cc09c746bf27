/*
 * Edits the user's signature: when the screen opens, a background request loads the current
 * signature into the text field, and register saves the trimmed text through DatouTools, shows a
 * toast and closes. The loaded value only appears once the callback runs, and it replaces any text
 * entered before then.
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

public class ModifySignature extends BaseActivity {
    public static final String TAG = ModifySignature.class.getSimpleName();
    private EditText userSignatureEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.modify_signature);
        this.userSignatureEditText = (EditText) findViewById(R.id.username);
        //获取个人信息
        String username= DatouTools.getMyMd5Username();
        MyXUtilsGet myXUtilsGet = new MyXUtilsGet();

        // Requests the get-signature value for the name from getMyMd5Username; a reply equal to
        // "error" is ignored so the field keeps its current text.
        String getUrl = "http://chat.app.example:8102/chat/" + "&type=get-signature" + "&username=" + username + "&end";
        myXUtilsGet.getHttp(getUrl, new MyXUtilsGet.IOAuthCallBack() {
            public void getIOAuthCallBack(String str) {
                if (!str.equals("error")) {
                    userSignatureEditText.setText(str);
                }
            }
        });
    }


    public void register(View view) {
        // After trimming, a signature made only of spaces counts as empty, so the user sees a
        // toast and the field regains focus.
        final String signature = this.userSignatureEditText.getText().toString().trim();

        if (TextUtils.isEmpty(signature)) {
            Toast.makeText(ModifySignature.this, "不能为空", Toast.LENGTH_SHORT).show();
            userSignatureEditText.requestFocus();
            return;
        } else if (signature.length() < 1 ) {
            Toast.makeText(ModifySignature.this, "太短", Toast.LENGTH_SHORT).show();
            userSignatureEditText.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(signature)) {
            DatouTools.modifyMysignature(signature);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    }



    @Override
    public void back(View view) {
        finish();
    }
}
