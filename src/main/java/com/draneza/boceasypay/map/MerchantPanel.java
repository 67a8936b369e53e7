/*
 * Holds one merchant's map bubble (its point, icon and inflated view) and wires the view's widgets
 * to merchant data and to route and detail actions. The view must be supplied with setView before
 * showMerchant. The context, map helper and point must be set before a button is clicked, because
 * the listeners read them from this object at click time. Both route listeners write the shared
 * progressDialog field, and each request overwrites it.
 */
package com.draneza.boceasypay.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.image.UiUtils;

public class MerchantPanel {

	/**
	 * Only this constructor sets the context that the click listeners use; the other leaves it
	 * null.
	 */
	public MerchantPanel(Context context) {
		this.context =context;
	}
	
	public MerchantPanel(GeoPoint point,Drawable contentView) {
		this.point = point;
		this.icon = contentView;
	}
	
	private void fillMerchantInfo(final BubbleMapView mapView,String merGrade,String merName,String merAddress,String priContent,final String merId,final String merType,final String detailId,String detailFlag){
		ImageView ivMerGrade = (ImageView) this.view.findViewById(R.id.ivMerchantGrade);
		TextView tvMerName = (TextView) this.view.findViewById(R.id.tvMerchantName);
		TextView tvMerAddr = (TextView) this.view.findViewById(R.id.tvMerAddr);
		TextView tvPri = (TextView) this.view.findViewById(R.id.tvPriContent);
		Button btnSelfDrive = (Button) this.view.findViewById(R.id.btnSelfDrive);
		Button btnOtherDrive = (Button) this.view.findViewById(R.id.btnOtherDrive);
		ImageView ivPointToDetail = (ImageView) this.view.findViewById(R.id.ivPointToDetail);
		
		// The grade must be a decimal integer string, because a null or non-numeric value makes
		// parseInt throw and the bubble is then not filled.
		UiUtils.setStarRating(ivMerGrade,Integer.parseInt(merGrade));
		tvMerName.setText(merName);
		tvMerAddr.setText(merAddress);
		tvPri.setText(priContent);
		
		// Both route buttons read owner.point when clicked, so a later setPoint changes their
		// destination.
		btnSelfDrive.setOnClickListener(new SelfDriveListener(this,mapView, merId));
		
		btnOtherDrive.setOnClickListener(new OtherDriveListener(this, mapView, merId));
		
		// Only a flag of exactly "1" makes the detail arrow clickable; any other value, including
		// null, removes the arrow from the layout.
		if("1".equals(detailFlag)){
			ivPointToDetail.setOnClickListener(new DetailListener(this,detailId,merType));
		}else{
			ivPointToDetail.setVisibility(View.GONE);
		}
	}
	
	public GeoPoint getPoint() {
		return point;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public void setMapActivity(MapHelper mapActivity) {
		this.mapActivity = mapActivity;
	}

	public void showMerchant(BubbleMapView mapView,String merGrade,String merName,String merAddress,String priContent,final String merId,final String merType,final String detailId,String detailFlag){
		this.fillMerchantInfo(mapView,merGrade,merName,merAddress,priContent,merId,merType,detailId,detailFlag);
	}

	public void setRouteInfo(String routeInfo,String picUrl,BubbleMapView mapView,GeoPoint merchantPoint,String merchantId,MapHelper callback){
		this.mapView = mapView;
		this.position = merchantPoint;
		this.category = merchantId;
		this.callback = callback;
		if(!TextUtils.isEmpty(routeInfo)){
			this.routeInfo=routeInfo;
			// The route text is comma-separated and needs at least three fields. The first field
			// becomes the info text, and a third field of "0" marks the merchant bookable, so "12
			// min,3 km,0" shows "12 min" and bookable.
			String[] bookAndDist=routeInfo.split(",");
			infoText.setText(bookAndDist[0]);
			if("0".equals(bookAndDist[2])){
				bookableText.setText("可预约");
			}else{
				bookableText.setText("不可预约");
			}
		}
		if(!TextUtils.isEmpty(picUrl)){
			remarkText.setText(picUrl);
		}
	}
	
	
	public View getView() {
		return view;
	}
	
	public Drawable getIcon() {
		return icon;
	}

	Context context;
	ProgressDialog progressDialog;
	
	private Button selfDriveButton;
	private Button otherDriveButton;
	private ImageButton actionButton;
	private TextView infoText;
	private TextView bookableText;
	private TextView remarkText;
	
	private BubbleMapView mapView;
	private GeoPoint position;
	private String category;
	private MapHelper callback;
	private String routeInfo;
	
	private Drawable icon;
	private View view;
	GeoPoint point;
	
	MapHelper mapActivity;
	
}
