/*
 * Lets the user pick a job from a radio group and, when register fires, saves the choice through
 * DatouTools, shows it in a toast and closes; back just closes.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telverio.robot.R;
import com.easemob.chatuidemo.utils.DatouTools;

/**
 * 职业
 *
 */
public class ModifyJob extends BaseActivity {
    public static final String TAG = ModifyJob.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.modify_job);
    }


    public void register(View view) {
        RadioGroup rg = (RadioGroup) findViewById(R.id.jobGroup);
        int checkid = rg.getCheckedRadioButtonId();
        String job ="";
        // With nothing checked, getCheckedRadioButtonId returns -1, no case matches, and the empty
        // string is still saved and shown.
        switch (checkid) {
            case R.id.doctor:
                job = "医生";
                break;
            case R.id.patient:
                job = "患友";
                break;
        }

        DatouTools.modifyMyjob(job);
        Toast.makeText(this, "修改成功"+job, Toast.LENGTH_SHORT).show();
        finish();

    }



    @Override
    public void back(View view) {
        finish();
    }
}
