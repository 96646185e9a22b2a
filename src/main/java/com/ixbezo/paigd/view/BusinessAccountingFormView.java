/*
 * Implements one row of an accounting entry form: two picker-backed fields for the subject and the
 * unit, price and quantity number fields, a computed total, and delete and select buttons. init
 * inflates the layout, binds the children and wires every listener, and both constructors call it
 * before anything else touches the children. Picker choices come from the lists handed to setData.
 * Choosing an entry shows its label in the field and keeps its value in a separate field that the
 * getters return. One shared text watcher recomputes the total whenever price or quantity changes,
 * while the delete and select buttons only forward clicks to listeners the host registers.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/*
自定义台账录入信息表View
 */
public class BusinessAccountingFormView extends FrameLayout {
    /**
     * Picker-backed fields: they display only the chosen label, and the matching value lives in
     * subitemValue or unitValue.
     */
    private EditLayout subitem;
    private EditLayout unit;
    /**
     * Quantity and price fields share one decimal filter; their product is written into count.
     */
    private EditText itemCount;
    private Button select;
    private EditText prince;
    private TextView count;
    private ImageView delete;

    /**
     * Null until a picker choice or a setter runs; clearAll resets these to the empty string, not
     * to null.
     */
    private String subitemValue;    // 科目ID
    private String unitValue; // 单位ID


    // 监听接口
    public interface OnDeleteClickListener{
        void onDelete(View view);
    }
    public interface OnSelectListener{
        void OnSelect(View view);
    }

    /**
     * Host callbacks; while either is null, clicks on its button are silently ignored.
     */
    private OnDeleteClickListener listener;
    private OnSelectListener selectListener;

    /**
     * Read only when a picker opens, so a list passed to setData later is what the next click
     * shows; the picker index maps straight back into the list.
     */
    private List<ZidianBean.DataBean> subitemMap = new ArrayList<>();
    private List<ZidianBean.DataBean> unitMap = new ArrayList<>();

    // 构造函数
    public BusinessAccountingFormView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BusinessAccountingFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化布局与监听
    public void init(final Context context){
        // 初始化
        LayoutInflater.from(context).inflate(R.layout.custom_businessaccountingform,this);
        // 组件初始化
        subitem = (EditLayout) findViewById(R.id.subitem);
        unit = (EditLayout) findViewById(R.id.unit);
        itemCount = (EditText) findViewById(R.id.itemCount);
        select = (Button) findViewById(R.id.select);
        prince = (EditText) findViewById(R.id.prince);
        count = (TextView) findViewById(R.id.count);
        delete = (ImageView) findViewById(R.id.delete) ;
        // 方法调用
        setEditTextFormat();
        // 科目名称弹窗监听
        subitem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new picker is built on every click, so it always reflects the current
                // subitemMap rather than the list present at init time.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if (options1 < 0 || options1 >= subitemMap.size()) return;
                       String tx = subitemMap.get(options1).getLabel();
                        subitemValue = subitemMap.get(options1).getValue();
                        subitem.setText(tx);
                    }
                }).build();
                pvOptions.setPicker(subitemMap);
                pvOptions.show();
            }
        });
        // 单位名称弹窗监听
        unit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if (options1 < 0 || options1 >= unitMap.size()) return;
                        String tx = unitMap.get(options1).getLabel();
                        unitValue = unitMap.get(options1).getValue();
                        unit.setText(tx);
                    }
                }).build();
                pvOptions.setPicker(unitMap);
                pvOptions.show();
            }
        });

        // Delete and select hand the clicked view to the host, which decides what to remove or
        // open.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDelete(v);
                }
            }
        });

        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener != null){
                    selectListener.OnSelect(v);
                }
            }
        });

        // Attached to both price and quantity, so afterTextChanged receives the text of whichever
        // field was just edited.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculation(s.toString());
            }
        };

        prince.addTextChangedListener(watcher);
        itemCount.addTextChangedListener(watcher);

    }

    // 计算总金额
    public void calculation(String s){
        // Either field empty clears the total instead of parsing; with price 3 and an empty
        // quantity the total shows nothing.
        if(TextUtils.isEmpty(prince.getText().toString()) || TextUtils.isEmpty(itemCount.getText().toString())){
            count.setText("");
            return;
        }

        // Only the text of the field just edited is checked; the other field's text is parsed as
        // it stands.
        if(isDoubleOrFloat(s)){
            double p = Double.valueOf(prince.getText().toString());
            double itemCountValue = Double.valueOf(itemCount.getText().toString());
            // With price 2.5 and quantity 4, the total shows Util.mul's result for those two
            // values, turned into text.
            count.setText(Util.mul(p,itemCountValue).toString());
        }
    }

    // 输入框允许输入两位小数点
    public void setEditTextFormat(){
        // Numeric keyboard with a decimal point; the filter below adds the two-decimal rule.
        prince.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        prince.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A leading dot typed into an empty field becomes "0.", so the text never starts
                // with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Counts the dot plus what follows it: "12.5" gives ".5" and the insert is kept,
                // while "12.50" gives ".50", length 3, so any further insert is dropped.
                if (dest.toString().contains(".")) {
                    int i = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(i);
                    if (substring.length() == 3 ) {
                        return "";
                    }
                }
                return null;
            }
        }});

        // Same input type and filter rules as the price field.
        itemCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        itemCount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int i = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(i);
                    if (substring.length() == 3 ) {
                        return "";
                    }
                }
                return null;
            }
        }});

    }

    // 获取输入信息
    // 获取科目value值
    public String getSubitemContet(){
        return this.subitemValue;
    }

    // 获取科目label值
    public String getSubitemName(){
        return this.subitem.getText();
    }

    // 设置科目label值
    public void setSubitemLab(String subitem){
        this.subitem.setText(subitem);
    }

    // 设置科目value值
    public void setSubitemValue(String value){
        this.subitemValue = value;
    }

    // 获取单位value值
    public String getUnitContent(){
        return this.unitValue;
    }

    // 获取单位label值
    public String getUnitName(){
        return this.unit.getText();
    }

    //  设置单位value值
    public void setUnitValue(String value){
        this.unitValue = value;
    }

    // 设置单位label值
    public void setUnitLab(String unit){
        this.unit.setText(unit);
    }

    // 获取数量文本值
    public String getItemCountContent(){
        return this.itemCount.getText().toString();
    }

    // 设置数量文本值
    public void setItemCount(String itemCount){
        this.itemCount.setText(itemCount);
    }

    // 获取单价文本值
    public String getPrinceContent(){
        return this.prince.getText().toString();
    }

    // 设置单价文本值
    public void setPrince(String prince){
        this.prince.setText(prince);
    }

    // 获取金额文本值
    public String getCount(){
        return this.count.getText().toString();
    }

    // 设置金额文本值
    public void setCount(String count){
        this.count.setText(count);
    }

    public void setDeleteVisibility(int visibility){
        this.delete.setVisibility(visibility);
    }

    public void setSelectVisibility(int visibility){
        this.select.setVisibility(visibility);
    }

    // 设置选择列表数据
    public void setData(List<ZidianBean.DataBean> subitems,List<ZidianBean.DataBean> units){
        // Stores the caller's list references, so changes the caller later makes to them show up
        // the next time a picker opens.
        this.subitemMap = subitems;
        this.unitMap = units;
    }

    public static boolean isDoubleOrFloat(String str) {
        // Accepts an optional sign followed by any mix of digits and dots, so "" and "1.2.3" both
        // match; it only screens out other characters.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    // 清空文本框
    public void clearAll(){
        // Clears labels, numbers and total and resets both stored values to empty strings.
        this.subitem.setText("");
        this.unit.setText("");
        this.itemCount.setText("");
        this.prince.setText("");
        this.count.setText("");
        this.subitemValue="";
        this.unitValue="";
    }

    // 关闭监听
    public void closeFoucus(){
        // Detaches both pickers and stops focus on the number fields; the delete and select
        // buttons keep working.
        this.subitem.setOnClickListener(null);
        this.itemCount.setFocusable(false);
        this.unit.setOnClickListener(null);
        this.prince.setFocusable(false);
    }

    // 设置监听方法
    public void setOnSelectListener(OnSelectListener l){
        selectListener = l;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener l){
        listener = l;
    }
}
