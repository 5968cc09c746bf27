// Stand-in for the WeChat SDK's request type (the WeChat app can't be had here).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
