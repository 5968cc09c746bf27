// Stand-in for the Easemob chat SDK's group (chat sign-in service, not rebuilt).
package com.easemob.chat;

public class EMGroup {
}
