/*
 * Lets the user pick a sex from a radio group, saves the choice through DatouTools when register
 * fires, toasts it and closes; back just closes.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telverio.robot.R;
import com.easemob.chatuidemo.utils.DatouTools;

/**
 * 性别
 *
 */
public class ModifySex extends BaseActivity {
    public static final String TAG = ModifySex.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.modify_sex);
    }


    public void register(View view) {
        // The group is found by the id jobGroup in the modify_sex layout; if nothing is checked
        // the id is -1, no case matches and the empty string is saved.
        RadioGroup rg = (RadioGroup) findViewById(R.id.jobGroup);
        int checkid = rg.getCheckedRadioButtonId();
        String sex ="";
        switch (checkid) {
            case R.id.male:
                sex = "男";
                break;
            case R.id.female:
                sex = "女";
                break;
        }

        DatouTools.modifyMysex(sex);
        Toast.makeText(this, "修改成功"+sex, Toast.LENGTH_SHORT).show();
        finish();

    }



    @Override
    public void back(View view) {
        finish();
    }
}
