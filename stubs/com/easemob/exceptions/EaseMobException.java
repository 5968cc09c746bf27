// Stand-in for the Easemob chat SDK's exception (chat sign-in service, not rebuilt).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
}
