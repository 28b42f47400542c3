package com.cy.common;

/**
 * Narrows ICallBack only by redeclaring result with a Json argument.
 */
public interface ICallBackComplete extends ICallBack {

    /**
     * 返回结果
     * @param json
     *            执行结果
     */
    @Override
    public abstract void result(Json json);
}
