package com.valvilor.src.models.core;

/**
 * An entry of a More-pages folder list: a title, a line under it, and an image key (a Directory
 * gives its default node, e.g. "scan-qr").
 */
public interface SubFolderEntity {

    String getName();

    String getSubText();

    String getImage();
}
