package com.cy.common;

/**
 * Callback that receives a result as Json; ICallBackComplete and ICallBackRemaning narrow it.
 */
public interface ICallBack {

    /**
     * 返回结果
     * @param json
     *            执行结果
     */
    public abstract void result(Json json);
}
