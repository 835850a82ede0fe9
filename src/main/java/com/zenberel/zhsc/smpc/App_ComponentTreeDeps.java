/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenberel.zhsc.smpc;

public final class App_ComponentTreeDeps {
}
