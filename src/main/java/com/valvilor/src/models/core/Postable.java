package com.valvilor.src.models.core;

/**
 * Something that can be commented on (event, group, thread discussion); its PostParams address the
 * comments.
 */
public interface Postable {

    PostParams getPostParams();
}
