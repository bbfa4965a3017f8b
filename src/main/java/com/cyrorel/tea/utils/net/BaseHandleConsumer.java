package com.cyrorel.tea.utils.net;

/**
 * Same handling as BaseHandleSubscriber: onSuccess(datas) for code "200", onFailed(code, message)
 * for anything else, network failures included.
 */
public abstract class BaseHandleConsumer<T> extends BaseHandleSubscriber<T> {
}
