/*
 * Wires the rating popup of MerchantDetail in two steps. onContentCreated finds the popup's rating
 * bars, texts, image and buttons and stores them in the detail screen's fields. onPrepare then
 * attaches listeners and shows the current average. onPrepare depends on the fields that
 * onContentCreated sets, so it must run second.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.image.ContentInitializer;

/**
 * Binds the rating popup of a merchant detail screen: four rating bars, the average of them and
 * the submit and cancel buttons.
 */
class GradeButtonBinder implements ContentInitializer {
    /**
     * The screen whose fields this binder writes. It owns the four scores and handles both button
     * clicks.
     */
    final MerchantDetail detail;

    GradeButtonBinder(MerchantDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPrepare() {
        // Each rating bar gets its own listener class, built with the same detail screen.
        this.detail.serviceRatingBar.setOnRatingBarChangeListener(new ItemScore1Listener(this.detail));
        this.detail.priceRatingBar.setOnRatingBarChangeListener(new ItemScore2Listener(this.detail));
        this.detail.qualityRatingBar.setOnRatingBarChangeListener(new ItemScore3Listener(this.detail));
        this.detail.environmentRatingBar.setOnRatingBarChangeListener(new ItemScore4Listener(this.detail));
        // Both buttons go to MerchantDetail.onClick, which tells them apart by the ids btnPopGrade
        // and btnPopCancle.
        this.detail.gradeButton.setOnClickListener(this.detail);
        this.detail.cancelGradeButton.setOnClickListener(this.detail);
        // Shows the average of the stored scores right away; this is 5 while all four are still at
        // their default.
        this.detail.refreshMyRating();
    }

    @Override
    public void onContentCreated(View view) {
        this.detail.serviceRatingBar = (RatingBar) view.findViewById(R.id.serviceRatingBar);
        this.detail.priceRatingBar = (RatingBar) view.findViewById(R.id.priceRatingBar);
        this.detail.qualityRatingBar = (RatingBar) view.findViewById(R.id.qualityRatingBar);
        this.detail.environmentRatingBar = (RatingBar) view.findViewById(R.id.environmentRatingBar);
        this.detail.serviceRatingText = (TextView) view.findViewById(R.id.tvServiceRating);
        this.detail.priceRatingText = (TextView) view.findViewById(R.id.tvPriceRating);
        this.detail.qualityRatingText = (TextView) view.findViewById(R.id.tvQualityRating);
        this.detail.environmentRatingText = (TextView) view.findViewById(R.id.tvEnvironmentRating);
        this.detail.myRatingImage = (ImageView) view.findViewById(R.id.ivMyRating);
        this.detail.myRatingText = (TextView) view.findViewById(R.id.tvMyRating);
        this.detail.gradeButton = (Button) view.findViewById(R.id.btnPopGrade);
        this.detail.cancelGradeButton = (Button) view.findViewById(R.id.btnPopCancle);
    }
}
