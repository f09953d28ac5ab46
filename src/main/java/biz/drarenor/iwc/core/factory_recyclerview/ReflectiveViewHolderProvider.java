/*
 * View holder provider driven by a map from class to layout id. Each key's position in a list
 * copied once from the map's key set is its view type. Creating a holder inflates that class's
 * layout and calls the class's public constructor that takes a View.
 */
package biz.drarenor.iwc.core.factory_recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.core.factory_recyclerview.info.ViewHolderProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A {@link ViewHolderProvider} using reflection to find 'constructor(View)' of the '.class' supplied to.
 */
public class ReflectiveViewHolderProvider implements ViewHolderProvider {
    private Map<Class<?>, Integer> layoutIds;
    // a class's index in this list is its view type
    private List<Class<?>> viewTypes;
    public ReflectiveViewHolderProvider(Map<Class<?>, Integer> layoutIds) {
        this.layoutIds = layoutIds;
        viewTypes = new ArrayList<>(layoutIds.keySet());
    }
    @Override
    public int getViewType(Class<?> clazz) {
        // Unregistered classes give -1, which createViewHolder cannot look up.
        return viewTypes.indexOf(clazz);
    }

    @Override
    public FactoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Class<?> clazz = viewTypes.get(viewType);
        // Inflated without attaching, since the RecyclerView attaches the row itself.
        View v = inflater.inflate(layoutIds.get(clazz), parent, false);
        try {
            return (FactoryViewHolder) clazz.getConstructor(View.class).newInstance(v);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reflection failures are printed and give null.
        return null;
    }
}
