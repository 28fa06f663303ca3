package com.ixsato.android.model;

/**
 * lib.ServerApi 的返回结构: err 为 true 时成功, errorMsg 为提示, data 为数据
 */
public class BaseResponse<T> {
    private Boolean err;
    private String errorMsg;
    private T data;

    public Boolean getErr() { return err; }
    public void setErr(Boolean err) { this.err = err; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
