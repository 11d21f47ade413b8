/*
 * Carries one integer result, where any non-zero value counts as an error.
 */
package com.norritec.act_about;

/**
 * Outcome of the licence check: 0 when licensed, else the error code shown to the user.
 */
public class CheckResult {
    public int errorCode;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isError() {
        return errorCode != 0;
    }
}
