package com.mitetro.common.android.pojo;

/**
 * A job known by its job id.
 */
public interface IdentifiableHipagesJob {
    String getId();
}
