package com.valvilor.src.models.core;

/**
 * An item of a single-choice list (CheckmarkSelectedItemsAdapter): shown by name, matched by id.
 */
public interface SelectableEntity {

    String getId();

    String getName();
}
