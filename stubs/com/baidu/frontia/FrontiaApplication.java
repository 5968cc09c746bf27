// Stand-in for the Baidu push SDK's application class (the SDK can't be had): a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
