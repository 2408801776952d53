/*
 * Renders shopping cart rows and handles their edits. creatView recycles rows through a
 * ShoppingItemHolder, and bindItem fills it and tags the row's delete, check and count views with
 * the current entity. The click handlers read that tag at click time to know which item to act on.
 * Delete asks for confirmation before calling ShopCartManager, and plus and minus send a new
 * quantity. Every success notifies checkedChangeListener with a null button so the owner can
 * recompute totals. setCheckedChangeListener must be called before rows are created, because each
 * holder captures the listener when it is built.
 */
package com.syletia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.ShoppingCarEntity;
import com.syletia.callback.HttpCallback;
import com.syletia.customview.CornerImageView;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ParseUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.view.shop.manager.ShopCartManager;

import java.util.List;

public class ShoppingListAdapter extends AppBaseAdapter<ShoppingCarEntity> implements View.OnClickListener {

    /**
     * Whether rows show their delete button; it is read on each bind, so a change appears after
     * notifyDataSetChanged.
     */
    private boolean showDelete;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return checkedChangeListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public ShoppingListAdapter(Context context) {
        super(context);
    }

    public ShoppingListAdapter(Context context, List<ShoppingCarEntity> list, View.OnClickListener clickListener) {
        super(context, list, clickListener);
    }

    public ShoppingListAdapter(List<ShoppingCarEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ShoppingItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_car, null);
            holder = new ShoppingItemHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ShoppingItemHolder) convertView.getTag();

        ShoppingCarEntity carEntity = list.get(position);
        bindItem(holder, carEntity);
        return convertView;
    }

    /**
     * 绑定数据到UI
     */
    private void bindItem(ShoppingItemHolder holder, ShoppingCarEntity carEntity) {
        // These tags are the only link from the recycled views to their entity; the click handlers
        // read them, so they must be reset on every bind.
        holder.deleteView.setTag(carEntity);
        holder.selectCheck.setTag(carEntity);
        holder.numView.setTag(carEntity);
        holder.titleView.setText(carEntity.getGoods_name());
        holder.xinghaoView.setText(carEntity.getXinghao());
        loadNormalImage(holder.imageView, carEntity.getGoods_thumb());
        // Items with no stock cannot be selected: the box is disabled and forced unchecked, and
        // the out-of-stock label is shown, whatever isCheck holds.
        if (carEntity.getGoods_stock() > 0) {
            holder.selectCheck.setEnabled(true);
            // setChecked fires the box's listener when the state actually changes, so rebinding a
            // recycled row can notify checkedChangeListener.
            holder.selectCheck.setChecked(carEntity.isCheck());
            holder.noGoodsView.setVisibility(View.GONE);
        } else {
            holder.selectCheck.setEnabled(false);
            holder.selectCheck.setChecked(false);
            holder.noGoodsView.setVisibility(View.VISIBLE);
        }
        // Concatenation turns the numbers into text rather than letting setText treat an int as a
        // resource id.
        holder.moneyView.setText(carEntity.getShop_price() + "");
        holder.numView.setText(carEntity.getGoods_number() + "");
        if (showDelete) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else
            holder.deleteView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The tag is read before the id check; only the delete view registers this adapter as its
        // listener, so the tag is a ShoppingCarEntity.
        ShoppingCarEntity item = (ShoppingCarEntity) view.getTag();
        if (view.getId() == R.id.text_delete) {
            DialogUtils.getInstance().showTwoBtnDialog(context, "提示", "您确定要从购物车中删除吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                @Override
                public void onOkClick() {
                    // Runs only after the user confirms; cancelling does nothing.
                    ShopCartManager.getInstence().removeShopping(context, item, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // On success the list is redrawn and the listener is called with a
                            // null button and false, so the listener must not rely on either
                            // argument.
                            notifyDataSetChanged();
                            if (checkedChangeListener != null) {
                                checkedChangeListener.onCheckedChanged(null, false);
                            }
                        }

                        @Override
                        public void onError(HttpException error, String msg) {

                        }
                    });
                }

                @Override
                public void onCancleClick() {

                }
            });
        }
    }

    private class ShoppingItemHolder {
        private TextView deleteView;
        private RelativeLayout imageLayout;
        private TextView moneyView;
        private TextView noGoodsView;
        private TextView numView;
        private CheckBox selectCheck;
        private TextView titleView;
        private TextView xinghaoView;
        private CornerImageView imageView;
        private ImageView shopDeleteButton;
        private ImageView shopAddButton;

        public ShoppingItemHolder(View itemView) {
            deleteView = (TextView) itemView.findViewById(R.id.text_delete);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            moneyView = (TextView) itemView.findViewById(R.id.text_money);
            numView = (TextView) itemView.findViewById(R.id.text_num);
            noGoodsView = (TextView) itemView.findViewById(R.id.text_no_goods);
            xinghaoView = (TextView) itemView.findViewById(R.id.text_xinghao);
            selectCheck = (CheckBox) itemView.findViewById(R.id.check_select);
            imageView = (CornerImageView) itemView.findViewById(R.id.image_shop);
            DisplayUtils.changeViewAuto1080(imageView, 300, 300);
            // The listener is captured now, so a later setCheckedChangeListener does not reach the
            // boxes in rows that already exist.
            selectCheck.setOnCheckedChangeListener(checkedChangeListener);
            // Only the delete text routes to the adapter's onClick; the plus and minus buttons get
            // their own listeners below.
            deleteView.setOnClickListener(ShoppingListAdapter.this);
            shopDeleteButton = (ImageView) itemView.findViewById(R.id.shop_delete);
            shopAddButton = (ImageView) itemView.findViewById(R.id.shop_add);
            imageLayout = (RelativeLayout)itemView.findViewById(R.id.re_image);

            DisplayUtils.changeViewAuto1080(imageLayout, 300, 300);

            shopAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is read from numView's tag at click time because this holder may
                    // have been rebound to another item since it was built.
                    final ShoppingCarEntity carEntity = (ShoppingCarEntity) numView.getTag();
                   if(carEntity != null){
                       // Increments only while stock is positive. The request carries a fresh
                       // entity holding just the goods id, record id and new quantity, so the
                       // cached entity stays unchanged until the server answers.
                       if(carEntity.getGoods_stock() > 0){
                           final ShoppingCarEntity modifyEntity = new ShoppingCarEntity();
                           modifyEntity.setGoods_id(carEntity.getGoods_id());
                           modifyEntity.setRec_id(carEntity.getRec_id());
                           modifyEntity.setGoods_number(carEntity.getGoods_number() + 1);
                           ShopCartManager.getInstence().editShgoppingCar(context, modifyEntity, new HttpCallback() {
                               @Override
                               public void onError(HttpException error, String msg) {
                                   ToastUtils.makeText(R.drawable.handle_fail,msg);
                               }

                               @Override
                               public void onSuccess(String result) {
                                   // The reply, parsed by ParseUtils.toInt, becomes the cached
                                   // quantity, so the next tap starts from the server's number.
                                   carEntity.setGoods_number(ParseUtils.toInt(result));
                                   // The row may have been recycled for another item while the
                                   // request ran, so the text is updated only if numView still
                                   // shows this entity.
                                   if(numView.getTag() == carEntity){
                                       numView.setText(result);
                                   }
                                   // The listener receives a null button here, so it must cope
                                   // with that case.
                                   if(checkedChangeListener != null){
                                       checkedChangeListener.onCheckedChanged(null,false);
                                   }
                                   ShopCartManager.getInstence().flushCountNum();
                               }
                           });
                       }
                   }

                }
            });

            shopDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ShoppingCarEntity carEntity = (ShoppingCarEntity) numView.getTag();
                    if(carEntity != null){
                        // Decrements only while the quantity is above 1 and stock is positive, so
                        // minus never takes an item below one.
                        if(carEntity.getGoods_number() > 1){
                            if(carEntity.getGoods_stock() > 0){
                                final ShoppingCarEntity modifyEntity = new ShoppingCarEntity();
                                modifyEntity.setGoods_id(carEntity.getGoods_id());
                                modifyEntity.setRec_id(carEntity.getRec_id());
                                modifyEntity.setGoods_number(carEntity.getGoods_number() - 1);
                                ShopCartManager.getInstence().editShgoppingCar(context, modifyEntity, new HttpCallback() {
                                    @Override
                                    public void onError(HttpException error, String msg) {
                                        ToastUtils.makeText(R.drawable.handle_fail,msg);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        // Same write-back as for plus: store the parsed reply,
                                        // update the text only if the row still shows this entity,
                                        // then notify the listener.
                                        carEntity.setGoods_number(ParseUtils.toInt(result));
                                        if(numView.getTag() == carEntity){
                                            numView.setText(result);
                                        }
                                        if(checkedChangeListener != null){
                                            checkedChangeListener.onCheckedChanged(null,false);
                                        }
                                        ShopCartManager.getInstence().flushCountNum();
                                    }
                                });
                            }

                        }
                    }
                }
            });

        }
    }
}
