// Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultipleItemRvAdapter: one BaseItemProvider (layout + convert) per view type.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> mItemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /**
     * Returns the view type of an item; it must be the viewType() of a registered provider.
     */
    protected abstract int getViewType(T t);

    /**
     * Registers the providers through mProviderDelegate.
     */
    public abstract void registerItemProvider();

    /**
     * Must be called by the subclass's constructor: it registers the providers.
     */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item == null ? 0 : getViewType(item);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = providerFor(viewType);
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = providerFor(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        provider.convert(helper, item, helper.getLayoutPosition());
    }

    /**
     * Without an OnItemClickListener the tap goes to the row's provider.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onItemViewClick(V holder, View view, int position) {
        if (getOnItemClickListener() != null) {
            super.onItemViewClick(holder, view, position);
            return;
        }
        BaseItemProvider<T, V> provider = providerFor(holder.getItemViewType());
        provider.onClick(holder, getItem(position), position);
    }

    private BaseItemProvider providerFor(int viewType) {
        BaseItemProvider provider = mItemProviders == null ? null : mItemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No ItemProvider registered for viewType " + viewType
                    + "; call finishInitialize() in the constructor");
        }
        return provider;
    }
}
