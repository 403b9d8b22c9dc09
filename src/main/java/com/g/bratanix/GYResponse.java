package com.g.bratanix;

import java.io.Serializable;

/** Result of an SDK call; travels as an Intent extra when the app has no event handler. */
public final class GYResponse implements Serializable {
    /**
     * Kept fixed so a GYResponse serialized into an Intent extra still reads after fields are
     * added; removing or retyping a field breaks that.
     */
    private static final long serialVersionUID = 1L;

    private boolean success;
    private int code;
    private String msg;
    private String gyuid;
    private String validate;
    private String reqId;

    /**
     * Returns a new object each time; gyuid, validate and reqId stay null.
     */
    public static GYResponse obtain(boolean success, int code, String msg) {
        GYResponse response = new GYResponse();
        response.success = success;
        response.code = code;
        response.msg = msg;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
