package com.easemob.chatuidemo.activity;

import com.telverio.robot.MainCircle;

/**
 * 主界面
 */
public class MainActivity extends MainCircle {
}
