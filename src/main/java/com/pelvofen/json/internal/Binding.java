package com.pelvofen.json.internal;

/**
 * Common type for anything the processor binds.
 */
public interface Binding {
    /**
     * 获取 binding 的描述
     */
    String describe();
}
