/*
 * A list adapter that renders merchant rows and an optional trailing button row from a list of
 * string maps. The constructor strips a trailing marker map that carries a "which" key and keeps
 * its value, which later decides whether distances appear. A row's type, 0 for a merchant and 1
 * for a button, picks the layout, the holder kept as the view tag and the fill logic in getView.
 * Logos load only after setImageLoaders has supplied a loader and a URL source.
 */
package com.draneza.boceasypay.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.boceasypay.merchant.image.ImageLoader;
import com.draneza.boceasypay.merchant.image.StringList;
import com.draneza.boceasypay.merchant.image.UiUtils;

import java.util.List;
import java.util.Map;

public class MerchantListAdapter extends BaseAdapter {

    /**
     * The caller's list itself is kept, so removing the marker in the constructor changes it for
     * the caller too.
     */
    private List<Map<String, String>> items;  

    private Context context;
    
    private String whichValue;

	private StringList urlProvider = null;

	private ImageLoader imageLoader;
	
	/**
	 * itemKeys indexes 1 to 5 give the name, grade, address, distance and flag keys, and
	 * itemViewIds needs eight ids in ItemHolder order. Only index 0 of the button arrays is read.
	 */
	String[] itemKeys;
    String[] buttonKeys;
    int[] itemViewIds;
    int[] buttonViewIds;
    int itemLayout;
    int buttonLayout;
    int[] placeholderIds;
    int[] placeholderIds2;

    private View.OnClickListener clickListener;

    /**     
     * 加载列表视图
     * @param context 环境上下文
     * @param items 列表数据源
     * @param headerLayout 详细信息项视图模板
     * @param footerLayout 功能按钮项视图模板
     * @param itemNames 详细信息项KEY数组
     * @param itemResIds 详细信息项视图ID数组
     * @param buttonNames 功能按钮项KEY数组
     * @param buttonResIds 功能按钮项视图ID数组
	 * @param clickListener 按钮点击监听器
     */
    public MerchantListAdapter(Context context, List<Map<String, String>> items,
    		int headerLayout, int footerLayout, String[] itemNames, int[] itemResIds,  
            String[] buttonNames, int[] buttonResIds, View.OnClickListener clickListener){
    	
        this.context = context;  
        this.items = items;
        this.itemLayout=headerLayout;
    	this.buttonLayout=footerLayout; 
    	this.itemKeys=itemNames;
    	this.buttonKeys=buttonNames;
        this.itemViewIds=itemResIds;
    	this.buttonViewIds=buttonResIds;
        this.clickListener=clickListener;
        this.imageLoader = null;

        //若列表无负载数据,直接返回，不进行以下操作
        if(items==null||items.isEmpty()){
			return;        	
        }
        // If the last map has a "which" value, that map is treated as metadata: the value is kept
        // and the map is removed, so getCount excludes it. An empty or null list leaves whichValue
        // null.
        whichValue = items.get(items.size()-1).get("which");
        if(whichValue!=null)//如果表明两种数据合并集合的Map有附加值，则表明有两个利于分割的数据集合
        	items.remove(items.size()-1);
    }
    
    public void setImageLoaders(ImageLoader imageLoader, StringList urlProvider) {
    	this.imageLoader = imageLoader;
    	this.urlProvider = urlProvider;
	}

    /**
     * 获取列表项总个数
     */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * 获取列表项条目数据
	 */
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * 获取列表项ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * 功能描述：每种数据的不同样式由getItemViewType 进行区分 
	 */
	@Override
	public int getItemViewType(int position) {
		// Only the last row can be a button row, and only when its map contains the first button
		// key; any other position is a merchant row. For 5 rows whose last row has that key,
		// positions 0 to 3 give 0 and position 4 gives 1.
		if(position < this.items.size()-1){
			return 0;
		}else if(position == this.items.size() - 1){
			return this.items.get(position).keySet().contains(buttonKeys[0]) ? 1 : 0;
		}else
			return 0;
	}
	
	/**
	 * 描述：列表展示最终实现，需要顾及系统资源耗用 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);  
		View view = null;
	    ItemHolder iholder=null;
    	ButtonHolder bholder=null;  //两种视图所持有的控件对象各有所不同
    	
    	// The type picks both the layout to inflate and the holder class expected in the tag. A
    	// recycled view is assumed to have the same type, which ListView supplies when
    	// getViewTypeCount matches.
    	int itemStyle=this.getItemViewType(position);//获取列表项的样式编号
        if(convertView== null){  
            //实例化视图、持有控件
            switch(itemStyle){
            	case 0:
            		view = inflater.inflate(this.itemLayout, null);  
            		iholder=new ItemHolder();
            		iholder.logo=(ImageView)view.findViewById(itemViewIds[0]);
            		iholder.nameText=(TextView)view.findViewById(itemViewIds[1]);
            		iholder.gradeIcon=(ImageView)view.findViewById(itemViewIds[2]);
            		iholder.addressText=(TextView)view.findViewById(itemViewIds[3]);
            		iholder.distanceText=(TextView)view.findViewById(itemViewIds[4]);
            		iholder.flag1View=(TextView)view.findViewById(itemViewIds[5]);
            		iholder.flag2View=(TextView)view.findViewById(itemViewIds[6]);
            		iholder.flag3View=(TextView)view.findViewById(itemViewIds[7]);
            		
            		view.setTag(iholder);
            		break;
            	case 1:
            		view = inflater.inflate(this.buttonLayout, null);
            		bholder=new ButtonHolder();
            		bholder.actionButton=(Button)view.findViewById(buttonViewIds[0]);
            		view.setTag(bholder);
            		break;
            		default: break;
            }
        }else{  
        	//复用视图，由对应的视图类型获取Holder类型
        	switch(itemStyle){
        		case 0: iholder=(ItemHolder)convertView.getTag();break;
        		case 1: bholder=(ButtonHolder)convertView.getTag();break;
            		default: break;
        	}
            view = convertView;  
        }
        
        
        //内容填充。进行当前数据项的填充工作;分两种状态(两种类型数据项)
        switch(itemStyle){
        	case 0:
        		// Loading runs only when a URL source, a loader and a non-null URL for this
        		// position all exist; otherwise a recycled logo keeps its earlier image.
        		if (urlProvider != null) {
        			String url = urlProvider.getAt(position);
					if ((null != url) && (null != imageLoader)) {
						iholder.logo.setTag(url);
						imageLoader.displayImage(url, (Activity) context, iholder.logo);
					}
        		}
        		
        		iholder.nameText.setText(items.get(position).get(itemKeys[1]));
        		String gradeStr = items.get(position).get(itemKeys[2]);
            	// An empty grade leaves the icon's visibility as it was, which on a recycled row
            	// is the previous row's. A non-numeric grade is logged and hides the icon but
            	// keeps its space.
            	if(!TextUtils.isEmpty(gradeStr)){
            		try{
                		int gradeLevel = Integer.parseInt(gradeStr);
                		iholder.gradeIcon.setVisibility(View.VISIBLE);
                    	UiUtils.setStarRating(iholder.gradeIcon,gradeLevel);
            		}catch(NumberFormatException e){
            			e.printStackTrace();
            			iholder.gradeIcon.setVisibility(View.INVISIBLE);
            		}
            	}
        		iholder.addressText.setText(items.get(position).get(itemKeys[3]));
        		String distance = items.get(position).get(itemKeys[4]);
        		String marking = items.get(position).get(itemKeys[5]);
            	// Flags match by digit anywhere in the string, so "13" shows the first and third
            	// labels and hides the second. An empty marking leaves all three unchanged.
            	if (!TextUtils.isEmpty(marking)) {
            		if (marking.contains("1")) {
                		iholder.flag1View.setVisibility(View.VISIBLE);
                	}else {
                		iholder.flag1View.setVisibility(View.GONE);
                	}
            		
            		if (marking.contains("2")) {
                		iholder.flag2View.setVisibility(View.VISIBLE);
                	}else {
                		iholder.flag2View.setVisibility(View.GONE);
                	}
            		
            		if (marking.contains("3")) {
                		iholder.flag3View.setVisibility(View.VISIBLE);
                	}else {
                		iholder.flag3View.setVisibility(View.GONE);
                	}
            	}
            	// Distance shows only for a non-empty value when the stripped marker value was
            	// "near"; otherwise it is hidden.
            	if (!TextUtils.isEmpty(distance) && (whichValue != null)&&"near".equals(whichValue)) {
            		iholder.distanceText.setVisibility(View.VISIBLE);
            		iholder.distanceText.setText(distance);
            	}else {
            		iholder.distanceText.setVisibility(View.GONE);
				}
        		break;
        	case 1:
        		// A button row takes its label from the first button key and uses the one listener
        		// given to the constructor.
        		bholder.actionButton.setText(items.get(position).get(buttonKeys[0]));
        		bholder.actionButton.setOnClickListener(this.clickListener);
        		break;
        }
        
        return view;
	}
	
	/**
	 * 获取视图控件类型为2
	 */
	@Override
	public int getViewTypeCount() {
		// The two types match the 0 and 1 returned by getItemViewType, so the list recycles each
		// layout separately.
		return 2;
	}
}
