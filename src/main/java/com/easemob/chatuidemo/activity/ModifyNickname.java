/*
 * Edits the user's nickname: onCreate fills the text field from a server request that runs in the
 * background, and register checks the trimmed input, saves it through DatouTools, confirms with a
 * toast and finishes. Until the callback arrives the field is blank, and its setText overwrites
 * whatever the user has typed by then.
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

public class ModifyNickname extends BaseActivity {
	public static final String TAG = ModifyNickname.class.getSimpleName();
	private EditText userNicknameEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.modify_nickname);
		this.userNicknameEditText = (EditText) findViewById(R.id.username);
        //获取个人信息
        String username= DatouTools.getMyMd5Username();
        MyXUtilsGet myXUtilsGet = new MyXUtilsGet();

        // Asks for the get-nickname value of the user from getMyMd5Username; the literal reply
        // "error" means nothing is shown.
        String getUrl = "http://chat.app.example:8102/chat/" + "&type=get-nickname" + "&username=" + username + "&end";
        myXUtilsGet.getHttp(getUrl, new MyXUtilsGet.IOAuthCallBack() {
            public void getIOAuthCallBack(String str) {
                if (!str.equals("error")) {
                    userNicknameEditText.setText(str);
                }
            }
        });
	}


	public void register(View view) {
		// Because of the trim, a nickname of only spaces is treated as empty and rejected with
		// focus returned to the field.
		final String nickname = this.userNicknameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(ModifyNickname.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            userNicknameEditText.requestFocus();
            return;
        } else if (nickname.length() < 1 ) {
            Toast.makeText(ModifyNickname.this, "昵称太短", Toast.LENGTH_SHORT).show();
            userNicknameEditText.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(nickname)) {
            DatouTools.modifyMyNickname(nickname);
            Toast.makeText(this, "昵称修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }

	}



	@Override
	public void back(View view) {
		finish();
	}
}
