/*
 * Builds one editable entry of a monthly quantity form. Item and unit are chosen from picker lists
 * given by setData, quantity and price are typed, and the amount is recomputed as their product on
 * every edit of either field. The picked codes are kept in fields while the rows show labels, so a
 * caller saves by reading the get...Value methods. Photos live in the images list shared with
 * PhotoAdapter. The delete button only reports the tap to the listener and leaves removing this
 * view to the caller.
 */
package com.ixbezo.paigd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/*
月度计量录入信息表View：核算分项、计量单位、数量、单价、金额和照片
 */
public class MonthQuantityBusinessAccountingFormView extends FrameLayout {
    private EditLayout itemName;
    private EditLayout unit;
    /**
     * These are the typed fields. amount below is a TextView written only by calculation or
     * setAmount.
     */
    private EditText quantities;
    private EditText price;
    private TextView amount;
    private View delete;
    private RecyclerView photos;

    /**
     * The picked codes; the EditLayouts show only the labels.
     */
    private String itemNameValue;   // 核算分项code
    private String unitValue;       // 计量单位code
    private int quantityId;         // 已有记录的id，新增为0

    /**
     * Bitmaps of the photo grid; the last entry is the "add photo" placeholder.
     */
    private List<Bitmap> images = new ArrayList<>();
    /**
     * The adapter is built over the images list itself, so additions to images show once
     * notifyDataSetChanged is called.
     */
    private PhotoAdapter photoAdapter;

    // 监听接口
    public interface OnDeleteClickListener {
        void onDelete(View view);
    }

    private OnDeleteClickListener listener;

    /**
     * Empty until setData. A picker opened earlier has nothing to choose, and the bounds check
     * ignores the selection.
     */
    private List<ZidianBean.DataBean> itemMap = new ArrayList<>();
    private List<ZidianBean.DataBean> unitMap = new ArrayList<>();

    // 构造函数
    public MonthQuantityBusinessAccountingFormView(@NonNull Context context, Activity activity) {
        super(context);
        init(context, activity);
    }

    // 初始化布局与监听
    public void init(final Context context, Activity activity) {
        LayoutInflater.from(context).inflate(R.layout.custom_monthquantityform, this);
        itemName = findViewById(R.id.item);
        unit = findViewById(R.id.unit);
        quantities = findViewById(R.id.quantities);
        price = findViewById(R.id.price);
        amount = findViewById(R.id.amount);
        delete = findViewById(R.id.delete);
        photos = findViewById(R.id.rcc_photo);
        // Allows decimal digits without a sign flag. Text such as "." still reaches calculation
        // and fails parsing.
        quantities.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        photoAdapter = new PhotoAdapter(context, images, activity);
        // Four columns and no scrolling of its own, so the grid takes its full height inside the
        // scrolling form.
        photos.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        photos.setAdapter(photoAdapter);
        // 核算分项弹窗
        itemName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap, so it always lists the current itemMap.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (options1 < 0 || options1 >= itemMap.size()) return;
                        // The code goes to the field and only the label goes to the row.
                        itemNameValue = itemMap.get(options1).getValue();
                        itemName.setText(itemMap.get(options1).getLabel());
                    }
                }).build();
                pvOptions.setPicker(itemMap);
                pvOptions.show();
            }
        });
        // 计量单位弹窗
        unit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (options1 < 0 || options1 >= unitMap.size()) return;
                        // Same pattern as the item picker, keeping the code in unitValue.
                        unitValue = unitMap.get(options1).getValue();
                        unit.setText(unitMap.get(options1).getLabel());
                    }
                }).build();
                pvOptions.setPicker(unitMap);
                pvOptions.show();
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing; the view never removes itself.
                if (listener != null) {
                    listener.onDelete(v);
                }
            }
        });
        // 金额 = 数量 × 单价
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for either field, including text set through setQuantities or setPrice.
                calculation();
            }
        };
        quantities.addTextChangedListener(watcher);
        price.addTextChangedListener(watcher);
    }

    // 计算金额
    public void calculation() {
        try {
            // Price "2.5" and quantity "4" give Util.mul(2.5, 4) = 10.0, shown as "10.0". An empty
            // or partial field throws NumberFormatException and blanks the amount.
            double p = Double.parseDouble(price.getText().toString());
            double q = Double.parseDouble(quantities.getText().toString());
            amount.setText(Util.mul(p, q).toString());
        } catch (NumberFormatException e) {
            amount.setText("");
        }
    }

    public String getItemNameValue() {
        return itemNameValue;
    }

    public void setItemNameValue(String value) {
        this.itemNameValue = value;
    }

    public void setItemName(String name) {
        this.itemName.setText(name);
    }

    public String getUnitValue() {
        return unitValue;
    }

    public void setUnitValue(String value) {
        this.unitValue = value;
    }

    public void setUnit(String unit) {
        this.unit.setText(unit);
    }

    public int getQuantityId() {
        return quantityId;
    }

    public void setQuantityId(int quantityId) {
        this.quantityId = quantityId;
    }

    public String getQuantities() {
        return quantities.getText().toString();
    }

    public void setQuantities(String quantities) {
        this.quantities.setText(quantities);
    }

    public String getPrice() {
        return price.getText().toString();
    }

    public void setPrice(String price) {
        this.price.setText(price);
    }

    public String getAmount() {
        return amount.getText().toString();
    }

    /**
     * The watchers overwrite this on every quantity or price change, so call it after
     * setQuantities and setPrice or it is replaced.
     */
    public void setAmount(String amount) {
        this.amount.setText(amount);
    }

    /**
     * Returns the live list, with the placeholder as its last entry, so changes to it affect the
     * grid.
     */
    public List getImages() {
        return images;
    }

    // 设置选择列表数据
    public void setData(List<ZidianBean.DataBean> items, List<ZidianBean.DataBean> units) {
        // Keeps the given lists themselves, not copies, so a later change to them shows the next
        // time a picker opens.
        this.itemMap = items;
        this.unitMap = units;
    }

    // 已上传的照片：按地址载入后插到添加按钮之前
    public void setBitmapsForUrl(Activity activity, List<String> urls) {
        // Each URL loads asynchronously, so photos can arrive in a different order than the list.
        for (String url : urls) {
            Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Inserting at size() - 1 keeps the add placeholder last. This needs the
                    // placeholder present, since an empty list makes the index -1 and add throws.
                    images.add(images.size() - 1, resource);
                    photoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener l) {
        listener = l;
    }
}
