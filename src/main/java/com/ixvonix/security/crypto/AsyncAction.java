/*
 * Abstract base whose subclasses supply the work in execute.
 */
package com.ixvonix.security.crypto;

/**
 * 异步方法
 */
public abstract class AsyncAction {

    public abstract void execute();	// 声明异步方法
}
