/*
 * Abstract unit of work whose subclasses implement execute(), which takes no arguments and returns
 * nothing.
 */
package com.draneza.boceasypay.saf.util;

public abstract class TaskAction {

    public abstract void execute();
}
