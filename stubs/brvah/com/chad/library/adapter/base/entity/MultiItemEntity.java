// Stands in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library): a row that names its layout type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
