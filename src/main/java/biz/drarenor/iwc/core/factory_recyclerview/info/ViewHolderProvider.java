package biz.drarenor.iwc.core.factory_recyclerview.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

/**
 * Interface of a factory responsible for converting from ItemInfo to FactoryViewHolder
 */

public interface ViewHolderProvider {
    /**
     * Must return the same value for equal classes, and the value must be accepted by
     * createViewHolder.
     */
    int getViewType(Class<?> clazz);

    FactoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
}
