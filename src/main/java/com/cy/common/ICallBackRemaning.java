package com.cy.common;

/**
 * Same shape as ICallBackComplete; only the type differs, letting callers tell the two apart.
 */
public interface ICallBackRemaning extends ICallBack {

    /**
     * 返回结果
     * @param json
     *            执行结果
     */
    @Override
    public abstract void result(Json json);
}
